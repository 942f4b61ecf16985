package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * radar.php: radar friends. Table radar_places (aigo_id|lat|lng|img): where each user last scanned
 * from; radar_apply (apply_id|sender_id|recver_id|content|state|add_time|deal_time): contact
 * requests, state 0 waiting, 1 refused, 2 accepted. Accepting costs the sender 50 points and gives
 * the receiver 40 (users.points).
 */
public class Radar {

	/** how far the radar reaches, in km */
	static final double REACH_KM = 5;

	private final Data data;

	public Radar(Data data) {
		this.data = data;
	}

	/** act=show_user_list, aigo_id, lat, lng: keeps the user's place, lists the users within reach (distance in km) */
	public Map<String, Object> show_user_list(StubServer.Request req) {
		String me = req.get("aigo_id");
		if (me.isEmpty() || req.get("lat").isEmpty() || req.get("lng").isEmpty()) {
			return Data.map("result", "fail");
		}
		Map<String, String> place = data.find("radar_places", "aigo_id", me);
		if (place == null) {
			place = data.insert("radar_places", new LinkedHashMap<String, String>());
			place.put("aigo_id", me);
			place.put("img", "");
		}
		place.put("lat", req.get("lat"));
		place.put("lng", req.get("lng"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> other : data.table("radar_places")) {
			double km = NewGoods.km(place, other);
			if (other != place && km <= REACH_KM) {
				Map<String, String> user = data.find("users", "aigo_id", other.get("aigo_id"));
				list.add(Data.map("user_id", other.get("aigo_id"), "user_name", user == null ? "" : user.get("user_name"),
						"img", other.get("img"), "distance", String.format(Locale.ROOT, "%.3f", km)));
			}
		}
		list.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("distance")),
				Double.parseDouble((String) b.get("distance"))));
		return Data.map("result", "success", "data", list);
	}

	/** act=add_apply, aigo_id, recver_id, content in the form: a contact request (once while it waits) */
	public Map<String, Object> add_apply(StubServer.Request req) {
		String me = req.get("aigo_id");
		String to = req.get("recver_id");
		if (me.isEmpty() || data.find("users", "aigo_id", to) == null || me.equals(to)) {
			return Data.map("result", "fail");
		}
		for (Map<String, String> a : data.where("radar_apply", "sender_id", me)) {
			if (to.equals(a.get("recver_id")) && !"1".equals(a.get("state"))) {
				return Data.map("result", "haveapply");
			}
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("apply_id", data.nextId("radar_apply", "apply_id"));
		row.put("sender_id", me);
		row.put("recver_id", to);
		row.put("content", req.get("content"));
		row.put("state", "0");
		row.put("add_time", now());
		row.put("deal_time", "");
		data.insert("radar_apply", row);
		return Data.map("result", "success");
	}

	/** act=view_apply_list, aigo_id, view_type 0: the requests sent, 1: those received; each with the other user */
	public Map<String, Object> view_apply_list(StubServer.Request req) {
		boolean received = "1".equals(req.get("view_type"));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : data.where("radar_apply", received ? "recver_id" : "sender_id", req.get("aigo_id"))) {
			String other = a.get(received ? "sender_id" : "recver_id");
			Map<String, String> user = data.find("users", "aigo_id", other);
			Map<String, String> place = data.find("radar_places", "aigo_id", other);
			Map<String, String> row = new LinkedHashMap<String, String>(a);
			row.put("user_id", other);
			row.put("user_name", user == null ? "" : user.get("user_name"));
			row.put("mobile", user == null ? "" : user.get("mobile"));
			row.put("img", place == null ? "" : place.get("img"));
			list.add(0, row);
		}
		return Data.map("result", "success", "data", list);
	}

	/** act=deal_apply, aigo_id (the receiver), apply_id, state 1 refuse / 2 accept: a waiting request only */
	public Map<String, Object> deal_apply(StubServer.Request req) {
		Map<String, String> a = data.find("radar_apply", "apply_id", req.get("apply_id"));
		String state = req.get("state");
		if (a == null || !a.get("recver_id").equals(req.get("aigo_id")) || !"0".equals(a.get("state"))
				|| !("1".equals(state) || "2".equals(state))) {
			return Data.map("result", "fail");
		}
		a.put("state", state);
		a.put("deal_time", now());
		if ("2".equals(state)) {
			addPoints(a.get("sender_id"), -50);
			addPoints(a.get("recver_id"), 40);
		}
		return Data.map("result", "success");
	}

	private void addPoints(String aigoId, int n) {
		Map<String, String> user = data.find("users", "aigo_id", aigoId);
		if (user != null) {
			String p = user.get("points");
			user.put("points", String.valueOf((p == null || p.isEmpty() ? 0 : Integer.parseInt(p)) + n));
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
