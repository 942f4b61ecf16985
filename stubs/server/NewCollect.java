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
}
