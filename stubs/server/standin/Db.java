// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the stand-ins' data, in memory, loaded from the seed files.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * In-memory tables, one per seed file {@code <name>.tsv} in the seed directory (UTF-8; lines
 * starting with '#' are comments; the first other line holds the column names, tab-separated; then
 * one row a line; in a cell "\n", "\t" and "\\" stand for newline, tab and backslash). Other files in
 * the directory (e.g. ElbisTab.apk) are read with {@link #file(String)}.
 */
public final class Db {
	private final Path dir;
	private final Map<String, Table> tables = new TreeMap<>();

	private Db(Path dir) {
		this.dir = dir;
	}

	/** Loads every *.tsv of the directory. */
	public static Db load(Path dir) {
		Db db = new Db(dir);
		db.reload();
		return db;
	}

	public Path dir() {
		return dir;
	}

	/** Drops every table and loads the seed files again (tests start from the seed this way). */
	public synchronized void reload() {
		tables.clear();
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.tsv")) {
			for (Path p : ds) {
				String name = p.getFileName().toString();
				name = name.substring(0, name.length() - 4);
				tables.put(name, readTsv(name, p));
			}
		} catch (IOException e) {
			throw new UncheckedIOException("seed " + dir, e);
		}
	}

	/** The table of that name; IllegalArgumentException when there is none. */
	public synchronized Table table(String name) {
		Table t = tables.get(name);
		if (t == null) throw new IllegalArgumentException("no table " + name + " in " + dir);
		return t;
	}

	public synchronized boolean has(String name) {
		return tables.containsKey(name);
	}

	/** The table of that name, made empty with these columns when it does not exist yet. */
	public synchronized Table create(String name, String... columns) {
		return tables.computeIfAbsent(name, n -> new Table(n, Arrays.asList(columns)));
	}

	public synchronized List<String> tableNames() {
		return new ArrayList<>(tables.keySet());
	}

	/** Copies of the rows of a table whose column equals value. */
	public List<LinkedHashMap<String, String>> find(String table, String column, String value) {
		return table(table).find(column, value);
	}

	/** A copy of the first row of a table whose column equals value, or null. */
	public LinkedHashMap<String, String> first(String table, String column, String value) {
		return table(table).first(column, value);
	}

	public LinkedHashMap<String, String> insert(String table, Map<String, String> values) {
		return table(table).insert(values);
	}

	public int update(String table, String column, String value, Map<String, String> changes) {
		return table(table).update(column, value, changes);
	}

	/** A value of the settings table (columns name, value), or def. */
	public String setting(String name, String def) {
		Map<String, String> r = has("settings") ? table("settings").first("name", name) : null;
		return r == null ? def : r.get("value");
	}

	public String setting(String name) {
		return setting(name, "");
	}

	public void setSetting(String name, String value) {
		Table t = create("settings", "name", "value");
		synchronized (t) {
			if (t.update("name", name, map("value", value)) == 0) t.insert("name", name, "value", value);
		}
	}

	/** The bytes of another seed file (e.g. "ElbisTab.apk"). */
	public byte[] file(String name) throws IOException {
		return Files.readAllBytes(dir.resolve(name));
	}

	/** A row map from alternating column names and values. */
	public static LinkedHashMap<String, String> map(String... columnsAndValues) {
		if (columnsAndValues.length % 2 != 0) throw new IllegalArgumentException("odd number of names/values");
		LinkedHashMap<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < columnsAndValues.length; i += 2) m.put(columnsAndValues[i], columnsAndValues[i + 1]);
		return m;
	}

	/** The number in a cell or field ("1,200" → 1200, " 7 " → 7), 0 when there is none. */
	public static long num(String s) {
		try {
			return Math.round(Double.parseDouble(s.replace(",", "").trim()));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** How many pages of size rows the rows fill (at least one). */
	public static int pages(int rows, int size) {
		return Math.max(1, (rows + size - 1) / size);
	}

	/** Page number page (out of range: the nearest page) of the rows, size rows a page. */
	public static <T> List<T> page(List<T> rows, String page, int size) {
		int p = (int) Math.max(1, Math.min(pages(rows.size(), size), num(page)));
		return rows.subList((p - 1) * size, Math.min(rows.size(), p * size));
	}

	/** A time (yyyyMMdd…) whose day lies between from and to (yyyyMMdd), both included. */
	public static boolean inDays(String time, String from, String to) {
		return time.length() >= 8 && time.substring(0, 8).compareTo(from) >= 0 && time.substring(0, 8).compareTo(to) <= 0;
	}

	static Table readTsv(String name, Path p) throws IOException {
		List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
		Table t = null;
		for (String line : lines) {
			if (line.startsWith("\uFEFF")) line = line.substring(1);
			if (line.startsWith("#") || line.isEmpty()) continue;
			String[] cells = line.split("\t", -1);
			if (t == null) {
				t = new Table(name, Arrays.asList(cells));
				continue;
			}
			List<String> cols = t.columns();
			LinkedHashMap<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < cols.size(); i++) row.put(cols.get(i), i < cells.length ? unescape(cells[i]) : "");
			t.insert(row);
		}
		if (t == null) throw new IOException(p + ": no column line");
		return t;
	}

	static String unescape(String s) {
		if (s.indexOf('\\') < 0) return s;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
