package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_partner.php of the stand-in backend: a partner (搭档) and the dealers it brought in. The
 * dealers of a partner are the rows of partner_dealers (aigo_id|dealer_id) over the table
 * dealers; what their sales returned to the partner, newest first, the rows of partner_earnings
 * (log_id|aigo_id|dealer_id|amounts|add_time). A partner signs in to its centre with the account of
 * partners (aigo_id|partner_name|user_name|password); what it drew out are the rows of
 * partner_withdrawals (log_id|aigo_id|amounts|add_time), paid to the card the user keeps in
 * cash_banks (aigo_id|bank_name|bank_card|realname|id_card), the table new_points.php keeps it in.
 */
public class NewPartner {

	private static final int PAGE_SIZE = 15;

	private final Data data;

	public NewPartner(Data data) {
		this.data = data;
	}

	/** aigo_id, page (from 1, 15 rows a page): the partner's earnings, newest first */
	public Map<String, Object> account_log(StubServer.Request req) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(
				data.where("partner_earnings", "aigo_id", req.get("aigo_id")));
		rows.sort((a, b) -> b.get("add_time").compareTo(a.get("add_time")));
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(req.get("page")));
		} catch (NumberFormatException e) {
			// no page: the first
		}
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return Data.map("code", "ok", "data", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}

	/** aigo_id: the dealers the partner brought in, with their phone and city */
	public Map<String, Object> view_dealer(StubServer.Request req) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, String> link : data.where("partner_dealers", "aigo_id", req.get("aigo_id"))) {
			Map<String, String> dealer = data.find("dealers", "dealer_id", link.get("dealer_id"));
			if (dealer == null) {
				continue;
			}
			String address = dealer.get("address");
			int city = address.indexOf('市');
			out.add(Data.map("dealer_id", dealer.get("dealer_id"), "dealer_name", dealer.get("dealer_name"),
					"dealer_tel", dealer.get("mobile"),
					"dealer_city", city < 0 ? address : address.substring(0, city + 1)));
		}
		return Data.map("code", "ok", "data", out);
	}

	/** aigo_id, user_name, password: the signed-in user opens its partner centre */
	public Map<String, Object> login(StubServer.Request req) {
		Map<String, String> partner = data.find("partners", "user_name", req.get("user_name"));
		if (partner == null || req.get("user_name").isEmpty() || !partner.get("aigo_id").equals(req.get("aigo_id"))) {
			return Data.map("code", "fail", "msg", "nouser");
		}
		if (!partner.get("password").equals(req.get("password"))) {
			return Data.map("code", "fail", "msg", "pwderror");
		}
		return Data.map("code", "ok");
	}

	private static BigDecimal sum(List<Map<String, String>> rows, String dayPrefix) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, String> row : rows) {
			if (dayPrefix == null || row.get("add_time").startsWith(dayPrefix)) {
				total = total.add(new BigDecimal(row.get("amounts")));
			}
		}
		return total;
	}

	/** what the partner earned and may still draw out */
	private BigDecimal balance(String aigoId) {
		return sum(data.where("partner_earnings", "aigo_id", aigoId), null)
				.subtract(sum(data.where("partner_withdrawals", "aigo_id", aigoId), null));
	}

	/** aigo_id: the partner's name, its earnings in all and today, what it may draw out */
	public Map<String, Object> show_info(StubServer.Request req) {
		Map<String, String> partner = data.find("partners", "aigo_id", req.get("aigo_id"));
		if (partner == null) {
			return Data.map("code", "fail", "msg", "nouser");
		}
		List<Map<String, String>> earnings = data.where("partner_earnings", "aigo_id", partner.get("aigo_id"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int todayOrders = 0;
		for (Map<String, String> row : earnings) {
			todayOrders += row.get("add_time").startsWith(today) ? 1 : 0;
		}
		return Data.map("code", "ok", "data", Data.map("partner_name", partner.get("partner_name"),
				"total_balance_amount", sum(earnings, null).toPlainString(),
				"un_balance_amount", balance(partner.get("aigo_id")).toPlainString(),
				"today_orders", todayOrders, "today_income", sum(earnings, today).toPlainString()));
	}

	/** aigo_id, moneys: draws out 3 yuan or more, no more than the balance, to the user's bank card */
	public Map<String, Object> withdraw(StubServer.Request req) {
		String aigoId = req.get("aigo_id");
		BigDecimal moneys;
		try {
			moneys = new BigDecimal(req.get("moneys"));
		} catch (NumberFormatException e) {
			return Data.map("code", "fail", "msg", "no3");
		}
		if (moneys.compareTo(new BigDecimal(3)) < 0) {
			return Data.map("code", "fail", "msg", "no3");
		}
		if (data.find("partners", "aigo_id", aigoId) == null || moneys.compareTo(balance(aigoId)) > 0) {
			return Data.map("code", "fail", "msg", "nomoney");
		}
		Map<String, String> card = data.find("cash_banks", "aigo_id", aigoId);
		if (card == null || card.get("bank_card").isEmpty() || card.get("realname").isEmpty()) {
			return Data.map("code", "fail", "msg", "nobank");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("log_id", data.nextId("partner_withdrawals", "log_id"));
		row.put("aigo_id", aigoId);
		row.put("amounts", moneys.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		data.insert("partner_withdrawals", row);
		return Data.map("code", "ok");
	}
}
