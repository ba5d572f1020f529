// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// the customers and companies it keeps (search, detail, new, list, update, company list).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables "customers" (seed customers.tsv) and "companies" (seed companies.tsv). Sub types:
 * 103 search by phone and 104 by name (OrderPosition, KaKaoSearch), 105 detail (the 53-field record
 * NewOrder/OrderPosition/KaKaoSearch read), 121 new customer (NewOrder, InsertCustomer),
 * 142 customer list (InsertCustomerLog), 145 company list (InsertCustomerComp) and
 * 420 customer update (InsertUpdateCustomer: the customer code, then the 16 fields of 121).
 */
public final class CustomerHandlers {
	/** Rows a page of 103/104/142/145. */
	static final int PAGE_SIZE = 10;
	static final int SUB_UPDATE = 420;

	/** The 16 fields of a 121 request (and of 420 after the customer code); "" = a slot the app leaves empty. */
	static final String[] NEW_FIELDS = { "mCode", "ccCode", "custName", "deptName", "chargeName", "smsGbn",
			"telNo", "dongName", "basDong", "", "lon", "lat", "dongCode", "", "", "insertUserName" };

	/** The 53 fields of the 105 detail record by index; "" = not kept here (sent empty). */
	static final String[] DETAIL_FIELDS = new String[53];
	static {
		Arrays.fill(DETAIL_FIELDS, "");
		String[] known = { "0", "cCode", "1", "mCode", "2", "ccCode", "3", "custName", "4", "deptName",
				"5", "chargeName", "6", "compNo", "7", "telNo", "8", "basDong", "9", "dongName", "10", "remark",
				"11", "location", "12", "compName", "13", "insertDate", "14", "custID", "15", "credit",
				"23", "lon", "24", "lat", "25", "dongCode", "26", "smsGbn", "30", "mobile", "31", "sido",
				"32", "gungu", "33", "ri", "34", "contactCode", "47", "subGroupId", "48", "exceptFlex",
				"49", "vmsGbn", "50", "talkGbn", "51", "noticeGbn", "52", "disGbn" };
		for (int i = 0; i < known.length; i += 2) DETAIL_FIELDS[Integer.parseInt(known[i])] = known[i + 1];
	}

	/** A 103/104 record (13 fields; the 13th is not read by the app). */
	static final String[] SEARCH_FIELDS = { "custName", "telNo", "deptName", "chargeName", "basDong", "location",
			"cCode", "mCode", "ccCode", "credit", "mobile", "useGBN", "" };

	/** A 142 row (21 fields, InsertCustomerLog's order). */
	static final String[] LIST_FIELDS = { "cCode", "mCode", "ccCode", "compNo", "custName", "deptName",
			"chargeName", "lon", "lat", "telNo", "basDong", "credit", "insertDate", "custID", "mobile", "compName",
			"insertUserName", "okQty", "lastUseDate", "useGBN", "" };

	/** A 145 row (17 fields, InsertCustomerComp's order). */
	static final String[] COMPANY_FIELDS = { "mCode", "ccCode", "compNo", "compName", "telNo", "dongName", "basDong",
			"location", "discountGbn", "discount", "credit", "lon", "lat", "gunguCode", "dongCode", "memo", "remark" };

	private CustomerHandlers() {
	}

	static void register(DispatchServer s) {
		Db db = s.db();
		s.on(103, r -> search(db, r, c -> contains(digits(c.get("telNo")) + " " + digits(c.get("mobile")), digits(r.field(2))), 3));
		s.on(104, r -> search(db, r, c -> contains(c.get("custName"), r.field(2)) && contains(c.get("deptName"), r.field(3))
				&& contains(c.get("chargeName"), r.field(4)), 5));
		s.on(105, r -> detail(db, r));
		s.on(121, r -> insert(db, r.fields(), 0));
		s.on(SUB_UPDATE, r -> update(db, r));
		s.on(142, r -> customerList(db, r));
		s.on(145, r -> companyList(db, r));
	}

	/** 103 mCode, ccCode, phone, page / 104 mCode, ccCode, name, dept, charge, page: 13 fields a customer, then the total pages. */
	static Reply search(Db db, Request r, Predicate<Map<String, String>> match, int pageField) {
		List<Map<String, String>> found = customers(db, r.field(0), r.field(1), match);
		Reply.Builder b = Reply.builder();
		for (Map<String, String> c : Db.page(found, r.field(pageField), PAGE_SIZE)) b.addAll(values(c, SEARCH_FIELDS));
		return b.add(Db.pages(found.size(), PAGE_SIZE)).ok();
	}

	/** 105 code, phone: the customer of that code, else the one with that phone (code may be a centre code or ""). */
	static Reply detail(Db db, Request r) {
		String code = r.field(0);
		String tel = digits(r.field(1));
		Map<String, String> c = db.first("customers", "cCode", code);
		if (c == null && !tel.isEmpty())
			c = db.table("customers").first(x -> digits(x.get("telNo")).equals(tel)
					&& (code.isEmpty() || code.equals(x.get("ccCode"))));
		if (c == null) return Reply.empty();
		c.put("compName", compName(db, c));
		return Reply.ok(values(c, DETAIL_FIELDS));
	}

	/** 121 (the 16 fields from index 0) and 420 (from index 1): "0" and the customer code, or "1" and why not. */
	static Reply insert(Db db, List<String> f, int from) {
		Map<String, String> row = new java.util.LinkedHashMap<>();
		for (int i = 0; i < NEW_FIELDS.length; i++)
			if (!NEW_FIELDS[i].isEmpty()) row.put(NEW_FIELDS[i], from + i < f.size() ? f.get(from + i) : "");
		if (row.get("custName").trim().isEmpty())
			return Reply.ok("1", "고객명을 입력하세요");
		Table t = db.table("customers");
		if (from > 0) {
			String code = f.get(0);
			row.remove("insertUserName");
			if (t.update("cCode", code, row) == 0) return Reply.ok("1", "고객 정보가 없습니다");
			return Reply.ok("0", code);
		}
		synchronized (t) {
			row.put("cCode", String.format("C%04d", t.nextSeq("cCode")));
			row.putAll(Db.map("useGBN", "Y", "credit", "1", "insertDate", OrderStore.now().substring(0, 8), "okQty", "0",
					"exceptFlex", "N", "vmsGbn", "N", "talkGbn", "N", "noticeGbn", "N", "disGbn", "N"));
			t.insert(row);
		}
		return Reply.ok("0", row.get("cCode"));
	}

	/** 420 customer code, then the 121 fields: changes that customer. */
	static Reply update(Db db, Request r) {
		return insert(db, r.fields(), 1);
	}

	/** 142 mCode, ccCode, compNo, name, dept, charge, phone, internet ID, page: rows of 21 fields, then a row count, total pages. */
	static Reply customerList(Db db, Request r) {
		List<Map<String, String>> found = customers(db, r.field(0), r.field(1), c ->
				(r.field(2).isEmpty() || r.field(2).equals(c.get("compNo"))) && contains(c.get("custName"), r.field(3))
				&& contains(c.get("deptName"), r.field(4)) && contains(c.get("chargeName"), r.field(5))
				&& contains(digits(c.get("telNo")) + " " + digits(c.get("mobile")), digits(r.field(6)))
				&& contains(c.get("custID"), r.field(7)));
		Reply.Builder b = Reply.builder();
		for (Map<String, String> c : Db.page(found, r.field(8), PAGE_SIZE)) {
			c.put("compName", compName(db, c));
			b.addAll(values(c, LIST_FIELDS)).endRow();
		}
		return b.add(found.size(), Db.pages(found.size(), PAGE_SIZE)).endRow().ok();
	}

	/** 145 mCode, ccCode, company name, "%" + phone, page: rows of 17 fields, then a row count, total pages. */
	static Reply companyList(Db db, Request r) {
		List<Map<String, String>> found = new ArrayList<>(db.table("companies").find(c ->
				(r.field(0).isEmpty() || r.field(0).equals(c.get("mCode"))) && LoginHandlers.like(c.get("ccCode"), r.field(1))
				&& contains(c.get("compName"), r.field(2)) && LoginHandlers.like(c.get("telNo"), r.field(3) + "%")));
		found.sort(Comparator.comparing((Map<String, String> c) -> c.get("compName")).thenComparing(c -> c.get("compNo")));
		Reply.Builder b = Reply.builder();
		for (Map<String, String> c : Db.page(found, r.field(4), PAGE_SIZE)) b.addAll(values(c, COMPANY_FIELDS)).endRow();
		return b.add(found.size(), Db.pages(found.size(), PAGE_SIZE)).endRow().ok();
	}

	/**
	 * The customers of the mCode and centre (LIKE; "" = every centre, as the incoming call sends it
	 * before any screen has picked a centre) that match, by name then code.
	 */
	static List<Map<String, String>> customers(Db db, String mCode, String ccCode, Predicate<Map<String, String>> match) {
		List<Map<String, String>> found = new ArrayList<>(db.table("customers").find(c ->
				(mCode.isEmpty() || mCode.equals(c.get("mCode"))) && LoginHandlers.like(c.get("ccCode"), ccCode.isEmpty() ? "%" : ccCode)
				&& match.test(c)));
		found.sort(Comparator.comparing((Map<String, String> c) -> c.get("custName")).thenComparing(c -> c.get("cCode")));
		return found;
	}

	static List<String> values(Map<String, String> row, String[] columns) {
		List<String> v = new ArrayList<>();
		for (String c : columns) v.add(c.isEmpty() || row.get(c) == null ? "" : row.get(c));
		return v;
	}

	static String compName(Db db, Map<String, String> c) {
		Map<String, String> comp = c.get("compNo").isEmpty() ? null : db.first("companies", "compNo", c.get("compNo"));
		return comp == null ? "" : comp.get("compName");
	}

	static boolean contains(String value, String part) {
		return part == null || part.isEmpty() || (value != null && value.contains(part));
	}

	static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}
}
