package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_resources.php: the resource board (资源对接). Table resources (infoId|aigo_id|infotype|content|
 * mobile|email|qq|weixin|mobile_ishide|tradeId|location_id|add_time; infotype 1 公司专供, 2 用户需求,
 * 3 企业公告), resource_permissions (aigo_id|permission; a user without a row is no member: novip),
 * resource_complaints; names from vcards, trades and locations.
 */
public class NewResources {

	private static final String[] TYPE_NAMES = { "", "公司专供", "用户需求", "企业公告" };
	private static final String[] FIELDS = { "infotype", "content", "mobile", "email", "qq", "weixin",
			"mobile_ishide", "tradeId", "location_id" };

	private final Data data;

	public NewResources(Data data) {
		this.data = data;
	}

	/** act=check, aigo_id: msg is the user's publishing permission, novip for no member */
	public Map<String, Object> check(StubServer.Request req) {
		Map<String, String> row = data.find("resource_permissions", "aigo_id", req.get("aigo_id"));
		return Data.map("code", "ok", "msg", row == null ? "novip" : row.get("permission"));
	}

	/** act=save, aigo_id, the resource's fields (infoId to change one of the user's own) */
	public Map<String, Object> save(StubServer.Request req) {
		if (data.find("resource_permissions", "aigo_id", req.get("aigo_id")) == null) {
			return Data.map("code", "fail", "msg", "novip");
		}
		if (req.get("content").trim().isEmpty()) {
			return Data.map("code", "fail", "msg", "empty");
		}
		Map<String, String> row = own(req);
		if (row == null) {
			row = new LinkedHashMap<String, String>();
			row.put("infoId", data.nextId("resources", "infoId"));
			row.put("aigo_id", req.get("aigo_id"));
			data.insert("resources", row);
		}
		for (String f : FIELDS) {
			row.put(f, req.get(f));
		}
		row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return Data.map("code", "ok", "infoId", row.get("infoId"));
	}

	/** act=mine, aigo_id, page: the user's own resources, newest first, 15 a page */
	public Map<String, Object> mine(StubServer.Request req) {
		List<Map<String, Object>> rows = rows(data, data.where("resources", "aigo_id", req.get("aigo_id")));
		return Data.map("code", "ok", "data", page(rows, req, 15));
	}

	/**
	 * act=list, infotype (0 all), tradeId, location_id (each also takes a parent trade or place),
	 * keywords, page; or userId for one user's:
	 * data is one entry holding data_list, 20 a page, newest first
	 */
	public Map<String, Object> list(StubServer.Request req) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.table("resources")) {
			Map<String, String> card = data.find("vcards", "aigo_id", row.get("aigo_id"));
			if (!match(req.get("infotype"), row.get("infotype"))
					|| !match(req.get("tradeId"), row.get("tradeId"), parent("trades", "tradeId", row.get("tradeId"), "fatherId"))
					|| !match(req.get("location_id"), row.get("location_id"), parent("locations", "id", row.get("location_id"), "parent_id"))
					|| !row.get("content").contains(req.get("keywords"))
					|| !req.get("userId").isEmpty() && (card == null || !req.get("userId").equals(card.get("userId")))) {
				continue;
			}
			found.add(row);
		}
		return Data.map("code", "ok", "data", List.of(Data.map("data_list", page(rows(data, found), req, 20))));
	}

	/** act=edit, aigo_id, infoId: one of the user's resources with its names, as a one-entry list */
	public Map<String, Object> edit(StubServer.Request req) {
		Map<String, String> row = own(req);
		if (row == null) {
			return Data.map("code", "fail");
		}
		Map<String, Object> out = rows(data, List.of(row)).get(0);
		Map<String, String> city = data.find("locations", "id", row.get("location_id"));
		Map<String, String> prov = city == null ? null : data.find("locations", "id", city.get("parent_id"));
		out.put("cityId", row.get("location_id"));
		out.put("city_name", city == null ? "" : city.get("location_name"));
		out.put("prov_name", prov == null ? "" : prov.get("location_name"));
		return Data.map("code", "ok", "data", List.of(out));
	}

	/** act=del, aigo_id, infoId: deletes one of the user's resources */
	public Map<String, Object> del(StubServer.Request req) {
		Map<String, String> row = own(req);
		if (row == null) {
			return Data.map("code", "fail");
		}
		data.table("resources").remove(row);
		return Data.map("code", "ok");
	}

	/** act=complaints, aigo_id, infoId, c_type, c_content: stores a complaint about a resource */
	public Map<String, Object> complaints(StubServer.Request req) {
		if (data.find("resources", "infoId", req.get("infoId")) == null) {
			return Data.map("code", "fail");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("aigo_id", req.get("aigo_id"));
		row.put("infoId", req.get("infoId"));
		row.put("c_type", req.get("c_type"));
		row.put("c_content", req.get("c_content"));
		data.insert("resource_complaints", row);
		return Data.map("code", "ok");
	}

	/** the rows newest first with their type, author, trade and location names */
	static List<Map<String, Object>> rows(Data data, List<Map<String, String>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, String> row = rows.get(i);
			Map<String, Object> m = new LinkedHashMap<String, Object>(row);
			int type = Integer.parseInt(row.get("infotype").isEmpty() ? "3" : row.get("infotype"));
			m.put("infotype_name", TYPE_NAMES[Math.min(Math.max(type, 1), 3)]);
			Map<String, String> card = data.find("vcards", "aigo_id", row.get("aigo_id"));
			m.put("userId", card == null ? "" : card.get("userId"));
			m.put("author", card == null ? "" : card.get("vname"));
			m.put("icon", card == null ? "" : card.get("theImgUrl"));
			m.put("counts", data.where("resources", "aigo_id", row.get("aigo_id")).size());
			Map<String, String> trade = data.find("trades", "tradeId", row.get("tradeId"));
			m.put("trade_name", trade == null ? "" : trade.get("tradeName"));
			Map<String, String> loc = data.find("locations", "id", row.get("location_id"));
			m.put("location_name", loc == null ? "" : loc.get("location_name"));
			out.add(m);
		}
		return out;
	}

	/** an empty or "0" filter takes every row; a filter matches the row's own value or its parent's */
	private static boolean match(String wanted, String... values) {
		if (wanted.isEmpty() || "0".equals(wanted)) {
			return true;
		}
		for (String v : values) {
			if (wanted.equals(v)) {
				return true;
			}
		}
		return false;
	}

	private String parent(String table, String key, String value, String parentKey) {
		Map<String, String> row = data.find(table, key, value);
		return row == null ? null : row.get(parentKey);
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Request req, int size) {
		int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private Map<String, String> own(StubServer.Request req) {
		Map<String, String> row = data.find("resources", "infoId", req.get("infoId"));
		return row != null && row.get("aigo_id").equals(req.get("aigo_id")) ? row : null;
	}
}
