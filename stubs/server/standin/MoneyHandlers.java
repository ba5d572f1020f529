// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the centre's money: program authority, account, balance transfers and the deposit in/out log.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CenterTransferLog's sub types: 202 authority, 138 account, 139 transfer list, 140 transfer, 141
 * transfer detail, 250 password form; CenterLogList's 430 deposit log. Tables "authority" (programId,
 * userLevel, the Y/N rights) and "transfers"; the centre's balance is callcenters.Balance.
 */
public final class MoneyHandlers {
	/** Rows a page of the 139 list. */
	static final int PAGE = 10;

	private MoneyHandlers() {
	}

	public static void register(DispatchServer s) {
		Db db = s.db();
		s.on(202, r -> authority(db, r));
		s.on(138, r -> account(db, r));
		s.on(139, r -> transferList(db, r));
		s.on(140, r -> transfer(db, r));
		s.on(141, r -> transferDetail(db, r));
		s.on(250, r -> passwordForm(r));
		s.on(430, r -> depositLog(db, r));
	}

	/**
	 * 202 programId, uCode: one row userLevel, search, insert, save, delete, print, sysDate, frTime,
	 * toTime, pgrmHelp. Level "0" has every right; a level without a row has none.
	 */
	static Reply authority(Db db, Request r) {
		String program = r.field(0);
		Map<String, String> user = db.first("users", "uCode", r.field(1));
		String level = user == null ? "" : user.get("UserLevel");
		Map<String, String> a = db.table("authority").first(x -> program.equals(x.get("programId"))
				&& level.equals(x.get("userLevel")));
		String all = "0".equals(level) ? "Y" : "N";
		List<String> row = new ArrayList<>(Arrays.asList(level.isEmpty() ? "-" : level));
		for (String right : new String[] { "search", "insert", "save", "delete", "print" })
			row.add(a == null ? all : a.get(right));
		row.add(OrderStore.now());
		row.add(a == null ? "0000" : a.get("frTime"));
		row.add(a == null ? "2400" : a.get("toTime"));
		row.add(a == null ? program : a.get("pgrmHelp"));
		return Reply.rows(Arrays.asList(row));
	}

	/** 138 mCode, ccCode, "": one row ccCode, bank, account no, ccName, balance (AccountNo is "bank no"). */
	static Reply account(Db db, Request r) {
		Map<String, String> cc = db.first("callcenters", "ccCode", r.field(1));
		if (cc == null) return Reply.fail("콜센타 정보가 없습니다");
		String[] acc = cc.get("AccountNo").trim().split(" ", 2);
		return Reply.rows(Arrays.asList(Arrays.asList(cc.get("ccCode"), acc[0], acc.length > 1 ? acc[1] : "",
				cc.get("ccName"), "" + Db.num(cc.get("Balance")))));
	}

	/**
	 * 139 mCode, ccCode, yyyyMMdd, memo, page: the centre's transfers of that day whose memo holds the
	 * text, newest first, PAGE a page: Seqno, TranDate, TranTi, ccCode, Callcenter, OrderDate,
	 * InsertDate, TranAmt, Memo, uCode, UserName, Result; then the summary row: count, pages, total.
	 */
	static Reply transferList(Db db, Request r) {
		String ccCode = r.field(1);
		String date = r.field(2);
		String memo = r.field(3);
		List<LinkedHashMap<String, String>> list = db.table("transfers").find(t -> ccCode.equals(t.get("ccCode"))
				&& date.equals(t.get("tranDate")) && t.get("memo").contains(memo));
		list.sort((a, b) -> (b.get("tranDate") + b.get("tranTime")).compareTo(a.get("tranDate") + a.get("tranTime")));
		Map<String, String> cc = db.first("callcenters", "ccCode", ccCode);
		List<List<String>> rows = new ArrayList<>();
		long total = 0;
		for (Map<String, String> t : list) total += Db.num(t.get("amount"));
		for (Map<String, String> t : Db.page(list, r.field(4), PAGE)) {
			rows.add(Arrays.asList(t.get("seq"), t.get("tranDate"), t.get("tranTime"), ccCode,
					cc == null ? "" : cc.get("ccName"), t.get("tranDate"), t.get("tranDate") + t.get("tranTime"),
					t.get("amount"), t.get("memo"), t.get("uCode"), t.get("userName"), t.get("result")));
		}
		rows.add(Arrays.asList("" + list.size(), "" + Db.pages(list.size(), PAGE), "" + total));
		return Reply.rows(rows);
	}

	/**
	 * 140 mCode, ccCode, uCode, cellphone, amount, memo: takes the amount off the centre's balance and
	 * keeps the transfer. "0" and the seq, or "1" when the amount is not a number in 1..balance.
	 */
	static Reply transfer(Db db, Request r) {
		String ccCode = r.field(1);
		long amount = Db.num(r.field(4));
		long[] after = { -1 };
		String[] bank = { "" };
		db.table("callcenters").update(c -> ccCode.equals(c.get("ccCode")), c -> {
			long balance = Db.num(c.get("Balance"));
			if (amount <= 0 || amount > balance) return;
			after[0] = balance - amount;
			c.put("Balance", "" + after[0]);
			bank[0] = c.get("AccountNo");
		});
		if (after[0] < 0) return Reply.ok("1");
		Map<String, String> user = db.first("users", "uCode", r.field(2));
		String now = OrderStore.now();
		Table t = db.table("transfers");
		String seq = "" + t.nextSeq("seq");
		t.insert("seq", seq, "tranDate", now.substring(0, 8), "tranTime", now.substring(8), "ccCode", ccCode,
				"mCode", r.field(0), "uCode", r.field(2), "userName", user == null ? "" : user.get("UserName"),
				"cellphone", r.field(3).replaceAll("[^0-9]", ""), "amount", "" + amount, "memo", r.field(5),
				"balance", "" + after[0], "bank", bank[0], "result", "완료");
		return Reply.ok("0", seq);
	}

	/**
	 * 141 Seqno, TranDate, TranTi: one row seq, date, time, ccCode, ccName, uCode, user name,
	 * cellphone, result, memo, balance after it, amount, bank account.
	 */
	static Reply transferDetail(Db db, Request r) {
		Map<String, String> t = db.first("transfers", "seq", r.field(0));
		if (t == null) return Reply.fail("이체 내역이 없습니다");
		Map<String, String> cc = db.first("callcenters", "ccCode", t.get("ccCode"));
		return Reply.rows(Arrays.asList(Arrays.asList(t.get("seq"), t.get("tranDate"), t.get("tranTime"),
				t.get("ccCode"), cc == null ? "" : cc.get("ccName"), t.get("uCode"), t.get("userName"),
				t.get("cellphone"), t.get("result"), t.get("memo"), t.get("balance"), t.get("amount"), t.get("bank"))));
	}

	/**
	 * 250 password: the password in the form the login's Password field has (the users table keeps it
	 * as the login sends it, so the same text). An empty password has none: a TYPE 105 reply.
	 */
	static Reply passwordForm(Request r) {
		String pw = r.field(0).trim();
		if (pw.isEmpty()) return Reply.fail("비밀번호를 입력해 주세요");
		return Reply.ok(pw);
	}

	/**
	 * 430 mCode, ccCode, from yyyyMMdd, to yyyyMMdd: the centre's deposit in and out in that range,
	 * oldest first, rows time (yyyyMMddHHmmss), kind, content, in, out: order fees of its completed
	 * orders (slot 53, the rider's call amount) in, its transfers out, its rider charges (table
	 * "charges", when there is one) out. Then the summary row: count, total in, total out, the centre's
	 * balance.
	 */
	static Reply depositLog(Db db, Request r) {
		String ccCode = r.field(1);
		String from = r.field(2);
		String to = r.field(3);
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, String> t : db.table("transfers").find("ccCode", ccCode))
			rows.add(Arrays.asList(t.get("tranDate") + t.get("tranTime"), "이체",
					t.get("bank") + " " + t.get("memo"), "0", t.get("amount")));
		if (db.has("charges")) {
			for (Map<String, String> c : db.table("charges").find("ccCode", ccCode)) {
				Map<String, String> rider = db.first("users", "uCode", c.getOrDefault("uCode", ""));
				rows.add(Arrays.asList(c.getOrDefault("chargeTime", ""), "충전",
						(rider == null ? "" : rider.get("UserName")) + " " + c.getOrDefault("memo", ""), "0",
						c.getOrDefault("Amount", "0")));
			}
		}
		for (Map<String, String> o : db.table("orders").find(o -> ccCode.equals(o.get("s2"))
				&& "30".equals(o.get("status")) && Db.num(o.get("s53")) > 0)) {
			String time = o.get("completeTime").isEmpty() ? o.get("insertTime") : o.get("completeTime");
			rows.add(Arrays.asList(time, "오더", o.get("seq") + " " + o.get("s7"), o.get("s53"), "0"));
		}
		rows.removeIf(x -> !Db.inDays(x.get(0), from, to));
		rows.sort((a, b) -> a.get(0).compareTo(b.get(0)));
		long in = 0;
		long out = 0;
		for (List<String> x : rows) {
			in += Db.num(x.get(3));
			out += Db.num(x.get(4));
		}
		Map<String, String> cc = db.first("callcenters", "ccCode", ccCode);
		rows.add(Arrays.asList("" + rows.size(), "" + in, "" + out, "" + (cc == null ? 0 : Db.num(cc.get("Balance")))));
		return Reply.rows(rows);
	}
}
