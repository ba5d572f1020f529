package pririmex.elbistab;

/**
 * One change of a shared order of ShareOrderChangeLog (reply 443). Every field starts as "".
 */
public class LISTSHAREORDERLOG
{
	String date;
	String seqno;
	String custName;
	String start;
	String dest;
	String change;
	String modifier;

	public LISTSHAREORDERLOG()
	{
		date = "";
		seqno = "";
		custName = "";
		start = "";
		dest = "";
		change = "";
		modifier = "";
	}
}
