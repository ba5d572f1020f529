package pririmex.elbistab;

/**
 * A user's rights on one program (CenterTransferLog, reply 202): Y/N flags. Every field starts as "".
 */
public class LISTAUTHORITY
{
	String userLevel;
	String search;
	String insert;
	String save;
	String delete;
	String print;
	String sysDate;
	String frTime;
	String toTime;
	String pgrmHelp;

	public LISTAUTHORITY()
	{
		userLevel = "";
		search = "";
		insert = "";
		save = "";
		delete = "";
		print = "";
		sysDate = "";
		frTime = "";
		toTime = "";
		pgrmHelp = "";
	}
}
