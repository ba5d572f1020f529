// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// one app connection and who is logged in on it.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/** One TCP connection from the app: the socket and the logged-in user. */
public final class Session {
	private static int counter;

	public final int id;
	public final Socket socket;
	private final OutputStream out;
	private volatile Map<String, String> user;

	Session(Socket socket) throws IOException {
		synchronized (Session.class) {
			this.id = ++counter;
		}
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	/** The logged-in user's row (a copy of the users table row), null before login. */
	public Map<String, String> user() {
		return user;
	}

	/** The logged-in user's UserID, null before login. */
	public String userId() {
		Map<String, String> u = user;
		return u == null ? null : u.get("UserID");
	}

	public void setUser(Map<String, String> row) {
		this.user = row == null ? null : new LinkedHashMap<>(row);
	}

	/** Sends a packet on this connection (thread-safe). */
	public void send(Packet p) throws IOException {
		synchronized (out) {
			p.write(out);
		}
	}

	/** Sends a packet the server pushes by itself (e.g. 501); TYPE 101, ERROR 0. */
	public void push(int sub, String... fields) throws IOException {
		send(new Packet(Packet.TYPE_OK, sub, 0, Reply.ok((Object[]) fields).command));
	}

	public boolean isOpen() {
		return !socket.isClosed();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public String toString() {
		return "session " + id + (user == null ? "" : " (" + userId() + ")");
	}
}
