/*
 * Builds request URLs against HttpUtil.BASE_URL for the new_home.php sale endpoints, with every
 * parameter in the query string, and posts them through HttpUtil.postRequest with a null second
 * argument, returning the raw response text. Both methods catch any exception and return null, so
 * callers must treat null as a failure.
 */
package com.valnofen.alliance.sale.service;

import com.valnofen.alliance.util.HttpUtil;

public class SaleService {
	
	/**
	 * Created lazily on the first getInstance call; the class keeps no other state.
	 */
	private static SaleService instance=null;

	public static SaleService getInstance() {
		if(instance == null) {
			instance = new SaleService();
		}
		return instance;
	}
	
	public String new_home_temai(String aigo_id,int page,String position_id,String act)
	{
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			// With act temai, page 2, position_id 70 and id A, the URL is BASE_URL followed by
			// new_home.php?act=temai&page=2&position_id=70&aigo_id=A.
			sb.append(HttpUtil.BASE_URL).append("new_home.php?act=")
					.append(act)
					.append("&page=")
					.append(page)
					.append("&position_id=")
					.append(position_id).append("&aigo_id=")
					.append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks for one topic: act is fixed to ad_topic and the topic is chosen by ad_id.
	 */
	public String new_home_99(String aigo_id,String ad_id)
	{
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(HttpUtil.BASE_URL).append("new_home.php?act=ad_topic")
					.append("&ad_id=")
					.append(ad_id)
					.append("&aigo_id=")
					.append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
