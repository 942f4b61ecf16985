package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * new_hongbao.php: a red packet of the user's points. The packet is a row of hongbao (see
 * NewMoneytreeHongbao, which lists, shows and takes back packets); its points leave the user's
 * points at once (pay_status 1).
 */
public class NewHongbao {

	private final Data data;

	public NewHongbao(Data data) {
		this.data = data;
	}

	/** act=save, aigo_id, hongbao_type (1 random shares, else equal shares), hongbao_number, points, content */
	public Map<String, Object> save(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		double points = NewDealer.num(req.get("points"));
		double number = NewDealer.num(req.get("hongbao_number"));
		// an equal-shares packet holds its single share times the number of packets
		double total = "1".equals(req.get("hongbao_type")) ? points : points * number;
		if (user == null || points <= 0 || number < 1 || number != Math.rint(number)) {
			return Data.map("code", "fail", "msg", "wrong");
		}
		if (total > NewDealer.num(user.get("points"))) {
			return Data.map("code", "fail", "msg", "nopoints");
		}
		user.put("points", NewDealer.fmt(NewDealer.num(user.get("points")) - total));
		String id = data.nextId("hongbao", "hongbao_id");
		String urlcode = Long.toHexString(Long.parseLong(id) * 7919 + 100000);
		data.insert("hongbao", NewDealer.row("hongbao_id", id, "aigo_id", user.get("aigo_id"), "realname", user.get("user_name"),
				"hongbao_type", "1".equals(req.get("hongbao_type")) ? "1" : "0", "hongbao_number", NewDealer.fmt(number),
				"points", NewDealer.fmt(total), "content", req.get("content"), "pay_status", "1", "urlcode", urlcode,
				"add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "back", "0"));
		return Data.map("code", "ok", "hongbao_id", id, "urlcode", urlcode, "share_url", NewMoneytreeHongbao.shareUrl(id),
				"share_title", user.get("user_name") + "的积分红包", "share_desc", req.get("content"), "share_img", "");
	}
}
