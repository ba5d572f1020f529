/*
 * Holds one company row of reply 145 as 17 text fields. The constructor sets each field to "", so
 * fields a reply leaves unset read as empty rather than null.
 */
package pririmex.elbistab;

/**
 * One company (거래처) row of InsertCustomerComp (reply 145). Every field starts as "".
 */
public class LISTINSERTCUSTOMERCOMPLIST
{
	String mCode;
	String ccCode;
	String comp_no;
	String comp_name;
	String telno;
	String dongName;
	String basDong;
	String location;
	/**
	 * The discount kind and amount are kept as raw reply text.
	 */
	String discount_gbn;
	String discount;
	String credit;
	String lon;
	String lat;
	String gunguCode;
	String dongCode;
	String memo;
	String remark;

	public LISTINSERTCUSTOMERCOMPLIST()
	{
		mCode = "";
		ccCode = "";
		comp_no = "";
		comp_name = "";
		telno = "";
		dongName = "";
		basDong = "";
		location = "";
		discount_gbn = "";
		discount = "";
		credit = "";
		lon = "";
		lat = "";
		gunguCode = "";
		dongCode = "";
		memo = "";
		remark = "";
	}
}
