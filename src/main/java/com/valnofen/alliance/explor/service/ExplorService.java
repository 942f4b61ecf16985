/*
 * Builds request URLs for FAQ, fan-list, message, dealer, artist and IM-registration endpoints,
 * posts them through HttpUtil.postRequest and returns the response text. Each method appends an
 * act parameter and its arguments to the shared REQUEST_URL prefix. It then passes either null or
 * a caller-supplied map as the second postRequest argument; only newFaqSubmit and newLiuyanSend
 * pass a map. Callers reach the methods through the lazily created instance from getInstance.
 * Every method catches any exception, prints its stack trace and returns null, so callers must
 * treat null as failure.
 */
package com.valnofen.alliance.explor.service;

import com.valnofen.alliance.util.HttpUtil;

import java.net.URLEncoder;
import java.util.Map;

public class ExplorService {
	
	/**
	 * Copied once when the class initialises. Endpoint names such as new_faq.php are appended
	 * straight after it, so the prefix itself has to end where a file name can follow.
	 */
	private static final String REQUEST_URL = HttpUtil.BASE_URL;
	
	/**
	 * Stays null until the first getInstance call creates the object; every later call returns
	 * that same object.
	 */
	private static ExplorService instance = null;
	public static ExplorService getInstance(){
		if(instance == null)
			instance = new ExplorService();
		
		return instance;
	}
	
	/**
	 * Percent-encodes the value as UTF-8 form data, so spaces become plus signs: "a b&c" becomes
	 * "a+b%26c". The charset name can raise a checked exception, which is why every caller builds
	 * its URL inside a try block.
	 */
	private static String enc(String value) throws Exception {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	/**
	 * Posts act=faq_list. The keys value is URL encoded; other argument values are appended as
	 * given. A null argument is sent as the text "null".
	 */
	public String newFaq(String aigo_id,String keys,String cat_id){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_faq.php?act=faq_list")
			   .append("&aigo_id=").append(aigo_id)
			   .append("&keys=").append(enc(keys))
			   .append("&cat_id=").append(cat_id);
			// The body map is null because every argument already travels in the query string
			// built above.
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * Only the account id goes into the URL; the submitted fields travel in params, which is
	 * handed to postRequest as is.
	 */
	public String newFaqSubmit(String aigo_id,Map<String,Object> params){
		
		StringBuilder sb = new StringBuilder();
		String result;
		try {
			sb.append(REQUEST_URL).append("new_faq.php?act=faq_submit")
			   .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), params);
		} catch (Exception e) { 
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Sends act=cat to the same script as newFaq with the same three arguments, but keys is
	 * appended without enc, so it reaches the query string exactly as passed.
	 */
	public String newFaqList(String aigo_id,String keys,String cat_id){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_faq.php?act=cat")
			   .append("&aigo_id=").append(aigo_id)
			   .append("&keys=").append(keys)
			   .append("&cat_id=").append(cat_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * page is an int and is appended as plain digits. searchStr is URL encoded and sent as "str".
	 */
	public String newFans(String aigo_id,int page,String searchStr){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_fans.php?act=my_fans_list")
			   .append("&aigo_id=").append(aigo_id)
			   .append("&page=").append(page)
			   .append("&str=").append(enc(searchStr));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * Same shape as newFaqSubmit, but aimed at new_liuyan.php with act=send; the message fields
	 * come from params.
	 */
	public String newLiuyanSend(String aigo_id,Map<String,Object> params){
		
		StringBuilder sb = new StringBuilder();
		String result;
		try {
			sb.append(REQUEST_URL).append("new_liuyan.php?act=send")
			  .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), params);
		} catch (Exception e) { 
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * logId is appended without encoding, alongside the account id.
	 */
	public String newLiuyanDel(String aigo_id,String logId){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_liuyan.php?act=del")
			  .append("&aigo_id=").append(aigo_id)
			  .append("&logId=").append(logId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * sel_type is an int, so it is written as plain digits; the ranking screen passes 1.
	 */
	public String callrank(String aigo_id,int sel_type){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_dealer.php?act=rank_list")
			  .append("&sel_type=").append(sel_type)
			  .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * lat and lng are appended exactly as the caller formatted them, with no encoding or range
	 * check.
	 */
	public String dealerVoteList(String aigo_id,String lat,String lng){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_dealer.php?act=dealer_vote_list")
			  .append("&lat=").append(lat)
			  .append("&lng=").append(lng)
			  .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}
	
	// 提交卖家信息
	public String RequsetSellerInfoSubmit(String lat,String lng, String content,
			 String dealer_name, String address, String aigo_id) {
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			// Of the six arguments, only the free-text fields content, dealer_name and address go
			// through enc; lat, lng and aigo_id are appended as given.
			sb.append(REQUEST_URL).append("new_dealer.php?act=dealer_info_submit")
			   .append("&lat=").append(lat)
			   .append("&lng=").append(lng)
			   .append("&content=").append(enc(content))
			   .append("&dealer_name=").append(enc(dealer_name))
			   .append("&address=").append(enc(address))
			   .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}
	
	public String RequsetVoteSubmit(String aigo_id, String dealer_id, String dealer_type) {
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_dealer.php?act=dealer_vote_submit")
			   .append("&dealer_id=").append(dealer_id)
			   .append("&dealer_type=").append(dealer_type)
			   .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String artlist(String aigo_id){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_goods.php?act=artist_list")
			   .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * sortType is sent under the short key s as plain digits, after give_integral, which is
	 * appended as given.
	 */
	public String artlistGoodsList(String aigo_id,String give_integral,int sortType){
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(REQUEST_URL).append("new_goods.php?act=artist_goods_list")
			  .append("&aigo_id=").append(aigo_id)
			  .append("&give_integral=").append(give_integral)
			  .append("&s=").append(sortType);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}
	
	public String artistView(String aigo_id,String dealer_id){
		String  result = null;
		StringBuilder sb = new StringBuilder();
		try {
			
			sb.append(REQUEST_URL).append("new_goods.php?act=artist_view")
			   .append("&aigo_id=").append(aigo_id)
			   .append("&dealer_id=").append(dealer_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}
	
	public String HXRegist(String aigo_id){
		String  result = null;
		// A StringBuffer here builds the same text as the StringBuilder used in the other methods.
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(REQUEST_URL).append("new_im.php?act=reg")
			   .append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
