/*
 * Static helpers shared across the app, with no state of their own: byte-order swapping and
 * little-endian packing for binary buffers, text formatting for money, phone numbers and date
 * strings, lenient parsing with defaults, Toast and dialog notices, password-rule checking, and
 * lookups that map codes to labels. Some helpers read or write the shared CustomerListClass.DATA
 * fields, so their results depend on that data having been loaded first: getCenter copies a
 * call-center record into DATA.CC and isEnableVat reads the user's group ID. BlockOrder depends on
 * the device clock.
 */
package pririmex.elbistab;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {
			
	/**
	 * Swaps the byte order of a 32-bit value by swapping each 16-bit half and exchanging the
	 * halves; e.g. 0x11223344 gives 0x4433 shifted up plus 0x2211, i.e. 0x44332211. The mask on
	 * the low half stops the sign extension of the short result from overwriting the upper bytes.
	 */
	public static int htonl( int in )
	{
		int nHToNL = 
			( htonl( (short)in ) << 16 ) | 
         ( htonl( (short)(in >> 16) ) & 0x0000FFFF );
		return nHToNL;			
	}
	
	/**
	 * Same approach on 64 bits: each 32-bit half is swapped and the halves are exchanged; the
	 * 0xFFFFFFFFL mask keeps the sign of the low half's int from spreading into the upper word.
	 */
	public static long htonl( long in )
	{
		long nHToNL = 
			( (long)(htonl( (int)in )) << 32 ) | 
         (htonl( (int)(in >> 32) ) & 0xFFFFFFFFL );
		return nHToNL;			
	}
	
	/**
	 * Swaps the bytes of the float's raw IEEE bit pattern rather than its numeric value, so the
	 * result is meaningful only as bytes, not as a number.
	 */
	public static float htonl( float in )
	{
		int nData = Float.floatToRawIntBits(in );
		return Float.intBitsToFloat( htonl( nData ) );
	}

	public static double htonl( double in )
	{
		long nData = Double.doubleToRawLongBits( in );
		return Double.longBitsToDouble( htonl( nData ) );
	}
		
	/**
	 * Swaps the two bytes of a char; e.g. 0x1234 becomes 0x3412.
	 */
	public static char htonl( char in )
	{
		char nHToNL = 
			(char) ( ( in << 8 ) | ( in >> 8 & 0xFF ) );
		return nHToNL;			
	}

	/**
	 * The & 0xFF drops the sign bits that >> copies in for negative values; e.g. 0x8001 becomes
	 * 0x0180.
	 */
	public static short htonl( short in )
	{
		short nHToNL = 
			(short) ( ( in << 8 ) | ( in >> 8 & 0xFF ) );
		return nHToNL;			
	}

	/**
	 * Writes n into bt[pos] to bt[pos+3] least significant byte first, independent of the swaps
	 * above; e.g. 0x11223344 is stored as 44 33 22 11. The caller must leave four bytes of room or
	 * the array access throws.
	 */
	public static void IntToByte(byte[] bt, int pos, int n)
	{
		bt[pos++] = (byte)(0x000000FF & n);
		bt[pos++] = (byte)((0x0000FF00 & n)>>8); 
		bt[pos++] = (byte)((0x00FF0000 & n)>>16);
		bt[pos++] = (byte)((0xFF000000 & n)>>24);
	}

	/**
	 * Encodes str with the KS C 5601 Korean charset and copies the bytes into bt from pos, with no
	 * terminator or length. Any exception, such as the charset being unavailable or bt being too
	 * short, is swallowed; bytes copied before an overflow stay in bt.
	 */
	public static void StringToByte(byte[] bt, int pos, String str)
	{
		try {
			byte[] ret = str.getBytes("ksc5601");

			int i = 0;
			int len = ret.length;

			while (i < len) {
				bt[pos++] = ret[i++];
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Parses through BigDecimal, then formats as a whole number with thousands separators, e.g.
	 * "1234567" becomes "1,234,567". Fractions are rounded by DecimalFormat's default half-even
	 * mode, and unparsable or null input yields "0".
	 */
	static public String MoneyFormat(String pMoney) {
		DecimalFormat dec = null;
		String tmpMoney = "";

		try {
			BigDecimal valnumTmp = new BigDecimal(pMoney);
			// 숫자형태로 변환한다.
			double valnum = valnumTmp.doubleValue();
			dec = new DecimalFormat("#,###,###,###,###,###,###,###,##0");
			tmpMoney = dec.format(valnum);
		} catch (Exception ex) {
			tmpMoney = "0";
		}
		return tmpMoney;
	}

	/**
	 * Picks the format by whether a decimal point appears: "1234.5" gives "1,234.50" with exactly
	 * two decimals, while "1234567" gives "1,234,567". With blankZero set, a zero value returns an
	 * empty string, as does empty input. If parsing fails, e.g. "12a", the input is returned as
	 * is.
	 */
	static public String makeStringWithComma(String value, boolean blankZero) {
		String formattedStr = "";

		if (value.length() == 0)
			return formattedStr;

		String format = "###,###";

		try {
			if (value.indexOf(".") >= 0) {
				double dValue = Double.parseDouble(value);
				if (blankZero == true && dValue == 0D)
					return "";

				format = "###,##0.00";
				DecimalFormat formatter;
				formatter = new DecimalFormat(format);
				formattedStr = formatter.format(dValue);
			} else {
				long lValue = Long.parseLong(value);
				if (blankZero == true && lValue == 0L)
					return "";

				DecimalFormat formatter;
				formatter = new DecimalFormat(format);
				formattedStr = formatter.format(lValue);
			}
		} catch (Exception e) {
			System.out.println("catch error");
			formattedStr = value;
		}
		return formattedStr;
	}

	/**
	 * Splits by length with hyphens, always keeping the last four characters as the final group: 5
	 * to 8 give two groups ("12345678" becomes "1234-5678"), 9 gives 2-3-4, 10 gives 3-3-4, and
	 * longer ones put everything before the last eight first, e.g. "01012345678" becomes
	 * "010-1234-5678". Four or fewer characters come back unchanged; digits are not checked.
	 */
	static public String PhoneFormat(String phoneNo) {
		String str;

		if (phoneNo.length() <= 4) {
			return phoneNo;
		}

		switch (phoneNo.length()) {
		case 5:
			str = String.format("%s-%s", phoneNo.substring(0, 1),
					phoneNo.substring(1, 5));
			str = str.toString();
			break;
		case 6:
			str = String.format("%s-%s", phoneNo.substring(0, 2),
					phoneNo.substring(2, 6));
			str = str.toString();
			break;
		case 7:
			str = String.format("%s-%s", phoneNo.substring(0, 3),
					phoneNo.substring(3, 7));
			str = str.toString();
			break;
		case 8:
			str = String.format("%s-%s", phoneNo.substring(0, 4),
					phoneNo.substring(4, 8));
			str = str.toString();
			break;
		case 9:
			str = String.format("%s-%s-%s", phoneNo.substring(0, 2),
					phoneNo.substring(2, 5), phoneNo.substring(5, 9));
			str = str.toString();
			break;
		case 10:
			str = String.format("%s-%s-%s", phoneNo.substring(0, 3),
					phoneNo.substring(3, 6), phoneNo.substring(6, 10));
			str = str.toString();
			break;
		default:
			str = String.format("%s-%s-%s", phoneNo.substring(0,
					phoneNo.length() - 8), phoneNo.substring(
					phoneNo.length() - 8, phoneNo.length() - 4), phoneNo
					.substring(phoneNo.length() - 4, phoneNo.length()));

			str = str.toString();
		}

		return str;
	}

	/**
	 * Shows a NoticeDialog with only the positive button; the listener does nothing for any
	 * choice, so the dialog only informs.
	 */
	static public void NotifyMessage(final Context cv, final String title, final String msg) {

		new NoticeDialog(cv)
				.setTitle(title)
				.setMessage(msg)
				.setShowNegativeButton(false)
				.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
					@Override
					public void natural() {

					}

					@Override
					public void negative() {

					}

					@Override
					public void positive() {

					}
				}).show();
	}

	/**
	 * Prefixes "0" to any value below 10, e.g. 7 gives "07"; pad below does the same.
	 */
	static public String GetTwoByte(int bydata) {
		String resString = "";

		if (bydata < 10)
			resString = "0" + bydata;
		else
			resString = "" + bydata;

		return resString;
	}

	/**
	 * Maps vehicle codes "2" through "7" to display names and "1" to an empty string; any other
	 * input comes back unchanged.
	 */
	static public String ConvertCarType(String aInfo) {

		if (aInfo.compareTo("1") == 0)
			aInfo = "";
		else if (aInfo.compareTo("2") == 0)
			aInfo = "다마";
		else if (aInfo.compareTo("3") == 0)
			aInfo = "트럭";
		else if (aInfo.compareTo("4") == 0)
			aInfo = "밴";
		else if (aInfo.compareTo("5") == 0)
			aInfo = "라보";
		else if (aInfo.compareTo("6") == 0)
			aInfo = "지하철";
		else if (aInfo.compareTo("7") == 0)
			aInfo = "플렉스";

		return aInfo;
	}

	static public String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	static public void DisplayString(Context cv, String msg)
	{
		Toast.makeText(cv, msg, Toast.LENGTH_SHORT).show();
	}
	
	static public void DisplayNoData(Context cv)
	{
		Toast.makeText(cv, "검색 된 데이터가 없습니다.", Toast.LENGTH_SHORT).show();
	}
	
	static public void GetSize(Context cv, int size)
	{
		String asize   = "Size : " + size ;
		Toast.makeText(cv, asize, Toast.LENGTH_SHORT).show();
	}

	static public void GetSize(Context cv, String size)
	{
		String asize   = "Size : " + size ;
		Toast.makeText(cv, asize, Toast.LENGTH_SHORT).show();
	}
	
	static public boolean isNull(String msg) {

		// Any string shorter than two characters counts as empty, so single-character values also
		// return true.
		if( msg.length() < 2 )
			return true;
		else
			return false;
	}

	static public boolean isOrderSelected(Context cv, String aCallNo) {

		// An empty call number shows a Toast asking to pick an order and returns false.
		if( aCallNo.length() < 1 ){
			DisplayString( cv, "오더를 선택 해 주세요" );
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Returns def when aValue is null or not a valid int, e.g. "12x" or "3.5".
	 */
	static public int ParseInt(String aValue, int def) {
		int result = def;

		try {
			result = Integer.parseInt(aValue);
		} catch( Exception e ) {
		}
		return result;
	}
	
	static public Double ParseDouble(String aValue, Double def) {
		Double resNum = 0.0;

		// The initial 0.0 is replaced by def before parsing, so def is what returns on null or
		// unparsable input.
		resNum = def;
		try{
			resNum = Double.parseDouble(aValue);
		}
		catch ( Exception e )
		{
		}
		return  resNum;
	}
	
	static public String DisplayDayTime(String aDate) {
		String resString = "";
		// Inserts separators by length: 8 characters become yyyy-MM-dd, 12 add " HH:mm" and 14 add
		// " HH:mm:ss"; other lengths return the text unchanged. Content is not validated.
		if (aDate.length() == 8)
			resString = String.format("%s-%s-%s", aDate.substring(0, 4),
					aDate.substring(4, 6), aDate.substring(6, 8));
		else if (aDate.length() == 14)
			resString = String.format("%s-%s-%s %s:%s:%s", aDate.substring(0,
					4), aDate.substring(4, 6), aDate.substring(6, 8), aDate
					.substring(8, 10), aDate.substring(10, 12), aDate
					.substring(12, 14));
		else if (aDate.length() == 12)
			resString = String.format("%s-%s-%s %s:%s", aDate.substring(0, 4),
					aDate.substring(4, 6), aDate.substring(6, 8), aDate
							.substring(8, 10), aDate.substring(10, 12));
		else
			resString = aDate.substring(0, aDate.length());
		return resString;
	}

	static public String DeleteDash(String s) {
		return s.toString().replace("-", "");
	}

	static public String DeleteComma(String s) {
		return s.toString().replace(",", "");
	}

	/**
	 * 2시~2시30분 동안은 정산 시간으로 오더 등록을 막는다.
	 */
	static public boolean BlockOrder(Context cv) {
		// Uses the device's local clock and time zone.
		Calendar calForCurTime = Calendar.getInstance();

		int hour = calForCurTime.get(Calendar.HOUR_OF_DAY);
		int minute = calForCurTime.get(Calendar.MINUTE);

		// Blocks only 02:01 through 02:29: minutes 0 and 30 fail the strict comparisons, so orders
		// at 02:00 and 02:30 are allowed. When blocked, a notice is shown and true is returned.
		if (hour == 2 && minute > 0 && minute < 30) {
			NotifyMessage(cv, "알림", "02:00 ~ 02:30 까지는\r\n정산 시간으로 오더를 등록 할 수 없습니다");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies ten consecutive entries of DATA.CallcenterList into the shared DATA.CC object; index
	 * is the array position of the first entry, so positions index to index+9 must exist. Later
	 * readers of DATA.CC see these values until the next call.
	 */
	static public void getCenter(int index) {

		CustomerListClass.DATA.CC.ccCode = CustomerListClass.DATA.CallcenterList[0 + index];
		CustomerListClass.DATA.CC.ccName = CustomerListClass.DATA.CallcenterList[1 + index];
		CustomerListClass.DATA.CC.BasicAMT = CustomerListClass.DATA.CallcenterList[2 + index];
		CustomerListClass.DATA.CC.CallAMT = CustomerListClass.DATA.CallcenterList[3 + index];
		CustomerListClass.DATA.CC.CallGBN = CustomerListClass.DATA.CallcenterList[4 + index];
		CustomerListClass.DATA.CC.DDD = CustomerListClass.DATA.CallcenterList[5 + index];
		CustomerListClass.DATA.CC.CallbackNo = CustomerListClass.DATA.CallcenterList[6 + index];

		CustomerListClass.DATA.CC.BasicAMTDamas = CustomerListClass.DATA.CallcenterList[7 + index];
		CustomerListClass.DATA.CC.BasicAMTTruck = CustomerListClass.DATA.CallcenterList[8 + index];

		CustomerListClass.DATA.CC.receptionFlex = CustomerListClass.DATA.CallcenterList[9 + index];

	}

	// 루팅 관련 파일이 하나라도 있으면 루팅된 기기로 판단
	public static boolean checkRoot() {
		String[] rootFiles = { "/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk",
				"/data/data/com.noshufou.android.su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
				"/system/xbin/mu" };

		// Returns on the first path that exists; false only when none of the listed paths is
		// visible to the app.
		for (int i = 0; i < rootFiles.length; i++) {
			File file = new File(rootFiles[i]);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an empty string when the password is accepted, otherwise one message for the first
	 * rule broken. Blank ID, password equal to ID, blank password and length outside 8 to 20 are
	 * checked first; then each character is classed and runs of four are caught; finally the
	 * number of character classes sets the minimum length. A null id throws at trim.
	 */
	static public String ConfirmPassword(String id, String passwd) {
		String message = "";
		int pwdErrCode = 0;
		boolean hasNum = false;
		boolean hasKor = false;
		boolean hasSC = false;

		int contSame = 0;
		int contSet = 0;

		// The order of this chain sets which error wins; e.g. an empty ID reports code 13 even if
		// the password is also blank.
		if (isNullOrBlank(id.trim())) {
			pwdErrCode = 13;
		} else if (id.equals(passwd)) {
			pwdErrCode = 12;
		} else if (isNullOrBlank(passwd)) {
			pwdErrCode = 1;
		} else if (passwd.length() < 8) {
			pwdErrCode = 2;
		} else if (passwd.length() > 20) {
			pwdErrCode = 3;
		}

		if ((!isNullOrBlank(passwd)) && (pwdErrCode == 0)) {
			// 1. 숫자 체크
			for (int i = 0; i < passwd.length(); i++) {
				// Classes by code point: 48 to 57 ('0' to '9') are digits, the space and printable
				// ASCII punctuation are special, and everything else, ASCII and Korean letters
				// alike, sets hasKor, so letters of any script form one class.
				int char1AtI = passwd.charAt(i);
				if (char1AtI < 48 || char1AtI > 57) {
				} else 
				{
					hasNum = true;
				}
				if (char1AtI >= 48 && char1AtI <= 57) {
				} else {
					if ((char1AtI >= 32 && char1AtI <= 47)
							|| (char1AtI >= 58 && char1AtI <= 64)
							|| (char1AtI >= 91 && char1AtI <= 96)
							|| (char1AtI >= 123 && char1AtI <= 126)) {
						hasSC = true;
					} else {
						hasKor = true;
					}
				}
				// 4자리 이상 같은 숫자/문자 체크
				if (i == 0) {
					contSame = 1;
				} else if (passwd.charAt(i) == passwd.charAt(i - 1)) {
					contSame++;
					// A run of four equal characters, such as "aaaa" or "1111", ends the scan with
					// code 11.
					if (contSame == 4) {
						pwdErrCode = 11;
						break;
					}
				} else {
					contSame = 1;
				}

				// 4자리 이상 증감하는 연속된 숫자/문자 체크
				if (i == 0) {
					contSet = 1;
				} else {
					// 이전 문자와의 차이
					int overCheckNum = char1AtI - passwd.charAt(i - 1);
					if (overCheckNum == 1) {
						// 증가하는 경우
						contSet++;
					} else if (overCheckNum == -1) {
						// 감소하는 경우
						contSet++;
					} else {
						// 둘다 아닌 경우
						contSet = 1;
					}

					if (contSet == 4) {
						pwdErrCode = 10;
						break;
					}
				}

			}
		}

		if (pwdErrCode == 0) {
			// Three classes pass; fewer than two give code 8; exactly two need at least 10
			// characters, e.g. "pass1word" (letters and digits, 9 long) gets code 9 while
			// "pass1word!" passes.
			if ((hasNum ? 1 : 0) + (hasKor ? 1 : 0) + (hasSC ? 1 : 0) == 3) {
				if (passwd.length() < 8) {
					pwdErrCode = 7;
				}
			} else if ((hasNum ? 1 : 0) + (hasKor ? 1 : 0) + (hasSC ? 1 : 0) < 2) {
				pwdErrCode = 8;
			} else if ((hasNum ? 1 : 0) + (hasKor ? 1 : 0) + (hasSC ? 1 : 0) == 2
					&& passwd.length() < 10) {
				pwdErrCode = 9;
			}
		}

		if (pwdErrCode > 0) {
			if (pwdErrCode == 13) {
				message += "ID를 입력 하십시요!!!.\n\n";
			} else if (pwdErrCode == 12) {
				message += "아이디와 비밀번호는 동일하게 사용할수 없습니다!!!.\n\n";
			} else if (pwdErrCode == 1) {
				message += "비밀번호를 입력 하십시요!!!.\n\n";
			} else if (pwdErrCode == 2) {
				message += "비밀번호는 8자 혹은 10자 이상 입력 하셔야 됩니다!!!.\n\n";
			} else if (pwdErrCode == 3) {
				message += "비밀번호를 20자 이하로 입력 하십시요!!!.\n\n";
			} else if (pwdErrCode == 7) {
				message += "문자,숫자,특수문자로 조합할 경우 8자리이상 입력 하셔야 됩니다!!!.\n\n";
			} else if (pwdErrCode == 8) {
				message += "문자,숫자,특수문자중 2가지 이상 조합해야 됩니다.\n(2가지 구성 : 10자리이상)\n(3가지 구성 : 8자리이상)!!!.\n\n";
			} else if (pwdErrCode == 9) {
				message += "문자,숫자,특수문자중 2가지로 조합할 경우 10자리이상 입력 하셔야 됩니다!!!.\n\n";
			} else if (pwdErrCode == 10) {
				message += "4자리 이상 연속된 숫자/문자는 비밀번호로 설정할 수 없습니다!!!.\n\n";
			} else if (pwdErrCode == 11) {
				message += "4자리이상 같은 숫자/문자는 비밀번호로 설정할 수 없습니다!!!.\n\n";
			}
		}

		return message;
	}

	static public boolean isNullOrBlank(String s) {
		// Whitespace-only strings count as blank.
		return (s == null) || (s.trim().length() == 0);
	}

	static public boolean isEquals(Object currentValue, Object newValue) {
		// True when both refer to the same object or both are null, or when equals agrees; a null
		// current value with a non-null new value gives false.
		if (currentValue == newValue) {
			return true;
		} else if (currentValue != null && currentValue.equals(newValue)) {
			return true;
		}
		return false;
	}

	static public String getDriverType( String pCarDAMA )
	{
		// Same labels as ConvertCarType for "2" to "7", but every other code, including "1",
		// becomes "오토". A null argument throws in the string switch.
		switch (pCarDAMA)
		{
			case "2" :	return "다마";
			case "3" :	return "트럭";
			case "4" :	return "밴";
			case "5" :	return "라보";
			case "6" :	return "지하철";
			case "7" :	return "플렉스";
		}
		
		return "오토";

	}

	static public boolean isEnableVat() {
		// True only when Group_ID exactly matches one of the listed IDs, case-sensitive; Group_ID
		// must be non-null.
		return CustomerListClass.DATA.UserInfo.Group_ID.equals("WOORI") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("MP") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("HANA") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("JUSUN") ||
                CustomerListClass.DATA.UserInfo.Group_ID.equals("JUSUN7") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("RB2") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("KWANGJU") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("RAINBOW") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("JJJ24") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("BLUEWAVE") ||
                CustomerListClass.DATA.UserInfo.Group_ID.equals("DFASTFOOT") ||
                CustomerListClass.DATA.UserInfo.Group_ID.equals("DGS") ||
                CustomerListClass.DATA.UserInfo.Group_ID.equals("CW") ||
                CustomerListClass.DATA.UserInfo.Group_ID.equals("KJ2") ||
				CustomerListClass.DATA.UserInfo.Group_ID.equals("PRIRIMEX");
	}

	public static long dateFormatToMillis( String pDate, String pFormat )
	{
		if( pDate == null )
			return 0;

		Date date = null;
		// Parses in the device's default time zone. Null input and parse failure both return 0,
		// which callers cannot tell apart from the epoch itself.
		SimpleDateFormat sdf = new SimpleDateFormat( pFormat );
		try
		{
			date = sdf.parse( pDate );
		}
		catch ( ParseException e )
		{
			e.printStackTrace();
			return 0;
		}

		return date.getTime();
	}

	/**
	 * 기사상태정보값 -> 코드값으로 환산
	 */
	public static String convertStatusCode( String pStatus )
	{
		// The plain label and its "G"-prefixed form map to the same code; "콜패스" has no prefixed
		// form. Unrecognized labels are returned unchanged, so the result may not be numeric.
		if( pStatus.equals( "접수" ) || pStatus.equals( "G접수" ) )
			return "10";
		else if( pStatus.equals( "배차" ) || pStatus.equals( "G배차" ) )
			return "11";
		else if( pStatus.equals( "운행" ) || pStatus.equals( "G운행" ) )
			return "12";
		else if( pStatus.equals( "대기" ) || pStatus.equals( "G대기" ) )
			return "20";
		else if( pStatus.equals( "취소" ) || pStatus.equals( "G취소" ) )
			return "40";
		else if( pStatus.equals( "완료" ) || pStatus.equals( "G완료" ) )
			return "30";
		else if( pStatus.equals( "픽업" ) || pStatus.equals( "G픽업" ) )
			return "88";
		else if( pStatus.equals( "예약" ) || pStatus.equals( "G예약" ) )
			return "90";
		else if( pStatus.equals( "콜패스") )
			return "70";

		return pStatus;
	}
	
	// 정수 좌표값 -> 도 단위 좌표값
	public static double GoogleLocationDouble(int data) {
		double result = data;

		// For 45180000: 125.5, then the fraction times 0.6 gives 125.3, then 12530; the integer
		// part 125 is split off, the remaining 30 divided by 60 gives 0.5, so the result is 125.5.
		// The int casts truncate toward zero, so negative inputs keep their sign.
		result /= 360000;
		int temp = (int) result;
		result = (result - temp) / 10 * 6 + temp;
		result *= 100;

		temp = (int) result / 100;

		result -= temp * 100;

		result /= 60;
		result += temp;

		return result;
	}

	public static int getFontSize(int value)
	{
		int fontSize = 24;

		// Settings 0 to 10 give sizes 17 to 27 (value plus 17); any other value, like -1 or 11,
		// falls back to 24, the same as setting 7.
		switch(value)
		{
			case 0: fontSize = 17; break;
			case 1: fontSize = 18; break;
			case 2: fontSize = 19; break;
			case 3: fontSize = 20; break;
			case 4: fontSize = 21; break;
			case 5: fontSize = 22; break;
			case 6: fontSize = 23; break;
			case 7: fontSize = 24; break;
			case 8: fontSize = 25; break;
			case 9: fontSize = 26; break;
			case 10: fontSize = 27; break;
			default:
				fontSize = 24;
		}
		return fontSize;
	}
}
