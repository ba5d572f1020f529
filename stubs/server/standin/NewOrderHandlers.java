// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the order entry screen (NewOrder) and its search screens (KaKaoSearch, SearchDong, SearchRider).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * NewOrder's sub types: 156 truck weights, 173 customer mobiles, 157 customer discount, 270 fare,
 * 171 centre tax/limit, 170 rider allocation check, 113 dong search, 234/233 place-search key and
 * places, 271 short-order check, 274 cargo-share mark, 401 the centre's riders. Seed tables:
 * etc_codes, discounts, fares, centre_limits, rider_details, dongs, places, api_keys.
 */
public final class NewOrderHandlers {
	private NewOrderHandlers() {
	}

	public static void register(DispatchServer s) {
		Db db = s.db();
		s.on(156, r -> etcCodes(db, r));
		s.on(173, r -> customerMobiles(db, r));
		s.on(157, r -> customerDiscount(db, r));
		s.on(270, r -> fare(db, r));
		s.on(171, r -> centreLimits(db, r));
		s.on(170, r -> allocRider(db, r));
		s.on(113, r -> dongs(db, r));
		s.on(234, r -> Reply.ok(kakaoKey(db)));
		s.on(233, r -> places(db, r));
		s.on(271, r -> shortOrderCheck(db, r));
		s.on(274, r -> cargoShareMark(db, r));
		s.on(401, r -> riders(db, r));
	}

	/** 156 mCode: the truck weights, one row "code, label" each, in code order. */
	static Reply etcCodes(Db db, Request r) {
		List<LinkedHashMap<String, String>> codes = db.table("etc_codes").find(c ->
				r.field(0).equals(c.get("mCode")) && "W".equals(c.get("gbn")));
		codes.sort((a, b) -> a.get("code").compareTo(b.get("code")));
		Reply.Builder b = Reply.builder();
		for (Map<String, String> c : codes) b.add(c.get("code"), c.get("label")).endRow();
		return b.ok();
	}

	/** 173 cCode: the customer's mobile numbers (phone and mobile starting with 01), flat. */
	static Reply customerMobiles(Db db, Request r) {
		Map<String, String> c = db.has("customers") ? db.first("customers", "cCode", r.field(0)) : null;
		List<String> mobiles = new ArrayList<>();
		if (c != null) {
			for (String col : new String[] { "telNo", "mobile" }) {
				String no = c.getOrDefault(col, "").replace("-", "");
				if (no.startsWith("01") && !mobiles.contains(no)) mobiles.add(no);
			}
		}
		return Reply.ok(mobiles);
	}

	/** 157 cCode, basic fare, car kind: the customer's discount in won, or -1 (none). */
	static Reply customerDiscount(Db db, Request r) {
		String kind = r.field(2);
		Map<String, String> d = db.table("discounts").first(c -> r.field(0).equals(c.get("cCode")) && kind.equals(c.get("kind")));
		if (d == null) d = db.table("discounts").first(c -> r.field(0).equals(c.get("cCode")) && c.get("kind").isEmpty());
		if (d == null) return Reply.ok("-1");
		if (!d.get("rate").isEmpty()) return Reply.ok(Db.num(r.field(1)) * Db.num(d.get("rate")) / 100 / 100 * 100);
		return Reply.ok(Db.num(d.get("amount")));
	}

	/**
	 * 270 ccCode, start dong, dest dong, pay type, seqno, kind, doc, contact, start sido/gungu,
	 * dest sido/gungu, basic, sub group, tel, distance gbn, distance (km), …: 32 fields. 0 the zone
	 * fare of the kind, 1 additional, 2 pay gbn, 3 discount, 5-9 the distance fares of 오토바이,
	 * 다마스, 밴, 트럭, 라보, 23/24/26/28/31 the flex fares (오토, 승용, PM, 도보, 다마스 or 도보).
	 */
	static Reply fare(Db db, Request r) {
		String cc = r.field(0);
		double km = 0;
		try {
			km = Math.max(0, Double.parseDouble(r.field(16).trim()));
		} catch (NumberFormatException ignored) {
		}
		String[] f = new String[32];
		Arrays.fill(f, "0");
		f[0] = String.valueOf(fareOf(db, cc, r.field(5), km, true));
		f[2] = r.field(3);
		String[] kinds = { "1", "2", "4", "3", "5" };
		for (int i = 0; i < kinds.length; i++) f[5 + i] = String.valueOf(fareOf(db, cc, kinds[i], km, false));
		f[23] = String.valueOf(fareOf(db, cc, "F1", km, false));
		f[24] = String.valueOf(fareOf(db, cc, "F2", km, false));
		f[26] = String.valueOf(fareOf(db, cc, "F4", km, false));
		f[28] = String.valueOf(fareOf(db, cc, "F3", km, false));
		Map<String, String> centre = db.first("callcenters", "ccCode", cc);
		boolean flexExpand = centre != null && "Y".equals(centre.get("receptionFlex"));
		f[31] = String.valueOf(fareOf(db, cc, flexExpand ? "F5" : "F3", km, false));
		return Reply.ok((Object[]) f);
	}

	/** base + perKm for every km beyond baseKm (zone: rounded up to 5 km steps), in 100 won. */
	static long fareOf(Db db, String cc, String kind, double km, boolean zone) {
		Table fares = db.table("fares");
		Map<String, String> f = fares.first(c -> cc.equals(c.get("ccCode")) && kind.equals(c.get("kind")));
		if (f == null) f = fares.first(c -> c.get("ccCode").isEmpty() && kind.equals(c.get("kind")));
		if (f == null) return 0;
		double beyond = Math.max(0, km - Db.num(f.get("baseKm")));
		double steps = zone ? Math.ceil(beyond / 5) * 5 : Math.ceil(beyond);
		return (Db.num(f.get("base")) + (long) steps * Db.num(f.get("perKm"))) / 100 * 100;
	}

	/** 171 ccCode: "0", the centre's tax-invoice gbn (Y/N), "", the per-order limit (0 none). */
	static Reply centreLimits(Db db, Request r) {
		Map<String, String> c = db.first("centre_limits", "ccCode", r.field(0));
		if (c == null) return Reply.fail("콜센터 한도 정보가 없습니다");
		return Reply.ok("0", c.get("taxCenter"), "", Db.num(c.get("orderLimit")));
	}

	/**
	 * 170 rider uCode, mCode, ccCode: "0" when the rider may take a consignment tax-invoice
	 * order (a general business); else "1" and the title of the notice.
	 */
	static Reply allocRider(Db db, Request r) {
		Map<String, String> rider = db.table("users").first(u -> "4".equals(u.get("UserLevel"))
				&& r.field(0).equals(u.get("uCode")));
		if (rider == null) return Reply.ok("1", "기사 정보 없음");
		if (!general(db.first("rider_details", "uCode", r.field(0)))) return Reply.ok("1", "배차 불가 (" + rider.get("UserName") + ")");
		return Reply.ok("0");
	}

	/** 113 mCode, ccCode, name: the dongs (or ri) containing the name, 9 fields each, flat. */
	static Reply dongs(Db db, Request r) {
		String name = r.field(2).trim();
		Reply.Builder b = Reply.builder();
		if (name.isEmpty()) return b.ok();
		for (Map<String, String> d : db.table("dongs").find(d -> d.get("dong").contains(name) || d.get("ri").contains(name)))
			b.add(d.get("dongCode"), d.get("sido"), d.get("gungu"), d.get("dong"), d.get("ri"), d.get("hName"),
					d.get("lon"), d.get("lat"), d.get("jobGbn"));
		return b.ok();
	}

	/** The key 234 hands out; 233 and the address search take only this one. */
	static String kakaoKey(Db db) {
		Map<String, String> k = db.first("api_keys", "name", "kakao");
		return k == null ? "" : k.get("value");
	}

	/**
	 * 233 key, text: the places whose name contains the text, 6 fields each (name, tel, road
	 * address, "sido gungu dong [ri]", lon, lat), flat; ERROR 107 when the key is not the one handed out.
	 */
	static Reply places(Db db, Request r) {
		if (!r.field(0).equals(kakaoKey(db))) return Reply.empty().withError(107);
		String text = r.field(1).trim();
		Reply.Builder b = Reply.builder();
		if (text.isEmpty()) return b.ok();
		for (Map<String, String> p : db.table("places").find(p -> p.get("name").contains(text)))
			b.add(p.get("name"), p.get("tel"), p.get("roadAddress"), p.get("address"), p.get("lon"), p.get("lat"));
		return b.ok();
	}

	/** The short-order range: start and destination at most this far apart in a straight line. */
	static final double SHORT_ORDER_KM = 5.0;

	/**
	 * 271 ccCode, status, start sido/gungu/dong/ri, dest ri, contact, kind, pay gbn, start
	 * lon/lat, dest lon/lat, basic, add, discount, conn: "OK", or "NO" and the reason.
	 */
	static Reply shortOrderCheck(Db db, Request r) {
		Map<String, String> c = db.first("callcenters", "ccCode", r.field(0));
		if (c == null || !"Y".equals(c.get("receptionShortOrder"))) return Reply.ok("NO", "근거리 접수를 사용하지 않는 콜센터입니다.");
		if (!r.field(1).equals("10")) return Reply.ok("NO", "접수 상태의 오더만 근거리로 접수할 수 있습니다.");
		if (!r.field(8).equals("1")) return Reply.ok("NO", "근거리 오더는 오토바이만 접수할 수 있습니다.");
		if (Db.num(r.field(10)) == 0 || Db.num(r.field(12)) == 0) return Reply.ok("NO", "출발지와 도착지를 먼저 입력하여 주십시오.");
		double km = RouteHttp.straightKm(Db.num(r.field(11)) / 360000.0, Db.num(r.field(10)) / 360000.0,
				Db.num(r.field(13)) / 360000.0, Db.num(r.field(12)) / 360000.0);
		if (km > SHORT_ORDER_KM) return Reply.ok("NO", "근거리 오더는 출/도착지 직선 거리가 5Km 이내여야 합니다.");
		return Reply.ok("OK");
	}

	/** 274 type (CAN_ONECALL / CAN_ONECALL_SHARE), seqno, user: marks the order, "OK"; else "NO", why. */
	static Reply cargoShareMark(Db db, Request r) {
		if (OrderStore.find(db, r.field(1)) == null) return Reply.ok("NO", "오더를 찾을 수 없습니다.");
		db.update("orders", "seq", r.field(1), Db.map("cargoShareMark", r.field(0)));
		OrderStore.history(db, r.field(1), "화물공유 " + r.field(0), r.field(2));
		return Reply.ok("OK");
	}

	/** A rider whose details (rider_details row, or null) say a general business (일반). */
	static boolean general(Map<String, String> details) {
		return details != null && "일반".equals(details.get("bizType"));
	}

	/**
	 * 401 mCode, ccCode, tax invoice (Y/N): the centre's riders (RiderHandlers.users; with a tax
	 * invoice only general businesses), one row each: uCode, mCode, ccCode, ID, name, centre name,
	 * callback number, driver type, outsider.
	 */
	static Reply riders(Db db, Request r) {
		Map<String, String> centre = db.first("callcenters", "ccCode", r.field(1));
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> u : RiderHandlers.users(db, r.field(0), r.field(1), "")) {
			Map<String, String> d = db.first("rider_details", "uCode", u.get("uCode"));
			if ("Y".equals(r.field(2)) && !general(d)) continue;
			rows.add(Arrays.asList(u.get("uCode"), u.get("mCode"), u.get("ccCode"), u.get("UserID"), u.get("UserName"),
					centre == null ? "" : centre.get("ccName"), u.getOrDefault("Phone", "").replace("-", ""),
					u.getOrDefault("DriverType", ""), d == null ? "N" : d.get("outsider")));
		}
		return Reply.rows(rows);
	}
}
