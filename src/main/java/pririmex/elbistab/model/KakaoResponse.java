package pririmex.elbistab.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The Kakao-style address search reply: {"documents":[{"address":{…},"road_address":{…}|null}]}.
 * documents starts empty when the key is missing.
 */
public class KakaoResponse
{
	public List<Document> documents = new ArrayList<>();

	public static class Document
	{
		public KakaoAddress address;
		@SerializedName("road_address")
		public KakaoAddress roadAddress;
	}
}
