package pririmex.elbistab;

// 거래처정산 (main menu btnCompanyAC, 4007): CustomerAcList per company (request 461, the same fields
// and rows: comp no, company name, count, fare, total).
public class CompanyAcList extends CustomerAcList {

	public CompanyAcList() {
		sTitle = "거래처정산";
		nSubType = 461;
		sAction = "COMPANYACLIST";
	}
}
