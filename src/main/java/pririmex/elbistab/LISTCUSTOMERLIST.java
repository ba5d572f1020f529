package pririmex.elbistab;

/**
 * One customer row of OrderPosition and KaKaoSearch (replies 103/104, 13 fields a customer).
 * Every field starts as "".
 */
public class LISTCUSTOMERLIST
{
	String customerName = "";
	String TelNo = "";
	String deptName = "";
	String chargeName = "";
	String baseDong = "";
	String location = "";
	String cCode = "";
	String mCode = "";
	String ccCode = "";
	String credit = "";
	String telNo1 = "";
	String useGBN = "";
}
