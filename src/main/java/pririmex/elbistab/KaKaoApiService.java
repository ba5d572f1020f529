package pririmex.elbistab;

import io.reactivex.rxjava3.core.Flowable;

import java.net.URLEncoder;

import pririmex.elbistab.model.KakaoResponse;

/**
 * Kakao-style address search for KaKaoSearch: GET
 * http://dapi.kakao.com/v2/local/search/address.json?query=… (the host through DEFINE.host) with
 * the header "Authorization: KakaoAK <key>", the key being the one reply 234 hands out. The reply
 * {"documents":[{"address":{…},"road_address":{…}}]} is read into KakaoResponse (PartnerApi.get:
 * io thread, reply or error on the main thread, because KaKaoSearch fills its lists and shows
 * dialogs there).
 */
public class KaKaoApiService
{
	private static KaKaoApiService instance;

	public static synchronized KaKaoApiService getInstance()
	{
		if (instance == null)
			instance = new KaKaoApiService();
		return instance;
	}

	public Flowable<KakaoResponse> searchAddress(final String key, final String query)
	{
		return Flowable.defer(() -> PartnerApi.get("http://" + DEFINE.host("dapi.kakao.com")
				+ "/v2/local/search/address.json?query=" + URLEncoder.encode(query, "UTF-8"), "KakaoAK " + key, KakaoResponse.class));
	}
}
