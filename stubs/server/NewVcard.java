package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * new_vcard.php: the user's card. save_icon takes the uploaded picture (multipart, field file),
 * keeps it as a file of the stand-in and puts its address in the user's icon (users.icon).
 */
public class NewVcard {

	private final Data data;

	public NewVcard(Data data) {
		this.data = data;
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
}
