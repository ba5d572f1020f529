package pririmex.elbistab;

/**
 * Logiall getStatus request (JSON body): the order's mCode, ccCode and seq (isSerial).
 */
public class LogiallGetStatusRequest
{
	public String mCode;
	public String ccCode;
	public String isSerial;
}
