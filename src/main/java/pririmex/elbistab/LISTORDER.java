/*
 * Holds one order row of SearchOrder as 29 text fields. The constructor sets every field to "", so
 * any field a reply leaves unset reads as empty, not null.
 */
package pririmex.elbistab;

/**
 * One order row of SearchOrder (replies 262/259/106). Every field starts as "".
 */
public class LISTORDER
{
	String seq;
	String mCode;
	String ccCode;
	String status;
	String cCode;
	String cName;
	String callback;
	String allocate;
	String pickup;
	String complete;
	String start;
	String dest;
	String car;
	String pay;
	/**
	 * Money fields such as pay, total and riderMoney stay as text. The settlement screens convert
	 * such values with Util.ParseInt before adding them up.
	 */
	String total;
	String rider;
	String orderDelay;
	String share;
	String riderUcode;
	String riderCCCode;
	String riderMCode;
	String mpshare;
	String taxGbn;
	String riderMoney;
	String StatusCode;
	String needReceipt;
	String moneyGbn;
	String agentGbn;
	String ktxDetail;

	public LISTORDER()
	{
		seq = "";
		mCode = "";
		ccCode = "";
		status = "";
		cCode = "";
		cName = "";
		callback = "";
		allocate = "";
		pickup = "";
		complete = "";
		start = "";
		dest = "";
		car = "";
		pay = "";
		total = "";
		rider = "";
		orderDelay = "";
		share = "";
		riderUcode = "";
		riderCCCode = "";
		riderMCode = "";
		mpshare = "";
		taxGbn = "";
		riderMoney = "";
		StatusCode = "";
		needReceipt = "";
		moneyGbn = "";
		agentGbn = "";
		ktxDetail = "";
	}
}
