// Stand-in for the Kakao-style address search (not the real one), written for this project:
// KaKaoSearch's fallback when the place search finds nothing.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Port 80: GET /v2/local/search/address.json?query=… with the header "Authorization: KakaoAK
 * <key>" (the key 234 hands out) → {"documents":[{"address":{…},"road_address":{"address_name":…}|null}]}:
 * the rows of the addresses table whose jibun or road address contains the query. Another key → 401.
 */
public final class AddressHttp {
	static final String[] FIELDS = { "address_name", "region_1depth_name", "region_2depth_name", "region_3depth_name",
			"region_3depth_h_name", "h_code", "b_code", "mountain_yn", "main_address_no", "sub_address_no", "x", "y" };

	private AddressHttp() {
	}

	public static void register(HttpStandIns http) {
		Db db = http.db();
		try {
			http.context(80, "/v2/local/search/address.json", ex -> search(db, ex));
		} catch (IllegalStateException e) {
			// port 80 needs root; only KaKaoSearch's fallback search uses it
			System.err.println("[http] address search not served: " + e.getMessage());
		}
	}

	static void search(Db db, HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.equals("KakaoAK " + NewOrderHandlers.kakaoKey(db))) {
			HttpStandIns.json(ex, 401, "{\"errorType\":\"AccessDeniedError\",\"message\":\"wrong appkey\"}");
			return;
		}
		String query = HttpStandIns.query(ex).getOrDefault("query", "").trim();
		List<Map<String, Object>> documents = new ArrayList<>();
		if (!query.isEmpty()) {
			for (Map<String, String> a : db.table("addresses").find(a ->
					a.get("address_name").contains(query) || a.get("roadAddress").contains(query))) {
				Map<String, Object> address = new LinkedHashMap<>();
				for (String f : FIELDS) address.put(f, a.get(f));
				Map<String, Object> doc = new LinkedHashMap<>();
				doc.put("address", address);
				doc.put("road_address", a.get("roadAddress").isEmpty() ? null
						: java.util.Collections.singletonMap("address_name", a.get("roadAddress")));
				documents.add(doc);
			}
		}
		HttpStandIns.json(ex, java.util.Collections.singletonMap("documents", documents));
	}
}
