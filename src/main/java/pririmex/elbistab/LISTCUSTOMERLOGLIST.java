/*
 * Holds one customer record of reply 142 as 21 text fields. The constructor sets every field to
 * "", so a screen that fills only some of them shows blanks instead of null.
 */
package pririmex.elbistab;

/**
 * One customer row of InsertCustomerLog (reply 142). Every field starts as "".
 */
public class LISTCUSTOMERLOGLIST
{
	String cCode;
	String mCode;
	String ccCode;
	String compNo;
	String custName;
	String deptName;
	String chargeName;
	/**
	 * Coordinates are kept as the reply's text, not parsed into numbers.
	 */
	String Lon;
	String Lat;
	String Telno;
	String basDong;
	String credit;
	String insertDate;
	String custID;
	String Telno1;
	String compName;
	String insertUserName;
	String OK_QTY;
	String lastUseDate;
	String useGBN;
	String donknow;

	public LISTCUSTOMERLOGLIST()
	{
		cCode = "";
		mCode = "";
		ccCode = "";
		compNo = "";
		custName = "";
		deptName = "";
		chargeName = "";
		Lon = "";
		Lat = "";
		Telno = "";
		basDong = "";
		credit = "";
		insertDate = "";
		custID = "";
		Telno1 = "";
		compName = "";
		insertUserName = "";
		OK_QTY = "";
		lastUseDate = "";
		useGBN = "";
		donknow = "";
	}
}
