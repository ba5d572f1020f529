// Stand-in for the partner order APIs the app calls (Logiall, short-distance order, cargo share),
// not the real ones, written for this project: JSON over HTTP on the orders OrderStore keeps.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Port 11520: /logiall/getStatus, /logiall/setStatus; /short/state, cancel,
 * register; /cargoshare/state, cancel, reopen, deliveryCancel, register. Each POST carries JSON
 * (isSerial or orderNumber = the order's seq). The partner's state of an order is kept in
 * orders.partnerState: for Logiall orders (slot 3 "0") its orderState (10, 12, 20, 30, 40, 88;
 * empty = the order's own status), for short ("5") and cargo-share ("O") orders the apiState
 * (empty = not registered, 1 open, 2/3 driving, 4 completed, 5 cancelled); orders.partnerRider is
 * the Logiall rider code. Replies: Logiall {code, message, orderState | riderCode}; the others
 * {result:[{resultItem:[{code, message}]}, {queryItem:[{apiState}]}]}, code 1000 OK, 9000 not
 * registered, 9999 no such order, 8888 registered already, 7000 not allowed in this state (register:
 * also when callcenters.partnerStop of the order's centre is "Y", the partner not taking its orders).
 */
public final class PartnerHttp {
	private PartnerHttp() {
	}

	public static void register(HttpStandIns http) {
		Db db = http.db();
		http.context(11520, "/logiall/", ex -> HttpStandIns.json(ex, logiall(db, op(ex), request(ex))));
		http.context(11520, "/short/", ex -> HttpStandIns.json(ex, partner(db, "5", op(ex), request(ex))));
		http.context(11520, "/cargoshare/", ex -> HttpStandIns.json(ex, partner(db, "O", op(ex), request(ex))));
	}

	static String op(HttpExchange ex) {
		String p = ex.getRequestURI().getPath();
		return p.substring(p.lastIndexOf('/') + 1);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> request(HttpExchange ex) throws IOException {
		Map<String, Object> m = HttpStandIns.gson().fromJson(HttpStandIns.body(ex), Map.class);
		return m == null ? new LinkedHashMap<>() : m;
	}

	static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	/** getStatus {isSerial} → orderState; setStatus {isSerial, orderState} → riderCode. */
	static Map<String, Object> logiall(Db db, String op, Map<String, Object> req) {
		Map<String, Object> out = new LinkedHashMap<>();
		Map<String, String> o = OrderStore.find(db, str(req, "isSerial"));
		if (o == null || !o.get("s3").equals("0")) {
			out.put("code", "9000");
			out.put("message", "로지올에 등록되지 않은 오더입니다");
			return out;
		}
		String state = o.getOrDefault("partnerState", "");
		if (state.isEmpty()) state = o.get("status");
		if (op.equals("setStatus")) {
			String to = str(req, "orderState");
			if (to.equals(state)) {
				out.put("code", "7000");
				out.put("message", "이미 " + OrderStore.statusName(to) + " 상태인 오더입니다");
				return out;
			}
			db.update("orders", "seq", o.get("seq"), Db.map("partnerState", to));
			out.put("code", "1000");
			out.put("message", "정상 처리 되었습니다");
			String rider = o.getOrDefault("partnerRider", "");
			out.put("riderCode", rider.isEmpty() ? "0" : rider);
			return out;
		}
		out.put("code", "1000");
		out.put("message", "정상 처리 되었습니다");
		out.put("orderState", state);
		return out;
	}

	/** The short-distance (kind "5") and cargo-share (kind "O") APIs: {orderNumber}. */
	static Map<String, Object> partner(Db db, String kind, String op, Map<String, Object> req) {
		Map<String, String> o = OrderStore.find(db, str(req, "orderNumber"));
		if (o == null || !o.get("s3").equals(kind)) return result("9999", "오더가 없습니다", null);
		String state = o.getOrDefault("partnerState", "");
		String to;
		if (op.equals("register")) {
			if (!state.isEmpty() && !state.equals("5")) return result("8888", "이미 등록된 오더입니다", null);
			Map<String, String> centre = db.first("callcenters", "ccCode", o.get("s2"));
			if (centre != null && "Y".equals(centre.get("partnerStop")))
				return result("7000", centre.get("ccName") + "의 오더는 접수가 중지되었습니다", null);
			to = "1";
		} else if (state.isEmpty()) {
			return result("9000", "등록되지 않은 오더입니다", null);
		} else if (op.equals("state")) {
			return result("1000", "정상 처리 되었습니다", state);
		} else if (op.equals("cancel")) {
			if (state.equals("4")) return result("7000", "완료된 오더는 취소할 수 없습니다", null);
			if (state.equals("5")) return result("7000", "이미 취소된 오더입니다", null);
			to = "5";
		} else if (op.equals("reopen")) {
			if (state.equals("4")) return result("7000", "완료된 오더는 다시 공유할 수 없습니다", null);
			to = "1";
		} else if (op.equals("deliveryCancel")) {
			if (!state.equals("2") && !state.equals("3") && !state.equals("4"))
				return result("7000", "운송 중인 오더가 아닙니다", null);
			to = "1";
		} else {
			return result("9999", "알 수 없는 요청입니다: " + op, null);
		}
		db.update("orders", "seq", o.get("seq"), Db.map("partnerState", to));
		return result("1000", "정상 처리 되었습니다", null);
	}

	static Map<String, Object> result(String code, String message, String apiState) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("code", code);
		item.put("message", message);
		List<Object> result = new ArrayList<>();
		result.add(Collections.singletonMap("resultItem", Collections.singletonList(item)));
		if (apiState != null)
			result.add(Collections.singletonMap("queryItem",
					Collections.singletonList(Collections.singletonMap("apiState", apiState))));
		return Collections.singletonMap("result", result);
	}
}
