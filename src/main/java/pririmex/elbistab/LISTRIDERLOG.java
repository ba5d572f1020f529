package pririmex.elbistab;

/**
 * One deposit in or out of RiderLogList (reply 441). Every field starts as "".
 */
public class LISTRIDERLOG
{
	String date;
	String UserName;
	String GBN;
	String Amount;
	String memo;

	public LISTRIDERLOG()
	{
		date = "";
		UserName = "";
		GBN = "";
		Amount = "";
		memo = "";
	}
}
