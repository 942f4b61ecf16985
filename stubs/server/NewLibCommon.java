package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_lib_common.php: shared lookups. Table categories (cat_id|cat_name|parent_id|img).
 */
public class NewLibCommon {

	private final Data data;

	public NewLibCommon(Data data) {
		this.data = data;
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
}
