package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * new_address.php: a user's delivery addresses, in the table addresses
 * (address_id|aigo_id|recv_name|tel|address|provinceId|cityId|districtId); region names from regions.
 */
public class NewAddress {

	private final Data data;

	public NewAddress(Data data) {
		this.data = data;
	}

	/** act=list, aigo_id: the user's addresses with their region names */
	public Map<String, Object> list(StubServer.Request req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : data.where("addresses", "aigo_id", req.get("aigo_id"))) {
			Map<String, Object> out = new LinkedHashMap<String, Object>(row);
			out.put("province", regionName(row.get("provinceId")));
			out.put("city", regionName(row.get("cityId")));
			out.put("district", regionName(row.get("districtId")));
			list.add(out);
		}
		return Data.map("code", "ok", "data", list);
	}

	/** act=save, aigo_id, address_id (0: a new one), recv_name, tel, address, provinceId, cityId, districtId */
	public Map<String, Object> save(StubServer.Request req) {
		String aigoId = req.get("aigo_id");
		if (data.find("users", "aigo_id", aigoId) == null) {
			return Data.map("code", "fail", "msg", "nologin");
		}
		if (req.get("recv_name").isEmpty() || !req.get("tel").matches("1\\d{10}") || req.get("address").isEmpty()
				|| regionName(req.get("provinceId").trim()).isEmpty()) {
			return Data.map("code", "fail", "msg", "paramerror");
		}
		Map<String, String> row;
		if ("0".equals(req.get("address_id"))) {
			row = new LinkedHashMap<String, String>();
			row.put("address_id", data.nextId("addresses", "address_id"));
			row.put("aigo_id", aigoId);
			data.insert("addresses", row);
		} else {
			row = own(aigoId, req.get("address_id"));
			if (row == null) {
				return Data.map("code", "fail", "msg", "noaddress");
			}
		}
		for (String key : new String[] {"recv_name", "tel", "address", "provinceId", "cityId", "districtId"}) {
			row.put(key, req.get(key).trim());
		}
		return Data.map("code", "ok", "data", Data.map("address_id", row.get("address_id")));
	}

	/** act=del, aigo_id, address_id */
	public Map<String, Object> del(StubServer.Request req) {
		Map<String, String> row = own(req.get("aigo_id"), req.get("address_id"));
		if (row == null) {
			return Data.map("code", "fail", "msg", "noaddress");
		}
		data.table("addresses").remove(row);
		return Data.map("code", "ok");
	}

	private Map<String, String> own(String aigoId, String addressId) {
		for (Map<String, String> row : data.where("addresses", "aigo_id", aigoId)) {
			if (row.get("address_id").equals(addressId)) {
				return row;
			}
		}
		return null;
	}

	private String regionName(String id) {
		Map<String, String> region = data.find("regions", "region_id", id == null ? "" : id);
		return region == null ? "" : region.get("region_name");
	}
}
