// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// one packet of the app's wire format, read and written the same way in both directions.
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A packet: a 16-byte header of four big-endian ints [body length][TYPE][SUB_TYPE][ERROR], then the
 * body, the COMMAND text in KSC5601 (EUC-KR). Fields end with {@link #FS}, rows with {@link #RS}.
 */
public final class Packet {
	public static final Charset CHARSET = Charset.forName("EUC-KR");
	public static final String FS = "\u0018";
	public static final String RS = "##\u0018";
	/** TYPE of requests and of normal replies. */
	public static final int TYPE_OK = 101;
	/** TYPE of a failure reply (message in the first field). */
	public static final int TYPE_FAIL = 105;

	public final int type;
	public final int sub;
	public final int error;
	public final String command;

	public Packet(int type, int sub, int error, String command) {
		this.type = type;
		this.sub = sub;
		this.error = error;
		this.command = command == null ? "" : command;
	}

	/** Reads one packet; null when the stream ends cleanly before a header. */
	public static Packet read(DataInputStream in) throws IOException {
		int len;
		try {
			len = in.readInt();
		} catch (EOFException eof) {
			return null;
		}
		int type = in.readInt();
		int sub = in.readInt();
		int error = in.readInt();
		byte[] body = new byte[len];
		in.readFully(body);
		return new Packet(type, sub, error, new String(body, CHARSET));
	}

	public byte[] toBytes() {
		byte[] body = command.getBytes(CHARSET);
		ByteBuffer bb = ByteBuffer.allocate(16 + body.length); // big-endian by default
		bb.putInt(body.length).putInt(type).putInt(sub).putInt(error).put(body);
		return bb.array();
	}

	public void write(OutputStream out) throws IOException {
		out.write(toBytes());
		out.flush();
	}

	/** The rows of COMMAND: split on "##\u0018"; a trailing empty row (after the last delimiter) is dropped. */
	public List<List<String>> rows() {
		return parseRows(command);
	}

	static List<List<String>> parseRows(String command) {
		List<List<String>> rows = new ArrayList<>();
		if (command.isEmpty()) return rows;
		String[] parts = command.split(java.util.regex.Pattern.quote(RS), -1);
		int n = parts.length;
		if (n > 1 && parts[n - 1].isEmpty()) n--; // text after the last row delimiter
		for (int i = 0; i < n; i++) rows.add(parseFields(parts[i]));
		return rows;
	}

	/** Each field is followed by "\u0018": drop the one after the last field, keep empty fields. */
	static List<String> parseFields(String row) {
		if (row.isEmpty()) return new ArrayList<>();
		String text = row.endsWith(FS) ? row.substring(0, row.length() - 1) : row;
		return new ArrayList<>(Arrays.asList(text.split(FS, -1)));
	}

	@Override
	public String toString() {
		return "[" + type + "/" + sub + "/" + error + "] " + command.replace(FS, "|");
	}
}
