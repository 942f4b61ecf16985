/*
 * Supplies wheel-picker text from a list of maps, showing each entry's location_name value; the
 * item count and the reported maximum length are both the list size.
 */
package com.valnofen.alliance.custom.wheelview;

import java.util.List;
import java.util.Map;

public class NumericWheelAdapter implements WheelAdapter {
 
    List<Map> map;
    public NumericWheelAdapter(List<Map> map){
    	this.map=map;
    }

    /**
     * 返回指定位置条目的location_name文本，越界时返回null
     */
    @Override
    public String getItem(int index) {
		if (index >= 0 && index < map.size()) {	
		// Concatenating with "" means a missing location_name key yields the text "null", not
		// null.
		return ""+map.get(index).get("location_name");//返回省市区的名称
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
