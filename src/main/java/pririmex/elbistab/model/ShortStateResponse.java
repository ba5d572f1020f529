package pririmex.elbistab.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the state call: {result:[{resultItem:[{code,message}]},{queryItem:[{apiState}]}]}.
 */
public class ShortStateResponse
{
	public List<ShortResult> result = new ArrayList<>();
}
