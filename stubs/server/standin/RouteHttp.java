// Stand-in for the route-distance web service (DWService CAR_ROUTE), not the real one, written for
// this project. A plain-socket HTTP server: the app sends the request's JSON raw in the query
// ({ } " :), which the JDK HttpServer refuses.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /MapAppServer/DWService?req={header:{…serviceName:CAR_ROUTE},body:{…endPoint:{coordinate:"lat,lon"},
 * …startPoint:{coordinate:"lat,lon"}…}} on port {@value #PORT} → {"header":{…},"body":{"totalDistance":
 * metres,"totalTime":seconds}}: the straight line between the two points times a road factor, driven
 * at an average speed. Without both points the reply has no body.
 */
public final class RouteHttp {
	static final double ROAD_FACTOR = 1.3;
	static final double AVERAGE_KMH = 30;
	static final int PORT = 8000;
	private static final Pattern POINT = Pattern.compile("(startPoint|endPoint):\\{coordinate:\"?(-?[0-9.]+),(-?[0-9.]+)\"?\\}");
	private static ServerSocket server;

	private RouteHttp() {
	}

	/** Starts the server once per JVM (it keeps no data, so a restart of the stand-ins keeps it). */
	public static synchronized void register(HttpStandIns http) {
		if (server != null && !server.isClosed()) return;
		try {
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(InetAddress.getByName(StandIns.host()), PORT));
			server = ss;
		} catch (IOException e) {
			System.err.println("[http] route service not served on " + StandIns.host() + ":" + PORT + ": " + e);
			return;
		}
		Thread t = new Thread(() -> acceptLoop(server), "route-standin");
		t.setDaemon(true);
		t.start();
		System.out.println("[http] http://" + StandIns.host() + ":" + PORT + "/MapAppServer/DWService (route)");
	}

	private static void acceptLoop(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				Socket s = ss.accept();
				Thread t = new Thread(() -> serve(s), "route-standin-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!ss.isClosed()) System.err.println("[http] route accept: " + e);
			}
		}
	}

	private static void serve(Socket s) {
		try (Socket sock = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = in.readLine();
			for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
				// headers are not needed
			}
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			String target = parts.length > 1 ? parts[1] : "";
			if (!target.startsWith("/MapAppServer/DWService")) {
				write(sock.getOutputStream(), 404, "{\"header\":{\"isSuccessful\":false,\"resultMessage\":\"not found\"}}");
				return;
			}
			write(sock.getOutputStream(), 200, route(target));
		} catch (IOException e) {
			System.err.println("[http] route: " + e);
		}
	}

	/** The reply JSON for a request target. */
	static String route(String target) {
		double[] start = null, end = null;
		Matcher m = POINT.matcher(target);
		while (m.find()) {
			double[] p = { Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)) };
			if (p[0] == 0 || p[1] == 0) continue;
			if (m.group(1).equals("startPoint")) start = p;
			else end = p;
		}
		if (start == null || end == null)
			return "{\"header\":{\"isSuccessful\":false,\"resultCode\":-1,\"resultMessage\":\"출발지와 도착지 좌표가 필요합니다\"}}";
		double km = straightKm(start[0], start[1], end[0], end[1]) * ROAD_FACTOR;
		long metres = Math.round(km * 1000);
		long seconds = Math.round(km / AVERAGE_KMH * 3600);
		return "{\"header\":{\"isSuccessful\":true,\"resultCode\":0,\"resultMessage\":\"\"},\"body\":{\"totalDistance\":"
				+ metres + ",\"totalTime\":" + seconds + "}}";
	}

	/** The great-circle distance in km between two points (degrees). */
	static double straightKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static void write(OutputStream out, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
				+ "Content-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
