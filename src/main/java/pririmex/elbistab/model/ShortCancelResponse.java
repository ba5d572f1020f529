package pririmex.elbistab.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the cancel call: {result:[{resultItem:[{code,message}]}]}.
 */
public class ShortCancelResponse
{
	public List<ShortResult> result = new ArrayList<>();
}
