/*
 * Builds request URLs for the server's vcard, common-library, collect, order, liuyan and resource
 * endpoints and returns the text reply of HttpUtil.postRequest. Each public method appends an act
 * name and its query parameters to HttpUtil.BASE_URL, then posts either no parameter map or the
 * caller's map. If anything throws, the stack trace is printed and null is returned, so callers
 * should treat a null result as failure. newVcardSaveIcon sends nothing and returns the built URL.
 * One instance is shared through getInstance.
 */
package com.valnofen.alliance.media.service;

import com.valnofen.alliance.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class MediaService {

	/**
	 * Created by the first getInstance call; every later call returns that same object.
	 */
	private static MediaService instance = null;

	public static MediaService getInstance() {
		if (instance == null) {
			instance = new MediaService();
		}
		return instance;
	}

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding. UTF-8 form
	 * encoding turns a space into '+' and reserved characters into %XX escapes; for example, "a
	 * b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	/**
	 * 新名片接口:vshows
	 */
	public String newVcardVshows(String aigo_id,String userId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			// postRequest receives a null map here, so every value travels in the query string.
			requestUrl.append(HttpUtil.BASE_URL).append("new_vcard.php?act=vshows")
					.append("&aigo_id=").append(aigo_id)
					.append("&userId=").append(userId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新名片接口:保存个人资料
	 */
	public String newVcardSave(String aigo_id,Map<String,Object> params){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_vcard.php?act=save")
					.append("&aigo_id=").append(aigo_id);
			// The caller's params map is passed to postRequest, while aigo_id stays in the query
			// string.
			response = HttpUtil.postRequest(requestUrl.toString(),params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新名片接口:返回保存用户icon的请求地址
	 */
	public String newVcardSaveIcon(String aigo_id){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_vcard.php?act=save_icon")
					.append("&aigo_id=").append(aigo_id);
			// No request is made here: the caller gets the URL itself, BASE_URL followed by
			// new_vcard.php?act=save_icon&aigo_id= and the given id.
			response = requestUrl.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新公共接口:获取地区列表
	 */
	public String newLibCommonRegionList(String aigo_id,String parent_id){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_lib_common.php?act=region_list")
					.append("&aigo_id=")
					.append(aigo_id).append("&parent_id=").append(parent_id);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Sends a region name to act=get_city and returns the server's reply text.
	 */
	public String newLibCommonRegionId(String aigo_id,String region_name){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_lib_common.php?act=get_city")
					.append("&aigo_id=")
					.append(aigo_id).append("&region_name=").append(encodeParam(region_name));
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Same URL shape as newLibCommonRegionList, differing only in act=location_list.
	 */
	public String newLibCommonLocationList(String aigo_id,String parent_id){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_lib_common.php?act=location_list")
					.append("&aigo_id=")
					.append(aigo_id).append("&parent_id=").append(parent_id);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public String newCollectGoods(String aigo_id,String goods_id,int urltype){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_collect.php?act=collect_goods")
					.append("&aigo_id=")
					.append(aigo_id).append("&goods_id=").append(goods_id).append("&url_type=").append(urltype);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public String showOrderDetails(String aigo_id,String order_id){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_order.php?act=show_order_details")
				.append("&aigo_id=").append(aigo_id)
				.append("&order_id=").append(order_id);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * This list takes its parent value under the name fatherId, not parent_id as the region and
	 * location lists do.
	 */
	public String newLibCommonTradeList(String aigo_id,String fatherId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_lib_common.php?act=trade_list")
					.append("&aigo_id=")
					.append(aigo_id).append("&fatherId=").append(fatherId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public String newLiuyanList(String aigo_id,int q){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_liuyan.php?act=list")
				.append("&aigo_id=").append(aigo_id)
				.append("&q=").append(q);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新名片接口:ok
	 */
	public String newVcardOk(String aigo_id,String userId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_vcard.php?act=ok")
					.append("&aigo_id=").append(aigo_id)
					.append("&userId=").append(userId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新名片接口:ok_cancel
	 */
	public String newVcardOkCancel(String aigo_id,String userId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_vcard.php?act=ok_cancel")
					.append("&aigo_id=").append(aigo_id)
					.append("&userId=").append(userId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新资源接口:检查
	 */
	public String newResourcesCheck(String aigo_id){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=check")
					.append("&aigo_id=").append(aigo_id);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新资源接口:我的发布
	 */
	public String newResourcesMine(String aigo_id,int page){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=mine")
				.append("&aigo_id=").append(aigo_id)
				.append("&page=").append(page);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新名片接口:收藏
	 */
	public String newVcardcollect(String aigo_id,String userId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_vcard.php?act=collect")
					.append("&aigo_id=").append(aigo_id)
					.append("&userId=").append(userId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * 新资源接口:资源列表
	 * @param infotype[1公司专供；2用户需求；3企业公告]
	 * @param tradeId[行业id]
	 * @param location_id[地区id]
	 * @param keywords[搜索关键字]
	 */
	public String newResourcesList(String aigo_id,String infotype,String tradeId,String location_id,int page, String keywords){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=list")
				.append("&aigo_id=").append(aigo_id)
				.append("&infotype=").append(infotype).append("&tradeId=").append(tradeId)
				.append("&location_id=").append(location_id).append("&keywords=").append(encodeParam(keywords))
				.append("&page=").append(page);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 新资源接口:投诉
	 */
	public String newResourcesComplaints(String aigo_id,String infoId,String c_type,String c_content){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=complaints")
				.append("&aigo_id=").append(aigo_id)
				.append("&infoId=").append(infoId).append("&c_type=").append(encodeParam(c_type))
				.append("&c_content=").append(encodeParam(c_content));
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Same pattern as newVcardSave but against new_resources.php: the params map is posted and
	 * aigo_id stays in the query string.
	 */
	public String newResourcesSave(String aigo_id,Map<String,Object> params){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=save")
					.append("&aigo_id=").append(aigo_id);
			response = HttpUtil.postRequest(requestUrl.toString(),params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Overload of newResourcesList that sends userId in place of tradeId, location_id and
	 * keywords, and appends page before userId.
	 */
	public String newResourcesList(String aigo_id,String infotype,int page,String userId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=list")
				.append("&aigo_id=").append(aigo_id)
				.append("&infotype=").append(infotype).append("&page=").append(page)
				.append("&userId=").append(userId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public String delResources(String aigo_id,String infoId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=del")
				.append("&aigo_id=").append(aigo_id)
				.append("&infoId=").append(infoId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Same URL shape as delResources, differing only in act=edit.
	 */
	public String editResources(String aigo_id,String infoId){
		String response = null;
		StringBuilder requestUrl = new StringBuilder();
		try {
			requestUrl.append(HttpUtil.BASE_URL).append("new_resources.php?act=edit")
				.append("&aigo_id=").append(aigo_id)
				.append("&infoId=").append(infoId);
			response = HttpUtil.postRequest(requestUrl.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
