package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_goods.php: a dealer's shop goods, the detail of a shop good (goods_type 2) and of an
 * exchange good (goods_type 1), and the goods' comments. Tables: goods, with the details in
 * goods_info (goods_id|goods_number|goods_weight|click_count|sales|add_time|goods_desc|
 * send_goods_address|exchange_max_number|place|exchange_start_time|exchange_end_time|buy_memo|
 * com_brief|is_check), dealers (dealer_id|dealer_name|logo|mobile|address|lat|lng|dealer_level|
 * dealer_aigo_user|work_time), goods_comments (comment_id|goods_id|aigo_id|user_name|content|stars|
 * add_time|rplcontent), exchange_orders (order_id|goods_id|aigo_id|showname|orders|add_time),
 * a dealer's branches in dealer_shops (dealer_id|dealer_name|address|mobile|lat|lng) and the
 * collects that new_collect.php keeps.
 */
public class NewGoods {

	private static final int PAGE_SIZE = 20;
	/** dealers within this many km of a good's dealer are its near sellers */
	private static final double NEAR_KM = 5;

	private final Data data;

	public NewGoods(Data data) {
		this.data = data;
	}

	/**
	 * act=goods_list, dealer_id, cat_id, keys (part of the name), sort (0 or none: sales, 1: price
	 * up, 3: price down, 2: newest), page from 1: that page of the shop goods and their total
	 */
	public Map<String, Object> goods_list(StubServer.Request req) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> goods : data.where("goods", "goods_type", "2")) {
			if ((req.get("dealer_id").isEmpty() || req.get("dealer_id").equals(goods.get("dealer_id")))
					&& (req.get("cat_id").isEmpty() || req.get("cat_id").equals(goods.get("cat_id")))
					&& goods.get("goods_name").contains(req.get("keys"))) {
				rows.add(goods);
			}
		}
		String sort = req.get("sort");
		Comparator<Map<String, String>> order;
		if ("1".equals(sort) || "3".equals(sort)) {
			order = Comparator.comparingDouble(g -> number(g.get("goods_price")));
			if ("3".equals(sort)) {
				order = order.reversed();
			}
		} else if ("2".equals(sort)) {
			order = Comparator.comparing((Map<String, String> g) -> String.valueOf(info(g).get("add_time"))).reversed();
		} else {
			order = Comparator.comparingDouble((Map<String, String> g) -> number(info(g).get("sales"))).reversed();
		}
		rows.sort(order);
		int page = Math.max(1, (int) number(req.get("page")));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> goods : rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE),
				Math.min(rows.size(), page * PAGE_SIZE))) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("goods_id", goods.get("goods_id"));
			row.put("goods_name", goods.get("goods_name"));
			row.put("goods_price", goods.get("goods_price"));
			row.put("market_price", goods.get("market_price"));
			row.put("goods_img", goods.get("img"));
			row.put("sales", info(goods).get("sales"));
			list.add(row);
		}
		return Data.map("code", "ok", "data", Data.map("total", rows.size(), "list", list));
	}

	/** act=goods_show, goods_id, aigo_id: a shop good with its dealer; a visit counts a view */
	public Map<String, Object> goods_show(StubServer.Request req) {
		Map<String, String> goods = goods(req.get("goods_id"), "2");
		if (goods == null) {
			return Data.map("code", "fail", "msg", "nogoods");
		}
		Map<String, String> info = info(goods);
		info.put("click_count", String.valueOf((long) number(info.get("click_count")) + 1));
		Map<String, String> dealer = dealer(goods);
		int dealerGoods = 0;
		for (Map<String, String> g : data.where("goods", "dealer_id", goods.get("dealer_id"))) {
			dealerGoods += "2".equals(g.get("goods_type")) ? 1 : 0;
		}
		Map<String, Object> out = Data.map("goods_id", goods.get("goods_id"), "goods_name", goods.get("goods_name"),
				"goods_price", goods.get("goods_price"), "market_price", goods.get("market_price"),
				"img", goods.get("img"), "goods_weight", info.get("goods_weight"),
				"goods_number", info.get("goods_number"), "click_count", info.get("click_count"),
				"count_sales_month", info.get("sales"), "send_goods_address", info.get("send_goods_address"),
				"goods_desc", info.get("goods_desc"), "attr_list", new ArrayList<Object>(),
				"dealer_id", goods.get("dealer_id"), "dealer_name", dealer.get("dealer_name"),
				"shop_logo", dealer.get("logo"), "mobile", dealer.get("mobile"),
				"dealer_count_goods", dealerGoods, "collected", collected(req, goods) ? "yes" : "no");
		return Data.map("code", "ok", "data", out);
	}

	/**
	 * act=exchange_show, goods_id, aigo_id: an exchange good (in a one-row list) with its dealer,
	 * who exchanged it, its comment count, the dealers near its dealer, the dealer's branches
	 * (shop_data) and its other exchange goods (dealer_other_goods); one not checked
	 * answers msg nocheck
	 */
	public Map<String, Object> exchange_show(StubServer.Request req) {
		Map<String, String> goods = goods(req.get("goods_id"), "1");
		if (goods == null) {
			return Data.map("code", "fail", "msg", "nogoods");
		}
		Map<String, String> info = info(goods);
		if (!"1".equals(info.get("is_check"))) {
			return Data.map("code", "fail", "msg", "nocheck");
		}
		info.put("click_count", String.valueOf((long) number(info.get("click_count")) + 1));
		Map<String, String> dealer = dealer(goods);
		List<Map<String, String>> orders = data.where("exchange_orders", "goods_id", goods.get("goods_id"));
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, String> d : data.table("dealers")) {
			double km = km(dealer, d);
			if (!d.get("dealer_id").equals(dealer.get("dealer_id")) && km <= NEAR_KM) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(d);
				row.put("dealer_img", d.get("logo"));
				row.put("distance", String.valueOf(Math.round(km * 100) / 100.0));
				near.add(row);
			}
		}
		near.sort(Comparator.comparingDouble(d -> Double.parseDouble((String) d.get("distance"))));
		List<Map<String, String>> other = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : data.where("goods", "dealer_id", goods.get("dealer_id"))) {
			if ("1".equals(g.get("goods_type")) && g != goods) {
				other.add(g);
			}
		}
		Map<String, Object> out = Data.map("goods_id", goods.get("goods_id"), "goods_name", goods.get("goods_name"),
				"img", goods.get("img"), "exchange_points", goods.get("exchange_integral"),
				"exchange_price", goods.get("goods_price"), "goods_number", info.get("goods_number"),
				"exchange_max_number", info.get("exchange_max_number"), "click_count", info.get("click_count"),
				"goods_desc", info.get("goods_desc"), "place", info.get("place"),
				"exchange_start_time", info.get("exchange_start_time"), "exchange_end_time", info.get("exchange_end_time"),
				"buy_memo", info.get("buy_memo"), "com_brief", info.get("com_brief"),
				"dealer_id", dealer.get("dealer_id"), "dealer_name", dealer.get("dealer_name"),
				"dealer_aigo_user", dealer.get("dealer_aigo_user"), "mobile", dealer.get("mobile"),
				"address", dealer.get("address"), "lat", dealer.get("lat"), "lng", dealer.get("lng"),
				"work_time", dealer.get("work_time"), "dealer_level", dealer.get("dealer_level"),
				"dealer_grade", dealer.get("dealer_level"),
				"count_eva", data.where("goods_comments", "goods_id", goods.get("goods_id")).size(),
				"count_orders", orders.size(), "order_data", orders, "near_dealer", near,
				"shop_data", data.where("dealer_shops", "dealer_id", goods.get("dealer_id")), "dealer_other_goods", other,
				"collected", collected(req, goods) ? "yes" : "no");
		// an artist's work (explor): its points, and whether any is left to exchange
		out.put("showpoints", goods.get("exchange_integral") + "爱国积分");
		out.put("allow_exchange", number(info.get("goods_number")) > 0 ? "yes" : "no");
		List<Object> one = new ArrayList<Object>();
		one.add(out);
		return Data.map("code", "ok", "data", one);
	}

	/**
	 * act=goods_comment, goods_id, sel (0 or none: all, 1 good: 4-5 stars, 2 middle: 3, 3 bad: 1-2,
	 * 4 with pictures: none has any): its comments, newest first (a reply in rplcontent, or null)
	 */
	public Map<String, Object> goods_comment(StubServer.Request req) {
		Map<String, String> goods = data.find("goods", "goods_id", req.get("goods_id"));
		if (goods == null) {
			return Data.map("code", "fail", "msg", "nogoods");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : data.where("goods_comments", "goods_id", goods.get("goods_id"))) {
			double stars = number(c.get("stars"));
			String sel = req.get("sel");
			if ("1".equals(sel) && stars < 4 || "2".equals(sel) && stars != 3 || "3".equals(sel) && stars > 2 || "4".equals(sel)) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>(c);
			row.put("rplcontent", c.get("rplcontent").isEmpty() ? null : c.get("rplcontent"));
			row.put("pic_data", new ArrayList<Object>());
			list.add(row);
		}
		list.sort(Comparator.comparing((Map<String, Object> c) -> (String) c.get("add_time")).reversed());
		return Data.map("code", "ok", "data", list);
	}

	private Map<String, String> goods(String goodsId, String type) {
		Map<String, String> goods = data.find("goods", "goods_id", goodsId);
		return goods != null && type.equals(goods.get("goods_type")) ? goods : null;
	}

	/** the good's row in goods_info (an empty one, not kept, when it has none) */
	private Map<String, String> info(Map<String, String> goods) {
		Map<String, String> info = data.find("goods_info", "goods_id", goods.get("goods_id"));
		return info != null ? info : new LinkedHashMap<String, String>();
	}

	private Map<String, String> dealer(Map<String, String> goods) {
		Map<String, String> dealer = data.find("dealers", "dealer_id", goods.get("dealer_id"));
		return dealer != null ? dealer : new LinkedHashMap<String, String>();
	}

	private boolean collected(StubServer.Request req, Map<String, String> goods) {
		for (Map<String, String> c : data.where("collects", "aigo_id", req.get("aigo_id"))) {
			if (c.get("goods_id").equals(goods.get("goods_id"))) {
				return true;
			}
		}
		return false;
	}

	/** the distance between two dealers' places in km */
	static double km(Map<String, String> a, Map<String, String> b) {
		double lat1 = Math.toRadians(number(a.get("lat"))), lat2 = Math.toRadians(number(b.get("lat")));
		double dLng = Math.toRadians(number(b.get("lng")) - number(a.get("lng")));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// explor: the artists' works (artists: dealer_id|dealer_name|img|com_brief; artist_goods:
	// goods_id|dealer_id links an artist to the exchange goods that are the artist's works)

	/** the artists' works, each the goods row with its goods_info */
	private List<Map<String, String>> works(String artistId) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> link : data.table("artist_goods")) {
			Map<String, String> g = goods(link.get("goods_id"), "1");
			if (g != null && (artistId == null || artistId.equals(link.get("dealer_id")))) {
				Map<String, String> row = new LinkedHashMap<String, String>(g);
				row.putAll(info(g));
				out.add(row);
			}
		}
		return out;
	}

	/** act=artist_list: the works grouped by the points they take (give_integral), with how many went and are left */
	public Map<String, Object> artist_list(StubServer.Request req) {
		Map<String, Map<String, Object>> tiers = new java.util.TreeMap<String, Map<String, Object>>(
				Comparator.comparingDouble(NewGoods::number));
		for (Map<String, String> w : works(null)) {
			Map<String, Object> tier = tiers.get(w.get("exchange_integral"));
			if (tier == null) {
				tier = Data.map("give_integral", w.get("exchange_integral"), "show_integral", w.get("exchange_integral") + "积分",
						"showprices", "市场价" + w.get("market_price") + "元起", "img", w.get("img"), "orders", 0, "orders_leave", 0);
				tiers.put(w.get("exchange_integral"), tier);
			}
			tier.put("orders", (Integer) tier.get("orders") + (int) number(w.get("sales")));
			tier.put("orders_leave", (Integer) tier.get("orders_leave") + (int) number(w.get("goods_number")));
		}
		return Data.map("code", "ok", "data", Data.map("data_list", new ArrayList<Object>(tiers.values())));
	}

	/** act=artist_goods_list, give_integral: the works taking that many points */
	public Map<String, Object> artist_goods_list(StubServer.Request req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> w : works(null)) {
			if (number(w.get("exchange_integral")) == number(req.get("give_integral"))) {
				list.add(Data.map("goods_id", w.get("goods_id"), "showtxt", w.get("goods_name"), "img", w.get("img")));
			}
		}
		return Data.map("code", "ok", "data", Data.map("showtitle", "此章字画所需爱国积分：" + req.get("give_integral"), "data", list));
	}

	/** act=artist_view, dealer_id: the artist and the artist's works */
	public Map<String, Object> artist_view(StubServer.Request req) {
		Map<String, String> artist = data.find("artists", "dealer_id", req.get("dealer_id"));
		if (artist == null) {
			return Data.map("code", "fail", "msg", "noartist");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> w : works(artist.get("dealer_id"))) {
			list.add(Data.map("goods_id", w.get("goods_id"), "cat_id", "", "goods_name", w.get("goods_name"),
					"show_points", w.get("exchange_integral") + "积分", "img", w.get("img"), "url_type", "exchange_show"));
		}
		return Data.map("code", "ok", "data", Data.map("dealer_name", artist.get("dealer_name"), "img", artist.get("img"),
				"com_brief", artist.get("com_brief"), "data_list", list));
	}

	/**
	 * act=flash_sale_list (older home screens): the flash sale's words (show_txt), its stored end
	 * time in seconds (start_time, what the countdown runs to) and, in city, the sales still open
	 * (table flash_sales: sale_id|goods_id|name|img|sale_price|market_price|end_time) with their
	 * discount (dz) and the days left (days); the clock is stub.today's date when that is set.
	 */
	public Map<String, Object> flash_sale_list(StubServer.Request req) {
		java.time.LocalDateTime now = System.getProperty("stub.today") == null ? java.time.LocalDateTime.now()
				: java.time.LocalDate.parse(System.getProperty("stub.today")).atTime(java.time.LocalTime.now());
		java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		List<Map<String, String>> open = new ArrayList<Map<String, String>>();
		for (Map<String, String> sale : data.table("flash_sales")) {
			java.time.LocalDateTime end = java.time.LocalDateTime.parse(sale.get("end_time"), f);
			if (end.isAfter(now)) {
				Map<String, String> row = new LinkedHashMap<String, String>(sale);
				row.put("dz", Math.round(number(sale.get("sale_price")) / number(sale.get("market_price")) * 100) / 10.0 + "折起");
				row.put("days", "剩" + java.time.Duration.between(now, end).toDays() + "天");
				open.add(row);
			}
		}
		Map<String, String> info = data.table("flash_sale_info").get(0);
		long end = java.time.LocalDateTime.parse(info.get("end_time"), f).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
		return Data.map("show_txt", info.get("show_txt"), "start_time", String.valueOf(end), "city", open);
	}

	/**
	 * act=exchange_list (older home screens and their twins): the exchange goods (goods_type 1)
	 * filtered by cat_id (the good's category in exchange_cats, or its parent in categories),
	 * dealer_id, aid and cid (regions whose name is in the dealer's address), keys (part of the
	 * name) and sel ("2": points plus cash only). Without lat: page (from 1, 15 a page) of the goods
	 * in sort order (0 default, 1/2 points up/down, 3/4 exchanges up/down, 5 newest). With lat and
	 * lng: the dealers of those goods nearest first, each with its goods (none without a place).
	 */
	public Map<String, Object> exchange_list(StubServer.Request req) {
		List<Map<String, Object>> goodsRows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> goods : data.where("goods", "goods_type", "1")) {
			Map<String, String> dealer = data.find("dealers", "dealer_id", goods.get("dealer_id"));
			Map<String, String> cat = data.find("exchange_cats", "goods_id", goods.get("goods_id"));
			String catId = cat == null ? "" : cat.get("cat_id");
			Map<String, String> catRow = data.find("categories", "cat_id", catId);
			if ((req.get("cat_id").isEmpty() || req.get("cat_id").equals(catId)
					|| catRow != null && req.get("cat_id").equals(catRow.get("parent_id")))
					&& (req.get("dealer_id").isEmpty() || req.get("dealer_id").equals(goods.get("dealer_id")))
					&& inRegion(dealer, req.get("aid")) && inRegion(dealer, req.get("cid"))
					&& goods.get("goods_name").contains(req.get("keys"))
					&& (!"2".equals(req.get("sel")) || number(goods.get("goods_price")) > 0)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(goods);
				row.put("goods_name_1", goods.get("goods_name"));
				row.put("cat_id", catId);
				row.put("dealer_name", dealer == null ? "" : dealer.get("dealer_name"));
				row.put("goods_number", String.valueOf(info(goods).get("goods_number")));
				row.put("click_count", String.valueOf(info(goods).get("click_count")));
				row.put("add_time", String.valueOf(info(goods).get("add_time")));
				row.put("isv", String.valueOf(dealer != null && !dealer.get("dealer_aigo_user").isEmpty()));
				int exchanges = 0;
				for (Map<String, String> order : data.where("exchange_orders", "goods_id", goods.get("goods_id"))) {
					exchanges += (int) number(order.get("orders"));
				}
				row.put("exchanges", String.valueOf(exchanges));
				goodsRows.add(row);
			}
		}
		if (req.params.containsKey("lat")) {
			List<Map<String, Object>> sellers = new ArrayList<Map<String, Object>>();
			if (!req.get("lat").isEmpty()) {
				Map<String, String> here = new LinkedHashMap<String, String>();
				here.put("lat", req.get("lat"));
				here.put("lng", req.get("lng"));
				for (Map<String, String> dealer : data.table("dealers")) {
					List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> g : goodsRows) {
						if (dealer.get("dealer_id").equals(g.get("dealer_id"))) {
							own.add(Data.map("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "img", g.get("img"),
									"showpoints", g.get("exchange_integral"), "showprice", g.get("goods_price"), "exchanges", g.get("exchanges")));
						}
					}
					if (!own.isEmpty()) {
						sellers.add(Data.map("dealer_id", dealer.get("dealer_id"), "dealer_name", dealer.get("dealer_name"),
								"address", dealer.get("address"), "distance", String.valueOf(Math.round(km(here, dealer) * 100) / 100.0),
								"goods_id", own.get(0).get("goods_id"), "goods_list", own));
					}
				}
			}
			sellers.sort(Comparator.comparingDouble(d -> number((String) d.get("distance"))));
			return Data.map("code", "ok", "list", sellers);
		}
		String sort = req.get("sort");
		Comparator<Map<String, Object>> order = Comparator.comparing(g -> (String) g.get("goods_id"));
		if ("1".equals(sort) || "2".equals(sort)) {
			order = Comparator.comparingDouble(g -> number((String) g.get("exchange_integral")));
		} else if ("3".equals(sort) || "4".equals(sort)) {
			order = Comparator.comparingDouble(g -> number((String) g.get("exchanges")));
		} else if ("5".equals(sort)) {
			order = Comparator.comparing((Map<String, Object> g) -> (String) g.get("add_time")).reversed();
		}
		if ("2".equals(sort) || "4".equals(sort)) {
			order = order.reversed();
		}
		goodsRows.sort(order);
		int page = Math.max(1, (int) number(req.get("page")));
		return Data.map("code", "ok", "list", new ArrayList<Map<String, Object>>(
				goodsRows.subList(Math.min(goodsRows.size(), (page - 1) * 15), Math.min(goodsRows.size(), page * 15))));
	}

	/** whether the dealer's address names the region (any dealer when no region is given) */
	private boolean inRegion(Map<String, String> dealer, String regionId) {
		Map<String, String> region = data.find("regions", "region_id", regionId);
		return regionId.isEmpty() || region == null || dealer != null && dealer.get("address").contains(region.get("region_name"));
	}

	/*
	 * The auctions of the older home screens. Table auctions (kind|auc_id|auc_type|goods_id|
	 * goods_name|img|start_points|add_nums|start_time|end_time|goods_number|week_id|try_price|
	 * goods_desc): kind point (points auction), art (calligraphy and paintings, in points), aigo (in
	 * aigo money, one week day each) and new (new goods to try for aigo money). Bids in auction_bids
	 * (bid_id|auc_id|aigo_id|user_name|bid_value|add_time): an auction's price is its highest bid
	 * (its start_points before any), its counts the number of bids. The clock's date is stub.today
	 * when that is set.
	 */

	private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static String now() {
		java.time.LocalDateTime now = System.getProperty("stub.today") == null ? java.time.LocalDateTime.now()
				: java.time.LocalDate.parse(System.getProperty("stub.today")).atTime(java.time.LocalTime.now());
		return now.format(TIME);
	}

	/** the auction's row with its price (cur_value, last_price), counts and state worked out */
	private Map<String, Object> auction(Map<String, String> auc) {
		List<Map<String, String>> bids = data.where("auction_bids", "auc_id", auc.get("auc_id"));
		double top = number(auc.get("start_points"));
		for (Map<String, String> bid : bids) {
			top = Math.max(top, number(bid.get("bid_value")));
		}
		String now = now();
		Map<String, Object> row = new LinkedHashMap<String, Object>(auc);
		String price = String.valueOf((long) top);
		row.put("cur_value", price);
		row.put("last_price", price);
		row.put("cur_counts", String.valueOf(bids.size()));
		row.put("counts", String.valueOf(bids.size()));
		row.put("auc_state", now.compareTo(auc.get("start_time")) < 0 ? "unstart" : now.compareTo(auc.get("end_time")) > 0 ? "finished" : "running");
		row.put("state", now.compareTo(auc.get("end_time")) > 0 ? "1" : "0");
		return row;
	}

	private List<Map<String, Object>> auctions(String kind) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> auc : data.where("auctions", "kind", kind)) {
			rows.add(auction(auc));
		}
		return rows;
	}

	/** act=auction_point_show: the points auctions */
	public Map<String, Object> auction_point_show(StubServer.Request req) {
		return Data.map("code", "ok", "data", auctions("point"));
	}

	/** act=auction_art_list, page from 1 (30 a page): the calligraphy and painting auctions */
	public Map<String, Object> auction_art_list(StubServer.Request req) {
		List<Map<String, Object>> rows = auctions("art");
		int page = Math.max(1, (int) number(req.get("page")));
		return Data.map("code", "ok", "data", new ArrayList<Map<String, Object>>(
				rows.subList(Math.min(rows.size(), (page - 1) * 30), Math.min(rows.size(), page * 30))));
	}

	/** act=goods_new_list: the new goods to try */
	public Map<String, Object> goods_new_list(StubServer.Request req) {
		return Data.map("code", "ok", "data", auctions("new"));
	}

	/** act=auction_aigomoney_show, week_id (1-7): that day's aigo money auctions */
	public Map<String, Object> auction_aigomoney_show(StubServer.Request req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> auc : auctions("aigo")) {
			if (req.get("week_id").equals(auc.get("week_id"))) {
				rows.add(auc);
			}
		}
		return Data.map("code", "ok", "data", rows);
	}

	/** act=auction_show, auc_id: the auction with its bids (auction_data, newest first) */
	public Map<String, Object> auction_show(StubServer.Request req) {
		Map<String, String> auc = data.find("auctions", "auc_id", req.get("auc_id"));
		if (auc == null) {
			return Data.map("code", "fail", "msg", "noauction");
		}
		List<Map<String, String>> bids = new ArrayList<Map<String, String>>(data.where("auction_bids", "auc_id", auc.get("auc_id")));
		java.util.Collections.reverse(bids);
		Map<String, Object> row = auction(auc);
		row.put("auction_data", bids);
		return Data.map("code", "ok", "data", row);
	}

	/**
	 * act=auction_submit, aigo_id, auc_id, auc_type (0 points, 1 aigo money with consignee, tel and
	 * address, 2 a new good's trial in aigo money), bid_points. A bid must be at least the price plus
	 * add_nums; it is taken from the bidder's balance and the bid it beats is given back. Refused:
	 * noauction, notime (outside its times), nomax, nopoints/noaigomoney, norecvinfo.
	 */
	public Map<String, Object> auction_submit(StubServer.Request req) {
		Map<String, String> auc = data.find("auctions", "auc_id", req.get("auc_id"));
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (auc == null || user == null) {
			return Data.map("code", "fail", "msg", "noauction");
		}
		Map<String, Object> cur = auction(auc);
		if (!"running".equals(cur.get("auc_state"))) {
			return Data.map("code", "fail", "msg", "notime");
		}
		boolean trial = "new".equals(auc.get("kind"));
		double bid = trial ? number(auc.get("try_price")) : number(req.get("bid_points"));
		if (!trial && bid < number((String) cur.get("cur_value")) + number(auc.get("add_nums"))) {
			return Data.map("code", "fail", "msg", "nomax");
		}
		String purse = "0".equals(auc.get("auc_type")) ? "points" : "aigo_money";
		if (number(user.get(purse)) < bid) {
			return Data.map("code", "fail", "msg", "points".equals(purse) ? "nopoints" : "noaigomoney");
		}
		if ("1".equals(auc.get("auc_type"))
				&& (req.get("consignee").isEmpty() || req.get("tel").isEmpty() || req.get("address").isEmpty())) {
			return Data.map("code", "fail", "msg", "norecvinfo");
		}
		List<Map<String, String>> bids = data.where("auction_bids", "auc_id", auc.get("auc_id"));
		if (!trial && !bids.isEmpty()) {
			Map<String, String> beaten = bids.get(bids.size() - 1);
			Map<String, String> loser = data.find("users", "aigo_id", beaten.get("aigo_id"));
			if (loser != null) {
				loser.put(purse, String.valueOf((long) (number(loser.get(purse)) + number(beaten.get("bid_value")))));
			}
		}
		user.put(purse, String.valueOf((long) (number(user.get(purse)) - bid)));
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("bid_id", data.nextId("auction_bids", "bid_id"));
		row.put("auc_id", auc.get("auc_id"));
		row.put("aigo_id", req.get("aigo_id"));
		row.put("user_name", user.get("user_name"));
		row.put("bid_value", String.valueOf((long) bid));
		row.put("add_time", now());
		data.insert("auction_bids", row);
		return Data.map("code", "ok");
	}

	/**
	 * act=comment_submit, aigo_id, goods_id, content, eva_grade (1 good, 0 middling, -1 bad): the
	 * user's comment on a good of one of the user's received goods orders or paid exchange orders
	 */
	public Map<String, Object> comment_submit(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		boolean bought = false;
		for (Map<String, String> o : data.where("user_orders", "aigo_id", req.get("aigo_id"))) {
			boolean done = "1".equals(o.get("sel")) ? "2".equals(o.get("shipping_status")) : "2".equals(o.get("pay_status"));
			for (Map<String, String> g : data.where("user_order_goods", "order_id", o.get("order_id"))) {
				bought |= done && g.get("goods_id").equals(req.get("goods_id"));
			}
		}
		if (user == null || !bought || req.get("content").trim().isEmpty()) {
			return Data.map("code", "fail");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("comment_id", data.nextId("goods_comments", "comment_id"));
		row.put("goods_id", req.get("goods_id"));
		row.put("aigo_id", req.get("aigo_id"));
		row.put("user_name", user.get("user_name"));
		row.put("content", req.get("content"));
		row.put("stars", "1".equals(req.get("eva_grade")) ? "5" : "-1".equals(req.get("eva_grade")) ? "1" : "3");
		row.put("add_time", now());
		row.put("rplcontent", "");
		data.insert("goods_comments", row);
		return Data.map("code", "ok");
	}
}
