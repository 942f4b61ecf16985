package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * new_moneytree.php: shake the money tree. The first shake of a day is free, each fan gained that
 * day (table fans, reg_time) gives one more (the screen's rules); the prize is drawn from moneytree_prize (goods_id|points|aigo_money|weight, all 0
 * for nothing) and kept in moneytree_log (log_id|aigo_id|goods_id|points|aigo_money|add_time|state,
 * state 1 once a goods prize is claimed at its dealer). Points and aigo money go to the user at once.
 * Today is -Dstub.today=YYYY-MM-DD when given, else the clock's.
 */
public class NewMoneytree {

	static final int PAGE_SIZE = 15;

	private final Data data;
	private final SecureRandom random = new SecureRandom();

	public NewMoneytree(Data data) {
		this.data = data;
	}

	private static String today() {
		String day = System.getProperty("stub.today");
		return day == null || day.isEmpty() ? LocalDate.now().toString() : day;
	}

	/** act=shake, aigo_id, lat, lng: data.res nofans (no shake left today) / success with goods_id, points, aigo_money (0: none) and goods_info */
	public Map<String, Object> shake(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		Map<String, Object> out = Data.map("res", "success", "goods_id", "0", "points", "0", "aigo_money", "0");
		int shaken = 0;
		for (Map<String, String> row : data.where("moneytree_log", "aigo_id", user.get("aigo_id"))) {
			if (row.get("add_time").startsWith(today())) {
				shaken++;
			}
		}
		int chances = 1;
		for (Map<String, String> row : data.where("fans", "aigo_id", user.get("aigo_id"))) {
			if (row.get("reg_time").startsWith(today())) {
				chances++;
			}
		}
		if (shaken >= chances) {
			out.put("res", "nofans");
			return Data.map("code", "ok", "data", out);
		}
		List<Map<String, String>> prizes = data.table("moneytree_prize");
		int total = 0;
		for (Map<String, String> p : prizes) {
			total += Integer.parseInt(p.get("weight"));
		}
		int pick = total > 0 ? random.nextInt(total) : 0;
		Map<String, String> prize = null;
		for (Map<String, String> p : prizes) {
			pick -= Integer.parseInt(p.get("weight"));
			if (pick < 0) {
				prize = p;
				break;
			}
		}
		if (prize == null) {
			return Data.map("code", "ok", "data", out);
		}
		Map<String, String> log = new LinkedHashMap<String, String>();
		log.put("log_id", data.nextId("moneytree_log", "log_id"));
		log.put("aigo_id", user.get("aigo_id"));
		log.put("goods_id", prize.get("goods_id"));
		log.put("points", prize.get("points"));
		log.put("aigo_money", prize.get("aigo_money"));
		log.put("add_time", today() + " 12:00:00");
		log.put("state", "0");
		data.insert("moneytree_log", log);
		add(user, "points", prize.get("points"));
		add(user, "aigo_money", prize.get("aigo_money"));
		out.put("goods_id", prize.get("goods_id"));
		out.put("points", prize.get("points"));
		out.put("aigo_money", prize.get("aigo_money"));
		Map<String, String> goods = data.find("goods", "goods_id", prize.get("goods_id"));
		if (goods != null) {
			Map<String, String> dealer = data.find("dealers", "dealer_id", goods.get("dealer_id"));
			Map<String, String> here = new LinkedHashMap<String, String>();
			here.put("lat", req.get("lat"));
			here.put("lng", req.get("lng"));
			out.put("goods_info", Data.map("goods_name", goods.get("goods_name"), "goods_img", goods.get("img"),
					"distance", dealer == null ? "0" : String.format(Locale.ROOT, "%.2f", NewGoods.km(here, dealer))));
		}
		return Data.map("code", "ok", "data", out);
	}

	private static void add(Map<String, String> user, String key, String value) {
		String had = user.get(key);
		double sum = (had == null || had.isEmpty() ? 0 : Double.parseDouble(had)) + Double.parseDouble(value);
		user.put(key, sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum));
	}

	/** act=log_list, aigo_id, page, log_type (0 all, 1 points, 2 aigo money, 3 goods): the user's prizes, newest first */
	public Map<String, Object> log_list(StubServer.Request req) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		String type = req.get("log_type");
		for (Map<String, String> row : data.where("moneytree_log", "aigo_id", req.get("aigo_id"))) {
			boolean goods = !"0".equals(row.get("goods_id"));
			boolean points = !goods && Double.parseDouble(row.get("points")) > 0;
			if (("1".equals(type) && !points) || ("2".equals(type) && (goods || points)) || ("3".equals(type) && !goods)) {
				continue;
			}
			Map<String, Object> out = new LinkedHashMap<String, Object>(row);
			out.put("points", String.format(Locale.ROOT, "%.2f", Double.parseDouble(row.get("points"))));
			out.put("aigo_money", String.format(Locale.ROOT, "%.2f", Double.parseDouble(row.get("aigo_money"))));
			Map<String, String> g = data.find("goods", "goods_id", row.get("goods_id"));
			Map<String, String> dealer = g == null ? null : data.find("dealers", "dealer_id", g.get("dealer_id"));
			out.put("goods_name", g == null ? "" : g.get("goods_name"));
			out.put("goods_img", g == null ? "" : g.get("img"));
			out.put("address", dealer == null ? "" : dealer.get("dealer_name"));
			all.add(0, out);
		}
		return Data.map("code", "ok", "data", Data.page(all, req.get("page"), PAGE_SIZE));
	}

	/** act=goods_get, aigo_id, log_id: claims a goods prize not claimed yet */
	public Map<String, Object> goods_get(StubServer.Request req) {
		for (Map<String, String> row : data.where("moneytree_log", "aigo_id", req.get("aigo_id"))) {
			if (row.get("log_id").equals(req.get("log_id")) && !"0".equals(row.get("goods_id"))) {
				if (data.find("goods", "goods_id", row.get("goods_id")) == null) {
					return Data.map("code", "fail", "msg", "no_on_sale");
				}
				if (!"0".equals(row.get("state"))) {
					return Data.map("code", "fail", "msg", "got");
				}
				row.put("state", "1");
				return Data.map("code", "ok");
			}
		}
		return Data.map("code", "fail", "msg", "nolog");
	}
}
