package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * upmp/url/purchase.php: the UnionPay transaction number of an unpaid order of user_orders (see
 * NewOrder), which the app hands to the UnionPay stand-in (com/unionpay); paying it is that
 * stand-in's answer, so nothing here changes the order.
 */
public class Purchase {

	private final Data data;

	public Purchase(Data data) {
		this.data = data;
	}

	/** (empty act), aigo_id, order_sn, order_amout: the transaction number (tn) of the user's unpaid order, from its number and amount in fen */
	public Map<String, Object> index(StubServer.Request req) {
		Map<String, String> order = data.find("user_orders", "order_sn", req.get("order_sn"));
		double amount = NewDealer.num(req.get("order_amout"));
		if (order == null || !order.get("aigo_id").equals(req.get("aigo_id")) || "2".equals(order.get("pay_status")) || amount <= 0) {
			return Data.map("code", "fail", "msg", "noorder");
		}
		List<Object> one = new ArrayList<Object>();
		one.add(Data.map("tn", order.get("order_sn") + String.format("%010d", Math.round(amount * 100))));
		return Data.map("code", "ok", "data", one);
	}
}
