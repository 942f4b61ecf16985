/*
 * Supplies wheel-picker text from a list of maps, showing each entry's region_name value; the item
 * count and the reported maximum length are both the list size.
 */
package com.valnofen.alliance.custom.wheelview;

import java.util.List;
import java.util.Map;

public class CommenAddressWheelAdapter implements WheelAdapter{
	List<Map> map;
	public CommenAddressWheelAdapter(List<Map> map){
		this.map=map;
	}
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < map.size()) {	
			// String concatenation turns a missing region_name key into the text "null" rather
			// than a null return.
			return ""+map.get(index).get("region_name");//返回地址名称
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return map.size();
	}

	@Override
	public int getMaximumLength() {
		return map.size();
	}

}
