package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_order.php of the stand-in backend: a user's own orders. The orders are the rows of
 * user_orders (order_id|aigo_id|sel|order_sn|add_time|integral|goods_amount|shipping_fee|order_amount|
 * pay_status|order_status|shipping_status|shipping_confirm_time|how_surplus|express_no|express_name);
 * sel 0 an experience order (points, with a code to use), sel 1 a goods order (shipped);
 * pay_status 2 paid, shipping_status 0 not shipped, 1 shipped, 2 received, order_status 4 returned,
 * how_surplus the reason of a return asked for. Their goods are the rows of user_order_goods
 * (rec_id|order_id|goods_id|goods_name|goods_price|goods_number|integral|state|code|goods_source).
 */
public class NewOrder {

	private static final int PAGE_SIZE = 15;

	private final Data data;

	public NewOrder(Data data) {
		this.data = data;
	}

	/**
	 * aigo_id, sel (0 experience, 1 goods), sel_tab (0 all, 1 to pay, 2 to use or to receive,
	 * 3 done, 4 returns), page from 1: the orders newest first, each with its goods
	 */
	public Map<String, Object> list(StubServer.Request req) {
		String tab = req.get("sel_tab");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : data.where("user_orders", "aigo_id", req.get("aigo_id"))) {
			if (!o.get("sel").equals(req.get("sel"))) {
				continue;
			}
			boolean paid = "2".equals(o.get("pay_status"));
			boolean returned = "4".equals(o.get("order_status")) || !o.get("how_surplus").isEmpty();
			boolean received = "2".equals(o.get("shipping_status"));
			if (tab.equals("0") || tab.equals("1") && !paid || tab.equals("2") && paid && !returned && !received
					|| tab.equals("3") && received || tab.equals("4") && returned) {
				rows.add(o);
			}
		}
		rows.sort((a, b) -> b.get("add_time").compareTo(a.get("add_time")));
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(req.get("page")));
		} catch (NumberFormatException e) {
			// no page: the first
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, String> o : rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE),
				Math.min(rows.size(), page * PAGE_SIZE))) {
			out.add(show(o));
		}
		return Data.map("code", "ok", "data", Data.map("data_list", out));
	}

	/** an order as the list reads it: its fields, what may be done with it, its goods */
	private Map<String, Object> show(Map<String, String> o) {
		boolean paid = "2".equals(o.get("pay_status"));
		boolean returned = "4".equals(o.get("order_status")) || !o.get("how_surplus").isEmpty();
		Map<String, Object> m = new LinkedHashMap<String, Object>(o);
		m.put("allow_pay", paid || returned ? "no" : "yes");
		m.put("order_status_name", !paid ? "未付款" : returned ? "退货" : "2".equals(o.get("shipping_status")) ? "确认收货"
				: "1".equals(o.get("shipping_status")) ? "已发货" : "待发货");
		m.put("allow_view_express", "1".equals(o.get("shipping_status")) || "2".equals(o.get("shipping_status")) ? "yes" : "no");
		m.put("allow_confirm_order", paid && !returned && "1".equals(o.get("shipping_status")) ? "yes" : "no");
		m.put("allow_return_order", paid && !returned && !"2".equals(o.get("shipping_status")) ? "yes" : "no");
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Map<String, String> g : data.where("user_order_goods", "order_id", o.get("order_id"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(g);
			row.put("pay_status", o.get("pay_status"));
			row.put("order_status", o.get("order_status"));
			row.put("shipping_fee", o.get("shipping_fee"));
			row.put("order_amount", o.get("order_amount"));
			row.put("express_no", o.get("express_no"));
			row.put("express_name", o.get("express_name"));
			row.put("allow_comment", "2".equals(o.get("shipping_status")) ? "yes" : "no");
			goods.add(row);
		}
		m.put("order_goods_data", goods);
		if ("0".equals(o.get("sel")) && !goods.isEmpty()) {
			// an experience order is used at the dealer of its good
			Map<String, String> w = data.find("goods", "goods_id", (String) goods.get(0).get("goods_id"));
			Map<String, String> d = w == null ? null : data.find("dealers", "dealer_id", w.get("dealer_id"));
			if (d != null) {
				m.put("order_dealer_data", Data.map("dealer_name", d.get("dealer_name"), "dealer_address", d.get("address"),
						"dealer_tel", d.get("mobile"), "dealer_lng", d.get("lng"), "dealer_lat", d.get("lat")));
			}
		}
		return m;
	}

	private Map<String, String> own(StubServer.Request req) {
		Map<String, String> o = data.find("user_orders", "order_id", req.get("order_id"));
		return o != null && o.get("aigo_id").equals(req.get("aigo_id")) ? o : null;
	}

	/** aigo_id, order_id: a shipped goods order of the user is received */
	public Map<String, Object> shipping_confirm(StubServer.Request req) {
		Map<String, String> o = own(req);
		if (o == null || !"1".equals(o.get("shipping_status")) || !o.get("how_surplus").isEmpty()) {
			return Data.map("code", "fail");
		}
		o.put("shipping_status", "2");
		o.put("shipping_confirm_time", String.valueOf(System.currentTimeMillis() / 1000));
		return Data.map("code", "ok");
	}

	/** aigo_id, order_id, how_surplus (the reason): a paid order not yet received asks for its return */
	public Map<String, Object> order_return_apply(StubServer.Request req) {
		Map<String, String> o = own(req);
		if (o == null || !"2".equals(o.get("pay_status")) || "2".equals(o.get("shipping_status"))
				|| !o.get("how_surplus").isEmpty() || "4".equals(o.get("order_status")) || req.get("how_surplus").isEmpty()) {
			return Data.map("code", "fail");
		}
		o.put("how_surplus", req.get("how_surplus") + "（" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "）");
		return Data.map("code", "ok");
	}

	/** the name of a region id, or "" */
	private String regionName(String id) {
		Map<String, String> r = data.find("regions", "region_id", id);
		return r == null ? "" : r.get("region_name");
	}

	/**
	 * act=goods_order_submit, aigo_id, province/city/district (region ids), address, consignee, tel,
	 * postscript: the user's cart becomes an unpaid goods order (the cart is emptied); answers the
	 * order with its address and goods
	 */
	public Map<String, Object> goods_order_submit(StubServer.Request req) {
		String aigoId = req.get("aigo_id");
		List<Map<String, String>> cart = new ArrayList<Map<String, String>>(data.where("cart", "aigo_id", aigoId));
		if (aigoId.isEmpty() || cart.isEmpty() || req.get("consignee").isEmpty() || req.get("tel").isEmpty()
				|| req.get("address").isEmpty() || regionName(req.get("province")).isEmpty()) {
			return Data.map("code", "fail");
		}
		Map<String, String> o = new LinkedHashMap<String, String>();
		String orderId = data.nextId("user_orders", "order_id");
		double amount = 0;
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : cart) {
			Map<String, String> g = new LinkedHashMap<String, String>();
			g.put("rec_id", data.nextId("user_order_goods", "rec_id"));
			g.put("order_id", orderId);
			g.put("goods_id", c.get("goods_id"));
			g.put("goods_name", c.get("goods_name"));
			g.put("goods_price", c.get("goods_price"));
			g.put("goods_number", c.get("goods_number"));
			g.put("integral", "0");
			g.put("state", "0");
			g.put("code", "");
			g.put("goods_source", "");
			data.insert("user_order_goods", g);
			amount += Double.parseDouble(c.get("goods_price")) * Integer.parseInt(c.get("goods_number"));
			Map<String, Object> shown = new LinkedHashMap<String, Object>(g);
			Map<String, String> w = data.find("goods", "goods_id", c.get("goods_id"));
			shown.put("img", w == null ? "" : w.get("img"));
			goods.add(shown);
			data.table("cart").remove(c);
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		o.put("order_id", orderId);
		o.put("aigo_id", aigoId);
		o.put("sel", "1");
		o.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId);
		o.put("add_time", now);
		o.put("integral", "0");
		o.put("goods_amount", String.format("%.2f", amount));
		o.put("shipping_fee", "0.00");
		o.put("order_amount", String.format("%.2f", amount));
		o.put("pay_status", "0");
		o.put("order_status", "0");
		o.put("shipping_status", "0");
		o.put("shipping_confirm_time", "0");
		o.put("how_surplus", "");
		o.put("express_no", "");
		o.put("express_name", "");
		o.put("recv_name", req.get("consignee"));
		o.put("recv_tel", req.get("tel"));
		o.put("recv_address", regionName(req.get("province")) + regionName(req.get("city"))
				+ regionName(req.get("district")) + req.get("address"));
		o.put("postscript", req.get("postscript"));
		data.insert("user_orders", o);
		return Data.map("code", "ok", "data", Data.map("order_id", orderId, "order_sn", o.get("order_sn"),
				"shipping_fee", o.get("shipping_fee"), "order_amount_total", o.get("order_amount"),
				"postscript", req.get("postscript"), "province", regionName(req.get("province")),
				"city", regionName(req.get("city")), "district", regionName(req.get("district")),
				"address", req.get("address"), "consignee", req.get("consignee"), "tel", req.get("tel"),
				"order_goods_list", goods));
	}

	/**
	 * act=exchange_order_submit, aigo_id, consignee, tel, postscript, goods_id, exchange_number: the
	 * user's points pay for that many of an exchange good (within its stock and the number allowed
	 * at once); an experience order with a code is stored, paid ("finish"), or unpaid when the good
	 * also costs money ("should_pay"), and its copy for the good's dealer in dealer_orders
	 */
	public Map<String, Object> exchange_order_submit(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		Map<String, String> goods = data.find("goods", "goods_id", req.get("goods_id"));
		Map<String, String> info = data.find("goods_info", "goods_id", req.get("goods_id"));
		if (user == null || goods == null || info == null || !"1".equals(goods.get("goods_type"))) {
			return Data.map("code", "fail", "msg", "nogoods");
		}
		if (!"1".equals(info.get("is_check"))) {
			return Data.map("code", "fail", "msg", "nocheck");
		}
		int number;
		try {
			number = Integer.parseInt(req.get("exchange_number"));
		} catch (NumberFormatException e) {
			return Data.map("code", "fail", "msg", "orderfail");
		}
		String max = info.get("exchange_max_number");
		if (number < 1 || max != null && !max.isEmpty() && number > Integer.parseInt(max)
				|| req.get("consignee").isEmpty() || req.get("tel").isEmpty()) {
			return Data.map("code", "fail", "msg", "orderfail");
		}
		int stock = Integer.parseInt(info.get("goods_number"));
		if (number > stock) {
			return Data.map("code", "fail", "msg", "nostock");
		}
		int cost = Integer.parseInt(goods.get("exchange_integral")) * number;
		String had = user.get("points");
		int points = had == null || had.isEmpty() ? 0 : Integer.parseInt(had);
		if (points < cost) {
			return Data.map("code", "fail", "msg", "nopoints");
		}
		user.put("points", String.valueOf(points - cost));
		info.put("goods_number", String.valueOf(stock - number));
		double amount = Double.parseDouble(goods.get("goods_price")) * number;
		boolean shouldPay = amount > 0;
		String orderId = data.nextId("user_orders", "order_id");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("order_id", orderId);
		o.put("aigo_id", user.get("aigo_id"));
		o.put("sel", "0");
		o.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId);
		o.put("add_time", now);
		o.put("integral", String.valueOf(cost));
		o.put("goods_amount", String.format("%.2f", amount));
		o.put("shipping_fee", "0");
		o.put("order_amount", String.format("%.2f", amount));
		o.put("pay_status", shouldPay ? "0" : "2");
		o.put("order_status", shouldPay ? "0" : "1");
		o.put("shipping_status", "0");
		o.put("shipping_confirm_time", "0");
		o.put("how_surplus", "");
		o.put("express_no", "");
		o.put("express_name", "");
		o.put("recv_name", req.get("consignee"));
		o.put("recv_tel", req.get("tel"));
		o.put("postscript", req.get("postscript"));
		data.insert("user_orders", o);
		Map<String, String> g = new LinkedHashMap<String, String>();
		g.put("rec_id", data.nextId("user_order_goods", "rec_id"));
		g.put("order_id", orderId);
		g.put("goods_id", goods.get("goods_id"));
		g.put("goods_name", goods.get("goods_name"));
		g.put("goods_price", goods.get("goods_price"));
		g.put("goods_number", String.valueOf(number));
		g.put("integral", String.valueOf(cost));
		g.put("state", "0");
		g.put("code", String.valueOf(10000000 + Math.abs((orderId + now).hashCode()) % 90000000));
		g.put("goods_source", "local");
		data.insert("user_order_goods", g);
		// the seller's copy, which its order list finds by the code (see NewDealer)
		String dealerOrderId = data.nextId("dealer_orders", "order_id");
		data.insert("dealer_orders", NewDealer.row("order_id", dealerOrderId, "dealer_id", goods.get("dealer_id"),
				"order_sn", o.get("order_sn"), "buyer_id", user.get("aigo_id"), "consignee", req.get("consignee"), "tel", req.get("tel"),
				"integral", String.valueOf(cost), "pay_status", o.get("pay_status"), "return_apply", "", "add_time", now, "state", "0"));
		data.insert("dealer_order_goods", NewDealer.row("rec_id", data.nextId("dealer_order_goods", "rec_id"), "order_id", dealerOrderId,
				"goods_id", goods.get("goods_id"), "goods_name", goods.get("goods_name"), "goods_img", goods.get("img"),
				"integral", String.valueOf(cost), "goods_price", goods.get("goods_price"), "code", g.get("code"), "state", "0"));
		Map<String, String> shown = new LinkedHashMap<String, String>();
		shown.put("order_id", data.nextId("exchange_orders", "order_id"));
		shown.put("goods_id", goods.get("goods_id"));
		shown.put("aigo_id", user.get("aigo_id"));
		shown.put("showname", user.get("user_name"));
		shown.put("orders", String.valueOf(number));
		shown.put("add_time", now);
		data.insert("exchange_orders", shown);
		return Data.map("code", "ok", "data", Data.map("msg", shouldPay ? "should_pay" : "finish", "order_id", orderId));
	}

	/** act=show_order_details, aigo_id, order_id: one of the user's orders as the list shows it */
	public Map<String, Object> show_order_details(StubServer.Request req) {
		Map<String, String> o = own(req);
		return o == null ? Data.map("code", "fail") : Data.map("code", "ok", "data", show(o));
	}
}
