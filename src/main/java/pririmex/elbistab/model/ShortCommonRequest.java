package pririmex.elbistab.model;

/**
 * Request of every short-order and cargo-share API call (JSON body): type "json", the order's mCode
 * and ccCode, and orderNumber (left null, so left out, when there is none).
 */
public class ShortCommonRequest
{
	public String type;
	public String mCode;
	public String ccCode;
	public String orderNumber;
}
