package server;

import java.util.Map;

/** new_lib_common.php: regions. */
public class NewLibCommon {

	private final Data data;

	public NewLibCommon(Data data) {
		this.data = data;
	}

	/** act=get_city: the region id of a city named region_name ("北京" finds "北京市" too). */
	public Map<String, Object> get_city(StubServer.Request req) {
		String name = req.get("region_name");
		if (!name.isEmpty()) {
			for (Map<String, String> region : data.table("regions")) {
				String n = region.get("region_name");
				if (n.equals(name) || n.equals(name + "市")) {
					return Data.map("code", "ok", "data", Data.map("region_id", region.get("region_id"),
							"region_name", n));
				}
			}
		}
		return Data.map("code", "fail", "msg", "没有找到该城市");
	}
}
