package pririmex.elbistab;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The calls the partner-API clients (LogiallApiService, ShortOrderApiService,
 * CargoShareApiService) and KaKaoApiService make: POST the request as JSON (UTF-8), or GET with an
 * Authorization header, and read the reply body as JSON into the given class. Null fields of the
 * request are left out of the JSON. The call runs on an io thread; its reply or error (a status
 * other than 200 is an IOException) is delivered on the main thread, because the callers show
 * dialogs and use the socket service there.
 */
class PartnerApi
{
	private static final Gson gson = new Gson();

	static <T> Flowable<T> post(final String url, final Object request, final Class<T> responseType)
	{
		return call(url, request, null, responseType);
	}

	static <T> Flowable<T> get(final String url, final String authorization, final Class<T> responseType)
	{
		return call(url, null, authorization, responseType);
	}

	private static <T> Flowable<T> call(final String url, final Object request, final String authorization, final Class<T> responseType)
	{
		return Flowable.fromCallable(() -> {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(5000);
				if (request == null)
					conn.setRequestProperty("Authorization", authorization);
				else {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					conn.setRequestProperty("Accept", "application/json");

					OutputStream os = conn.getOutputStream();
					os.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
					os.close();
				}

				int nResponseCode = conn.getResponseCode();
				if (nResponseCode != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + nResponseCode + " " + url);

				Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
				try {
					return gson.fromJson(reader, responseType);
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
