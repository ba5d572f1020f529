package pririmex.elbistab;

// 통계분석 (main menu Button16, 40011): CustomerAcList per day and status (request 462, the same
// fields; rows: day (yyyyMMdd), status name, count, fare, total of every order of that day and status).
public class StatusSellingLog extends CustomerAcList {

	public StatusSellingLog() {
		sTitle = "통계분석";
		nSubType = 462;
		sAction = "STATUSSELLINGLOG";
	}
}
