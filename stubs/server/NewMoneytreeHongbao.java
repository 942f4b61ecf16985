package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * new_moneytree_hongbao.php: red packets. A packet is a row of hongbao (its sender aigo_id, its
 * points and number of shares); each share taken is a row of hongbao_got (hongbao_id, aigo_id,
 * realname, points). Packets of points are made by new_hongbao.php (NewHongbao); money-tree
 * packets of yuan (money 1) by act=save here, paid from the red-packet balance (hongbao_amounts).
 */
public class NewMoneytreeHongbao {

	private final Data data;

	public NewMoneytreeHongbao(Data data) {
		this.data = data;
	}

	static String shareUrl(String id) {
		return "http://" + System.getProperty("aigo.server", "127.0.0.1") + "/csj/app/hongbao.php?act=open";
	}

	/** act=mine, aigo_id, mytype (0 the packets the user sent, 1 the shares the user took), newest first */
	public Map<String, Object> mine(StubServer.Request req) {
		String aigo = req.get("aigo_id");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if ("1".equals(req.get("mytype"))) {
			for (Map<String, String> got : data.where("hongbao_got", "aigo_id", aigo)) {
				Map<String, String> h = data.find("hongbao", "hongbao_id", got.get("hongbao_id"));
				out.add(Data.map("hongbao_id", h.get("hongbao_id"), "realname", h.get("realname"), "hongbao_type", h.get("hongbao_type"),
						"pay_status", h.get("pay_status"), "points", got.get("points"), "thedate", got.get("add_time")));
			}
		} else {
			for (Map<String, String> h : data.where("hongbao", "aigo_id", aigo)) {
				Map<String, Object> row = packet(h);
				row.put("thedate", h.get("add_time"));
				out.add(row);
			}
		}
		Collections.reverse(out);
		return Data.map("code", "ok", "data", out);
	}

	/** act=show, hongbao_id: the packet, what was taken of it and by whom */
	public Map<String, Object> show(StubServer.Request req) {
		Map<String, String> h = data.find("hongbao", "hongbao_id", req.get("hongbao_id"));
		if (h == null) {
			return Data.map("code", "fail", "data", Data.map());
		}
		Map<String, Object> out = packet(h);
		Map<String, String> sender = data.find("users", "aigo_id", h.get("aigo_id"));
		out.put("icon", sender == null || sender.get("icon") == null ? "" : sender.get("icon"));
		out.put("share_url", shareUrl(h.get("hongbao_id")) + "&urlcode=" + h.get("urlcode"));
		out.put("share_title", h.get("realname") + "的积分红包");
		out.put("share_img", "");
		out.put("data_list", data.where("hongbao_got", "hongbao_id", h.get("hongbao_id")));
		return Data.map("code", "ok", "data", out);
	}

	/** act=back, aigo_id, hongbao_id, urlcode: the sender takes back the points not yet taken; the packet is then all gone */
	public Map<String, Object> back(StubServer.Request req) {
		Map<String, String> h = data.find("hongbao", "hongbao_id", req.get("hongbao_id"));
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (h == null || user == null || !h.get("aigo_id").equals(req.get("aigo_id")) || !h.get("urlcode").equals(req.get("urlcode"))
				|| "1".equals(h.get("back"))) {
			return Data.map("code", "fail");
		}
		double left = NewDealer.num(h.get("points")) - taken(h);
		if ("1".equals(h.get("money"))) {
			addBalance(user.get("aigo_id"), left);
		} else {
			user.put("points", NewDealer.fmt(NewDealer.num(user.get("points")) + left));
		}
		h.put("back", "1");
		return Data.map("code", "ok", "points", NewDealer.fmt(left));
	}

	/** the packet's row with how many shares and points were taken (a taken-back packet counts as all taken) */
	private Map<String, Object> packet(Map<String, String> h) {
		List<Map<String, String>> got = data.where("hongbao_got", "hongbao_id", h.get("hongbao_id"));
		Map<String, Object> row = new java.util.LinkedHashMap<String, Object>(h);
		row.put("hongbao_have_got", "1".equals(h.get("back")) ? h.get("hongbao_number") : String.valueOf(got.size()));
		row.put("hongbao_have_points", NewDealer.fmt(taken(h)));
		return row;
	}

	private double taken(Map<String, String> h) {
		double sum = 0;
		for (Map<String, String> g : data.where("hongbao_got", "hongbao_id", h.get("hongbao_id"))) {
			sum += NewDealer.num(g.get("points"));
		}
		return sum;
	}

	/** the user's red-packet balance in yuan, from hongbao_amounts (aigo_id|hongbao_amount); 0 without a row */
	static double balance(Data data, String aigoId) {
		Map<String, String> row = data.find("hongbao_amounts", "aigo_id", aigoId);
		return row == null ? 0 : NewDealer.num(row.get("hongbao_amount"));
	}

	private void addBalance(String aigoId, double amount) {
		Map<String, String> row = data.find("hongbao_amounts", "aigo_id", aigoId);
		if (row == null) {
			row = data.insert("hongbao_amounts", NewDealer.row("aigo_id", aigoId, "hongbao_amount", "0"));
		}
		row.put("hongbao_amount", String.format("%.2f", NewDealer.num(row.get("hongbao_amount")) + amount));
	}

	/**
	 * act=save, aigo_id, hongbao_type (1 random shares, else equal shares), hongbao_number, points (the
	 * packet's money in yuan), content, share_title, share_desc, pay_type (2 the red-packet balance,
	 * 3 Alipay): a money-tree packet (a row of hongbao marked money 1). Paid from the balance it is
	 * paid at once; for Alipay it waits unpaid (pay_status 0) under an order_no.
	 */
	public Map<String, Object> save(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		double money = NewDealer.num(req.get("points"));
		double number = NewDealer.num(req.get("hongbao_number"));
		if (user == null || number < 1 || number != Math.rint(number)) {
			return Data.map("code", "fail", "msg", "wrong");
		}
		if (money / number < 0.01) {
			return Data.map("code", "fail", "msg", "toolittle");
		}
		boolean fromBalance = "2".equals(req.get("pay_type"));
		if (fromBalance && money > balance(data, user.get("aigo_id")) + 1e-9) {
			return Data.map("code", "fail", "msg", "nomymoney");
		}
		if (fromBalance) {
			addBalance(user.get("aigo_id"), -money);
		}
		String id = data.nextId("hongbao", "hongbao_id");
		String urlcode = Long.toHexString(Long.parseLong(id) * 7919 + 100000);
		String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		data.insert("hongbao", NewDealer.row("hongbao_id", id, "aigo_id", user.get("aigo_id"), "realname", user.get("user_name"),
				"hongbao_type", "1".equals(req.get("hongbao_type")) ? "1" : "0", "hongbao_number", NewDealer.fmt(number),
				"points", String.format("%.2f", money), "content", req.get("content"), "pay_status", fromBalance ? "1" : "0",
				"urlcode", urlcode, "add_time", now, "back", "0", "money", "1"));
		Map<String, Object> out = Data.map("hongbao_id", id, "urlcode", urlcode, "share_url", shareUrl(id) + "&urlcode=" + urlcode);
		if (fromBalance) {
			return Data.map("code", "ok", "data", out);
		}
		out.put("order_no", "HB" + now.replaceAll("[^0-9]", "") + id);
		return Data.map("code", "fail", "msg", "nopay", "data", out);
	}
}
