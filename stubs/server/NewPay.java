package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * new_pay.php: paying a user's order (user_orders, see NewOrder) from the user's aigo money after
 * a voice check. The code that voice_check issues, one per user, is kept in voice_codes
 * (aigo_id|code); no call is placed: the code is printed on the server's console.
 */
public class NewPay {

	private final Data data;

	public NewPay(Data data) {
		this.data = data;
	}

	/** act=voice_check, aigo_id: issues a new code for the user; data is the phone it goes to, masked */
	public Map<String, Object> voice_check(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null || user.get("mobile") == null || user.get("mobile").length() < 7) {
			return Data.map("code", "fail", "msg", "nomobile");
		}
		Map<String, String> issued = data.find("voice_codes", "aigo_id", user.get("aigo_id"));
		if (issued == null) {
			issued = new LinkedHashMap<String, String>();
			issued.put("aigo_id", user.get("aigo_id"));
			data.insert("voice_codes", issued);
		}
		issued.put("code", String.format("%04d", new SecureRandom().nextInt(10000)));
		System.out.println("voice code to " + user.get("mobile") + ": " + issued.get("code"));
		String mobile = user.get("mobile");
		return Data.map("code", "ok", "data", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
	}

	/**
	 * act=aigo_money_pay, aigo_id, order_id, code: the user's unpaid order is paid from the aigo
	 * money (order_amount) and the code is used up. Refused: codeerror, noorder (not the user's or
	 * paid already), noaigomoney.
	 */
	public Map<String, Object> aigo_money_pay(StubServer.Request req) {
		Map<String, String> issued = data.find("voice_codes", "aigo_id", req.get("aigo_id"));
		if (issued == null || req.get("code").isEmpty() || !req.get("code").equals(issued.get("code"))) {
			return Data.map("code", "fail", "msg", "codeerror");
		}
		Map<String, String> order = data.find("user_orders", "order_id", req.get("order_id"));
		if (order == null || !req.get("aigo_id").equals(order.get("aigo_id")) || "2".equals(order.get("pay_status"))) {
			return Data.map("code", "fail", "msg", "noorder");
		}
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		java.math.BigDecimal money = new java.math.BigDecimal(user.get("aigo_money") == null || user.get("aigo_money").isEmpty() ? "0" : user.get("aigo_money"));
		java.math.BigDecimal amount = new java.math.BigDecimal(order.get("order_amount"));
		if (money.compareTo(amount) < 0) {
			return Data.map("code", "fail", "msg", "noaigomoney");
		}
		user.put("aigo_money", money.subtract(amount).stripTrailingZeros().toPlainString());
		order.put("pay_status", "2");
		data.table("voice_codes").remove(issued);
		return Data.map("code", "ok");
	}
}
