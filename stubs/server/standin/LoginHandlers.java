// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// login, call-centre list and account, device confirmation, keep-alive, security log and close.
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's sub types (ElbisTab): 101 login, 264/111 call-centre list, 249 centre
 * account, 110/109 device confirmation, 102 keep-alive, 253 security log, 254 close.
 */
public final class LoginHandlers {
	private LoginHandlers() {
	}

	/** Login reply fields 1-54, in ElbisTab.PST_LOGIN_RECV's order (UserData field names). */
	static final String[] USER_FIELDS = {
			"UserID", "UserName", "Password", "mCode", "UserLevel", "c_DDD", "uCode", "AreaCode", "ccCode",
			"F_Alloc", "Basic_AMT", "HC_SMS", "sCode_GBN", "Default_sCode", "ccName", "m_DDD", "cLevel",
			"Callback_Telno", "sysDate", "d_FirstColor", "d_FirstTimeout", "d_SecondColor", "d_SecondTimeout",
			"d_Cancel2_AMT", "eToday", "mService_GBN", "pcCertification", "Start_Make_GBN", "Basic_Alloc_DIST",
			"Tellog_Del_Day", "mName", "Group_ID", "TelLog_Save_GBN", "co_Worker", "TRS_User_GBN",
			"SMS_Multi_GBN", "User_Group_GBN", "Order_Pay_GBN", "United_GBN", "TAPI_GBN", "Gift_Use_GBN",
			"Callpass_GBN", "Delay_Order_Time", "Second_Alloc_Dist", "Third_Alloc_Dist", "Order_comp_Dist",
			"TAX_ID", "TAX_Password", "ClientCode", "Change_070_GBN", "MSG_All_GBN", "Panelty_GBN",
			"Panelty_AMT", "Confirm_GBN" };

	/** Login reply fields 86-121 (tax and input fee settings of the centre). */
	static final String[] TAX_FIELDS = {
			"taxCreditGbn", "taxCashGbn", "taxLaboGbn", "taxLaboAmt", "taxLaboAmtGbn", "taxDamasGbn",
			"taxDamasAmt", "taxDamasAmtGbn", "taxVanGbn", "taxVanAmt", "taxVanAmtGbn", "taxTruckGbn",
			"taxTruckAmt", "taxTruckAmtGbn", "taxCargoGbn", "taxCargoAmt", "taxCargoAmtGbn",
			"inputUseGbn", "inputAutoGbn", "inputAutoAmt", "inputAutoAmtGbn", "inputDamasGbn", "inputDamasAmt",
			"inputDamasAmtGbn", "inputLaboGbn", "inputLaboAmt", "inputLaboAmtGbn", "inputTruckGbn",
			"inputTruckAmt", "inputTruckAmtGbn", "inputVanGbn", "inputVanAmt", "inputVanAmtGbn",
			"inputFlexGbn", "inputFlexAmt", "inputFlexAmtGbn" };

	/** The 13 fields a centre has in the 264/111 list (the callcenters table's first columns). */
	static final String[] CENTER_FIELDS = {
			"ccCode", "ccName", "BasicAMT", "CallAMT", "CallGBN", "DDD", "CallbackNo", "BasicAMTDamas",
			"BasicAMTTruck", "receptionFlex", "receptionShortOrder", "cargoShareId", "cargoShareEncrypt" };

	/** Login fields kept in the callcenters table under the list's names. */
	static final Map<String, String> ALIASES = Db.map(
			"Basic_AMT", "BasicAMT", "c_DDD", "DDD", "m_DDD", "DDD", "Callback_Telno", "CallbackNo");

	static final String WRONG_LOGIN = "아이디 또는 비밀번호가 틀립니다";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register(DispatchServer s) {
		Db db = s.db();
		s.on(101, r -> login(db, r));
		s.on(264, r -> callcenterList(db, r));
		s.on(111, r -> callcenterList(db, r));
		s.on(249, r -> callcenterAccount(db, r));
		s.on(110, r -> confirmNumber(db, r));
		s.on(109, r -> confirm(db, r));
		s.on(102, r -> keepAlive(r));
		s.on(253, r -> securityLog(db, r));
		s.on(254, r -> systemOut(db, r));
	}

	/** 101: id, password, version, model. */
	static Reply login(Db db, Request r) {
		String id = r.field(0);
		String pw = r.field(1);
		Map<String, String> user = db.first("users", "UserID", id);
		if (user == null || !user.get("Password").equals(pw)) return Reply.fail(WRONG_LOGIN);

		r.session.setUser(user);
		String ccCode = user.get("ccCode");
		List<Map<String, String>> sources = new ArrayList<>();
		sources.add(user);
		for (String t : new String[] { "callcenters", "callcenter_options", "callcenter_tax" }) {
			Map<String, String> row = db.has(t) ? db.first(t, "ccCode", ccCode) : null;
			if (row != null) sources.add(row);
		}
		Map<String, String> cc = db.first("callcenters", "ccCode", ccCode);
		if (cc == null) cc = new LinkedHashMap<>();

		List<String> f = new ArrayList<>();
		f.add(db.setting("version"));                                    // 0
		for (String name : USER_FIELDS) f.add(value(sources, name));     // 1-54
		f.add("" + Db.num(cc.get("Balance")));                           // 55 saveAmt
		f.add(cc.getOrDefault("AccountNo", ""));                         // 56
		f.add(cc.getOrDefault("Group_ID", ""));                          // 57
		f.add(cc.getOrDefault("Etc_GBN", "N"));                          // 58
		f.add(cc.getOrDefault("SubGroup_ID", ""));                       // 59
		f.add(cc.getOrDefault("Map_GBN", "0"));                          // 60
		for (int i = 1; i <= 4; i++) {                                   // 61-84: 4 blocks of 6,
			f.add("" + Db.num(cc.get("BaechaDis" + i)));                 // distance first (61/67/73/79)
			for (int k = 0; k < 5; k++) f.add("");
		}
		f.add("" + Db.num(cc.get("EmployCount")));                       // 85
		for (String name : TAX_FIELDS) f.add(value(sources, name));      // 86-121
		f.add(noticeUrl(db, r));                                         // 122
		f.add("Y".equals(db.setting("notice_yn")) ? "Y" : "N");          // 123
		return Reply.ok(f);
	}

	private static String value(List<Map<String, String>> sources, String name) {
		String col = ALIASES.getOrDefault(name, name);
		for (Map<String, String> row : sources) if (row.containsKey(col)) return row.get(col);
		if (name.equals("sysDate")) return dashedNow();
		if (name.equals("eToday")) return OrderStore.now().substring(0, 8);
		return "";
	}

	/** Now as yyyy-MM-dd HH:mm:ss. */
	static String dashedNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The notice page on the web stand-in, at the address the app reached this server on. */
	private static String noticeUrl(Db db, Request r) {
		String host = r.session.socket.getLocalAddress().getHostAddress();
		return "http://" + host + ":11510/" + db.setting("notice_page");
	}

	/** 264/111: mCode, ccCode ("%" = every centre of that mCode). 13 fields a centre, flat. */
	static Reply callcenterList(Db db, Request r) {
		String mCode = r.field(0);
		String ccCode = r.field(1);
		List<LinkedHashMap<String, String>> centers = db.table("callcenters").find(c ->
				(mCode.isEmpty() || mCode.equals(c.get("mCode"))) && like(c.get("ccCode"), ccCode));
		centers.sort((a, b) -> a.get("ccCode").compareTo(b.get("ccCode")));
		Reply.Builder b = Reply.builder();
		for (Map<String, String> c : centers) {
			for (String name : CENTER_FIELDS) b.add(c.getOrDefault(name, ""));
		}
		return b.ok();
	}

	/** SQL LIKE with % and _. */
	static boolean like(String value, String pattern) {
		if (value == null) return false;
		StringBuilder re = new StringBuilder();
		for (char ch : pattern.toCharArray()) {
			if (ch == '%') re.append(".*");
			else if (ch == '_') re.append('.');
			else re.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
		}
		return value.matches(re.toString());
	}

	/** 249: ccCode → account no, centre balance, credit balance. */
	static Reply callcenterAccount(Db db, Request r) {
		Map<String, String> cc = db.first("callcenters", "ccCode", r.field(0));
		if (cc == null) return Reply.ok("", "0", "0");
		return Reply.ok(cc.get("AccountNo"), Db.num(cc.get("Balance")), Db.num(cc.get("Credit")));
	}

	static Table confirmCodes(Db db) {
		return db.create("confirm_codes", "seq", "uCode", "UserID", "code", "phone", "issued");
	}

	/**
	 * 110: uCode. Makes a 6-digit code, keeps it for the user and "sends it by SMS" (prints it).
	 * Reply: the 6-character send number (the app toasts when it has 6 characters). Never the code.
	 */
	static Reply confirmNumber(Db db, Request r) {
		String uCode = r.field(0);
		Map<String, String> user = db.first("users", "uCode", uCode);
		if (user == null) return Reply.fail("등록되지 않은 사용자입니다");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Table t = confirmCodes(db);
		String sendNo;
		synchronized (t) {
			t.delete("uCode", uCode);
			sendNo = String.format("S%05d", t.nextSeq("seq") % 100000);
			t.insert("seq", sendNo, "uCode", uCode, "UserID", user.get("UserID"), "code", code,
					"phone", user.getOrDefault("Phone", ""), "issued", dashedNow());
		}
		System.out.println("[dispatch] 인증번호 SMS " + user.getOrDefault("Phone", "") + " (" + user.get("UserID")
				+ "): " + code);
		return Reply.ok(sendNo);
	}

	/** 109: uCode, code → "1" (and the user is confirmed) or "0". */
	static Reply confirm(Db db, Request r) {
		String uCode = r.field(0);
		String code = r.field(1).trim();
		Table t = confirmCodes(db);
		boolean ok;
		synchronized (t) {
			ok = !code.isEmpty() && t.delete(c -> uCode.equals(c.get("uCode")) && code.equals(c.get("code"))) > 0;
		}
		if (!ok) return Reply.ok("0");
		db.update("users", "uCode", uCode, Db.map("Confirm_GBN", "Y"));
		if (r.session.user() != null && uCode.equals(r.user("uCode"))) r.session.setUser(db.first("users", "uCode", uCode));
		return Reply.ok("1");
	}

	/** 102: keep-alive. The app drops the reply. */
	static Reply keepAlive(Request r) {
		return Reply.empty();
	}

	/** 253: mName, ccName, gbn ("40" in / "50" out), model, os, app, menu, apk, program. */
	static Reply securityLog(Db db, Request r) {
		return log(db, r, "securitylog", "mName", "ccName", "gbn", "model", "os", "appName", "menuName", "apkName",
				"program");
	}

	/** 254: model, last 4 phone digits (or the OS version). Logged; the reply makes the app close. */
	static Reply systemOut(Db db, Request r) {
		return log(db, r, "systeminout", "model", "phone");
	}

	/** Keeps seq, logTime, UserID and the request's fields under these names in the table; replies the seq. */
	static Reply log(Db db, Request r, String table, String... names) {
		Table t = db.create(table, "seq", "logTime", "UserID");
		Map<String, String> row = Db.map("seq", "" + t.nextSeq("seq"), "logTime", dashedNow(), "UserID", r.user("UserID"));
		for (int i = 0; i < names.length; i++) row.put(names[i], r.field(i));
		t.insert(row);
		return Reply.ok(row.get("seq"));
	}
}
