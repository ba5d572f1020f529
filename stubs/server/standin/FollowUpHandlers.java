// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the follow-ups of an order SearchOrder opens — call pass, pickup map, history, edit, signature, SMS.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * On the orders OrderStore keeps (fields in request order; replies flat unless said otherwise):
 * <ul>
 * <li>174 CallPass: mCode, ccCode, page, page size → 13 fields a centre the order can be passed to
 * (every other centre of the mCode): mCode, ccCode, link mCode, name, area, gungu, owner, tel, sort,
 * rider uCode, user name, group, page
 * <li>177 CallPass: seq, "11", the status 123 gave, mCode, ccCode, rider uCode, user, user → "0" when
 * the order is marked for the pass (column passMark); refused when already passed or changed
 * <li>175 CallPass: seq, mCode, ccCode, link mCode, user name → "성공": the marked order moves to that
 * centre (s1, s2; passFrom the old centre; status 70 콜패스) and its history says so
 * <li>118 _RiderControl: seq → start, start lon, lat, destination, its lon, lat, rider uCode, ID, name,
 * mobile, centre, centre name, callback, alloc time, pickup time, minutes since each, driver type
 * <li>119 _RiderControl: rider uCode → uCode, ID, name, dong code, lon, lat (users RiderLon/RiderLat)
 * <li>410 HistoryOrder: seq → rows time, what, user (orderhistory)
 * <li>411 UpdateOrder: seq, then slots 7, 8, 14, 15, 21, 22, 27, 85 → "0" (saved through OrderStore)
 * <li>412 SignViewReder: seq → the signature PNG in base64 (table signatures, file in the seed), or ""
 * <li>413 SmsList: ccCode → rows: the centre's SMS texts (smstemplates)
 * <li>414 SmsList: ccCode, order seq, rider mobile, text, user uCode → "0", SMS left: sent to the
 * order's customer (table smslog), callcenters.SmsCount one less; refused when none are left
 * </ul>
 */
public final class FollowUpHandlers {
	static final String PASSED = "콜패스된 오더 입니다";
	/** The order slots UpdateOrder edits, in the order 411 sends them. */
	static final int[] EDITED = { 7, 8, 14, 15, 21, 22, 27, 85 };

	private FollowUpHandlers() {
	}

	static void register(DispatchServer s) {
		Db db = s.db();
		s.on(174, r -> centres(db, r));
		s.on(177, r -> mark(db, r));
		s.on(175, r -> pass(db, r));
		s.on(118, r -> pickup(db, r));
		s.on(119, r -> riderPosition(db, r));
		s.on(410, r -> history(db, r));
		s.on(411, r -> update(db, r));
		s.on(412, r -> signature(db, r));
		s.on(413, r -> smsTexts(db, r));
		s.on(414, r -> sendSms(db, r));
	}

	static Reply centres(Db db, Request r) {
		int page = (int) Math.max(1, Db.num(r.field(2)));
		int size = (int) Math.max(1, Db.num(r.field(3)));
		List<String> f = new ArrayList<>();
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> c : db.table("callcenters").all())
			if (c.get("mCode").equals(r.field(0)) && !c.get("ccCode").equals(r.field(1))) found.add(c);
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			Map<String, String> c = found.get(i);
			Map<String, String> staff = db.table("users").first(u -> u.get("ccCode").equals(c.get("ccCode"))
					&& !u.get("UserLevel").equals("4"));
			f.addAll(Arrays.asList(c.get("mCode"), c.get("ccCode"), c.get("mCode"), c.get("ccName"), c.getOrDefault("Area", ""),
					c.getOrDefault("AreaGungu", ""), c.getOrDefault("Owner", ""), c.get("CallbackNo"), String.valueOf(i + 1), "",
					staff == null ? "" : staff.get("UserName"), c.get("Group_ID"), String.valueOf(page)));
		}
		return Reply.ok(f);
	}

	static Reply mark(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		if (o == null) return Reply.ok("오더가 없습니다");
		if (!o.getOrDefault("passFrom", "").isEmpty()) return Reply.ok(PASSED);
		if (!o.get("status").equals(r.field(2))) return Reply.ok("오더 상태가 변경 되었습니다");
		db.update("orders", "seq", o.get("seq"), Db.map("passMark", r.field(1)));
		return Reply.ok("0");
	}

	static Reply pass(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		Map<String, String> c = db.first("callcenters", "ccCode", r.field(2));
		if (o == null || c == null || o.getOrDefault("passMark", "").isEmpty() || !o.getOrDefault("passFrom", "").isEmpty())
			return Reply.ok(PASSED);
		db.update("orders", "seq", o.get("seq"), Db.map("s1", r.field(3), "s2", r.field(2), "passFrom",
				o.get("s2"), "passMark", "", "status", "70"));
		OrderStore.history(db, o.get("seq"), "콜패스 " + c.get("ccName"), r.user("UserName"));
		return Reply.ok("성공");
	}

	static Reply pickup(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		if (o == null) return Reply.empty();
		Map<String, String> u = o.get("s60").isEmpty() ? null : db.first("users", "uCode", o.get("s60"));
		Map<String, String> c = u == null ? null : db.first("callcenters", "ccCode", u.get("ccCode"));
		String type = u == null ? "" : u.getOrDefault("DriverType", "");
		return Reply.ok(o.get("s14"), o.get("s17"), o.get("s18"), o.get("s21"), o.get("s24"), o.get("s25"),
				o.get("s60"), u == null ? "" : u.get("UserID"), u == null ? "" : u.get("UserName"),
				u == null ? "" : u.get("Phone"), u == null ? "" : u.get("ccCode"), c == null ? "" : c.get("ccName"),
				c == null ? "" : c.get("CallbackNo"), o.getOrDefault("allocTime", ""), o.getOrDefault("pickupTime", ""),
				minutesSince(o.getOrDefault("allocTime", "")), minutesSince(o.getOrDefault("pickupTime", "")), type.isEmpty() ? "1" : type);
	}

	static Reply riderPosition(Db db, Request r) {
		Map<String, String> u = db.first("users", "uCode", r.field(0));
		if (u == null || !u.get("UserLevel").equals("4") || u.getOrDefault("RiderLon", "").isEmpty()) return Reply.empty();
		return Reply.ok(u.get("uCode"), u.get("UserID"), u.get("UserName"), "", u.get("RiderLon"), u.get("RiderLat"));
	}

	static Reply history(Db db, Request r) {
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> h : db.find("orderhistory", "seq", r.field(0)))
			rows.add(Arrays.asList(h.get("time"), h.get("what"), h.get("user")));
		return Reply.rows(rows);
	}

	static Reply update(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		if (o == null) return Reply.ok("오더가 없습니다");
		List<String> slots = OrderStore.slots(o);
		for (int i = 0; i < EDITED.length; i++) slots.set(EDITED[i], r.field(i + 1));
		slots.set(5, o.get("status"));
		OrderStore.save(db, slots, r.user("UserName"));
		return Reply.ok("0");
	}

	static Reply signature(Db db, Request r) throws Exception {
		Map<String, String> s = db.has("signatures") ? db.first("signatures", "seq", r.field(0)) : null;
		if (s == null) return Reply.ok("");
		return Reply.ok(Base64.getEncoder().encodeToString(db.file(s.get("file"))));
	}

	static Reply smsTexts(Db db, Request r) {
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> t : db.find("smstemplates", "ccCode", r.field(0))) rows.add(Arrays.asList(t.get("text")));
		return Reply.rows(rows);
	}

	static Reply sendSms(Db db, Request r) {
		Table centres = db.table("callcenters");
		Map<String, String> o = OrderStore.find(db, r.field(1));
		if (o == null) return Reply.ok("오더가 없습니다");
		synchronized (centres) {
			Map<String, String> c = centres.first("ccCode", r.field(0));
			long left = c == null ? 0 : Db.num(c.get("SmsCount"));
			if (left <= 0) return Reply.ok("SMS 충전수량이 부족합니다");
			centres.update("ccCode", r.field(0), Db.map("SmsCount", String.valueOf(left - 1)));
			db.create("smslog", "time", "ccCode", "orderSeq", "to", "riderMobile", "text", "user")
					.insert("time", OrderStore.now(), "ccCode", r.field(0), "orderSeq", o.get("seq"), "to", o.get("s8"),
							"riderMobile", r.field(2), "text", r.field(3), "user", r.field(4));
			return Reply.ok("0", left - 1);
		}
	}

	/** Minutes from a step time (yyyyMMddHHmm…) to now, "" when not reached. */
	static String minutesSince(String time) {
		if (time.length() < 12) return "";
		try {
			long then = new SimpleDateFormat("yyyyMMddHHmm").parse(time.substring(0, 12)).getTime();
			return String.valueOf((System.currentTimeMillis() - then) / 60000);
		} catch (ParseException e) {
			return "";
		}
	}
}
