// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the order search screen (SearchOrder) and the checks NewOrder shares with it.
package standin;

import java.util.Map;

/**
 * SearchOrder's sub types: 155 today, 161 centre balance, 263 employment-insurance check.
 */
public final class SearchOrderHandlers {
	private SearchOrderHandlers() {
	}

	public static void register(DispatchServer s) {
		Db db = s.db();
		s.on(155, r -> today());
		s.on(161, r -> balance(db, r));
		s.on(263, r -> employInsurance(db, r));
	}

	/** 155: year, month, day, zero-padded (the app joins them as yyyyMMdd). */
	static Reply today() {
		String d = OrderStore.now();
		return Reply.ok(d.substring(0, 4), d.substring(4, 6), d.substring(6, 8));
	}

	/** 161 ccCode: the centre's balance. */
	static Reply balance(Db db, Request r) {
		Map<String, String> c = db.first("callcenters", "ccCode", r.field(0));
		if (c == null) return Reply.fail("콜센타 정보가 없습니다");
		return Reply.ok(c.get("Balance"));
	}

	/** 263 mCode, ccCode: "001" and the notice when the centre has no employment-insurance workplace. */
	static Reply employInsurance(Db db, Request r) {
		Map<String, String> c = db.first("callcenters", "ccCode", r.field(1));
		int count = 0;
		try {
			count = Integer.parseInt(c == null ? "0" : c.get("EmployCount").trim());
		} catch (NumberFormatException ignored) {
		}
		if (count <= 0) return Reply.ok("001", "고용보험 사업장 정보가 등록 되어 있지 않습니다.\n고용보험 사업장 정보를 등록 후 다시 시도하시기 바랍니다.");
		return Reply.ok("000", "");
	}
}
