package pririmex.elbistab;

/**
 * One dong row of KaKaoSearch and SearchDong (reply 113: code, sido, gungu, dong, ri, -, lon,
 * lat, jobGbn; or a Kakao address). Every field starts as "".
 */
public class LISTDONGLIST
{
	String sCode = "";
	String sSido = "";
	String sGungu = "";
	String sDong = "";
	String sRi = "";
	String sLon = "";
	String sLat = "";
	String sJobGbn = "";
	String lotNumber = "";
}
