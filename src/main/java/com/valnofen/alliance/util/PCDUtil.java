/*
 * Lazily created singleton holding fixed province, city and district names. initPList turns
 * PROVINCE into maps of region_id, region_name and parent_id "1". The ids count from 2 in array
 * order, so the 34 entries get ids 2 to 35. The list is rebuilt on each call.
 */
package com.valnofen.alliance.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCDUtil {
	private static PCDUtil instance = null;
	private List<Map> p_list,c_list,d_list;
	
	private static final String[] PROVINCE = {"北京","安徽","福建","甘肃","广东","广西","贵州","海南","河北","河南","黑龙江","湖北","湖南","吉林","江苏","江西","辽宁","内蒙古","宁夏","青海","山东","山西","陕西","上海","四川","天津","西藏","新疆","云南","浙江","重庆","香港","澳门","台湾"};
	private static final String[] CITY = {"北京"};
	private static final String[] DISTRIC = {"东城区","西城区","海淀区","朝阳区","崇文区","宣武区","丰台区","石景山区","房山区","门头沟区","通州区","顺义区","昌平区","怀柔区","平谷区","大兴区","密云县","延庆县"};
	public static PCDUtil getInstance(){
		if(instance == null){
			instance = new PCDUtil();
		}
		return instance;
	}
	
	private void initPList(){
		p_list = new ArrayList<Map>();
		for(int i=0;i<PROVINCE.length;i++){
			Map map = new HashMap<String,Object>();
			map.put("region_id", i+2);
			map.put("region_name", PROVINCE[i]);
			map.put("parent_id", "1");
			p_list.add(map);
		}
	}
}
