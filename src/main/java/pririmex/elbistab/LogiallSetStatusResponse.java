package pririmex.elbistab;

/**
 * Logiall setStatus reply: code ("1000" success), message, riderCode.
 */
public class LogiallSetStatusResponse
{
	public String code;
	public String message;
	public String riderCode;
}
