package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_vcard.php: a user's media card (自媒体). Tables vcards (one per aigo_id, with its userId),
 * vcard_oks (aigo_id liked userId), vcard_collects (aigo_id collected userId), vcard_goods
 * (userId|kind sale/buy|goods_id, joined with goods), trades for trade_name, liuyan (new_liuyan.php) for
 * the messages left for the card, and the user's
 * resources (new_resources.php) as its publish_list. save_icon takes the uploaded picture (multipart,
 * field file), keeps it as a file of the stand-in and puts its address in the user's icon (users.icon).
 */
public class NewVcard {

	private static final String[] FIELDS = { "vname", "mobile", "mobile_ishide", "email", "trade", "company",
			"address", "aboutme", "pos", "qq", "weixin", "weibo", "provide", "requests", "intrest", "signwrite",
			"urlname", "bgstyle", "cityId" };

	private final Data data;

	public NewVcard(Data data) {
		this.data = data;
	}

	/**
	 * act=vshows, aigo_id, userId: the card of userId (else the signed-in user's own) with its counts,
	 * goods and resources; have_oked tells whether the signed-in user liked it
	 */
	public Map<String, Object> vshows(StubServer.Request req) {
		Map<String, String> card = req.get("userId").isEmpty() ? null : data.find("vcards", "userId", req.get("userId"));
		if (card == null) {
			card = data.find("vcards", "aigo_id", req.get("aigo_id"));
		}
		if (card == null) {
			if (data.find("users", "aigo_id", req.get("aigo_id")) == null) {
				return Data.map("code", "fail", "msg", "nologin");
			}
			return Data.map("code", "fail", "msg", "no_create");
		}
		String userId = card.get("userId");
		Map<String, Object> out = new LinkedHashMap<String, Object>(card);
		Map<String, String> trade = data.find("trades", "tradeId", card.get("trade"));
		out.put("trade_name", trade == null ? "" : trade.get("tradeName"));
		Map<String, String> user = data.find("users", "aigo_id", card.get("aigo_id"));
		if (card.get("theImgUrl").isEmpty() && user != null && user.get("icon") != null) {
			out.put("theImgUrl", user.get("icon"));
		}
		Map<String, String> city = data.find("locations", "id", card.get("cityId"));
		out.put("city", city == null ? "" : city.get("location_name"));
		out.put("ok", data.where("vcard_oks", "userId", userId).size());
		out.put("collects", data.where("vcard_collects", "userId", userId).size());
		out.put("collects2", data.where("vcard_collects", "aigo_id", card.get("aigo_id")).size());
		out.put("liuyans", data.where("liuyan", "theuserId", userId).size());
		out.put("have_oked", liked(req.get("aigo_id"), userId) == null ? "no" : "yes");
		out.put("my_sales", goods(userId, "sale"));
		out.put("my_buys", goods(userId, "buy"));
		out.put("publish_list", NewResources.rows(data, data.where("resources", "aigo_id", card.get("aigo_id"))));
		return Data.map("code", "ok", "data", out);
	}

	/** act=save, aigo_id, the card's fields: creates the user's card or updates it */
	public Map<String, Object> save(StubServer.Request req) {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		if (user == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		if (req.get("vname").isEmpty() || req.get("mobile").isEmpty()) {
			return Data.map("code", "fail", "msg", "empty");
		}
		Map<String, String> card = data.find("vcards", "aigo_id", req.get("aigo_id"));
		if (card == null) {
			card = new LinkedHashMap<String, String>();
			card.put("aigo_id", req.get("aigo_id"));
			card.put("userId", user.get("userId"));
			card.put("status", "");
			card.put("tuiguang", "");
			card.put("fans", "0");
			card.put("hits", "0");
			card.put("orderby", data.nextId("vcards", "orderby"));
			card.put("theImgUrl", "");
			card.put("barcode", "");
			card.put("cityId", "");
			data.insert("vcards", card);
		}
		for (String f : FIELDS) {
			if (req.params.containsKey(f)) {
				card.put(f, req.get(f));
			}
		}
		return Data.map("code", "ok");
	}

	/** act=ok, aigo_id, userId: likes the card of userId once */
	public Map<String, Object> ok(StubServer.Request req) {
		if (data.find("vcards", "userId", req.get("userId")) == null || req.get("aigo_id").isEmpty()) {
			return Data.map("code", "fail");
		}
		if (liked(req.get("aigo_id"), req.get("userId")) != null) {
			return Data.map("code", "fail", "msg", "oked");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("aigo_id", req.get("aigo_id"));
		row.put("userId", req.get("userId"));
		data.insert("vcard_oks", row);
		return Data.map("code", "ok");
	}

	/** act=ok_cancel, aigo_id, userId: takes the like back */
	public Map<String, Object> ok_cancel(StubServer.Request req) {
		Map<String, String> row = liked(req.get("aigo_id"), req.get("userId"));
		if (row == null) {
			return Data.map("code", "fail");
		}
		data.table("vcard_oks").remove(row);
		return Data.map("code", "ok");
	}

	/** act=collect, aigo_id, userId: collects the card of userId once */
	public Map<String, Object> collect(StubServer.Request req) {
		if (data.find("vcards", "userId", req.get("userId")) == null || req.get("aigo_id").isEmpty()) {
			return Data.map("code", "fail");
		}
		for (Map<String, String> row : data.where("vcard_collects", "aigo_id", req.get("aigo_id"))) {
			if (row.get("userId").equals(req.get("userId"))) {
				return Data.map("code", "fail", "msg", "collected");
			}
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("aigo_id", req.get("aigo_id"));
		row.put("userId", req.get("userId"));
		data.insert("vcard_collects", row);
		return Data.map("code", "ok");
	}

	/** act=save_icon, aigo_id, body: the picture -> "ok", or "fail" */
	public String save_icon(StubServer.Request req) throws IOException {
		Map<String, String> user = data.find("users", "aigo_id", req.get("aigo_id"));
		byte[] body = req.body;
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n");
		int end = text.lastIndexOf("\r\n--");
		if (user == null || start < 0 || end <= start + 4) {
			return "fail";
		}
		File file = File.createTempFile("icon_" + user.get("aigo_id") + "_", ".png");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.copyOfRange(body, start + 4, end));
		user.put("icon", file.toURI().toString());
		return "ok";
	}

	private Map<String, String> liked(String aigoId, String userId) {
		for (Map<String, String> row : data.where("vcard_oks", "aigo_id", aigoId)) {
			if (row.get("userId").equals(userId)) {
				return row;
			}
		}
		return null;
	}

	private List<Map<String, Object>> goods(String userId, String kind) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : data.where("vcard_goods", "userId", userId)) {
			Map<String, String> g = data.find("goods", "goods_id", row.get("goods_id"));
			if (kind.equals(row.get("kind")) && g != null) {
				list.add(Data.map("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
						"goods_img", g.get("img"), "goods_price", g.get("goods_price"),
						"goods_points", g.get("exchange_integral")));
			}
		}
		return list;
	}
}
