package pririmex.elbistab;

/**
 * One row of CustomerAcList / CompanyAcList / StatusSellingLog (replies 460-462). Every field starts as "".
 */
public class LISTACLIST
{
	String Code;
	String Name;
	String Count;
	String Amt;
	String Total;

	public LISTACLIST()
	{
		Code = "";
		Name = "";
		Count = "";
		Amt = "";
		Total = "";
	}
}
