// Stand-in for the call centre's web APIs (not the real ones), written for this project: the
// system check (/api/Emergency) with its pages, and the APK download.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.Collections;
import java.util.Map;

/**
 * Port 11510: /api/Emergency → {"contentUrl":null}, or {"contentUrl":"<page>"}
 * when settings "maintenance" is "Y"; every other path is a page of the pages table (path, title,
 * body). Port 80: /ElbisTab.apk → the seed file ElbisTab.apk (GET or POST).
 */
public final class SystemCheckHttp {
	private SystemCheckHttp() {
	}

	public static void register(HttpStandIns http) {
		Db db = http.db();
		http.context(11510, "/api/Emergency", ex -> emergency(db, ex));
		http.context(11510, "/", ex -> page(db, ex));
		try {
			http.context(80, "/ElbisTab.apk", ex -> apk(db, ex));
		} catch (IllegalStateException e) {
			// port 80 needs root; only the update path downloads the APK
			System.err.println("[http] APK download not served: " + e.getMessage());
		}
	}

	static void emergency(Db db, HttpExchange ex) throws IOException {
		String page = "Y".equals(db.setting("maintenance")) ? db.setting("maintenance_page") : null;
		HttpStandIns.json(ex, Collections.singletonMap("contentUrl", page));
	}

	static void page(Db db, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		Map<String, String> p = db.has("pages") ? db.first("pages", "path", path) : null;
		if (p == null) {
			HttpStandIns.html(ex, 404, html("페이지 없음", "요청한 페이지를 찾을 수 없습니다: /" + escape(path)));
			return;
		}
		HttpStandIns.html(ex, 200, html(p.get("title"), p.get("body")));
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html lang=\"ko\"><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(title)
				+ "</title></head>\n<body><h2>" + escape(title) + "</h2>\n" + body + "\n</body></html>\n";
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void apk(Db db, HttpExchange ex) throws IOException {
		byte[] apk;
		try {
			apk = db.file("ElbisTab.apk");
		} catch (NoSuchFileException e) {
			HttpStandIns.text(ex, 404, "text/plain; charset=utf-8", "ElbisTab.apk 없음");
			return;
		}
		ex.getRequestBody().readAllBytes(); // a POST may carry an (empty) body
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=ElbisTab.apk");
		HttpStandIns.bytes(ex, 200, "application/vnd.android.package-archive", apk);
	}
}
