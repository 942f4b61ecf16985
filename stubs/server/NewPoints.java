package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * new_points.php: a user's points (stype 0) and aigo money (stype 1) records, in the table
 * points_log (log_id|aigo_id|stype|value|change_desc|change_time); a positive value is income.
 * Recharge cards in recharge_cards (code|points|used); the bank card for withdrawals in
 * cash_banks (aigo_id|bank_name|bank_card|realname|id_card).
 */
public class NewPoints {

	static final int PAGE_SIZE = 15;

	private final Data data;

	public NewPoints(Data data) {
		this.data = data;
	}

	/** act=list, aigo_id, stype, state (2 income, 1 expense), page (from 1): counts, totals (total_amount: the state's) and the page's records */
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
		return Data.map("code", "ok", "data", Data.map("count_in", in.size(), "count_out", out.size(),
				"total_in", totalIn.toPlainString(), "total_out", totalOut.toPlainString(),
				"total_amount", ("1".equals(req.get("state")) ? totalOut : totalIn).toPlainString(),
				"data_list", Data.page(rows, req.get("page"), PAGE_SIZE)));
	}

	/** act=recharge, aigo_id, code: a recharge card's points to the user, once; msg error / used */
	public Map<String, Object> recharge(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		Map<String, String> card = data.find("recharge_cards", "code", req.get("code").trim());
		if (user == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		if (card == null) {
			return Data.map("code", "fail", "msg", "error");
		}
		if ("1".equals(card.get("used"))) {
			return Data.map("code", "fail", "msg", "used");
		}
		card.put("used", "1");
		String had = user.get("points");
		user.put("points", String.valueOf((had == null || had.isEmpty() ? 0 : Long.parseLong(had)) + Long.parseLong(card.get("points"))));
		Map<String, String> record = new java.util.LinkedHashMap<String, String>();
		record.put("log_id", data.nextId("points_log", "log_id"));
		record.put("aigo_id", user.get("aigo_id"));
		record.put("stype", "0");
		record.put("value", card.get("points"));
		record.put("change_desc", "充值卡充值");
		record.put("change_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		data.insert("points_log", record);
		return Data.map("code", "ok");
	}

	/** act=cash_bank_show, aigo_id: the user's bank card (empty fields when none) and aigo money */
	public Map<String, Object> cash_bank_show(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		Map<String, String> bank = data.find("cash_banks", "aigo_id", user.get("aigo_id"));
		Map<String, Object> out = Data.map("realname", "", "bank_card", "", "bank_name", "", "id_card", "");
		if (bank != null) {
			for (String key : new String[] {"realname", "bank_card", "bank_name", "id_card"}) {
				out.put(key, bank.get(key));
			}
		}
		out.put("aigo_money", user.get("aigo_money") == null || user.get("aigo_money").isEmpty() ? "0" : user.get("aigo_money"));
		return Data.map("code", "ok", "data", java.util.Collections.singletonList(out));
	}

	/** act=cash_bank_save, aigo_id, bank_name, bank_card, realname, id_card: sets the user's bank card */
	public Map<String, Object> cash_bank_save(StubServer.Request req) {
		if (data.find("users", "aigo_id", req.get("aigo_id")) == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		if (req.get("bank_name").isEmpty() || !req.get("bank_card").matches("\\d{12,19}") || req.get("realname").isEmpty()
				|| !req.get("id_card").matches("\\d{17}[\\dXx]")) {
			return Data.map("code", "fail", "msg", "paramerror");
		}
		Map<String, String> bank = data.find("cash_banks", "aigo_id", req.get("aigo_id"));
		if (bank == null) {
			bank = data.insert("cash_banks", new java.util.LinkedHashMap<String, String>());
			bank.put("aigo_id", req.get("aigo_id"));
		}
		for (String key : new String[] {"bank_name", "bank_card", "realname", "id_card"}) {
			bank.put(key, req.get(key));
		}
		return Data.map("code", "ok");
	}
}
