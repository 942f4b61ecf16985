package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dealer.php: the dealers on the older home screens' map (table dealers; cat_id picks the dealers
 * having goods of that category).
 */
public class Dealer {

	private final Data data;

	public Dealer(Data data) {
		this.data = data;
	}

	/** act=map, lat, lnt, cat_id, dis (metres): the dealers within dis of the place, nearest first */
	public List<Map<String, String>> map(StubServer.Request req) {
		Map<String, String> here = new HashMap<String, String>();
		here.put("lat", req.get("lat"));
		here.put("lng", req.get("lnt"));
		double dis = Double.parseDouble(req.get("dis").isEmpty() ? "0" : req.get("dis")) / 1000;
		List<Map<String, String>> near = new ArrayList<Map<String, String>>();
		for (Map<String, String> dealer : data.table("dealers")) {
			boolean inCat = req.get("cat_id").isEmpty();
			for (Map<String, String> goods : data.where("goods", "dealer_id", dealer.get("dealer_id"))) {
				inCat |= req.get("cat_id").equals(goods.get("cat_id"));
			}
			if (inCat && NewGoods.km(here, dealer) <= dis) {
				near.add(dealer);
			}
		}
		near.sort(Comparator.comparingDouble(d -> NewGoods.km(here, d)));
		return near;
	}
}
