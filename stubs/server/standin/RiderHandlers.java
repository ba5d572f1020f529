// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// users and riders — registration, charges, the rider lists and settlements, messages to riders.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RiderInformationNew: 135 group share time/count, 158 caller-ID check, 162 insert a user or rider.
 * RiderRecharge: 133 account kinds, 134 a rider's charges of a day, 132 charge (the balance grows).
 * The rider screens of the main menu (fields in request order; replies are rows ended by "##\u0018"
 * unless said otherwise):
 * <ul>
 * <li>440 RiderList: mCode, ccCode → uCode, UserID, UserName, UserLevel, Phone, DriverType, Balance
 * <li>441 RiderLogList: mCode, ccCode, rider ID ("" = every rider of the centre), from, to (yyyyMMdd)
 * → time, rider name, 입금/출금, amount, memo: the charges (in) and the fees (slot 53, the rider's call
 * amount, as 430 counts it for the centre) of the completed orders (out)
 * <li>442 AccurateRider: mCode, ccCode, from, to → rider name, ID, completed orders, their totals
 * (s85), the rider money (s52), the fees (s53)
 * <li>443 ShareOrderChangeLog: mCode, ccCode, from, to → time, seq, customer, start, destination,
 * change, user: orderhistory of the shared orders (s59 "Y") of the centre or taken by its riders
 * <li>444 SendMsgToRider: mCode, ccCode, rider ID ("" = all riders of the centre), message, sender
 * uCode → flat "0", how many riders; or flat the refusal text
 * </ul>
 */
public final class RiderHandlers {
	static final String CID_IN_USE = "이미 등록된 CID 입니다";
	static final String NO_RIDER = "등록되지 않은 기사입니다";

	private RiderHandlers() {
	}

	static void register(DispatchServer s) {
		Db db = s.db();
		s.on(135, r -> Reply.rows(select(db.find("groupshare", "Group_ID", r.field(0)), "ShareTime", "ShareCount")));
		s.on(158, r -> Reply.ok(cidInUse(db, r.field(0)) ? CID_IN_USE : "N"));
		s.on(162, r -> insertUser(db, r));
		s.on(133, r -> accountKinds(db, r.field(0)));
		s.on(134, r -> chargesOfDay(db, r.field(0), r.field(1), r.field(2)));
		s.on(132, r -> Reply.ok(charge(db, r.field(0), r.field(2), (int) Db.num(r.field(3)), r.field(4), r.field(5),
				r.field(6)) ? "0" : "1"));
		s.on(440, r -> Reply.rows(select(users(db, r.field(0), r.field(1), null), "uCode", "UserID", "UserName",
				"UserLevel", "Phone", "DriverType", "Balance")));
		s.on(441, r -> riderLog(db, r));
		s.on(442, r -> accurate(db, r));
		s.on(443, r -> shareOrderChanges(db, r));
		s.on(444, r -> sendMessage(db, r));
	}

	static boolean cidInUse(Db db, String cid) {
		return !cid.trim().isEmpty() && db.first("users", "CallerID", cid.trim()) != null;
	}

	/** 162 (50 fields, as PST_GET_RIDER_INSERT sends them): "0" stored, "3" the ID is taken, "4" the CID is. */
	static Reply insertUser(Db db, Request r) {
		String id = r.field(3).trim();
		Table users = db.table("users");
		synchronized (users) {
			if (users.first("UserID", id) != null) return Reply.ok("3");
			if (cidInUse(db, r.field(7))) return Reply.ok("4");
			long level = Db.num(r.field(2)) - 1;  // work type 1 총판 … 5 기사 → UserLevel 0 … 4
			StringBuilder visible = new StringBuilder();
			for (int i : new int[] { 12, 13, 14, 15, 16, 17, 18, 49 }) visible.append(r.field(i));
			users.insert(Db.map("UserID", id, "Password", r.field(4), "UserName", r.field(5),
					"uCode", String.format("U%04d", users.nextSeq("uCode")), "mCode", r.field(0), "mName", r.user("mName"),
					"ccCode", r.field(1), "UserLevel", level < 0 ? "" : "" + level, "cLevel", "1", "co_Worker", "N",
					"User_Group_GBN", "1", "Confirm_GBN", "N", "Phone", r.field(6), "CallerID", r.field(7).trim(),
					"DriverType", r.field(10), "CarWeight", r.field(37), "OrderVisible", visible.toString(),
					"Balance", "0"));
		}
		return Reply.ok("0");
	}

	static Reply accountKinds(Db db, String mCode) {
		List<LinkedHashMap<String, String>> kinds = db.find("accountkinds", "mCode", mCode);
		kinds.sort((a, b) -> Long.compare(Db.num(a.get("SortSequence")), Db.num(b.get("SortSequence"))));
		return Reply.rows(select(kinds, "AccCode", "AccName", "SortSequence"));
	}

	/** 134: seq, uCode, method (account kind), date, GBN, amount, memo, AccCode, ccCode, modifier. */
	static Reply chargesOfDay(Db db, String mCode, String day, String uCode) {
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> c : db.table("charges").find(c -> uCode.equals(c.get("uCode"))
				&& mCode.equals(c.get("mCode")) && c.get("chargeTime").startsWith(day))) {
			Map<String, String> kind = db.table("accountkinds").first(k -> mCode.equals(k.get("mCode"))
					&& c.get("AccCode").equals(k.get("AccCode")));
			String t = c.get("chargeTime");
			rows.add(Arrays.asList(c.get("seq"), uCode, kind == null ? c.get("AccCode") : kind.get("AccName"),
					t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10)
							+ ":" + t.substring(10, 12),
					c.get("GBN"), c.get("Amount"), c.get("memo"), c.get("AccCode"), c.get("ccCode"),
					c.get("modifierName")));
		}
		return Reply.rows(rows);
	}

	/** A charge by the centre (GBN 1 사입): kept in charges, and the rider's balance grows. */
	public static boolean charge(Db db, String mCode, String uCode, int amount, String accCode, String modifier,
			String memo) {
		Map<String, String> rider = db.first("users", "uCode", uCode);
		if (rider == null || amount <= 0) return false;
		Map<String, String> by = db.first("users", "uCode", modifier);
		Table charges = db.table("charges");
		synchronized (charges) {
			charges.insert("seq", "" + charges.nextSeq("seq"), "chargeTime", OrderStore.now(), "mCode", mCode,
					"ccCode", rider.get("ccCode"), "uCode", uCode, "Amount", "" + amount, "AccCode", accCode, "GBN", "1",
					"memo", memo, "modifier", modifier, "modifierName", by == null ? "" : by.get("UserName"));
		}
		db.table("users").update(u -> uCode.equals(u.get("uCode")),
				u -> u.put("Balance", "" + (Db.num(u.get("Balance")) + amount)));
		return true;
	}

	/** 441: the charges and the fees of the completed orders of the rider(s), by time. */
	static Reply riderLog(Db db, Request r) {
		String from = r.field(3), to = r.field(4);
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> u : users(db, r.field(0), r.field(1), r.field(2))) {
			for (Map<String, String> c : db.find("charges", "uCode", u.get("uCode")))
				if (Db.inDays(c.get("chargeTime"), from, to))
					rows.add(Arrays.asList(c.get("chargeTime"), u.get("UserName"), "입금", c.get("Amount"), c.get("memo")));
			for (Map<String, String> o : completed(db, u.get("uCode"), from, to))
				if (Db.num(o.get("s53")) > 0) rows.add(Arrays.asList(doneTime(o), u.get("UserName"), "출금", o.get("s53"),
						"오더 " + o.get("seq") + " 수수료"));
		}
		rows.sort((a, b) -> a.get(0).compareTo(b.get(0)));
		return Reply.rows(rows);
	}

	/** 442: per rider of the centre with completed orders in the range. */
	static Reply accurate(Db db, Request r) {
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> u : users(db, r.field(0), r.field(1), "")) {
			long count = 0, total = 0, riderMoney = 0, fee = 0;
			for (Map<String, String> o : completed(db, u.get("uCode"), r.field(2), r.field(3))) {
				count++;
				total += Db.num(o.get("s85"));
				riderMoney += Db.num(o.get("s52"));
				fee += Db.num(o.get("s53"));
			}
			if (count > 0) rows.add(Arrays.asList(u.get("UserName"), u.get("UserID"), "" + count, "" + total,
					"" + riderMoney, "" + fee));
		}
		return Reply.rows(rows);
	}

	/** 443: orderhistory joined with the shared orders (s59 "Y") of the centre or of its riders. */
	static Reply shareOrderChanges(Db db, Request r) {
		String mCode = r.field(0), cc = r.field(1);
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> h : db.table("orderhistory").find(h -> Db.inDays(h.get("time"), r.field(2), r.field(3)))) {
			Map<String, String> o = OrderStore.find(db, h.get("seq"));
			if (o == null || !"Y".equals(o.get("s59")) || !mCode.equals(o.get("s1"))
					|| !(cc.equals(o.get("s2")) || cc.equals(o.get("s62")))) continue;
			rows.add(Arrays.asList(h.get("time"), h.get("seq"), o.get("s7"), o.get("s15"), o.get("s22"), h.get("what"),
					h.get("user")));
		}
		rows.sort((a, b) -> a.get(0).compareTo(b.get(0)));
		return Reply.rows(rows);
	}

	/** 444: one kept message per rider it goes to. */
	static Reply sendMessage(Db db, Request r) {
		List<LinkedHashMap<String, String>> riders = users(db, r.field(0), r.field(1), r.field(2));
		if (riders.isEmpty()) return Reply.ok(NO_RIDER);
		Table t = db.table("ridermessages");
		synchronized (t) {
			for (Map<String, String> u : riders)
				t.insert("seq", "" + t.nextSeq("seq"), "sendTime", OrderStore.now(), "mCode", r.field(0), "ccCode",
						r.field(1), "uCode", u.get("uCode"), "UserID", u.get("UserID"), "message", r.field(3),
						"sender", r.field(4));
		}
		return Reply.ok("0", riders.size());
	}

	/** The users of a centre (riderId null), else its riders (UserLevel 4; riderId "" = all of them). */
	static List<LinkedHashMap<String, String>> users(Db db, String mCode, String cc, String riderId) {
		List<LinkedHashMap<String, String>> list = db.table("users").find(u -> mCode.equals(u.get("mCode"))
				&& cc.equals(u.get("ccCode")) && (riderId == null || "4".equals(u.get("UserLevel"))
						&& (riderId.trim().isEmpty() || riderId.trim().equals(u.get("UserID")))));
		list.sort((a, b) -> (a.get("UserLevel") + a.get("UserID")).compareTo(b.get("UserLevel") + b.get("UserID")));
		return list;
	}

	/** The rider's completed orders (status 30, rider uCode in s60) done in the range. */
	static List<LinkedHashMap<String, String>> completed(Db db, String uCode, String from, String to) {
		return db.table("orders").find(o -> "30".equals(o.get("status")) && uCode.equals(o.get("s60"))
				&& Db.inDays(doneTime(o), from, to));
	}

	static String doneTime(Map<String, String> order) {
		String t = order.getOrDefault("completeTime", "");
		return t.isEmpty() ? order.get("orderDate") : t;
	}

	static List<List<String>> select(List<LinkedHashMap<String, String>> rows, String... columns) {
		List<List<String>> out = new ArrayList<>();
		for (Map<String, String> row : rows) {
			List<String> r = new ArrayList<>();
			for (String c : columns) r.add(row.getOrDefault(c, ""));
			out.add(r);
		}
		return out;
	}
}
