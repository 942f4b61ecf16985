package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * new_points.php: a user's points (stype 0) and aigo money (stype 1) records, in the table
 * points_log (log_id|aigo_id|stype|value|change_desc|change_time); a positive value is income.
 */
public class NewPoints {

	static final int PAGE_SIZE = 15;

	private final Data data;

	public NewPoints(Data data) {
		this.data = data;
	}

	/** act=list, aigo_id, stype, state (2 income, 1 expense), page (from 1): counts, totals and the page's records */
	public Map<String, Object> list(StubServer.Request req) {
		List<Map<String, String>> in = new ArrayList<Map<String, String>>();
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		BigDecimal totalIn = BigDecimal.ZERO;
		BigDecimal totalOut = BigDecimal.ZERO;
		for (Map<String, String> row : data.where("points_log", "aigo_id", req.get("aigo_id"))) {
			if (!row.get("stype").equals(req.get("stype"))) {
				continue;
			}
			BigDecimal value = new BigDecimal(row.get("value"));
			if (value.signum() >= 0) {
				in.add(row);
				totalIn = totalIn.add(value);
			} else {
				out.add(row);
				totalOut = totalOut.add(value);
			}
		}
		List<Map<String, String>> rows = "1".equals(req.get("state")) ? out : in;
		rows.sort((a, b) -> b.get("change_time").compareTo(a.get("change_time")));
		int page = Math.max(1, Integer.parseInt(req.get("page").isEmpty() ? "1" : req.get("page")));
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return Data.map("code", "ok", "data", Data.map("count_in", in.size(), "count_out", out.size(),
				"total_in", totalIn.toPlainString(), "total_out", totalOut.toPlainString(),
				"data_list", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
	}
}
