package pririmex.elbistab;

/**
 * Logiall setStatus request (JSON body): the order keys, rider and location, the new orderState and
 * the path the change came from.
 */
public class LogiallStatusRequest
{
	public String mCode;
	public String ccCode;
	public String isSerial;
	public String riderCode;
	public String riderName;
	public String riderTelNo;
	public String locationLat;
	public String locationLon;
	public String orderState;
	public String path;
}
