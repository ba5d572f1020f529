package pririmex.elbistab;

/**
 * One charge-history row of RiderRecharge (reply 134). Every field starts as "".
 */
public class LISTRIDERRECHARGE
{
	String date;
	String Amount;
	String method;
	String GBN;
	String modifier;
	String memo;

	public LISTRIDERRECHARGE()
	{
		date = "";
		Amount = "";
		method = "";
		GBN = "";
		modifier = "";
		memo = "";
	}
}
