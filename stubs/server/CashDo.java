package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * cash_do.php: withdrawing aigo money to the user's bank card (new_points.php's cash_banks). A
 * request takes the money off the user at once and is kept in cash_requests (aigo_id|moneys).
 */
public class CashDo {

	static final long MIN_MONEY = 5000;

	private final Data data;

	public CashDo(Data data) {
		this.data = data;
	}

	/** act=get_cash, aigo_id, moneys: the answer's tips tell the user how it went */
	public Map<String, Object> get_cash(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "tips", "请先登录");
		}
		if (data.find("cash_banks", "aigo_id", user.get("aigo_id")) == null) {
			return Data.map("code", "fail", "tips", "请先添加银行卡");
		}
		long moneys;
		try {
			moneys = Long.parseLong(req.get("moneys").trim());
		} catch (NumberFormatException e) {
			return Data.map("code", "fail", "tips", "请输入提现的爱国币数目");
		}
		long had = user.get("aigo_money") == null || user.get("aigo_money").isEmpty() ? 0 : (long) Double.parseDouble(user.get("aigo_money"));
		if (moneys < MIN_MONEY) {
			return Data.map("code", "fail", "tips", "提现不能少于" + MIN_MONEY + "爱国币");
		}
		if (moneys > had) {
			return Data.map("code", "fail", "tips", "您的爱国币不足");
		}
		user.put("aigo_money", String.valueOf(had - moneys));
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("aigo_id", user.get("aigo_id"));
		row.put("moneys", String.valueOf(moneys));
		data.insert("cash_requests", row);
		return Data.map("code", "ok", "tips", "提现申请已提交");
	}
}
