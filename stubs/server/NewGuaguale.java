package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * new_guaguale.php of the stand-in backend: the scratch card (刮刮乐). Tables: guaguale_prize
 * (prize_id|level|prize_name|img|points|stock, the prize set), guaguale_days (day: the days of the
 * month the game is open), guaguale_log (log_id|aigo_id|user_name|prize_id|prize_name|level|
 * add_time, every prize won); a player's aigo_money (爱国币) and points are columns of users.
 * A scratch (gua_do) on an open day, within three a day, costs one aigo_money and the points of a
 * prize drawn at random from those in stock; the win is logged. Today is the clock's date, or the
 * system property stub.today (yyyy-MM-dd) when it is set.
 */
public class NewGuaguale {

	private static final String[] LEVELS = { "", "一等奖", "二等奖", "三等奖" };

	private final Data data;
	private final Random random = new Random();

	public NewGuaguale(Data data) {
		this.data = data;
	}

	/** aigo_id -> the prize drawn (msg: level and name), or fail with the rule that stops it */
	public Map<String, Object> gua_do(StubServer.Request req) {
		LocalDate today = System.getProperty("stub.today") == null ? LocalDate.now()
				: LocalDate.parse(System.getProperty("stub.today"));
		if (data.find("guaguale_days", "day", String.valueOf(today.getDayOfMonth())) == null) {
			return Data.map("code", "fail", "msg", "nottoday");
		}
		String aigoId = req.get("aigo_id");
		int played = 0;
		for (Map<String, String> log : data.where("guaguale_log", "aigo_id", aigoId)) {
			if (log.get("add_time").startsWith(today.toString())) {
				played++;
			}
		}
		if (played >= 3) {
			return Data.map("code", "fail", "msg", "nocharge");
		}
		Map<String, String> user = aigoId.isEmpty() ? null : data.find("users", "aigo_id", aigoId);
		int money = user == null ? 0 : number(user.get("aigo_money"));
		if (money < 1) {
			return Data.map("code", "fail", "msg", "nomoney");
		}
		List<Map<String, String>> inStock = new ArrayList<Map<String, String>>();
		for (Map<String, String> prize : data.table("guaguale_prize")) {
			if (number(prize.get("stock")) > 0) {
				inStock.add(prize);
			}
		}
		if (inStock.isEmpty()) {
			return Data.map("code", "fail", "msg", "nostock");
		}
		Map<String, String> prize = inStock.get(random.nextInt(inStock.size()));
		int points = number(user.get("points"));
		if (points < number(prize.get("points"))) {
			return Data.map("code", "fail", "msg", "nopoints");
		}
		user.put("aigo_money", String.valueOf(money - 1));
		user.put("points", String.valueOf(points - number(prize.get("points"))));
		prize.put("stock", String.valueOf(number(prize.get("stock")) - 1));
		Map<String, String> log = new LinkedHashMap<String, String>();
		log.put("log_id", data.nextId("guaguale_log", "log_id"));
		log.put("aigo_id", aigoId);
		log.put("user_name", user.get("user_name"));
		log.put("prize_id", prize.get("prize_id"));
		log.put("prize_name", prize.get("prize_name"));
		log.put("level", prize.get("level"));
		log.put("add_time", today + LocalDateTime.now().format(DateTimeFormatter.ofPattern(" HH:mm:ss")));
		data.insert("guaguale_log", log);
		return Data.map("code", "ok", "msg", won(log), "data", log);
	}

	/** aigo_id -> that player's wins, newest first */
	public Map<String, Object> my_log(StubServer.Request req) {
		return Data.map("code", "ok", "data", newestFirst(data.where("guaguale_log", "aigo_id", req.get("aigo_id"))));
	}

	/** every player's wins, newest first (中奖名单) */
	public Map<String, Object> award(StubServer.Request req) {
		return Data.map("code", "ok", "data", newestFirst(data.table("guaguale_log")));
	}

	/** the prize set by level: prize_1, prize_2, prize_3, each a list of prizes */
	public Map<String, Object> prize(StubServer.Request req) {
		Map<String, Object> set = new LinkedHashMap<String, Object>();
		for (int level = 1; level <= 3; level++) {
			set.put("prize_" + level, data.where("guaguale_prize", "level", String.valueOf(level)));
		}
		return Data.map("code", "ok", "data", set);
	}

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> logs) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> log : logs) {
			Map<String, String> row = new LinkedHashMap<String, String>(log);
			row.put("prize_name", won(log));
			out.add(0, row);
		}
		return out;
	}

	private static String won(Map<String, String> log) {
		int level = number(log.get("level"));
		return (level >= 1 && level <= 3 ? LEVELS[level] + " " : "") + log.get("prize_name");
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
