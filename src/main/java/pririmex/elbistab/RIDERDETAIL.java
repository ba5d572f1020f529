package pririmex.elbistab;

/**
 * The rider shown in SearchOrder's rider dialog (reply 117). Every field starts as "".
 */
public class RIDERDETAIL
{
	String riderID;
	String riderName;
	String riderMobile;
	String riderPDA;
	String center;
	String centerCallback;
	String riderWeight;
	String riderCartype;
	String riderCarNumber;
	String riderType;

	public RIDERDETAIL()
	{
		riderID = "";
		riderName = "";
		riderMobile = "";
		riderPDA = "";
		center = "";
		centerCallback = "";
		riderWeight = "";
		riderCartype = "";
		riderCarNumber = "";
		riderType = "";
	}
}
