package pririmex.elbistab;

/**
 * One rider's settlement of AccurateRider (reply 442). Every field starts as "".
 */
public class LISTACCURATERIDER
{
	String UserName;
	String UserID;
	String Count;
	String TotalAmt;
	String RiderAmt;
	String FeeAmt;

	public LISTACCURATERIDER()
	{
		UserName = "";
		UserID = "";
		Count = "";
		TotalAmt = "";
		RiderAmt = "";
		FeeAmt = "";
	}
}
