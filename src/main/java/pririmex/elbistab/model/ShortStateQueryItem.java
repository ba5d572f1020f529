package pririmex.elbistab.model;

/**
 * The state of an order on the partner side: apiState "2"/"3" driving, "4" complete, "5" cancelled.
 */
public class ShortStateQueryItem
{
	public String apiState;
}
