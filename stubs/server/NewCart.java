package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_cart.php: the users' carts, in the table cart (rec_id|aigo_id|goods_id|goods_name|
 * goods_price|goods_number|goods_attr_ids), one row per good and choice of attributes.
 */
public class NewCart {

	private final Data data;

	public NewCart(Data data) {
		this.data = data;
	}

	/**
	 * act=add, aigo_id, goods_id, goods_number, goods_attr_ids: puts the number of the shop good in
	 * the user's cart (adding to a row of the same good and attributes), within its stock
	 */
	public Map<String, Object> add(StubServer.Request req) {
		String aigoId = req.get("aigo_id");
		if (aigoId.isEmpty()) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		Map<String, String> goods = data.find("goods", "goods_id", req.get("goods_id"));
		if (goods == null || !"2".equals(goods.get("goods_type"))) {
			return Data.map("code", "fail", "msg", "nogoods");
		}
		int number;
		try {
			number = Integer.parseInt(req.get("goods_number"));
		} catch (NumberFormatException e) {
			number = 0;
		}
		Map<String, String> row = null;
		for (Map<String, String> r : data.where("cart", "aigo_id", aigoId)) {
			if (r.get("goods_id").equals(goods.get("goods_id")) && r.get("goods_attr_ids").equals(req.get("goods_attr_ids"))) {
				row = r;
			}
		}
		int total = number + (row == null ? 0 : Integer.parseInt(row.get("goods_number")));
		Map<String, String> info = data.find("goods_info", "goods_id", goods.get("goods_id"));
		int stock = info == null ? 0 : Integer.parseInt(info.get("goods_number"));
		if (number < 1 || total > stock) {
			return Data.map("code", "fail", "msg", "nostock");
		}
		if (row == null) {
			row = new LinkedHashMap<String, String>();
			row.put("rec_id", data.nextId("cart", "rec_id"));
			row.put("aigo_id", aigoId);
			row.put("goods_id", goods.get("goods_id"));
			row.put("goods_name", goods.get("goods_name"));
			row.put("goods_price", goods.get("goods_price"));
			row.put("goods_attr_ids", req.get("goods_attr_ids"));
			data.insert("cart", row);
		}
		row.put("goods_number", String.valueOf(total));
		return Data.map("code", "ok", "data", Data.map("rec_id", row.get("rec_id")));
	}

	/** the cart rows of a user, in the order they were added */
	private List<Map<String, String>> rows(String aigoId) {
		return data.where("cart", "aigo_id", aigoId);
	}

	/** the sum of price times number over the rows, two decimals */
	private static String total(List<Map<String, String>> rows) {
		double total = 0;
		for (Map<String, String> r : rows) {
			total += Double.parseDouble(r.get("goods_price")) * Integer.parseInt(r.get("goods_number"));
		}
		return String.format("%.2f", total);
	}

	/** act=list, aigo_id: the user's cart rows (with the good's picture) and their total */
	public Map<String, Object> list(StubServer.Request req) {
		List<Map<String, String>> rows = rows(req.get("aigo_id"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, String> r : rows) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(r);
			Map<String, String> goods = data.find("goods", "goods_id", r.get("goods_id"));
			m.put("img", goods == null ? "" : goods.get("img"));
			m.put("goods_attr", "");
			out.add(m);
		}
		return Data.map("code", "ok", "data", Data.map("total", total(rows), "list", out));
	}

	/**
	 * act=update, aigo_id, numbers (comma-joined, one per cart row in list order): the new numbers,
	 * each at least 1 and within the good's stock; answers the new total
	 */
	public Map<String, Object> update(StubServer.Request req) {
		List<Map<String, String>> rows = rows(req.get("aigo_id"));
		String[] numbers = req.get("numbers").split(",");
		if (rows.isEmpty() || numbers.length != rows.size()) {
			return Data.map("code", "fail");
		}
		int[] parsed = new int[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			Map<String, String> info = data.find("goods_info", "goods_id", rows.get(i).get("goods_id"));
			int stock = info == null ? 0 : Integer.parseInt(info.get("goods_number"));
			try {
				parsed[i] = Integer.parseInt(numbers[i].trim());
			} catch (NumberFormatException e) {
				return Data.map("code", "fail");
			}
			if (parsed[i] < 1 || parsed[i] > stock) {
				return Data.map("code", "fail");
			}
		}
		for (int i = 0; i < parsed.length; i++) {
			rows.get(i).put("goods_number", String.valueOf(parsed[i]));
		}
		return Data.map("code", "ok", "data", total(rows));
	}

	/** act=del, session_id, rec_id: the cart row of the user signed in with that session is removed */
	public Map<String, Object> del(StubServer.Request req) {
		Map<String, String> user = req.get("session_id").isEmpty() ? null : data.find("users", "session_id", req.get("session_id"));
		Map<String, String> row = data.find("cart", "rec_id", req.get("rec_id"));
		if (user == null || row == null || !row.get("aigo_id").equals(user.get("aigo_id"))) {
			return Data.map("code", "fail");
		}
		data.table("cart").remove(row);
		return Data.map("code", "ok");
	}
}
