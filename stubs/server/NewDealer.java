package server;

import java.util.ArrayList;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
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

	// ---- the seller centre (my area): a user's dealer is the dealers row whose dealer_aigo_user is
	// the user; dealer_accounts holds its sign-in and notes, seller_points what each seller may give
	// (the owner, and those it allotted points to), send_points_log / move_points_log the gifts and
	// allotments, dealer_orders with dealer_order_goods the orders of its goods for points.

	/** act=dealer_center, aigo_id: the user's dealer, points, order counts and VIP status */
	public Map<String, Object> dealer_center(StubServer.Request req) {
		String aigo = req.get("aigo_id");
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", aigo);
		Map<String, String> account = dealer == null ? null : data.find("dealer_accounts", "dealer_id", dealer.get("dealer_id"));
		Map<String, Object> out = Data.map("status", account == null ? "0" : account.get("vip_status"),
				"dealer_id", dealer == null ? "0" : dealer.get("dealer_id"), "credit_points", points(aigo),
				"count_move_logs", data.where("move_points_log", "aigo_id", aigo).size(),
				"dealer_info", dealerInfo(dealer, account));
		if (dealer != null) {
			out.put("dealer_name", dealer.get("dealer_name"));
			out.putAll(orderCounts(dealer.get("dealer_id")));
		}
		return Data.map("code", "ok", "data", out);
	}

	/** act=binding, aigo_id, dealer_username, password, btype (0 bind, 1 unbind) */
	public Map<String, Object> binding(StubServer.Request req) {
		Map<String, String> account = data.find("dealer_accounts", "dealer_username", req.get("dealer_username"));
		if (account == null || !account.get("password").equals(req.get("password"))) {
			return Data.map("code", "fail", "msg", "wrongaccount");
		}
		Map<String, String> dealer = data.find("dealers", "dealer_id", account.get("dealer_id"));
		if ("1".equals(req.get("btype"))) {
			if (!req.get("aigo_id").equals(dealer.get("dealer_aigo_user"))) {
				return Data.map("code", "fail", "msg", "notbound");
			}
			dealer.put("dealer_aigo_user", "");
			return Data.map("code", "ok", "data", Data.map("dealer_id", "0"));
		}
		if (!dealer.get("dealer_aigo_user").isEmpty() || data.find("dealers", "dealer_aigo_user", req.get("aigo_id")) != null) {
			return Data.map("code", "fail", "msg", "bound");
		}
		dealer.put("dealer_aigo_user", req.get("aigo_id"));
		return Data.map("code", "ok", "data", Data.map("dealer_id", dealer.get("dealer_id")));
	}

	/** act=base_info_submit, dealer_id (or the user's dealer), mobile, address, work_time, traffic_memo, buy_memo */
	public Map<String, Object> base_info_submit(StubServer.Request req) {
		Map<String, String> dealer = data.find("dealers", "dealer_id", req.get("dealer_id"));
		if (dealer == null) {
			dealer = data.find("dealers", "dealer_aigo_user", req.get("aigo_id"));
		}
		if (dealer == null) {
			return Data.map("code", "fail", "msg", "nodealer");
		}
		for (String k : new String[] { "mobile", "address", "work_time" }) {
			dealer.put(k, req.get(k));
		}
		Map<String, String> account = data.find("dealer_accounts", "dealer_id", dealer.get("dealer_id"));
		if (account != null) {
			account.put("traffic_memo", req.get("traffic_memo"));
			account.put("buy_memo", req.get("buy_memo"));
		}
		return Data.map("code", "ok");
	}

	/** act=order_list, aigo_id, state (0 pending, 1 used, 2 returned), page, code (a goods' code, or all) */
	public Map<String, Object> order_list(StubServer.Request req) {
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", req.get("aigo_id"));
		if (dealer == null) {
			return Data.map("code", "fail", "msg", "nodealer");
		}
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		for (Map<String, String> o : data.where("dealer_orders", "dealer_id", dealer.get("dealer_id"))) {
			List<Map<String, String>> goods = data.where("dealer_order_goods", "order_id", o.get("order_id"));
			boolean coded = req.get("code").isEmpty();
			for (Map<String, String> g : goods) {
				coded |= g.get("code").equals(req.get("code"));
			}
			if (o.get("state").equals(req.get("state")) && coded) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(o);
				row.put("order_goods_list", goods);
				orders.add(row);
			}
		}
		Collections.reverse(orders);
		Map<String, Object> out = orderCounts(dealer.get("dealer_id"));
		out.put("order_list", page(orders, req));
		return Data.map("code", "ok", "data", out);
	}

	/** act=order_return, aigo_id, order_id: a pending order of the user's dealer is returned, its points go back to the buyer */
	public Map<String, Object> order_return(StubServer.Request req) {
		Map<String, String> order = ownOrder(req.get("aigo_id"), data.find("dealer_orders", "order_id", req.get("order_id")));
		if (order == null || !"0".equals(order.get("state"))) {
			return Data.map("code", "fail");
		}
		order.put("state", "2");
		Map<String, String> buyer = data.find("users", "aigo_id", order.get("buyer_id"));
		if (buyer != null) {
			buyer.put("points", fmt(num(buyer.get("points")) + num(order.get("integral"))));
		}
		return Data.map("code", "ok");
	}

	/** act=order_use, aigo_id, rec_id: the buyer used the goods at the shop; its order is done, in the buyer's order too */
	public Map<String, Object> order_use(StubServer.Request req) {
		Map<String, String> goods = data.find("dealer_order_goods", "rec_id", req.get("rec_id"));
		Map<String, String> order = goods == null ? null
				: ownOrder(req.get("aigo_id"), data.find("dealer_orders", "order_id", goods.get("order_id")));
		if (order == null || !"0".equals(goods.get("state"))) {
			return Data.map("code", "fail");
		}
		goods.put("state", "1");
		order.put("state", "1");
		for (Map<String, String> bought : data.where("user_order_goods", "code", goods.get("code"))) {
			bought.put("state", "1");
		}
		return Data.map("code", "ok");
	}

	/** act=send_points_search, txts: the user of this name or phone; a free phone number answers msg mobileright */
	public Map<String, Object> send_points_search(StubServer.Request req) {
		Map<String, String> user = user(req.get("txts"));
		if (user != null) {
			return Data.map("code", "ok", "data", Data.map("user_name", user.get("user_name"), "mobile_phone", user.get("mobile")));
		}
		return Data.map("code", "fail", "msg", req.get("txts").matches("1[3-9]\\d{9}") ? "mobileright" : "mobilewrong", "data", Data.map());
	}

	/** act=send_points_do, aigo_id, txts (name or phone), content, points: a gift from the seller's points */
	public Map<String, Object> send_points_do(StubServer.Request req) {
		String fail = move(req, "send_points_log");
		return fail == null ? Data.map("code", "ok") : Data.map("code", "fail", "msg", fail);
	}

	/** act=points_move, aigo_id, txts, content, points: points allotted to another seller, who may give them on */
	public Map<String, Object> points_move(StubServer.Request req) {
		String fail = move(req, "move_points_log");
		return fail == null ? Data.map("code", "ok") : Data.map("code", "fail", "msg", fail);
	}

	/** act=send_points_tmp, aigo_id, mobile, points: an SMS invitation to a phone without an account (kept, not sent) */
	public Map<String, Object> send_points_tmp(StubServer.Request req) {
		if (!req.get("mobile").matches("1[3-9]\\d{9}") || user(req.get("mobile")) != null || num(req.get("points")) <= 0
				|| num(req.get("points")) > points(req.get("aigo_id"))) {
			return Data.map("code", "fail");
		}
		data.insert("points_invites", row("aigo_id", req.get("aigo_id"), "mobile", req.get("mobile"), "points", req.get("points")));
		return Data.map("code", "ok");
	}

	/** act=send_points_log, sender_id, page: the sender's gifts, newest first */
	public Map<String, Object> send_points_log(StubServer.Request req) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(data.where("send_points_log", "aigo_id", req.get("sender_id")));
		Collections.reverse(rows);
		return Data.map("code", "ok", "data", Data.map("total", rows.size(), "list", page(rows, req)));
	}

	/** act=move_points_log, aigo_id, page: the user's allotments, newest first */
	public Map<String, Object> move_points_log(StubServer.Request req) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(data.where("move_points_log", "aigo_id", req.get("aigo_id")));
		Collections.reverse(rows);
		return Data.map("code", "ok", "data", Data.map("total", rows.size(), "list", page(rows, req)));
	}

	/** act=goods_list, aigo_id, page: the goods of the user's dealer, newest first */
	public Map<String, Object> goods_list(StubServer.Request req) {
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", req.get("aigo_id"));
		if (dealer == null) {
			return Data.map("code", "fail", "msg", "nodealer");
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(data.where("goods", "dealer_id", dealer.get("dealer_id")));
		Collections.reverse(rows);
		return Data.map("code", "ok", "data", Data.map("list", page(rows, req)));
	}

	/** act=goods_del, aigo_id, goods_id: takes a goods of the user's dealer off the shop */
	public Map<String, Object> goods_del(StubServer.Request req) {
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", req.get("aigo_id"));
		Map<String, String> goods = data.find("goods", "goods_id", req.get("goods_id"));
		if (dealer == null || goods == null || !dealer.get("dealer_id").equals(goods.get("dealer_id"))) {
			return Data.map("code", "fail");
		}
		data.table("goods").remove(goods);
		return Data.map("code", "ok");
	}

	/** act=vip_apply_info, aigo_id, apply_type (0 VIP, 1 VVIP): the form's title and the user's last application, or its name and phone */
	public Map<String, Object> vip_apply_info(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		Map<String, Object> out = Data.map("showtitle", "1".equals(req.get("apply_type")) ? "VVIP申请" : "VIP申请");
		List<Map<String, String>> mine = data.where("vip_apply", "aigo_id", req.get("aigo_id"));
		if (!mine.isEmpty()) {
			Map<String, String> last = mine.get(mine.size() - 1);
			out.putAll(last);
			out.put("vname", last.get("realname"));
		} else if (user != null) {
			out.put("vname", user.get("user_name"));
			out.put("mobile", user.get("mobile"));
		}
		return Data.map("code", "ok", "data", out);
	}

	/** act=vip_apply, aigo_id, realname, sex, mobile, company, trade, pos, recommender (a reviewer's name, or 管理员), apply_type, apply_content */
	public Map<String, Object> vip_apply(StubServer.Request req) {
		String[] keys = { "realname", "sex", "mobile", "company", "trade", "pos", "recommender", "apply_type", "apply_content" };
		Map<String, String> row = row("logId", data.nextId("vip_apply", "logId"), "aigo_id", req.get("aigo_id"));
		for (String k : keys) {
			if (req.get(k).trim().isEmpty()) {
				return Data.map("code", "fail", "msg", "no_all");
			}
			row.put(k, req.get(k));
		}
		if (!"管理员".equals(req.get("recommender")) && reviewer(req.get("recommender"), req.get("apply_type")) == null) {
			return Data.map("code", "fail", "msg", "no_checker");
		}
		row.putAll(row("state", "0", "memo", "", "add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "deal_time", ""));
		data.insert("vip_apply", row);
		return Data.map("code", "ok");
	}

	/** act=vip_list, aigo_id, state (0 pending, 1 refused, 2 passed), apply_type, page: the applications naming the user as reviewer */
	public Map<String, Object> vip_list(StubServer.Request req) {
		Map<String, String> me = data.find("users", "aigo_id", req.get("aigo_id"));
		int[] n = new int[3];
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : data.where("vip_apply", "apply_type", req.get("apply_type"))) {
			if (me != null && me.get("user_name").equals(a.get("recommender"))) {
				n[Integer.parseInt(a.get("state"))]++;
				if (a.get("state").equals(req.get("state"))) {
					rows.add(a);
				}
			}
		}
		Collections.reverse(rows);
		return Data.map("code", "ok", "data", Data.map("undeal_num", n[0], "reject_num", n[1], "passed_num", n[2],
				"vip_check_nums", Math.max(0, 10 - n[2]), "data_list", page(rows, req)));
	}

	/** act=vip_check, aigo_id, logId, state (2 pass, 1 refuse), memo: a pending application to the user is decided; a passed one raises the applicant's dealer */
	public Map<String, Object> vip_check(StubServer.Request req) {
		Map<String, String> a = data.find("vip_apply", "logId", req.get("logId"));
		Map<String, String> me = data.find("users", "aigo_id", req.get("aigo_id"));
		if (a == null || me == null || !me.get("user_name").equals(a.get("recommender")) || !"0".equals(a.get("state"))
				|| !("1".equals(req.get("state")) || "2".equals(req.get("state")))) {
			return Data.map("code", "fail");
		}
		a.put("state", req.get("state"));
		a.put("memo", req.get("memo"));
		a.put("deal_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", a.get("aigo_id"));
		Map<String, String> account = dealer == null ? null : data.find("dealer_accounts", "dealer_id", dealer.get("dealer_id"));
		if ("2".equals(req.get("state")) && account != null) {
			account.put("vip_status", "1".equals(a.get("apply_type")) ? "4" : "2");
		}
		return Data.map("code", "ok");
	}

	/** the user of this name whose dealer may review applications of this type (VIP status above 2, 4 or more for VVIP) */
	private Map<String, String> reviewer(String name, String applyType) {
		Map<String, String> u = data.find("users", "user_name", name);
		Map<String, String> dealer = u == null ? null : data.find("dealers", "dealer_aigo_user", u.get("aigo_id"));
		Map<String, String> account = dealer == null ? null : data.find("dealer_accounts", "dealer_id", dealer.get("dealer_id"));
		double status = account == null ? 0 : num(account.get("vip_status"));
		return status > 2 && (!"1".equals(applyType) || status >= 4) ? u : null;
	}

	/**
	 * act=goods_submit (a multipart form with the picture as img), aigo_id, goods_id (0 for a new
	 * one), goods_name, cat_id, market_price, goods_price, exchange_integral, goods_number,
	 * exchange_count_number, exchange_max_number, province, city, district, exchange_start_time,
	 * exchange_end_time (yyyy-MM-dd), goods_desc: a goods for points of the user's dealer, new or
	 * edited; a new one needs its picture
	 */
	public Map<String, Object> goods_submit(StubServer.Request req) {
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", req.get("aigo_id"));
		boolean fresh = req.get("goods_id").isEmpty() || "0".equals(req.get("goods_id"));
		Map<String, String> goods = fresh ? null : data.find("goods", "goods_id", req.get("goods_id"));
		if (dealer == null || !fresh && (goods == null || !dealer.get("dealer_id").equals(goods.get("dealer_id")))) {
			return Data.map("code", "fail", "msg", "商品不存在");
		}
		boolean photo = !req.get("files[img]").isEmpty() && !"0".equals(req.get("files[img]"));
		if (fresh && !photo) {
			return Data.map("code", "fail", "msg", "nophoto");
		}
		if (fresh) {
			String id = data.nextId("goods", "goods_id");
			goods = data.insert("goods", row("goods_id", id, "goods_type", "1", "is_recommend", "0", "dealer_id", dealer.get("dealer_id")));
			data.insert("goods_info", row("goods_id", id, "click_count", "0", "sales", "0", "is_check", "0",
					"add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))));
		}
		if (photo) {
			goods.put("img", "images/goods/" + goods.get("goods_id") + ".jpg");
		}
		for (String k : new String[] { "goods_name", "goods_price", "exchange_integral", "market_price" }) {
			goods.put(k, req.get(k));
		}
		Map<String, String> info = data.find("goods_info", "goods_id", goods.get("goods_id"));
		for (String k : new String[] { "cat_id", "goods_number", "exchange_count_number", "exchange_max_number", "province", "city",
				"district", "exchange_start_time", "exchange_end_time", "goods_desc" }) {
			info.put(k, req.get(k));
		}
		return Data.map("code", "ok", "goods_id", goods.get("goods_id"));
	}

	/** act=goods_getinfo, aigo_id, goods_id: a goods of the user's dealer as the edit form shows it (times in seconds) */
	public Map<String, Object> goods_getinfo(StubServer.Request req) {
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", req.get("aigo_id"));
		Map<String, String> goods = data.find("goods", "goods_id", req.get("goods_id"));
		if (dealer == null || goods == null || !dealer.get("dealer_id").equals(goods.get("dealer_id"))) {
			return Data.map("code", "fail", "message", "商品不存在");
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Map<String, String> info = data.find("goods_info", "goods_id", goods.get("goods_id"));
		if (info != null) {
			out.putAll(info);
		}
		out.putAll(goods);
		out.put("goods_img", goods.get("img"));
		out.put("brand_id", "0");
		out.put("shop_id", "");
		for (String k : new String[] { "cat_id", "goods_number", "exchange_count_number", "exchange_max_number", "goods_desc" }) {
			out.putIfAbsent(k, "");
		}
		for (String k : new String[] { "province", "city", "district" }) {
			String id = info == null || info.get(k) == null ? "" : info.get(k);
			Map<String, String> region = data.find("regions", "region_id", id);
			out.put(k, id);
			out.put(k + "_name", region == null ? "" : region.get("region_name"));
		}
		for (String k : new String[] { "exchange_start_time", "exchange_end_time" }) {
			String day = info == null || info.get(k) == null || info.get(k).isEmpty() ? LocalDate.now().toString() : info.get(k);
			out.put(k, String.valueOf(LocalDate.parse(day.substring(0, 10)).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
		}
		return Data.map("code", "ok", "data", out);
	}

	/** moves points from the user to the receiver named by txts and logs it in the table; the reason it can't, or null */
	private String move(StubServer.Request req, String log) {
		Map<String, String> to = user(req.get("txts"));
		String from = req.get("aigo_id");
		Map<String, String> dealer = sellerDealer(from);
		double amount = num(req.get("points"));
		if (to == null) {
			return "nouser";
		}
		if (dealer == null || amount <= 0 || amount > points(from) || to.get("aigo_id").equals(from)) {
			return amount > points(from) ? "nopoints" : "wrong";
		}
		Map<String, String> mine = data.find("seller_points", "aigo_id", from);
		mine.put("credit_points", fmt(num(mine.get("credit_points")) - amount));
		String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		if ("send_points_log".equals(log)) {
			to.put("points", fmt(num(to.get("points")) + amount));
			data.insert(log, row("log_id", data.nextId(log, "log_id"), "aigo_id", from, "to_aigo_id", to.get("aigo_id"),
					"user_name", to.get("user_name"), "points", fmt(amount), "content", req.get("content"), "add_time", time));
		} else {
			Map<String, String> theirs = data.find("seller_points", "aigo_id", to.get("aigo_id"));
			if (theirs == null) {
				theirs = data.insert("seller_points", row("aigo_id", to.get("aigo_id"), "dealer_id", dealer.get("dealer_id"),
						"credit_points", "0", "parent_id", from));
			}
			theirs.put("credit_points", fmt(num(theirs.get("credit_points")) + amount));
			data.insert(log, row("log_id", data.nextId(log, "log_id"), "aigo_id", from, "to_aigo_id", to.get("aigo_id"), "points", fmt(amount),
					"showcontent", "分配给" + to.get("user_name") + (req.get("content").isEmpty() ? "" : "：" + req.get("content")), "add_time", time));
		}
		return null;
	}

	/** the dealer the user sells for: its own, or the one that allotted it points */
	Map<String, String> sellerDealer(String aigo) {
		Map<String, String> own = data.find("dealers", "dealer_aigo_user", aigo);
		Map<String, String> seller = data.find("seller_points", "aigo_id", aigo);
		return own != null ? own : seller == null ? null : data.find("dealers", "dealer_id", seller.get("dealer_id"));
	}

	/** the points the user may give */
	double points(String aigo) {
		Map<String, String> seller = data.find("seller_points", "aigo_id", aigo);
		return seller == null ? 0 : num(seller.get("credit_points"));
	}

	private Map<String, String> user(String nameOrMobile) {
		Map<String, String> u = data.find("users", "mobile", nameOrMobile);
		return u != null ? u : data.find("users", "user_name", nameOrMobile);
	}

	private Map<String, String> ownOrder(String aigo, Map<String, String> order) {
		Map<String, String> dealer = data.find("dealers", "dealer_aigo_user", aigo);
		return order == null || dealer == null || !dealer.get("dealer_id").equals(order.get("dealer_id")) ? null : order;
	}

	private Map<String, Object> orderCounts(String dealerId) {
		int[] n = new int[3];
		for (Map<String, String> o : data.where("dealer_orders", "dealer_id", dealerId)) {
			n[Integer.parseInt(o.get("state"))]++;
		}
		return Data.map("count_order_undeal", n[0], "count_order_deal", n[1], "count_order_return", n[2]);
	}

	private static Map<String, Object> dealerInfo(Map<String, String> dealer, Map<String, String> account) {
		if (dealer == null) {
			return Data.map();
		}
		return Data.map("dealer_username", account == null ? "" : account.get("dealer_username"), "dealer_business",
				account == null ? dealer.get("dealer_name") : account.get("dealer_business"), "mobile", dealer.get("mobile"),
				"address", dealer.get("address"), "work_time", dealer.get("work_time"), "traffic_memo",
				account == null ? "" : account.get("traffic_memo"), "buy_memo", account == null ? "" : account.get("buy_memo"));
	}

	/** the page'th 15 of the rows (page from 1) */
	static <T> List<T> page(List<T> rows, StubServer.Request req) {
		int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
		int from = Math.min(rows.size(), (page - 1) * 15);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + 15)));
	}

	static double num(String s) {
		try {
			return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	static Map<String, String> row(String... keyValues) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return m;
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

	/** act=dealer_vote_submit, aigo_id, dealer_id: one vote per dealer and month, TICKETS a month; a vote earns the voter 1 point */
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
		Map<String, String> user = data.find("users", "aigo_id", me);
		if (user != null) {
			user.put("points", fmt(num(user.get("points")) + 1));
			data.insert("points_log", row("log_id", data.nextId("points_log", "log_id"), "aigo_id", me, "stype", "0", "value", "1",
					"change_desc", "商家投票奖励", "change_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
		}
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
