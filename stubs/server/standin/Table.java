// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// one in-memory table of the stand-ins' data.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Rows of String columns kept in memory. Every method is synchronized on the table; reads return
 * copies, so change rows through {@link #insert}, {@link #update} and {@link #delete}.
 */
public final class Table {
	private final String name;
	private final List<String> columns = new ArrayList<>();
	private final List<LinkedHashMap<String, String>> rows = new ArrayList<>();
	private final Map<String, Long> sequences = new HashMap<>();

	public Table(String name, List<String> columns) {
		this.name = name;
		this.columns.addAll(columns);
	}

	public synchronized List<String> columns() {
		return new ArrayList<>(columns);
	}

	public synchronized int size() {
		return rows.size();
	}

	/** Copies of all rows, in insertion order. */
	public synchronized List<LinkedHashMap<String, String>> all() {
		return find(r -> true);
	}

	/** Copies of the rows whose column equals value. */
	public synchronized List<LinkedHashMap<String, String>> find(String column, String value) {
		return find(r -> eq(r.get(column), value));
	}

	public synchronized List<LinkedHashMap<String, String>> find(Predicate<Map<String, String>> where) {
		List<LinkedHashMap<String, String>> out = new ArrayList<>();
		for (LinkedHashMap<String, String> r : rows) if (where.test(r)) out.add(new LinkedHashMap<>(r));
		return out;
	}

	/** A copy of the first row whose column equals value, or null. */
	public synchronized LinkedHashMap<String, String> first(String column, String value) {
		return first(r -> eq(r.get(column), value));
	}

	public synchronized LinkedHashMap<String, String> first(Predicate<Map<String, String>> where) {
		for (LinkedHashMap<String, String> r : rows) if (where.test(r)) return new LinkedHashMap<>(r);
		return null;
	}

	/**
	 * Appends a row: every known column is filled ("" when not given); a column not yet known is
	 * added to the table. Returns a copy of the stored row.
	 */
	public synchronized LinkedHashMap<String, String> insert(Map<String, String> values) {
		for (String c : values.keySet()) if (!columns.contains(c)) addColumn(c);
		LinkedHashMap<String, String> row = new LinkedHashMap<>();
		for (String c : columns) {
			String v = values.get(c);
			row.put(c, v == null ? "" : v);
		}
		rows.add(row);
		return new LinkedHashMap<>(row);
	}

	/** Inserts a row from alternating column names and values: insert("a", "1", "b", "2"). */
	public synchronized LinkedHashMap<String, String> insert(String... columnsAndValues) {
		return insert(Db.map(columnsAndValues));
	}

	/** Puts the changes into every row whose column equals value; returns how many rows. */
	public synchronized int update(String column, String value, Map<String, String> changes) {
		return update(r -> eq(r.get(column), value), r -> r.putAll(changes));
	}

	/** Runs change on every matching row (the stored row itself); returns how many rows. */
	public synchronized int update(Predicate<Map<String, String>> where, Consumer<Map<String, String>> change) {
		int n = 0;
		for (LinkedHashMap<String, String> r : rows) {
			if (!where.test(r)) continue;
			change.accept(r);
			for (String c : new ArrayList<>(r.keySet())) {
				if (!columns.contains(c)) columns.add(c);
				if (r.get(c) == null) r.put(c, "");
			}
			n++;
		}
		return n;
	}

	public synchronized int delete(String column, String value) {
		return delete(r -> eq(r.get(column), value));
	}

	public synchronized int delete(Predicate<Map<String, String>> where) {
		int before = rows.size();
		rows.removeIf(where::test);
		return before - rows.size();
	}

	/**
	 * The next number of a sequence column: one more than the largest number in that column (its
	 * digits: "C0012" is 12) at the first call, then one more each call (never handed out twice).
	 */
	public synchronized long nextSeq(String column) {
		Long last = sequences.get(column);
		if (last == null) {
			last = 0L;
			for (Map<String, String> r : rows) last = Math.max(last, Db.num(r.getOrDefault(column, "").replaceAll("\\D", "")));
		}
		sequences.put(column, last + 1);
		return last + 1;
	}

	private void addColumn(String c) {
		columns.add(c);
		for (LinkedHashMap<String, String> r : rows) r.put(c, "");
	}

	static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public synchronized String toString() {
		return name + " " + columns + " (" + rows.size() + " rows)";
	}
}
