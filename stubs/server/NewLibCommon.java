package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_lib_common.php: shared lookups. Tables categories (cat_id|cat_name|parent_id|img) and
 * regions (region_id|region_name|parent_id).
 */
public class NewLibCommon {

	private final Data data;

	public NewLibCommon(Data data) {
		this.data = data;
	}

	/** act=get_city: the region id of a city named region_name ("北京" finds "北京市" too). */
	public Map<String, Object> get_city(StubServer.Request req) {
		String name = req.get("region_name");
		if (!name.isEmpty()) {
			for (Map<String, String> region : data.table("regions")) {
				String n = region.get("region_name");
				if (n.equals(name) || n.equals(name + "市")) {
					return Data.map("code", "ok", "data", Data.map("region_id", region.get("region_id"),
							"region_name", n));
				}
			}
		}
		return Data.map("code", "fail", "msg", "没有找到该城市");
	}

	/** act=brand_cat, parent_id: its sub-categories (list), each with its own (cat_son) */
	public Map<String, Object> brand_cat(StubServer.Request req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> cat : data.where("categories", "parent_id", req.get("parent_id"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(cat);
			row.put("cat_son", data.where("categories", "parent_id", cat.get("cat_id")));
			list.add(row);
		}
		return Data.map("code", "ok", "data", Data.map("list", list));
	}

	/** act=region_list, parent_id: the regions under it (region_id, region_name) */
	public Map<String, Object> region_list(StubServer.Request req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> region : data.where("regions", "parent_id", req.get("parent_id"))) {
			list.add(Data.map("region_id", region.get("region_id"), "region_name", region.get("region_name")));
		}
		return Data.map("code", "ok", "data", list);
	}

	/** act=get_user_info, aigo_id: the user's row (no password), points 0 when the user has none, its picture as theImgUrl */
	public Map<String, Object> get_user_info(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "msg", "nouser");
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>(user);
		info.remove("password");
		if (user.get("points") == null || user.get("points").isEmpty()) {
			info.put("points", "0");
		}
		info.put("theImgUrl", user.get("img") == null ? "" : user.get("img"));
		return Data.map("code", "ok", "data", info);
	}

	/** act=trade_list, fatherId: the trades under fatherId (tradeId, tradeName; none: the top level, under 0), from the table trades */
	public Map<String, Object> trade_list(StubServer.Request req) {
		String father = req.get("fatherId").isEmpty() ? "0" : req.get("fatherId");
		return Data.map("code", "ok", "data", data.where("trades", "fatherId", father));
	}

	/** act=location_list, parent_id: the places under parent_id (id, location_name; none: the provinces, under 1), from the table locations */
	public Map<String, Object> location_list(StubServer.Request req) {
		String parent = req.get("parent_id").isEmpty() ? "1" : req.get("parent_id");
		return Data.map("code", "ok", "data", data.where("locations", "parent_id", parent));
	}
}
