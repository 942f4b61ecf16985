package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * new_msg.php: the system messages to a user, newest first, in the table messages
 * (msg_id|aigo_id|content|add_time|isread).
 */
public class NewMsg {

	static final int PAGE_SIZE = 15;

	private final Data data;

	public NewMsg(Data data) {
		this.data = data;
	}

	/** act=msg_list, aigo_id, page from 1 (none: the first) of PAGE_SIZE */
	public Map<String, Object> msg_list(StubServer.Request req) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(data.where("messages", "aigo_id", req.get("aigo_id")));
		list.sort((a, b) -> b.get("add_time").compareTo(a.get("add_time")));
		return Data.map("code", "ok", "data", Data.map("list", Data.page(list, req.get("page"), PAGE_SIZE)));
	}
}
