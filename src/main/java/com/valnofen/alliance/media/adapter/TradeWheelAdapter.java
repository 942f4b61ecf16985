/*
 * Serves wheel items from a list of maps: getItem returns the "tradeName" value as text, or null
 * for an out-of-range index, and both count methods return the list size.
 */
package com.valnofen.alliance.media.adapter;

import com.valnofen.alliance.custom.wheelview.WheelAdapter;

import java.util.List;
import java.util.Map;

public class TradeWheelAdapter implements WheelAdapter {
	
	List<Map> map;
	public TradeWheelAdapter(List<Map> map) {
		this.map = map;
	}
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < map.size()) {
			return ""+map.get(index).get("tradeName");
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
