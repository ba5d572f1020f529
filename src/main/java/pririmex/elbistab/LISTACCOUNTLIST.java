package pririmex.elbistab;

/**
 * One deposit account of RiderRecharge (reply 133). Every field starts as "".
 */
public class LISTACCOUNTLIST
{
	String AccCode;
	String AccName;
	String SortSequence;

	public LISTACCOUNTLIST()
	{
		AccCode = "";
		AccName = "";
		SortSequence = "";
	}
}
