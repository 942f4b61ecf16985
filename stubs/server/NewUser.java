package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * new_user.php of the stand-in backend: sign-in, registration with an SMS code, and password
 * recovery. Users live in the table users (aigo_id|userId|user_name|mobile|password|session_id);
 * the SMS codes issued, one per phone, in sms_codes (mobile|code|confirmed). No text message is
 * sent: the code issued is printed on the server's console and kept in sms_codes.
 */
public class NewUser {

	private final Data data;

	public NewUser(Data data) {
		this.data = data;
	}

	/** account (mobile or user name) and password -> the user's ids and a new session */
	public Map<String, Object> login(StubServer.Request req) {
		String account = req.get("account");
		Map<String, String> user = data.find("users", "mobile", account);
		if (user == null) {
			user = data.find("users", "user_name", account);
		}
		if (user == null || account.isEmpty()) {
			return Data.map("code", "fail", "msg", "accountwrong");
		}
		if (!user.get("password").equals(req.get("password"))) {
			return Data.map("code", "fail", "msg", "passwordwrong");
		}
		user.put("session_id", UUID.randomUUID().toString().replace("-", ""));
		return Data.map("code", "ok", "data", Data.map("aigo_id", user.get("aigo_id"),
				"user_name", user.get("user_name"), "session_id", user.get("session_id"),
				"userId", user.get("userId"), "today_msg", ""));
	}

	/** issues a registration code for a well-formed phone that no user holds */
	public Map<String, Object> reg_sms(StubServer.Request req) {
		String mobile = req.get("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return Data.map("code", "fail", "msg", "mobileerror");
		}
		if (data.find("users", "mobile", mobile) != null) {
			return Data.map("code", "fail", "msg", "mobileexzit");
		}
		Map<String, String> sms = data.find("sms_codes", "mobile", mobile);
		if (sms == null) {
			sms = data.insert("sms_codes", new LinkedHashMap<String, String>());
			sms.put("mobile", mobile);
		}
		sms.put("code", String.format("%06d", new SecureRandom().nextInt(1000000)));
		sms.put("confirmed", "0");
		System.out.println("SMS to " + mobile + ": " + sms.get("code"));
		return Data.map("code", "ok");
	}

	/** mobile, code (the one issued for that phone) and password -> a new user */
	public Map<String, Object> reg(StubServer.Request req) {
		String mobile = req.get("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return Data.map("code", "fail", "msg", "mobileerror");
		}
		if (data.find("users", "mobile", mobile) != null) {
			return Data.map("code", "fail", "msg", "mobileexzit");
		}
		Map<String, String> sms = data.find("sms_codes", "mobile", mobile);
		if (sms == null || !sms.get("code").equals(req.get("code")) || req.get("password").isEmpty()) {
			return Data.map("code", "fail", "msg", "codeerror");
		}
		data.table("sms_codes").remove(sms);
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("aigo_id", data.nextId("users", "aigo_id"));
		user.put("userId", data.nextId("users", "userId"));
		user.put("user_name", mobile);
		user.put("mobile", mobile);
		user.put("password", req.get("password"));
		user.put("session_id", "");
		data.insert("users", user);
		return Data.map("code", "ok");
	}

	/** issues a recovery code for a phone that a user holds */
	public Map<String, Object> forgot_pwd_sms(StubServer.Request req) {
		String mobile = req.get("mobile");
		if (mobile.isEmpty() || data.find("users", "mobile", mobile) == null) {
			return Data.map("code", "fail", "msg", "nomobile");
		}
		Map<String, String> sms = data.find("sms_codes", "mobile", mobile);
		if (sms == null) {
			sms = data.insert("sms_codes", new LinkedHashMap<String, String>());
			sms.put("mobile", mobile);
		}
		sms.put("code", String.format("%06d", new SecureRandom().nextInt(1000000)));
		sms.put("confirmed", "0");
		System.out.println("SMS to " + mobile + ": " + sms.get("code"));
		return Data.map("code", "ok");
	}

	/** checks the recovery code against the one issued; a match lets the phone reset once */
	public Map<String, Object> forgot_pwd_confirm(StubServer.Request req) {
		Map<String, String> sms = data.find("sms_codes", "mobile", req.get("mobile"));
		if (sms == null || !sms.get("code").equals(req.get("code"))) {
			return Data.map("code", "fail", "msg", "codeerror");
		}
		sms.put("confirmed", "1");
		return Data.map("code", "ok");
	}

	/** sets the new password of a phone whose recovery code was confirmed */
	public Map<String, Object> forgot_pwd_reset(StubServer.Request req) {
		Map<String, String> sms = data.find("sms_codes", "mobile", req.get("mobile"));
		Map<String, String> user = data.find("users", "mobile", req.get("mobile"));
		if (sms == null || !"1".equals(sms.get("confirmed")) || user == null || req.get("password").isEmpty()) {
			return Data.map("code", "fail", "msg", "noconfirm");
		}
		data.table("sms_codes").remove(sms);
		user.put("password", req.get("password"));
		return Data.map("code", "ok");
	}

	/** act=user_name_show, aigo_id: the rename rule; result 2 once the user has renamed (one rename only) */
	public Map<String, Object> user_name_show(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		if ("1".equals(user.get("name_changed"))) {
			return Data.map("code", "ok", "data", Data.map("result", "2", "tips", "用户名只能修改一次，您已修改过"));
		}
		return Data.map("code", "ok", "data", Data.map("result", "1",
				"tips", "用户名只能修改一次（2-16位汉字、字母、数字或下划线），当前用户名：" + user.get("user_name")));
	}

	/** act=user_name_update, aigo_id, user_name: renames once; a malformed name answers empty tips */
	public Map<String, Object> user_name_update(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		String name = req.get("user_name");
		if (user == null) {
			return Data.map("code", "fail", "msg", "nologin", "data", Data.map("tips", ""));
		}
		if ("1".equals(user.get("name_changed"))) {
			return Data.map("code", "fail", "data", Data.map("tips", "用户名只能修改一次，您已修改过"));
		}
		if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}")) {
			return Data.map("code", "fail", "data", Data.map("tips", ""));
		}
		Map<String, String> other = data.find("users", "user_name", name);
		if (other != null && other != user) {
			return Data.map("code", "fail", "data", Data.map("tips", "该用户名已被使用"));
		}
		user.put("user_name", name);
		user.put("name_changed", "1");
		return Data.map("code", "ok", "data", Data.map("tips", "修改成功"));
	}

	/** act=password_update, aigo_id, oldpwd, password, pwd: the old password must match, the two new ones agree */
	public Map<String, Object> password_update(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null || !user.get("password").equals(req.get("oldpwd"))) {
			return Data.map("code", "fail", "msg", "oldpwdwrong");
		}
		if (req.get("password").length() < 6 || !req.get("password").equals(req.get("pwd"))) {
			return Data.map("code", "fail", "msg", "pwderror");
		}
		user.put("password", req.get("password"));
		return Data.map("code", "ok");
	}
}
