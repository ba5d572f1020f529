// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the TCP server the app's SocketService talks to, with a handler per sub type.
package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TCP server on {@link StandIns#host()}:{@value #PORT}, one thread per connection. Each
 * request goes to the {@link Handler} registered for its SUB_TYPE with {@link #on(int, Handler)};
 * the reply goes back with the same SUB_TYPE. An unknown sub type gets a TYPE 105 reply.
 */
public final class DispatchServer {
	static final int PORT = 11500;
	/** The message of the 501 packet a dropped session gets. */
	public static final String DROP_MESSAGE = "접속이 종료되었습니다";
	public static final int SUB_DROP = 501;

	private final Db db;
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
	private final List<Session> sessions = new CopyOnWriteArrayList<>();
	private volatile ServerSocket serverSocket;
	/** Prints every request and reply (system property standin.verbose=true, or set it). */
	public volatile boolean verbose = Boolean.getBoolean("standin.verbose");

	public DispatchServer(Db db) {
		this.db = db;
	}

	public Db db() {
		return db;
	}

	/** Registers (or replaces) the handler of a sub type. */
	public DispatchServer on(int sub, Handler handler) {
		handlers.put(sub, handler);
		return this;
	}

	public synchronized void start() throws IOException {
		if (serverSocket != null) return;
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(StandIns.host()), PORT));
		serverSocket = ss;
		Thread t = new Thread(() -> acceptLoop(ss), "dispatch-accept");
		t.setDaemon(true);
		t.start();
		log("dispatch server on " + StandIns.host() + ":" + PORT + " (" + handlers.size() + " sub types)");
	}

	/** Drops every session (each gets a 501) and closes the listening socket. */
	public synchronized void stop() {
		dropAll();
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException ignored) {
			}
			serverSocket = null;
		}
	}

	/** The open sessions. */
	public List<Session> sessions() {
		return new ArrayList<>(sessions);
	}

	/** Sends 501 "접속이 종료되었습니다" to every session and closes it; returns how many. */
	public int dropAll() {
		int n = 0;
		for (Session s : sessions()) {
			drop(s);
			n++;
		}
		return n;
	}

	/** Sends 501 with {@link #DROP_MESSAGE} to one session and closes it. */
	public void drop(Session s) {
		try {
			s.push(SUB_DROP, DROP_MESSAGE);
			log("→ " + s + " 501 " + DROP_MESSAGE);
		} catch (IOException ignored) {
		}
		s.close();
		sessions.remove(s);
	}

	private void acceptLoop(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				Socket sock = ss.accept();
				sock.setTcpNoDelay(true);
				Session s = new Session(sock);
				sessions.add(s);
				Thread t = new Thread(() -> serve(s), "dispatch-" + s.id);
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!ss.isClosed()) System.err.println("[dispatch] accept: " + e);
			}
		}
	}

	private void serve(Session s) {
		if (verbose) log(s + " connected from " + s.socket.getRemoteSocketAddress());
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.socket.getInputStream()));
			while (true) {
				Packet p = Packet.read(in);
				if (p == null) break;
				Request req = new Request(p, s);
				if (verbose) log("← " + s + " " + p);
				Reply reply = dispatch(req);
				if (reply == null) continue;
				Packet out = new Packet(reply.type, p.sub, reply.error, reply.command);
				if (verbose) log("→ " + s + " " + out);
				s.send(out);
			}
		} catch (SocketException e) {
			// closed by either side
		} catch (IOException e) {
			if (s.isOpen()) System.err.println("[dispatch] " + s + ": " + e);
		} finally {
			sessions.remove(s);
			s.close();
			if (verbose) log(s + " closed");
		}
	}

	/** Runs the handler of the request's sub type (also usable directly, without a socket). */
	public Reply dispatch(Request req) {
		Handler h = handlers.get(req.sub);
		if (h == null) return Reply.fail("지원하지 않는 요청입니다. (SUB_TYPE " + req.sub + ")");
		try {
			return h.handle(req);
		} catch (Exception e) {
			System.err.println("[dispatch] sub " + req.sub + " failed: " + e);
			e.printStackTrace();
			return Reply.fail("서버 처리 중 오류가 발생했습니다. (" + e.getMessage() + ")");
		}
	}

	static void log(String msg) {
		System.out.println("[dispatch] " + msg);
	}
}
