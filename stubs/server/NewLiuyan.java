package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_liuyan.php: messages left for another user. Table liuyan (logId|aigo_id|theuserId|content|add_time):
 * the sender's aigo_id and the receiver's userId (users.userId); theuserId 0 is a message to all the
 * sender's fans.
 */
public class NewLiuyan {

	private final Data data;

	public NewLiuyan(Data data) {
		this.data = data;
	}

	/** act=send, aigo_id, theuserId and content in the form */
	public Map<String, Object> send(StubServer.Request req) {
		String to = req.get("theuserId");
		if (data.find("users", "aigo_id", req.get("aigo_id")) == null || req.get("content").isEmpty()
				|| (!"0".equals(to) && data.find("users", "userId", to) == null)) {
			return Data.map("code", "fail");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("logId", data.nextId("liuyan", "logId"));
		row.put("aigo_id", req.get("aigo_id"));
		row.put("theuserId", to);
		row.put("content", req.get("content"));
		row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		data.insert("liuyan", row);
		return Data.map("code", "ok");
	}

	/**
	 * act=list, aigo_id, q 1: the messages left for the user, 0: those the user left; each with the
	 * other user (theuserId, vname, icon); the two counts liuyans2 (for the user) and liuyans1 (by the user)
	 */
	public Map<String, Object> list(StubServer.Request req) {
		Map<String, String> me = data.find("users", "aigo_id", req.get("aigo_id"));
		if (me == null) {
			return Data.map("code", "fail");
		}
		boolean forMe = "1".equals(req.get("q"));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		int toMe = 0;
		int byMe = 0;
		for (Map<String, String> row : data.table("liuyan")) {
			boolean mine = me.get("aigo_id").equals(row.get("aigo_id"));
			boolean forUser = me.get("userId").equals(row.get("theuserId"));
			toMe += forUser ? 1 : 0;
			byMe += mine ? 1 : 0;
			if (forMe ? forUser : mine) {
				Map<String, String> other = forMe ? data.find("users", "aigo_id", row.get("aigo_id"))
						: data.find("users", "userId", row.get("theuserId"));
				Map<String, String> out = new LinkedHashMap<String, String>(row);
				out.put("theuserId", other == null ? row.get("theuserId") : other.get("userId"));
				out.put("vname", other == null ? "" : other.get("user_name"));
				out.put("icon", other == null || other.get("img") == null ? "" : other.get("img"));
				list.add(0, out);
			}
		}
		return Data.map("code", "ok", "data", Data.map("liuyans1", byMe, "liuyans2", toMe, "liuyan_list", list));
	}

	/** act=del, aigo_id, logId: the sender or the receiver deletes a message */
	public Map<String, Object> del(StubServer.Request req) {
		Map<String, String> me = data.find("users", "aigo_id", req.get("aigo_id"));
		Map<String, String> row = data.find("liuyan", "logId", req.get("logId"));
		if (me == null || row == null
				|| !(me.get("aigo_id").equals(row.get("aigo_id")) || me.get("userId").equals(row.get("theuserId")))) {
			return Data.map("code", "fail");
		}
		data.table("liuyan").remove(row);
		return Data.map("code", "ok");
	}
}
