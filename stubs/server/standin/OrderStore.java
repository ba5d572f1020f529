// Stand-in for the call centre's dispatch server (not the real one), written for this project: the
// orders it keeps, saved by 269 and read by every order screen, with the history of each order.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table "orders": seq, orderDate (yyyyMMdd), status code (10 접수, 11 배차, 12 운행, 20 대기, 30 완료,
 * 40 취소, 88 픽업, 90 예약), the times of the steps (yyyyMMddHHmmss), insertUser, partnerState (the
 * partner API's state), then s0 … s112: the 113 slots of the 269 save exactly as the app sends them
 * (NewOrder's PST_SEND_INSERTORDER: s1 mCode, s2 ccCode, s3 order gbn, s6 cCode, s7 name, s8 tel, s14 start,
 * s22 dest dong, s48 basic, s56 kind, s57 pay gbn, s60-62 rider uCode/mCode/ccCode, s85 total, …).
 * Table "orderhistory": seq, time, what, user — one row per saved order, status change, copy, pass.
 */
public final class OrderStore {
	public static final int SLOTS = 113;

	private OrderStore() {
	}

	static void register(DispatchServer s) {
		Db db = s.db();
		s.on(269, r -> {
			Map<String, String> order = save(db, r.fields(), r.user("UserName"));
			return Reply.ok("0", order.get("seq"));
		});
	}

	/** Saves the 113 slots as a new order (slot 0 empty) or over the order of slot 0. */
	public static Map<String, String> save(Db db, List<String> slots, String user) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < SLOTS; i++) row.put("s" + i, i < slots.size() ? slots.get(i) : "");
		String status = row.get("s5").isEmpty() ? "10" : row.get("s5");
		String seq = row.get("s0");
		Table orders = db.table("orders");
		if (!seq.isEmpty() && orders.first("seq", seq) != null) {
			row.put("status", status);
			orders.update("seq", seq, row);
			history(db, seq, "수정", user);
			return orders.first("seq", seq);
		}
		synchronized (orders) {
			seq = String.valueOf(orders.nextSeq("seq"));
			row.put("s0", seq);
			row.put("seq", seq);
			row.put("orderDate", now().substring(0, 8));
			row.put("status", status);
			row.put("insertTime", now());
			row.put("allocTime", status.equals("11") ? now() : "");
			row.put("insertUser", user);
			orders.insert(row);
		}
		history(db, seq, statusName(status), user);
		return orders.first("seq", seq);
	}

	/** Moves an order to a status, stamping the time of that step, and records it. */
	public static void setStatus(Db db, String seq, String status, String user) {
		Map<String, String> change = new LinkedHashMap<>();
		change.put("status", status);
		String step = status.equals("11") ? "allocTime" : status.equals("12") ? "pickupTime"
				: status.equals("30") ? "completeTime" : status.equals("40") ? "cancelTime" : null;
		if (step != null) change.put(step, now());
		db.table("orders").update("seq", seq, change);
		history(db, seq, statusName(status), user);
	}

	/** The order's 113 slots, as 269 saves them. */
	public static List<String> slots(Map<String, String> order) {
		List<String> slots = new ArrayList<>();
		for (int i = 0; i < SLOTS; i++) slots.add(order.get("s" + i));
		return slots;
	}

	public static Map<String, String> find(Db db, String seq) {
		return db.table("orders").first("seq", seq);
	}

	public static void history(Db db, String seq, String what, String user) {
		db.table("orderhistory").insert("seq", seq, "time", now(), "what", what, "user", user == null ? "" : user);
	}

	/** The status text the app shows and Util.convertStatusCode turns back into the code. */
	public static String statusName(String code) {
		switch (code) {
			case "10": return "접수";
			case "11": return "배차";
			case "12": return "운행";
			case "20": return "대기";
			case "30": return "완료";
			case "40": return "취소";
			case "70": return "콜패스";
			case "88": return "픽업";
			case "90": return "예약";
			default: return code;
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
