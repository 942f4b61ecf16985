package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_faq.php: the FAQ board. Tables faq_cats (cat_id|cat_name) and faq
 * (article_id|cat_id|title|description|content|add_time|aigo_id); a question sent from the form
 * (faq_submit) is stored in faq under the feedback category 99 and listed with the others.
 */
public class NewFaq {

	private final Data data;

	public NewFaq(Data data) {
		this.data = data;
	}

	/** act=cat: the categories */
	public Map<String, Object> cat(StubServer.Request req) {
		return Data.map("code", "ok", "data", data.table("faq_cats"));
	}

	/** act=faq_list, cat_id (empty: all), keys (in the title or the text): newest first */
	public Map<String, Object> faq_list(StubServer.Request req) {
		String cat = req.get("cat_id");
		String keys = req.get("keys");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.table("faq")) {
			if (!cat.isEmpty() && !"null".equals(cat) && !cat.equals(row.get("cat_id"))) {
				continue;
			}
			if (!keys.isEmpty() && !"null".equals(keys) && !row.get("title").contains(keys)
					&& !row.get("content").contains(keys)) {
				continue;
			}
			list.add(0, row);
		}
		return Data.map("code", "ok", "data", list);
	}

	/** act=faq_submit, aigo_id, title and content in the form: stores the question */
	public Map<String, Object> faq_submit(StubServer.Request req) {
		if (req.get("title").trim().isEmpty() || req.get("content").trim().isEmpty()) {
			return Data.map("code", "fail", "msg", "empty");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("article_id", data.nextId("faq", "article_id"));
		row.put("cat_id", "99");
		row.put("title", req.get("title"));
		row.put("description", req.get("content"));
		row.put("content", req.get("content"));
		row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.put("aigo_id", req.get("aigo_id"));
		data.insert("faq", row);
		return Data.map("code", "ok", "data", Data.map("article_id", row.get("article_id")));
	}
}
