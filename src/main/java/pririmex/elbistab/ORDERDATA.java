/*
 * Holds the order being entered as static strings, so every instance, and any reference reached
 * through another object, reads and writes one shared set of values. Each field starts as the
 * empty string, not null, so code can concatenate or compare fields without null checks. Resetting
 * goes through SetOrderDataInit, an instance method that still clears the shared values for the
 * whole process.
 */
package pririmex.elbistab;

/**
 * 접수 중인 오더 정보. 필드는 static 이라 ORDERDATA.x 와 CustomerListClass.DATA.od.x 가 같은 값이다.
 */
public class ORDERDATA
{
	/**
	 * Every field is a String, including coordinates, amounts and dates, so no format or range is
	 * enforced here: readers get exactly what the last writer stored.
	 */
	public static String contactCode = "";
	public static String ktxDetail = "";
	public static String pCadd = "";
	public static String pCbasic = "";
	public static String pCccode = "";
	public static String pCcode = "";
	public static String pCcon = "";
	public static String pCdis = "";
	public static String pCharge_name = "";
	public static String pCname = "";
	public static String pCtotal = "";
	public static String pDept_name = "";
	public static String pDest_ccode = "";
	public static String pDest_charge = "";
	public static String pDest_dept = "";
	public static String pDest_dongcode = "";
	public static String pDest_dongname = "";
	public static String pDest_gunguname = "";
	/**
	 * Latitude and longitude are kept as text, so any numeric use needs parsing, and "" must be
	 * handled as "not set".
	 */
	public static String pDest_lat = "";
	public static String pDest_location = "";
	public static String pDest_lon = "";
	public static String pDest_riname = "";
	public static String pDest_sidoname = "";
	public static String pDest_telno = "";
	public static String pDoc = "";
	public static String pFast = "";
	public static String pKind = "";
	public static String pMcode = "";
	public static String pMemo = "";
	public static String pOrder_gbn = "";
	public static String pPay_gbn = "";
	public static String pPay_type = "";
	public static String pPickup_date = "";
	public static String pRelease_time = "";
	public static String pReserve = "";
	public static String pRider_cccode = "";
	public static String pRider_mcode = "";
	public static String pRider_ucode = "";
	public static String pSdest = "";
	public static String pSeqno = "";
	public static String pShare_amt_gbn = "";
	public static String pShare_gbn = "";
	public static String pSms_send_gbn = "";
	public static String pSstart = "";
	public static String pStart_ccode = "";
	public static String pStart_dongcode = "";
	public static String pStart_dongname = "";
	public static String pStart_gunguname = "";
	public static String pStart_lat = "";
	public static String pStart_location = "";
	public static String pStart_lon = "";
	public static String pStart_riname = "";
	public static String pStart_sidoname = "";
	public static String pStart_telno = "";
	public static String pStatus = "";
	public static String pTelno = "";
	public static String pUcode = "";

	/**
	 * 모든 필드를 "" 로 초기화한다
	 */
	public void SetOrderDataInit()
	{
		// Sets every static field back to "", the same value as its initializer, so after this
		// call the state matches a fresh start; a field added above must also be added here or it
		// keeps the previous order's value across orders.
		contactCode = "";
		ktxDetail = "";
		pCadd = "";
		pCbasic = "";
		pCccode = "";
		pCcode = "";
		pCcon = "";
		pCdis = "";
		pCharge_name = "";
		pCname = "";
		pCtotal = "";
		pDept_name = "";
		pDest_ccode = "";
		pDest_charge = "";
		pDest_dept = "";
		pDest_dongcode = "";
		pDest_dongname = "";
		pDest_gunguname = "";
		pDest_lat = "";
		pDest_location = "";
		pDest_lon = "";
		pDest_riname = "";
		pDest_sidoname = "";
		pDest_telno = "";
		pDoc = "";
		pFast = "";
		pKind = "";
		pMcode = "";
		pMemo = "";
		pOrder_gbn = "";
		pPay_gbn = "";
		pPay_type = "";
		pPickup_date = "";
		pRelease_time = "";
		pReserve = "";
		pRider_cccode = "";
		pRider_mcode = "";
		pRider_ucode = "";
		pSdest = "";
		pSeqno = "";
		pShare_amt_gbn = "";
		pShare_gbn = "";
		pSms_send_gbn = "";
		pSstart = "";
		pStart_ccode = "";
		pStart_dongcode = "";
		pStart_dongname = "";
		pStart_gunguname = "";
		pStart_lat = "";
		pStart_location = "";
		pStart_lon = "";
		pStart_riname = "";
		pStart_sidoname = "";
		pStart_telno = "";
		pStatus = "";
		pTelno = "";
		pUcode = "";
	}
}
