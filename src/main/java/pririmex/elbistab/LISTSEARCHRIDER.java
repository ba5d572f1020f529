package pririmex.elbistab;

/**
 * One rider of SearchRider (reply 401). Every field starts as "".
 */
public class LISTSEARCHRIDER
{
	String uCode = "";
	String mCode = "";
	String ccCode = "";
	String riderID = "";
	String riderName = "";
	String ccName = "";
	String callbackNumber = "";
	String driverType = "";
	String outsider = "";
}
