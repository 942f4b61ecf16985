package server;

import java.util.Map;

/**
 * new_my.php: the my tab's summary of the signed-in user, from users (icon, user_name, mobile,
 * points, aigo_money), the count of their followers in fans (aigo_id|fans_aigo_id) and their
 * red-packet balance (hongbao_amount, see NewMoneytreeHongbao).
 */
public class NewMy {

	private final Data data;

	public NewMy(Data data) {
		this.data = data;
	}

	/** act=show, aigo_id */
	public Map<String, Object> show(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		return Data.map("code", "ok", "data", Data.map("icon", or(user.get("icon"), ""),
				"user_name", user.get("user_name"), "mobile", user.get("mobile"),
				"points", or(user.get("points"), "0"), "aigo_money", or(user.get("aigo_money"), "0"),
				"fans", data.where("fans", "aigo_id", user.get("aigo_id")).size(),
				"status_name", Integer.parseInt(or(user.get("points"), "0")) >= 1000 ? "麦购达人" : "麦购新人",
				"hongbao_amount", String.format("%.2f", NewMoneytreeHongbao.balance(data, user.get("aigo_id")))));
	}

	private static String or(String value, String dflt) {
		return value == null || value.isEmpty() ? dflt : value;
	}
}
