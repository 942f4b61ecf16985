package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * points_do.php: the seller's gift records. A seller's gifts are the rows of send_points_log with
 * its aigo_id; the sellers it allotted points to are the rows of seller_points with it as parent_id
 * (see NewDealer).
 */
public class PointsDo {

	private final Data data;

	public PointsDo(Data data) {
		this.data = data;
	}

	/**
	 * act=send_points_count, aigo_id: with nobody allotted points, result send_points_log (the
	 * seller's own gifts are the record); else the seller's and each allotted seller's sums
	 */
	public Map<String, Object> send_points_count(StubServer.Request req) {
		String aigo = req.get("aigo_id");
		List<Map<String, String>> allotted = data.where("seller_points", "parent_id", aigo);
		if (allotted.isEmpty()) {
			return Data.map("code", "ok", "result", "send_points_log", "sender_id", aigo);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> s : allotted) {
			list.add(Data.map("sender_id", s.get("aigo_id"), "sender", name(s.get("aigo_id")), "send_points", sent(s.get("aigo_id")),
					"remain_points", s.get("credit_points")));
		}
		Map<String, String> mine = data.find("seller_points", "aigo_id", aigo);
		return Data.map("code", "ok", "result", "list", "sender_id", aigo, "my_name", name(aigo), "my_send_points", sent(aigo),
				"my_remain_points", mine == null ? "0" : mine.get("credit_points"), "list", list);
	}

	private String sent(String aigo) {
		double sum = 0;
		for (Map<String, String> log : data.where("send_points_log", "aigo_id", aigo)) {
			sum += NewDealer.num(log.get("points"));
		}
		return NewDealer.fmt(sum);
	}

	private String name(String aigo) {
		Map<String, String> u = data.find("users", "aigo_id", aigo);
		return u == null ? aigo : u.get("user_name");
	}
}
