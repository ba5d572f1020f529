package pririmex.elbistab;

/**
 * One row of the centre's deposit in/out list (CenterLogList, reply 430). Every field starts as "".
 */
public class LISTCENTERLOGLIST
{
	String LogDate;
	String Gbn;
	String Content;
	String InAmt;
	String OutAmt;

	public LISTCENTERLOGLIST()
	{
		LogDate = "";
		Gbn = "";
		Content = "";
		InAmt = "";
		OutAmt = "";
	}
}
