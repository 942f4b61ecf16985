package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_zhuanpan.php: the big turntable. One spin a day per user (zhuanpan_log: aigo_id|day|points);
 * the prize is drawn from zhuanpan_prize (points|weight) and added to the user's points with a
 * record in points_log. Today is -Dstub.today=YYYY-MM-DD when given, else the clock's.
 */
public class NewZhuanpan {

	private final Data data;
	private final SecureRandom random = new SecureRandom();

	public NewZhuanpan(Data data) {
		this.data = data;
	}

	private static String today() {
		String day = System.getProperty("stub.today");
		return day == null || day.isEmpty() ? LocalDate.now().toString() : day;
	}

	private int spunToday(String aigoId) {
		int n = 0;
		for (Map<String, String> row : data.where("zhuanpan_log", "aigo_id", aigoId)) {
			if (today().equals(row.get("day"))) {
				n++;
			}
		}
		return n;
	}

	/** act=show, aigo_id: the text under the wheel */
	public Map<String, Object> show(StubServer.Request req) {
		if (data.find("users", "aigo_id", req.get("aigo_id")) == null) {
			return Data.map("code", "fail", "msg", "请先登录");
		}
		return Data.map("code", "ok", "data", "今天还可以转" + Math.max(0, 1 - spunToday(req.get("aigo_id"))) + "次");
	}

	/** act=play, aigo_id: one spin; fail with the reason when signed out or spun today */
	public Map<String, Object> play(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "msg", "请先登录");
		}
		if (spunToday(user.get("aigo_id")) > 0) {
			return Data.map("code", "fail", "msg", "今天已经转过了，明天再来吧");
		}
		List<Map<String, String>> prizes = data.table("zhuanpan_prize");
		int total = 0;
		for (Map<String, String> p : prizes) {
			total += Integer.parseInt(p.get("weight"));
		}
		int pick = total > 0 ? random.nextInt(total) : 0;
		int points = 0;
		for (Map<String, String> p : prizes) {
			pick -= Integer.parseInt(p.get("weight"));
			if (pick < 0) {
				points = Integer.parseInt(p.get("points"));
				break;
			}
		}
		Map<String, String> log = new LinkedHashMap<String, String>();
		log.put("aigo_id", user.get("aigo_id"));
		log.put("day", today());
		log.put("points", String.valueOf(points));
		data.insert("zhuanpan_log", log);
		if (points == 0) {
			return Data.map("code", "ok", "msg", "谢谢参与，明天再来");
		}
		String had = user.get("points");
		user.put("points", String.valueOf((had == null || had.isEmpty() ? 0 : Integer.parseInt(had)) + points));
		Map<String, String> record = new LinkedHashMap<String, String>();
		record.put("log_id", data.nextId("points_log", "log_id"));
		record.put("aigo_id", user.get("aigo_id"));
		record.put("stype", "0");
		record.put("value", String.valueOf(points));
		record.put("change_desc", "大转盘奖励");
		record.put("change_time", today() + " 12:00:00");
		data.insert("points_log", record);
		return Data.map("code", "ok", "msg", "恭喜您获得" + points + "积分");
	}
}
