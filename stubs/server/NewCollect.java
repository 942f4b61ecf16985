package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_collect.php: a user's collected goods, in the table collects (aigo_id|goods_id|url_type).
 */
public class NewCollect {

	private final Data data;

	public NewCollect(Data data) {
		this.data = data;
	}

	/** act=collect_goods, aigo_id, goods_id, url_type: collects a good; one collected already answers msg collected */
	public Map<String, Object> collect_goods(StubServer.Request req) {
		if (req.get("aigo_id").isEmpty()) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		if (data.find("goods", "goods_id", req.get("goods_id")) == null) {
			return Data.map("code", "fail", "msg", "nogoods");
		}
		if (collect(req) != null) {
			return Data.map("code", "fail", "msg", "collected");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("aigo_id", req.get("aigo_id"));
		row.put("goods_id", req.get("goods_id"));
		row.put("url_type", req.get("url_type"));
		data.insert("collects", row);
		return Data.map("code", "ok");
	}

	/** act=remove_goods, aigo_id, goods_id: takes the good out of the user's collects */
	public Map<String, Object> remove_goods(StubServer.Request req) {
		Map<String, String> row = collect(req);
		if (row == null) {
			return Data.map("code", "fail", "msg", "nocollect");
		}
		data.table("collects").remove(row);
		return Data.map("code", "ok");
	}

	private Map<String, String> collect(StubServer.Request req) {
		List<Map<String, String>> rows = data.where("collects", "aigo_id", req.get("aigo_id"));
		for (Map<String, String> row : rows) {
			if (row.get("goods_id").equals(req.get("goods_id"))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * act=list, aigo_id, q: 2 the goods the user collected (of url_type when given: 0 exchange, 1 brand) (goods_id, url_type, goods_name,
	 * showpoints, img); 0 the cards the user collected, 1 the users who collected the user's card
	 * (data.data_list: logId, theuserId, mobile, vname, company, trade, icon), from vcard_collects
	 * (aigo_id collected the card of userId) and the cards in vcards.
	 */
	public Map<String, Object> list(StubServer.Request req) {
		String aigoId = req.get("aigo_id");
		List<Map<String, Object>> list = new java.util.ArrayList<Map<String, Object>>();
		if ("2".equals(req.get("q"))) {
			for (Map<String, String> row : data.where("collects", "aigo_id", aigoId)) {
				Map<String, String> goods = data.find("goods", "goods_id", row.get("goods_id"));
				if (!req.get("url_type").isEmpty() && !req.get("url_type").equals(row.get("url_type"))) {
					continue;
				}
				if (goods != null) {
					boolean exchange = "0".equals(row.get("url_type"));
					list.add(Data.map("goods_id", goods.get("goods_id"), "url_type", row.get("url_type"),
							"goods_name", goods.get("goods_name"), "img", goods.get("img"),
							"showpoints", exchange ? goods.get("exchange_integral") + "积分" : "￥" + goods.get("goods_price")));
				}
			}
			return Data.map("code", "ok", "data", list);
		}
		Map<String, String> me = data.find("users", "aigo_id", aigoId);
		boolean mine = "0".equals(req.get("q"));
		for (Map<String, String> row : data.table("vcard_collects")) {
			boolean match = mine ? aigoId.equals(row.get("aigo_id")) : me != null && me.get("userId").equals(row.get("userId"));
			Map<String, String> user = mine ? data.find("users", "userId", row.get("userId")) : data.find("users", "aigo_id", row.get("aigo_id"));
			if (match && user != null) {
				Map<String, String> card = data.find("vcards", "aigo_id", user.get("aigo_id"));
				list.add(Data.map("logId", row.get("aigo_id") + "-" + row.get("userId"), "theuserId", user.get("userId"),
						"mobile", user.get("mobile"), "vname", card == null ? user.get("user_name") : card.get("vname"),
						"company", card == null ? "" : card.get("company"), "trade", card == null ? "" : card.get("trade"),
						"icon", user.get("icon") == null ? "" : user.get("icon")));
			}
		}
		return Data.map("code", "ok", "data", Data.map("data_list", list));
	}

	/** act=remove_vcard, aigo_id, logId (aigo_id-userId of the collect): the user takes a collected card out */
	public Map<String, Object> remove_vcard(StubServer.Request req) {
		for (Map<String, String> row : data.where("vcard_collects", "aigo_id", req.get("aigo_id"))) {
			if ((row.get("aigo_id") + "-" + row.get("userId")).equals(req.get("logId"))) {
				data.table("vcard_collects").remove(row);
				return Data.map("code", "ok");
			}
		}
		return Data.map("code", "fail", "msg", "nocollect");
	}
}
