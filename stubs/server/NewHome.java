package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * new_home.php: the home page's data (index: tables home_ads, home_brands and the recommended
 * goods, each with whether the user collected it) and its promotions. Tables: ad_topics (ad_id|ad_name|ad_logo) with their
 * goods in ad_topic_goods (ad_id|goods_id|goods_name|img|shop_price|market_price|saled), shown by
 * ad_topic and by topic (the topic page), and the
 * sale list's entries in sale_ads (ad_id|position_id|title|title2|img|ad_type|goods_type|goods_id|
 * dealer_id|ad_url).
 */
public class NewHome {

	private static final int PAGE_SIZE = 15;

	private final Data data;

	public NewHome(Data data) {
		this.data = data;
	}

	/** act=index: the banners (pic_scroll), the ad under them (ad_1), today's brands and the picks. */
	public Map<String, Object> index(StubServer.Request req) {
		List<Map<String, String>> scroll = new ArrayList<Map<String, String>>();
		List<Map<String, String>> ad1 = new ArrayList<Map<String, String>>();
		for (Map<String, String> ad : data.table("home_ads")) {
			if ("pic_scroll".equals(ad.get("position"))) {
				scroll.add(ad);
			} else if ("ad_1".equals(ad.get("position"))) {
				ad1.add(ad);
			}
		}
		List<Map<String, String>> recommend = new ArrayList<Map<String, String>>();
		for (Map<String, String> goods : data.where("goods", "is_recommend", "1")) {
			Map<String, String> row = new java.util.LinkedHashMap<String, String>(goods);
			boolean collected = false;
			for (Map<String, String> c : data.where("collects", "aigo_id", req.get("aigo_id"))) {
				collected |= c.get("goods_id").equals(goods.get("goods_id"));
			}
			row.put("collected", collected ? "yes" : "no");
			recommend.add(row);
		}
		return Data.map("code", "ok", "data", Data.map("pic_scroll", scroll, "ad_1", ad1,
				"today_brand", data.table("home_brands"), "recommend_list", recommend));
	}

	/** act=ad_topic, ad_id: the promotion's name and picture and its goods (datalist) */
	public Map<String, Object> ad_topic(StubServer.Request req) {
		Map<String, String> topic = data.find("ad_topics", "ad_id", req.get("ad_id"));
		if (topic == null) {
			return Data.map("code", "fail", "msg", "noad");
		}
		return Data.map("code", "ok", "data", Data.map("ad_name", topic.get("ad_name"),
				"ad_logo", topic.get("ad_logo"), "datalist", data.where("ad_topic_goods", "ad_id", topic.get("ad_id"))));
	}

	/**
	 * act=topic, ad_id: the topic page of a banner or sale entry: its name, its picture (img_logo)
	 * and its goods (list), each with its price to show (shows) and the act that shows it (url_type:
	 * exchange_show for a goods for points, else goods_show)
	 */
	public Map<String, Object> topic(StubServer.Request req) {
		Map<String, String> topic = data.find("ad_topics", "ad_id", req.get("ad_id"));
		if (topic == null) {
			return Data.map("code", "fail", "msg", "noad");
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : data.where("ad_topic_goods", "ad_id", topic.get("ad_id"))) {
			Map<String, String> row = new java.util.LinkedHashMap<String, String>(g);
			Map<String, String> goods = data.find("goods", "goods_id", g.get("goods_id"));
			row.put("shows", "￥" + g.get("shop_price"));
			row.put("url_type", goods != null && "1".equals(goods.get("goods_type")) ? "exchange_show" : "goods_show");
			list.add(row);
		}
		return Data.map("code", "ok", "data", Data.map("ad_name", topic.get("ad_name"), "img_logo", topic.get("ad_logo"),
				"list", list));
	}

	/** act=temai, position_id (0: every position), page from 1: that page of the sale list */
	public Map<String, Object> temai(StubServer.Request req) {
		String position = req.get("position_id");
		List<Map<String, String>> rows = "0".equals(position) || position.isEmpty() ? data.table("sale_ads")
				: data.where("sale_ads", "position_id", position);
		int page;
		try {
			page = Math.max(1, Integer.parseInt(req.get("page")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return Data.map("code", "ok", "data",
				new ArrayList<Map<String, String>>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
	}
}
