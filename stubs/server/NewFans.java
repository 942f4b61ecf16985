package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * new_fans.php: a user's fans (the users who joined through them), in the table fans
 * (aigo_id|fans_aigo_id|reg_time); a fan with a card in vcards shows it.
 */
public class NewFans {

	static final int PAGE_SIZE = 15;

	private final Data data;

	public NewFans(Data data) {
		this.data = data;
	}

	/** act=my_fans_list, aigo_id, page (from 1), str (a name or phone to look for): total and the page's fans */
	public Map<String, Object> my_fans_list(StubServer.Request req) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		String str = req.get("str").trim();
		for (Map<String, String> row : data.where("fans", "aigo_id", req.get("aigo_id"))) {
			Map<String, String> user = data.find("users", "aigo_id", row.get("fans_aigo_id"));
			if (user == null) {
				continue;
			}
			Map<String, String> card = data.find("vcards", "aigo_id", user.get("aigo_id"));
			String name = card == null ? user.get("user_name") : card.get("vname");
			if (!str.isEmpty() && !name.contains(str) && !user.get("mobile").contains(str)) {
				continue;
			}
			all.add(Data.map("userId", user.get("userId"), "icon", user.get("icon") == null ? "" : user.get("icon"),
					"havevcard", card == null ? "0" : "1", "mobile", user.get("mobile"), "showname", name,
					"vname", name, "reg_time", row.get("reg_time")));
		}
		return Data.map("code", "ok", "data", Data.map("total", all.size(),
				"fans_list", Data.page(all, req.get("page"), PAGE_SIZE)));
	}
}
