package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * new_im.php: the chat accounts of the users, in the table im_users (aigo_id); the chat service
 * itself is the stand-in under com/easemob.
 */
public class NewIm {

	private final Data data;

	public NewIm(Data data) {
		this.data = data;
	}

	/** act=reg, aigo_id: gives the user a chat account (once; asking again answers ok too) */
	public Map<String, Object> reg(StubServer.Request req) {
		if (req.get("aigo_id").isEmpty()) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		if (data.find("im_users", "aigo_id", req.get("aigo_id")) == null) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("aigo_id", req.get("aigo_id"));
			data.insert("im_users", row);
		}
		return Data.map("code", "ok");
	}
}
