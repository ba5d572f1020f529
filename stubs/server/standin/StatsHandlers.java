// Stand-in for the call centre's dispatch server (not the real one), written for this project: the
// settlements of customers and companies and the sales statistics, computed from the orders it keeps.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * 460 (CustomerAcList), 461 (CompanyAcList), 462 (StatusSellingLog); each request: mCode, ccCode,
 * from yyyyMMdd, to yyyyMMdd. The orders counted are those of the mCode with orderDate in the range,
 * of every centre when the user's cLevel is 3, else of ccCode. Reply rows (each ended by "##"):
 * code, name, count, fare (sum of s48 운임), total (sum of s85 총금액); no rows when nothing matched.
 * 460: credit orders (s57 "3" 신용) not cancelled, per customer (s6, name from customers.tsv or s7).
 * 461: the same per company (the customer's compNo, name from companies.tsv); customers without one
 * are left out. 462: every order per day and status (code = the day, name = the status name).
 */
public final class StatsHandlers {
	private StatsHandlers() {
	}

	static void register(DispatchServer s) {
		Db db = s.db();
		s.on(460, r -> sum(orders(db, r, true), o -> {
			Map<String, String> c = db.first("customers", "cCode", o.get("s6"));
			return new String[] { o.get("s6"), c == null ? o.get("s7") : c.get("custName") };
		}));
		s.on(461, r -> sum(orders(db, r, true), o -> {
			Map<String, String> c = db.first("customers", "cCode", o.get("s6"));
			if (c == null || c.get("compNo").isEmpty()) return null;
			Map<String, String> p = db.first("companies", "compNo", c.get("compNo"));
			return new String[] { c.get("compNo"), p == null ? "" : p.get("compName") };
		}));
		s.on(462, r -> sum(orders(db, r, false), o ->
				new String[] { o.get("orderDate"), OrderStore.statusName(o.get("status")) }));
	}

	static List<LinkedHashMap<String, String>> orders(Db db, Request r, boolean credit) {
		String mCode = r.field(0), ccCode = r.field(1), from = r.field(2), to = r.field(3);
		boolean all = "3".equals(r.user("cLevel"));
		return db.table("orders").find(o -> mCode.equals(o.get("s1")) && (all || ccCode.equals(o.get("s2")))
				&& Db.inDays(o.get("orderDate"), from, to)
				&& (!credit || ("3".equals(o.get("s57")) && !"40".equals(o.get("status")))));
	}

	/** One row per key (code, name) in code order: code, name, count, fare, total. */
	static Reply sum(List<LinkedHashMap<String, String>> orders, Function<Map<String, String>, String[]> key) {
		Map<String, Object[]> rows = new TreeMap<>();
		for (Map<String, String> o : orders) {
			String[] k = key.apply(o);
			if (k == null) continue;
			Object[] row = rows.computeIfAbsent(k[0] + "\t" + k[1], x -> new Object[] { k[0], k[1], 0L, 0L, 0L });
			row[2] = (Long) row[2] + 1;
			row[3] = (Long) row[3] + Db.num(o.get("s48"));
			row[4] = (Long) row[4] + Db.num(o.get("s85"));
		}
		List<List<Object>> out = new ArrayList<>();
		for (Object[] row : rows.values()) out.add(Arrays.asList(row));
		return Reply.rows(out);
	}
}
