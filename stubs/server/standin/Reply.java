// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// a handler's answer; the server sends it with the request's SUB_TYPE.
package standin;

import java.util.Collection;
import java.util.List;

/** TYPE (101 normal, 105 failure), ERROR (0 normally) and the COMMAND text of a reply. */
public final class Reply {
	public final int type;
	public final int error;
	public final String command;

	public Reply(int type, int error, String command) {
		this.type = type;
		this.error = error;
		this.command = command == null ? "" : command;
	}

	/** TYPE 101: each field followed by "\u0018", no row delimiter (flat replies such as 264, 249). */
	public static Reply ok(Object... fields) {
		return builder().add(fields).ok();
	}

	public static Reply ok(Collection<?> fields) {
		return builder().addAll(fields).ok();
	}

	/** TYPE 101: every row's fields followed by "\u0018", every row ended by "##\u0018". */
	public static Reply rows(List<? extends Collection<?>> rows) {
		Builder b = builder();
		for (Collection<?> r : rows) b.addAll(r).endRow();
		return b.ok();
	}

	/** TYPE 105 with the message in field 0. */
	public static Reply fail(String message) {
		return builder().add(message).fail();
	}

	/** TYPE 101 with an empty COMMAND. */
	public static Reply empty() {
		return new Reply(Packet.TYPE_OK, 0, "");
	}

	/** The same reply with another ERROR value (101 forced update, 107 address key invalid). */
	public Reply withError(int error) {
		return new Reply(type, error, command);
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Builds a COMMAND field by field; {@link #endRow()} appends "##\u0018". */
	public static final class Builder {
		private final StringBuilder sb = new StringBuilder();

		public Builder add(Object... fields) {
			for (Object f : fields) sb.append(f == null ? "" : String.valueOf(f)).append(Packet.FS);
			return this;
		}

		public Builder addAll(Collection<?> fields) {
			for (Object f : fields) add(f);
			return this;
		}

		public Builder endRow() {
			sb.append(Packet.RS);
			return this;
		}

		public String text() {
			return sb.toString();
		}

		public Reply ok() {
			return new Reply(Packet.TYPE_OK, 0, sb.toString());
		}

		public Reply fail() {
			return new Reply(Packet.TYPE_FAIL, 0, sb.toString());
		}
	}
}
