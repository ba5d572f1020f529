package pririmex.elbistab.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the cargo-share reopen call: {result:[{resultItem:[{code,message}]}]}.
 */
public class CargoShareReopenResponse
{
	public List<ShortResult> result = new ArrayList<>();
}
