package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** new_home.php: the home page's data. */
public class NewHome {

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
		return Data.map("code", "ok", "data", Data.map("pic_scroll", scroll, "ad_1", ad1,
				"today_brand", data.table("home_brands"), "recommend_list", data.where("goods", "is_recommend", "1")));
	}
}
