package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * new_dealer.php: a dealer's shop page and its exchange-centre page. A dealer is a row of
 * dealers (see NewGoods; dealer_grade is its exchange centre's grade); its goods are the rows of goods with its
 * dealer_id (goods_type 1: exchanged for points, 2: bought in the shop), and the shop's sections
 * (new, promote, hot) are marked in goods_tags (goods_id|tag).
 */
public class NewDealer {

	private final Data data;

	public NewDealer(Data data) {
		this.data = data;
	}

	/** act=brand_dealer_show, dealer_id: the shop's name, phone and counts, and its goods by section */
	public Map<String, Object> brand_dealer_show(StubServer.Request req) {
		Map<String, String> info = data.find("dealers", "dealer_id", req.get("dealer_id"));
		if (info == null) {
			return Data.map("code", "fail", "msg", "nodealer");
		}
		List<Map<String, String>> all = goodsOf(info, "2");
		List<Map<String, String>> fresh = tagged(all, "new");
		List<Map<String, String>> promote = tagged(all, "promote");
		return Data.map("code", "ok", "data", Data.map("baseinfo", Data.map("dealer_name", info.get("dealer_name"),
				"mobile", info.get("mobile"), "img", info.get("logo"), "counts_1", all.size(), "counts_2", fresh.size(),
				"counts_3", promote.size()), "goods_new", fresh, "goods_promote", promote, "goods_hot", tagged(all, "hot")));
	}

	/** act=exchange_dealer_show, dealer_id: the exchange centre, its goods for points and the dealers nearest it */
	public Map<String, Object> exchange_dealer_show(StubServer.Request req) {
		Map<String, String> info = data.find("dealers", "dealer_id", req.get("dealer_id"));
		if (info == null) {
			return Data.map("code", "fail", "msg", "nodealer");
		}
		List<Map<String, String>> goods = goodsOf(info, "1");
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, String> other : data.table("dealers")) {
			if (other != info) {
				near.add(Data.map("dealer_id", other.get("dealer_id"), "dealer_name", other.get("dealer_name"),
						"address", other.get("address"), "business_picture", other.get("logo"),
						"lng", other.get("lng"), "lat", other.get("lat"), "distance", String.format(Locale.ROOT, "%.2f", NewGoods.km(info, other))));
			}
		}
		near.sort(Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
		return Data.map("code", "ok", "data", Data.map("baseinfo", Data.map("dealer_name", info.get("dealer_name"),
				"address", info.get("address"), "mobile", info.get("mobile"), "img", info.get("logo"), "lng", info.get("lng"),
				"lat", info.get("lat"), "dealer_grade", info.get("dealer_grade")), "dealer_goods", goods, "near_dealer", near));
	}

	/** the dealer's goods of this goods_type, each with its view count (click_count) */
	private List<Map<String, String>> goodsOf(Map<String, String> dealer, String type) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : data.where("goods", "dealer_id", dealer.get("dealer_id"))) {
			if (type.equals(g.get("goods_type"))) {
				Map<String, String> row = new LinkedHashMap<String, String>(g);
				Map<String, String> info = data.find("goods_info", "goods_id", g.get("goods_id"));
				row.put("click_count", info == null ? "0" : info.get("click_count"));
				out.add(row);
			}
		}
		return out;
	}

	/** the goods among these marked with the tag, with the shop's price under shop_price */
	private List<Map<String, String>> tagged(List<Map<String, String>> goods, String tag) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : goods) {
			for (Map<String, String> t : data.where("goods_tags", "goods_id", g.get("goods_id"))) {
				if (tag.equals(t.get("tag"))) {
					Map<String, String> row = new LinkedHashMap<String, String>(g);
					row.put("shop_price", g.get("goods_price"));
					out.add(row);
				}
			}
		}
		return out;
	}

	// explor: the rankings (patriotic top list) and the monthly dealer votes

	/** votes each user has per month (the rule the merchant ranking shows) */
	static final int TICKETS = 6;

	/**
	 * act=rank_list, sel_type (1 calligraphers, 4 painters' works): the rows of explor_rank of that
	 * type, most points first
	 */
	public Map<String, Object> rank_list(StubServer.Request req) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(data.where("explor_rank", "sel_type", req.get("sel_type")));
		list.sort(Comparator.comparingLong((Map<String, String> m) -> Long.parseLong(m.get("points"))).reversed());
		return Data.map("code", "ok", "data", Data.map("data", list));
	}

	/** act=dealer_vote_list, aigo_id, lat, lng: the dealers by votes this month, the user's votes left */
	public Map<String, Object> dealer_vote_list(StubServer.Request req) {
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		Map<String, String> here = new LinkedHashMap<String, String>();
		here.put("lat", req.get("lat"));
		here.put("lng", req.get("lng"));
		int used = 0;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> d : data.table("dealers")) {
			int votes = 0;
			int voted = 0;
			for (Map<String, String> v : data.where("dealer_votes", "dealer_id", d.get("dealer_id"))) {
				if (month.equals(v.get("month"))) {
					votes++;
					if (v.get("aigo_id").equals(req.get("aigo_id"))) {
						voted = 1;
					}
				}
			}
			used += voted;
			list.add(Data.map("dealer_id", d.get("dealer_id"), "dealer_name", d.get("dealer_name"), "dealer_type", "1",
					"address", d.get("address"), "lat", d.get("lat"), "lng", d.get("lng"), "votes", votes, "voted", voted,
					"distance", String.format(Locale.ROOT, "%.2f", NewGoods.km(here, d))));
		}
		list.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("votes")).reversed());
		return Data.map("code", "ok", "data", Data.map("data_list", list, "tickets", Math.max(0, TICKETS - used)));
	}

	/** act=dealer_vote_submit, aigo_id, dealer_id: one vote per dealer and month, TICKETS a month */
	public Map<String, Object> dealer_vote_submit(StubServer.Request req) {
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		String me = req.get("aigo_id");
		if (me.isEmpty() || data.find("dealers", "dealer_id", req.get("dealer_id")) == null) {
			return Data.map("code", "fail", "data", Data.map("result", "fail"));
		}
		int used = 0;
		for (Map<String, String> v : data.where("dealer_votes", "aigo_id", me)) {
			if (month.equals(v.get("month"))) {
				if (v.get("dealer_id").equals(req.get("dealer_id"))) {
					return Data.map("code", "ok", "data", Data.map("result", "voted"));
				}
				used++;
			}
		}
		if (used >= TICKETS) {
			return Data.map("code", "fail", "data", Data.map("result", "noticket"));
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("aigo_id", me);
		row.put("dealer_id", req.get("dealer_id"));
		row.put("month", month);
		data.insert("dealer_votes", row);
		return Data.map("code", "ok", "data", Data.map("result", "success"));
	}

	/** act=dealer_info_submit, aigo_id, dealer_name, address, content, lat, lng: a dealer recommended by a user */
	public Map<String, Object> dealer_info_submit(StubServer.Request req) {
		if (req.get("aigo_id").isEmpty() || req.get("dealer_name").trim().isEmpty()) {
			return Data.map("code", "fail");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (String k : new String[] { "aigo_id", "dealer_name", "address", "content", "lat", "lng" }) {
			row.put(k, req.get(k));
		}
		data.insert("dealer_recommend", row);
		return Data.map("code", "ok");
	}
}
