package server;

import java.util.LinkedHashMap;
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
}
