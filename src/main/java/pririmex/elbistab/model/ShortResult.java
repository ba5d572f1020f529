package pririmex.elbistab.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a short-order / cargo-share reply's result list: result[0] carries resultItem,
 * result[1] of a state reply carries queryItem. Lists start empty when the key is missing.
 */
public class ShortResult
{
	public List<ShortResultItem> resultItem = new ArrayList<>();
	public List<ShortStateQueryItem> queryItem = new ArrayList<>();
}
