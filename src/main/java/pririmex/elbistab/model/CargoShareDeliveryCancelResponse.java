package pririmex.elbistab.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the cargo-share delivery-cancel call: {result:[{resultItem:[{code,message}]}]}.
 */
public class CargoShareDeliveryCancelResponse
{
	public List<ShortResult> result = new ArrayList<>();
}
