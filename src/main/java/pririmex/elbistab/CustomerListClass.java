package pririmex.elbistab;

import java.util.Arrays;

/**
 * 앱 전체가 함께 쓰는 데이터 (CustomerListClass.DATA). 객체와 배열은 null 로 두지 않는다.
 */
public class CustomerListClass
{
	public static final CustomerListClass DATA = new CustomerListClass();

	public ORDERDATA	od			= new ORDERDATA();
	public CALLCENTER	CC			= new CALLCENTER();
	public UserData		UserInfo	= new UserData();

	public String[]	CallcenterList			= new String[0];	// 콜센타당 13필드
	public String[]	CallcenterNameList		= new String[0];
	public String[]	CallcenterCCCodeList	= new String[0];

	public String[]	customerData			= Blank(53);	// 선택한 고객
	public String[]	customerStart			= Blank(34);	// 출발지 고객
	public String[]	customerDestination		= Blank(34);	// 도착지 고객

	public boolean	bMapGbn			= false;
	public boolean	bSound			= true;
	public boolean	bEmploy			= false;
	public boolean	bProcessing		= false;
	public int[]	nBaechaDis		= new int[4];
	public double	dCallcenterAMT	= 0;
	public long		lLifeTime		= 0;		// 마지막 송수신 시각 (SocketService 가 기록)

	public String	sAccountNumber	= "";
	public String	sGroupID		= "";
	public String	sSubGroupID		= "";
	public String	sTodayTime		= "";		// yyyyMMdd
	public String	sBank_name		= "";
	public String	sAccount_no		= "";
	public String	sAcc_name		= "";

	/**
	 * 처리 중 표시 (켜고 끄는 횟수가 맞지 않아도 된다)
	 */
	public void processingOn()
	{
		bProcessing = true;
	}

	public void processingOff()
	{
		bProcessing = false;
	}

	private static String[] Blank(int size)
	{
		String[] data = new String[size];
		Arrays.fill(data, "");
		return data;
	}
}
