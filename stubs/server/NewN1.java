package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * new_n1.php: the N-yuan seckill of the older home screens. Table n1_goods
 * (sale_date|goods_id|goods_name|img|goods_price|exchange_integral|goods_number): each day's goods;
 * the latest day before today is the finished session, today's the running one, the first day after
 * today the coming one. Today is stub.today when that is set.
 */
public class NewN1 {

	private final Data data;

	public NewN1(Data data) {
		this.data = data;
	}

	/** act=n1_list: the three sessions' dates and goods */
	public Map<String, Object> n1_list(StubServer.Request req) {
		String today = (System.getProperty("stub.today") == null ? LocalDate.now()
				: LocalDate.parse(System.getProperty("stub.today"))).toString();
		String finished = "", unstart = "";
		for (Map<String, String> row : data.table("n1_goods")) {
			String day = row.get("sale_date");
			if (day.compareTo(today) < 0 && day.compareTo(finished) > 0) {
				finished = day;
			} else if (day.compareTo(today) > 0 && (unstart.isEmpty() || day.compareTo(unstart) < 0)) {
				unstart = day;
			}
		}
		return Data.map("code", "ok", "data", Data.map("data_finished_date", finished, "data_running_date", today,
				"data_unstart_date", unstart, "data_finished_list", data.where("n1_goods", "sale_date", finished),
				"data_running_list", data.where("n1_goods", "sale_date", today),
				"data_unstart_list", data.where("n1_goods", "sale_date", unstart)));
	}
}
