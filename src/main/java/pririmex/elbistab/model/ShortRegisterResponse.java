package pririmex.elbistab.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the register call: {result:[{resultItem:[{code,message}]}]}.
 */
public class ShortRegisterResponse
{
	public List<ShortResult> result = new ArrayList<>();
}
