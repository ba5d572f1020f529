package pririmex.elbistab;

/**
 * Logiall getStatus reply: code ("1000" success), message, orderState.
 */
public class LogiallGetStatusResponse
{
	public String code;
	public String message;
	public String orderState;
}
