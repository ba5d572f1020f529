package pririmex.elbistab;

/**
 * One user or rider of RiderList (reply 440). Every field starts as "".
 */
public class LISTRIDERLIST
{
	String uCode;
	String UserID;
	String UserName;
	String UserLevel;
	String Phone;
	String DriverType;
	String Balance;

	public LISTRIDERLIST()
	{
		uCode = "";
		UserID = "";
		UserName = "";
		UserLevel = "";
		Phone = "";
		DriverType = "";
		Balance = "";
	}
}
