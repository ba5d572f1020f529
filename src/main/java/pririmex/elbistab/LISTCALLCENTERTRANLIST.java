package pririmex.elbistab;

/**
 * One row of the centre account-transfer list (CenterTransferLog, reply 139). Every field starts as "".
 */
public class LISTCALLCENTERTRANLIST
{
	String Seqno;
	String TranDate;
	String TranTi;
	String ccCode;
	String Callcenter;
	String OrderDate;
	String InsertDate;
	String TranAmt;
	String Memo;
	String uCode;
	String UserName;
	String Result;

	public LISTCALLCENTERTRANLIST()
	{
		Seqno = "";
		TranDate = "";
		TranTi = "";
		ccCode = "";
		Callcenter = "";
		OrderDate = "";
		InsertDate = "";
		TranAmt = "";
		Memo = "";
		uCode = "";
		UserName = "";
		Result = "";
	}
}
