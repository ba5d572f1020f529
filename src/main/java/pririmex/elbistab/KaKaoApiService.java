package pririmex.elbistab;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import pririmex.elbistab.model.KakaoResponse;

/**
 * Kakao-style address search for KaKaoSearch: GET
 * http://dapi.kakao.com/v2/local/search/address.json?query=… (the host through DEFINE.host) with
 * the header "Authorization: KakaoAK <key>", the key being the one reply 234 hands out. The reply
 * {"documents":[{"address":{…},"road_address":{…}}]} is read into KakaoResponse. The call runs on
 * an io thread; its reply or error (a status other than 200 is an IOException) is delivered on the
 * main thread, because KaKaoSearch fills its lists and shows dialogs there.
 */
public class KaKaoApiService
{
	private static KaKaoApiService instance;
	private static final Gson gson = new Gson();

	public static synchronized KaKaoApiService getInstance()
	{
		if (instance == null)
			instance = new KaKaoApiService();
		return instance;
	}

	public Flowable<KakaoResponse> searchAddress(final String key, final String query)
	{
		return Flowable.fromCallable(() -> {
			String url = "http://" + DEFINE.host("dapi.kakao.com") + "/v2/local/search/address.json?query="
					+ URLEncoder.encode(query, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Authorization", "KakaoAK " + key);

				int nResponseCode = conn.getResponseCode();
				if (nResponseCode != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + nResponseCode + " " + url);

				Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
				try {
					return gson.fromJson(reader, KakaoResponse.class);
				} finally {
					reader.close();
				}
			} finally {
				conn.disconnect();
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(Schedulers.from(runnable -> new Handler(Looper.getMainLooper()).post(runnable)));
	}
}
