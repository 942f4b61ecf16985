package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * new_partner.php of the stand-in backend: a partner (搭档) and the dealers it brought in. The
 * dealers of a partner are the rows of partner_dealers (aigo_id|dealer_id) over the table
 * dealers; what their sales returned to the partner, newest first, the rows of partner_earnings
 * (log_id|aigo_id|dealer_id|amounts|add_time).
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
}
