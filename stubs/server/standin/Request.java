// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// a request as a handler sees it.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One parsed request: its sub type, the raw COMMAND, its rows and fields, and the session it came on. */
public final class Request {
	public final int sub;
	/** The raw COMMAND text. */
	public final String command;
	/** COMMAND split on "##\u0018" into rows, each row split on "\u0018" (empty fields kept). */
	public final List<List<String>> rows;
	public final Session session;

	Request(Packet p, Session session) {
		this.sub = p.sub;
		this.command = p.command;
		this.rows = p.rows();
		this.session = session;
	}

	/** Fields of the first row (most requests have one row); empty when there are none. */
	public List<String> fields() {
		return rows.isEmpty() ? new ArrayList<>() : rows.get(0);
	}

	/** Field i of the first row, "" when absent. */
	public String field(int i) {
		List<String> f = fields();
		return i >= 0 && i < f.size() ? f.get(i) : "";
	}

	/** The logged-in user's row (a copy of the users table row), or null before login. */
	public Map<String, String> user() {
		return session.user();
	}

	/** The logged-in user's column value, "" before login or when absent. */
	public String user(String column) {
		Map<String, String> u = session.user();
		if (u == null) return "";
		String v = u.get(column);
		return v == null ? "" : v;
	}

	@Override
	public String toString() {
		return "sub " + sub + " " + command.replace(Packet.FS, "|");
	}
}
