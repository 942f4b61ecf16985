package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * chat.php: who is behind a chat account. The app names a user's chat account by the MD5 (32
 * lower-case hex digits) of the user's aigo_id, as it registers it through new_im.php.
 */
public class Chat {

	private final Data data;

	public Chat(Data data) {
		this.data = data;
	}

	/** act=unknown_list, user_list (chat names, comma-separated): each known one's user_id, nick_name (the user's name) and icon (none kept) */
	public Map<String, Object> unknown_list(StubServer.Request req) {
		Map<String, Object> found = new LinkedHashMap<String, Object>();
		for (String name : req.get("user_list").split(",")) {
			for (Map<String, String> user : data.table("users")) {
				if (!name.isEmpty() && name.equals(md5(user.get("aigo_id")))) {
					found.put(name, Data.map("user_id", name, "nick_name", user.get("user_name"), "icon", ""));
				}
			}
		}
		return Data.map("code", "ok", "data", found);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
