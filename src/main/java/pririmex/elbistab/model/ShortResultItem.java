package pririmex.elbistab.model;

/**
 * Result code ("1000" success) and message of a short-order / cargo-share API call.
 */
public class ShortResultItem
{
	public String code;
	public String message;
}
