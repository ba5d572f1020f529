// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the order search screen (SearchOrder) and the checks NewOrder shares with it.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * SearchOrder's sub types, on the orders OrderStore keeps: 155 today, 262 the order list, 123 an
 * order's status, 116/258 status change, 117 rider details, 161 centre balance, 168/169 rider
 * penalty (table "penalties"), 172 order copy, 263 employment-insurance check, 245 SMS balance
 * (callcenters.SmsCount), 272 order detail, 273 partner-share mark (slot 106, ktxDetail).
 */
public final class SearchOrderHandlers {
	/** Orders a page of the 262 list holds. */
	static final int PAGE_SIZE = 20;
	/** Kind codes (slot 56) as NewOrder's spCarKind names them. */
	static final String[] KINDS = { "", "오토", "다마스", "트럭", "밴", "라보", "기타", "플렉스" };

	private SearchOrderHandlers() {
	}

	public static void register(DispatchServer s) {
		Db db = s.db();
		s.on(155, r -> today());
		s.on(262, r -> orderList(db, r));
		s.on(123, r -> status(db, r));
		s.on(116, r -> setStatus(db, r));
		s.on(258, r -> setStatus(db, r));
		s.on(117, r -> riderInfo(db, r));
		s.on(161, r -> balance(db, r));
		s.on(168, r -> penaltyRider(db, r));
		s.on(169, r -> penalty(db, r));
		s.on(172, r -> copy(db, r));
		s.on(263, r -> employInsurance(db, r));
		s.on(245, r -> smsBalance(db, r));
		s.on(272, r -> detail(db, r));
		s.on(273, r -> shareMark(db, r));
	}

	/** 155: year, month, day, zero-padded (the app joins them as yyyyMMdd). */
	static Reply today() {
		String d = OrderStore.now();
		return Reply.ok(d.substring(0, 4), d.substring(4, 6), d.substring(6, 8));
	}

	/**
	 * 262 mCode, ccCode ("%" = every centre of the mCode), date, keyword, status filter ("%", one
	 * code or "'10','20','90'"), search kind (GetGBN), page: 32 fields an order (newest first),
	 * then total, 접수, 운행 (배차 and 운행), 완료, 취소 counts and the page count. No order: empty.
	 */
	static Reply orderList(Db db, Request r) {
		String mCode = r.field(0), cc = r.field(1), date = r.field(2), key = r.field(3).trim();
		String type = r.field(4), kind = r.field(5);
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> o : db.table("orders").all()) {
			// The mCode's orders and other companies' shared ones (s59 "Y"); a seed order without a day is today's.
			String day = o.get("orderDate").isEmpty() ? OrderStore.now().substring(0, 8) : o.get("orderDate");
			if (!(o.get("s1").equals(mCode) || o.get("s59").equals("Y")) || !day.equals(date)) continue;
			if (!cc.equals("%") && !o.get("s2").equals(cc)) continue;
			if (!type.equals("%") && !Arrays.asList(type.replace("'", "").split(",")).contains(o.get("status"))) continue;
			if (!kind.equals("%") && !matches(db, o, kind, key)) continue;
			found.add(0, o);
		}
		if (found.isEmpty()) return Reply.empty();
		int[] count = new int[4];
		for (Map<String, String> o : found) {
			String st = o.get("status");
			if (st.equals("10")) count[0]++;
			else if (st.equals("11") || st.equals("12")) count[1]++;
			else if (st.equals("30")) count[2]++;
			else if (st.equals("40")) count[3]++;
		}
		Reply.Builder b = Reply.builder();
		for (Map<String, String> o : Db.page(found, r.field(6), PAGE_SIZE)) b.addAll(record(db, o));
		b.add(found.size(), count[0], count[1], count[2], count[3], Db.pages(found.size(), PAGE_SIZE));
		return b.ok();
	}

	/** The keyword search of a kind: 1 order no., 2 customer, 4 start, 6 destination, 8 rider name, 9 phone, 10 rider no. */
	static boolean matches(Db db, Map<String, String> o, String kind, String key) {
		switch (kind) {
			case "1": return o.get("seq").equals(key);
			case "2": return o.get("s7").contains(key);
			case "4": return (o.get("s14") + o.get("s15")).contains(key);
			case "6": return (o.get("s21") + o.get("s22")).contains(key);
			case "8": return !key.isEmpty() && riderName(db, o.get("s60")).contains(key);
			case "9": return (o.get("s8") + "/" + o.get("s11") + "/" + o.get("s20")).replace("-", "").contains(key);
			case "10": return !key.isEmpty() && o.get("s60").contains(key);
			default: return true;
		}
	}

	/** The 32 fields of an order in the 262 list (SearchOrder.PST_GET_ORDER_LIST_NEW). */
	static List<String> record(Db db, Map<String, String> o) {
		String pay = o.get("s57").equals("1") ? "선불" : o.get("s57").equals("2") ? "착불" : "신용";
		long kind = Db.num(o.get("s56"));
		return Arrays.asList(o.get("seq"), o.get("s1"), o.get("s2"), OrderStore.statusName(o.get("status")),
				o.get("s6"), o.get("s7"), o.get("s8"), time(o, "allocTime"), time(o, "pickupTime"),
				time(o, "completeTime"), o.get("s15"), o.get("s22"), kind < KINDS.length ? KINDS[(int) kind] : "",
				pay, o.get("s85"), riderName(db, o.get("s60")), time(o, "insertTime"),
				o.get("s59").equals("Y") ? "공유" : "", o.get("s60"), o.get("s62"), o.get("s61"), o.get("s61"),
				o.get("s84"), o.get("s83"), o.get("s52"), o.get("s3"), o.getOrDefault("needReceipt", ""), o.getOrDefault("moneyGbn", ""),
				o.getOrDefault("agentGbn", ""), o.get("s106"), "", "");
	}

	/** 123 seq: the order's status code. */
	static Reply status(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		if (o == null) return Reply.fail("오더가 없습니다");
		return Reply.ok(o.get("status"));
	}

	/**
	 * 116 seq, new status, status the app shows, user (258: and needReceipt): "0" when changed;
	 * otherwise the text the app shows. Back to 접수/대기 takes the rider off the order.
	 */
	static Reply setStatus(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		String to = r.field(1);
		if (o == null) return Reply.ok("오더가 없습니다");
		if (!o.get("status").equals(r.field(2))) return Reply.ok("오더 상태가 변경 되었습니다");
		if (o.get("status").equals(to)) return Reply.ok("이미 " + OrderStore.statusName(to) + " 상태인 오더입니다");
		if (to.equals("30") && o.get("s60").isEmpty()) return Reply.ok("기사 번호가 없는 오더는 완료 처리할 수 없습니다");
		OrderStore.setStatus(db, o.get("seq"), to, r.field(3));
		if (to.equals("10") || to.equals("20"))
			db.update("orders", "seq", o.get("seq"), Db.map("s60", "", "s61", "", "s62", ""));
		return Reply.ok("0");
	}

	/** 117 rider uCode: ID, name, mobile (Phone), PDA (CallerID), centre, its callback, CarWeight, CarType, CarNumber, DriverType (1 오토 when unset). */
	static Reply riderInfo(Db db, Request r) {
		Map<String, String> u = db.first("users", "uCode", r.field(0));
		if (u == null) return Reply.ok("");
		Map<String, String> c = db.first("callcenters", "ccCode", u.get("ccCode"));
		return Reply.ok(u.get("UserID"), u.get("UserName"), u.get("Phone"), u.getOrDefault("CallerID", ""),
				c == null ? "" : c.get("ccName"), c == null ? "" : c.get("CallbackNo"), u.getOrDefault("CarWeight", ""),
				u.getOrDefault("CarType", ""), u.getOrDefault("CarNumber", ""), u.getOrDefault("DriverType", "").isEmpty() ? "1" : u.get("DriverType"));
	}

	/** 161 ccCode: the centre's balance. */
	static Reply balance(Db db, Request r) {
		Map<String, String> c = db.first("callcenters", "ccCode", r.field(0));
		if (c == null) return Reply.fail("콜센타 정보가 없습니다");
		return Reply.ok(c.get("Balance"));
	}

	/** 168 rider uCode: the rider's centre name, ID and name for the penalty dialog. */
	static Reply penaltyRider(Db db, Request r) {
		Map<String, String> u = db.first("users", "uCode", r.field(0));
		if (u == null) return Reply.fail("기사 정보가 없습니다");
		Map<String, String> c = db.first("callcenters", "ccCode", u.get("ccCode"));
		return Reply.ok(c == null ? u.get("ccCode") : c.get("ccName"), u.get("UserID"), u.get("UserName"));
	}

	/**
	 * 169 "AMT"/"", seq, reason, memo, mCode, ccCode, user, rider uCode, charge Y/N, user: records
	 * the penalty (the centre's Panelty_AMT when "AMT"); TYPE 105 when the order is no longer 운행.
	 */
	static Reply penalty(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(1));
		if (o == null || !o.get("status").equals("12")) return Reply.fail("오더가 변경된 상태입니다");
		Map<String, String> opt = db.has("callcenter_options") ? db.first("callcenter_options", "ccCode", r.field(5)) : null;
		String amt = r.field(0).equals("AMT") && opt != null ? opt.get("Panelty_AMT") : "0";
		Table t = db.create("penalties", "seq", "orderSeq", "riderUcode", "amount", "charge", "memo", "reason",
				"mCode", "ccCode", "time", "user");
		synchronized (t) {
			t.insert("seq", String.valueOf(t.nextSeq("seq")), "orderSeq", o.get("seq"), "riderUcode", r.field(7),
					"amount", amt, "charge", r.field(8), "memo", r.field(3), "reason", r.field(2), "mCode", r.field(4),
					"ccCode", r.field(5), "time", OrderStore.now(), "user", r.field(9));
		}
		return Reply.ok("0");
	}

	/** 172 seq, status (10/20): a new order from the old one's slots, without its rider. */
	static Reply copy(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		if (o == null) return Reply.fail("오더가 없습니다");
		List<String> slots = OrderStore.slots(o);
		slots.set(0, "");
		slots.set(5, r.field(1));
		for (int i = 60; i <= 62; i++) slots.set(i, "");
		Map<String, String> copy = OrderStore.save(db, slots, r.user("UserName"));
		OrderStore.history(db, o.get("seq"), "복사 " + copy.get("seq"), r.user("UserName"));
		return Reply.ok("0", copy.get("seq"));
	}

	/** 263 mCode, ccCode: "001" and the notice when the centre has no employment-insurance workplace. */
	static Reply employInsurance(Db db, Request r) {
		Map<String, String> c = db.first("callcenters", "ccCode", r.field(1));
		if (c == null || Db.num(c.get("EmployCount")) <= 0)
			return Reply.ok("001", "고용보험 사업장 정보가 등록 되어 있지 않습니다.\n고용보험 사업장 정보를 등록 후 다시 시도하시기 바랍니다.");
		return Reply.ok("000", c.get("EmployCount"));
	}

	/** 245 ccCode: the SMS messages the centre has left. */
	static Reply smsBalance(Db db, Request r) {
		Map<String, String> c = db.first("callcenters", "ccCode", r.field(0));
		return Reply.ok(c == null ? "0" : c.getOrDefault("SmsCount", ""));
	}

	/**
	 * 272 seq: the order's 113 slots, except that fields 53, 57 and 73 (read by the app as
	 * connection, document and kind extra) carry slots 51 (tvConn), 55 (spDoc) and 64 (sub-type).
	 */
	static Reply detail(Db db, Request r) {
		Map<String, String> o = OrderStore.find(db, r.field(0));
		if (o == null) return Reply.empty();
		List<String> f = OrderStore.slots(o);
		f.set(53, o.get("s51"));
		f.set(57, o.get("s55"));
		f.set(73, o.get("s64"));
		return Reply.ok(f);
	}

	/** 273 seq, ktxDetail ("Z" shared with the partner, "" not): "00" when stored. */
	static Reply shareMark(Db db, Request r) {
		if (db.update("orders", "seq", r.field(0), Db.map("s106", r.field(1))) == 0) return Reply.ok("01", "오더가 없습니다");
		return Reply.ok("00", "");
	}

	static String riderName(Db db, String uCode) {
		Map<String, String> u = uCode.isEmpty() ? null : db.first("users", "uCode", uCode);
		return u == null ? "" : u.get("UserName");
	}

	/** HH:mm of a step time (yyyyMMddHHmm…), "" when not reached. */
	static String time(Map<String, String> o, String column) {
		String t = o.getOrDefault(column, "");
		return t.length() < 12 ? "" : t.substring(8, 10) + ":" + t.substring(10, 12);
	}
}
