// Stand-in for the web APIs the app calls (system check, APK download, address search, partner
// APIs; the route service is RouteHttp's own socket), not the real ones, written for this project:
// JDK HTTP servers on StandIns.host().
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One JDK HttpServer per port on {@link StandIns#host()}, made on first use. Add a context with
 * {@link #context(int, String, HttpHandler)} (before or after {@link #start()}); the static helpers
 * write JSON, HTML, bytes and read query strings and bodies.
 */
public final class HttpStandIns {
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final Db db;
	private final Map<Integer, HttpServer> servers = new TreeMap<>();
	private final List<String> contexts = new ArrayList<>();
	private ExecutorService executor;
	private boolean started;

	public HttpStandIns(Db db) {
		this.db = db;
	}

	public Db db() {
		return db;
	}

	/** Serves path (and everything below it) on that port with handler. */
	public synchronized HttpStandIns context(int port, String path, HttpHandler handler) {
		try {
			HttpServer server = servers.get(port);
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(StandIns.host()), port), 0);
				servers.put(port, server);
				if (started) {
					server.setExecutor(executor);
					server.start();
				}
			}
			server.createContext(path, ex -> {
				try {
					handler.handle(ex);
				} catch (Exception e) {
					System.err.println("[http] " + ex.getRequestURI() + " failed: " + e);
					e.printStackTrace();
					try {
						text(ex, 500, "text/plain", "서버 오류: " + e);
					} catch (IOException ignored) {
					}
				} finally {
					ex.close();
				}
			});
			contexts.add("http://" + StandIns.host() + ":" + port + path);
		} catch (IOException e) {
			throw new IllegalStateException("HTTP stand-in cannot listen on " + StandIns.host() + ":" + port + ": " + e, e);
		}
		return this;
	}

	public synchronized void start() {
		if (started) return;
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "http-standin");
			t.setDaemon(true);
			return t;
		});
		for (HttpServer s : servers.values()) {
			s.setExecutor(executor);
			s.start();
		}
		started = true;
		System.out.println("[http] " + String.join(", ", contexts));
	}

	public synchronized void stop() {
		if (!started) return;
		for (HttpServer s : servers.values()) s.stop(0);
		servers.clear();
		contexts.clear();
		executor.shutdownNow();
		started = false;
	}

	// ---- the system check's switch ----

	/** Turns the maintenance page of /api/Emergency on or off (settings "maintenance" Y/N). */
	public void setMaintenance(boolean on) {
		db.setSetting("maintenance", on ? "Y" : "N");
	}

	// ---- helpers for handlers ----

	/** 200 with the object as JSON (nulls kept, e.g. {"contentUrl":null}). */
	public static void json(HttpExchange ex, Object body) throws IOException {
		json(ex, 200, GSON.toJson(body));
	}

	public static void json(HttpExchange ex, int status, String json) throws IOException {
		text(ex, status, "application/json; charset=utf-8", json);
	}

	public static void html(HttpExchange ex, int status, String html) throws IOException {
		text(ex, status, "text/html; charset=utf-8", html);
	}

	public static void text(HttpExchange ex, int status, String contentType, String body) throws IOException {
		bytes(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void bytes(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}

	/** The query string's parameters (UTF-8), first value of each name. */
	public static Map<String, String> query(HttpExchange ex) {
		return parseForm(ex.getRequestURI().getRawQuery());
	}

	/** The request body as text (UTF-8). */
	public static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** a=1&b=2 into a map (UTF-8). */
	public static Map<String, String> parseForm(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
			m.putIfAbsent(k, v);
		}
		return m;
	}

	public static Gson gson() {
		return GSON;
	}
}
