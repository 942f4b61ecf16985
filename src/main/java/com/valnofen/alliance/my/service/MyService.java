/*
 * Wraps the server's HTTP actions, one method per action. Each method builds a URL from
 * HttpUtil.BASE_URL, a PHP script name, an act selector and query parameters, then hands it to
 * HttpUtil.postRequest and returns the response body as a String. Free-text and id strings go
 * through encode for UTF-8 URL encoding, while aigo_id and int arguments are appended as they are.
 * Methods that take a Map pass it as the POST body, and the rest pass null. Any exception is
 * caught and printed, so callers receive null instead of an error and must check for it before
 * parsing.
 */
package com.valnofen.alliance.my.service;

import android.app.Activity;

import com.valnofen.alliance.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state besides the shared instance reference. Each request method therefore depends only
 * on its arguments and on HttpUtil's static members, and calls on the same object do not affect
 * one another.
 */
public class MyService {
	/**
	 * Stays null until the first getInstance call creates the object. Nothing in this class resets
	 * it afterwards.
	 */
	private static MyService instance = null;

	/**
	 * Returns the shared object and creates it on first use. The null check is not synchronized,
	 * but the class holds no per-object state, so any instance that is returned behaves the same
	 * as any other.
	 */
	public static MyService getInstance() {
		if (instance == null) {
			instance = new MyService();
		}
		return instance;
	}

	/**
	 * URL-encodes one query value in UTF-8 form encoding and passes null through unchanged. For
	 * example, "a b&c" becomes "a+b%26c", so a '&' inside user text cannot start a new parameter
	 * and a space cannot end the value. Every Java platform must support UTF-8, so the declared
	 * exception does not arise in practice. Callers still make the call inside their catch-all
	 * blocks.
	 */
	private static String encode(String value)
			throws UnsupportedEncodingException {
		// A null value comes back as null, and StringBuilder.append then writes the four
		// characters "null" into the query. A null argument therefore reaches the server as the
		// text null, not as an empty value.
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	/**
	 * 调取刮刮乐
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String new_guaguale_do(String aigo_id) {
		// Every request method has the same shape: a fresh builder, a result that stays null
		// unless postRequest returns, and a catch-all that turns any failure into that null.
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Example: with aigo_id "42", the URL is BASE_URL followed by
			// "new_guaguale.php?act=gua_do&aigo_id=42". aigo_id is not encoded anywhere in this
			// class, so it must already consist of URL-safe characters.
			sb.append(HttpUtil.BASE_URL).append("new_guaguale.php?act=gua_do")
					.append("&aigo_id=").append(aigo_id);

			// A null map sends an empty body, so every parameter of this request travels in the
			// query string.
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			// Catches every exception, including network failures, after printing its stack trace.
			// The caller sees only the null result and cannot tell one failure from another.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 新的我的聊天秀聊币赠送记录请求
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newMyShow(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Uses new_my.php with act=show. Only aigo_id identifies whose records come back.
			sb.append(HttpUtil.BASE_URL).append("new_my.php?act=show")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 刮刮乐中奖纪录
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String new_guagualemy_log(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Shares new_guaguale.php with gua_do, award and prize. Only the act value changes
			// which server action runs, so editing that literal redirects the call.
			sb.append(HttpUtil.BASE_URL).append("new_guaguale.php?act=my_log")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 刮刮乐中奖记录
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String new_guaguale(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Same script and parameters as new_guagualemy_log. Only act=award differs, so the two
			// methods send otherwise identical URLs.
			sb.append(HttpUtil.BASE_URL).append("new_guaguale.php?act=award")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 刮刮乐触发动作
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String new_guagualeprize(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// act=prize on the same script. As with its siblings, the whole request is the act
			// value plus the unencoded aigo_id.
			sb.append(HttpUtil.BASE_URL).append("new_guaguale.php?act=prize")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取用户名
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String userNameShow(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Read counterpart of userNameUpdate. Both target new_user.php and differ only in the
			// act value and the extra user_name parameter.
			sb.append(HttpUtil.BASE_URL).append("new_user.php?act=user_name_show")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 上传用户名称
	 * 
	 * @param aigo_id
	 * @param user_name
	 * 
	 * @return String
	 */
	public String userNameUpdate(String aigo_id, String user_name) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// user_name is free text, so it is encoded. "new name" is sent as "new+name", and each
			// non-ASCII character becomes its UTF-8 bytes as %XX groups (three groups per CJK
			// character). user_name is appended before aigo_id, and the order has no effect on
			// which values are sent.
			sb.append(HttpUtil.BASE_URL)
					.append("new_user.php?act=user_name_update")
					.append("&user_name=").append(encode(user_name))
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newMyOrder(String aigo_id, int sel, int sel_tab, int page) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Example: aigo_id "7", sel 1, sel_tab 2 and page 3 give
			// "new_order.php?act=list&aigo_id=7&sel=1&sel_tab=2&page=3". The ints are written in
			// decimal and are not range-checked, so zero or negative values are sent as they are.
			sb.append(HttpUtil.BASE_URL).append("new_order.php?act=list")
					.append("&aigo_id=").append(aigo_id).append("&sel=")
					.append(sel).append("&sel_tab=").append(sel_tab)
					.append("&page=").append(page);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 图片上传
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newGoodsCommentpicupload(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Builds the upload URL the same way as the other calls, with act=comment_pic_upload
			// and aigo_id.
			sb.append(HttpUtil.BASE_URL)
					.append("new_goods.php?act=comment_pic_upload")
					.append("&aigo_id=").append(aigo_id);

			// Unlike the other methods, this one sends nothing. It returns the built URL so the
			// caller can perform the upload request itself. Nothing in the try block does I/O, so
			// in practice the result is that URL and not null.
			result = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交评论内容
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newGoodsCommentsubmit(String aigo_id,
			Map<String,Object> map) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			sb.append(HttpUtil.BASE_URL)
					.append("new_goods.php?act=comment_submit")
					.append("&aigo_id=").append(aigo_id);

			// The comment fields travel in map as the POST body, while aigo_id stays in the query
			// string, so the server receives both.
			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交收货
	 * 
	 * @param aigo_id
	 *            用户ID
	 * @param order_id
	 *            订单ID
	 * @return String
	 */
	public String newMyOrderShippingConfirm(String aigo_id, String order_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// order_id is encoded. Letters, digits and '-', '_', '.', '*' are left unchanged, so a
			// numeric id such as 1024 passes through as "1024". A null id would be sent as the
			// text null.
			sb.append(HttpUtil.BASE_URL)
					.append("new_order.php?act=shipping_confirm")
					.append("&aigo_id=").append(aigo_id).append("&order_id=")
					.append(encode(order_id));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交退货
	 * 
	 * @param aigo_id
	 *            用户ID
	 * @param order_id
	 *            订单ID
	 * @return String
	 */
	public String newMyOrderReturnApply(String aigo_id, String order_id,
			String how_surplus) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Both order_id and how_surplus are encoded. how_surplus can hold free text, and a
			// null how_surplus reaches the server as the word null.
			sb.append(HttpUtil.BASE_URL)
					.append("new_order.php?act=order_return_apply")
					.append("&aigo_id=").append(aigo_id).append("&order_id=")
					.append(encode(order_id)).append("&how_surplus=")
					.append(encode(how_surplus));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取地址列表
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newAddressList(String aigo_id) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Plain list request with aigo_id only. The address records come back in the unparsed
			// response body.
			sb.append(HttpUtil.BASE_URL).append("new_address.php?act=list")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 删除某个地址
	 * 
	 * @param aigo_id
	 *            用户ID
	 * @param address_id
	 *            地址ID
	 * @return String
	 */
	public String delAddress(String aigo_id, String address_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// address_id is encoded before it is appended, so the printed URL below shows the
			// encoded form.
			sb.append(HttpUtil.BASE_URL).append("new_address.php?act=del")
					.append("&aigo_id=").append(aigo_id).append("&address_id=")
					.append(encode(address_id));
			// Prints the final URL to standard output, which on Android goes to the system log,
			// just before sending it.
			System.out.println(sb.toString());
			result = HttpUtil.postRequest(sb.toString(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存地址
	 * 
	 * @param aigo_id
	 * @param map
	 * @return String
	 */
	public String saveAddress(String aigo_id, Map<String,Object> map) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// The address fields come from map as the POST body. Only aigo_id is in the query.
			sb.append(HttpUtil.BASE_URL).append("new_address.php?act=save")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 收藏夹列表
	 * 
	 * @param aigo_id
	 * @param page
	 * @param url_type
	 * @return String
	 */
	public String anewCollectList(String aigo_id, int page, String url_type) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// The page number is sent under the key q, not page. url_type is a String here and is
			// encoded, so a null url_type is sent as the text null.
			sb.append(HttpUtil.BASE_URL).append("new_collect.php?act=list")
					.append("&aigo_id=").append(aigo_id).append("&q=")
					.append(page).append("&url_type=").append(encode(url_type));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取收藏夹列表
	 * 
	 * @param aigo_id
	 *            用户id
	 * @param page
	 *            分页数
	 * @param url_type
	 *            ：商品：“goods” 商户：“brands” 名片：“vcard” -以外为 商品和商户.
	 * @return String
	 */
	public String newCollectList(String aigo_id, int page, int url_type) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Sends the page number under q, as anewCollectList does. The query ends with the
			// url_type key.
			sb.append(HttpUtil.BASE_URL).append("new_collect.php?act=list")
					.append("&aigo_id=").append(aigo_id).append("&q=")
					.append(page).append("&url_type=");

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 商家留言
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String MyMessage(String aigo_id, int page) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// page is passed through unchecked. Zero or negative values reach the server as
			// written, for example "&page=0".
			sb.append(HttpUtil.BASE_URL).append("new_msg.php?act=msg_list")
					.append("&aigo_id=").append(aigo_id).append("&page=").append(page);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 密码修改
	 * 
	 * @param aigo_id
	 * @param map
	 * @return
	 */
	public String newUserPasswordUpdate(String aigo_id, Map<String,Object> map) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {
			// The password fields travel in map as the POST body, which keeps them out of the URL
			// built here.
			sb.append(HttpUtil.BASE_URL)
					.append("new_user.php?act=password_update")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除名片
	 * 
	 * @param aigo_id
	 * @param logId
	 * @return String
	 */
	public String newCollectRemoveVcard(String aigo_id, String logId) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// The id goes under the mixed-case key logId, exactly as spelled. Renaming that
			// literal changes what the server receives.
			sb.append(HttpUtil.BASE_URL)
					.append("new_collect.php?act=remove_vcard")
					.append("&aigo_id=").append(aigo_id).append("&logId=")
					.append(encode(logId));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除商品，商户
	 * 
	 * @param aigo_id
	 * @param goods_id
	 * @return String
	 */
	public String newCollectRemoveGoods(String aigo_id, String goods_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// goods_id is encoded. The same remove_goods act on new_collect.php is used for this
			// request.
			sb.append(HttpUtil.BASE_URL)
					.append("new_collect.php?act=remove_goods")
					.append("&aigo_id=").append(aigo_id).append("&goods_id=")
					.append(encode(goods_id));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 零钱明细记录
	 * 
	 * @param aigo_id
	 * @param page
	 * @return String
	 */
	public String account_log(String aigo_id, int page) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// account_log lives on new_partner.php, not new_points.php. page is appended as a
			// decimal int without checks.
			sb.append(HttpUtil.BASE_URL).append("new_partner.php?act=account_log")
					.append("&aigo_id=").append(aigo_id).append("&page=")
					.append(page);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 积分实名列表
	 * 
	 * @param aigo_id
	 * @param stype
	 * @param state
	 * @param page
	 * @param change_type
	 * @return String
	 */
	public String newPointsList(String aigo_id, int stype, int state, int page,
			int change_type) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Example: stype 1, state 0, page 1 and change_type 2 give
			// "new_points.php?act=list&aigo_id=…&stype=1&state=0&page=1&change_type=2". None of
			// the four ints is validated.
			sb.append(HttpUtil.BASE_URL)
					.append("new_points.php?act=list")
					.append("&aigo_id=")
					.append(aigo_id)
					.append("&stype=")
					.append(stype)
					.append("&state=")
					.append(state)
					.append("&page=")
					.append(page)
					.append("&change_type=").append(change_type);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取我的红包列表
	 * 
	 * @param aigo_id
	 * @param mytype
	 * @return String
	 */
	public String newHongBao(String aigo_id, int mytype) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// mytype is an int written in decimal, so it needs no encoding.
			sb.append(HttpUtil.BASE_URL)
					.append("new_moneytree_hongbao.php?act=mine")
					.append("&aigo_id=").append(aigo_id).append("&mytype=")
					.append(mytype);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 新的获取红包详情
	 * 
	 * @param aigo_id
	 * @param hongBaoId
	 * @return String
	 */
	public String newHongBaoParticular(String aigo_id, String hongBaoId) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// The Java parameter hongBaoId is sent under the key hongbao_id and is encoded.
			sb.append(HttpUtil.BASE_URL)
					.append("new_moneytree_hongbao.php?act=show")
					.append("&aigo_id=").append(aigo_id).append("&hongbao_id=")
					.append(encode(hongBaoId));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 新的暂时红包转链接 
	 * 
	 * @param aigo_id
	 * @param hongbaoId
	 * @param urlcode
	 * @return String
	 */
	public String newHongBaoBack(String aigo_id, String hongbaoId,
			String urlcode) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// urlcode is encoded because it may itself contain URL characters. For example,
			// "a=b&c" becomes "a%3Db%26c", so its '=' and '&' cannot split the outer query into
			// extra parameters.
			sb.append(HttpUtil.BASE_URL)
					.append("new_moneytree_hongbao.php?act=back")
					.append("&aigo_id=").append(aigo_id).append("&hongbao_id=")
					.append(encode(hongbaoId)).append("&urlcode=").append(encode(urlcode));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发红包
	 * 
	 * @param aigo_id
	 * @param hongbao_type
	 * @param hongbao_number
	 * @param points
	 * @param content
	 * @return String
	 */
	public String newHongBaoSave(String aigo_id, int hongbao_type,
			String hongbao_number, String points, String content) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Posts to new_hongbao.php, while the other hongbao calls here use
			// new_moneytree_hongbao.php. hongbao_number and points arrive as strings and are
			// encoded, so their numeric format is whatever the caller supplies.
			sb.append(HttpUtil.BASE_URL).append("new_hongbao.php?act=save")
					.append("&aigo_id=").append(aigo_id)
					.append("&hongbao_type=").append(hongbao_type)
					.append("&hongbao_number=").append(encode(hongbao_number))
					.append("&points=").append(encode(points))//红包金额
					.append("&content=").append(encode(content));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 聊币发红包
	 * 
	 * @param aigo_id
	 * @param hongbao_type
	 * @param hongbao_number
	 * @param points
	 * @param content //发红包时给的留言
	 * @param pay_type //支付类型
	 * @param share_title //分享红包名称
	 * @param share_desc
	 * @return String
	 */
	public String newmoneyHongBaoSave(String aigo_id, int hongbao_type,
			String hongbao_number, String points, String content,
			int pay_type, String share_title, String share_desc) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Sends the same fields as newHongBaoSave plus share_title, share_desc and pay_type,
			// to new_moneytree_hongbao.php. hongbao_type and pay_type are the ints, so they are
			// the only values here besides aigo_id that are sent unencoded.
			sb.append(HttpUtil.BASE_URL)
					.append("new_moneytree_hongbao.php?act=save")
					.append("&aigo_id=").append(aigo_id)
					.append("&hongbao_type=").append(hongbao_type)
					.append("&hongbao_number=").append(encode(hongbao_number))
					.append("&points=").append(encode(points))//红包金额
					.append("&content=").append(encode(content))
					.append("&share_title=").append(encode(share_title))
					.append("&share_desc=").append(encode(share_desc))
					.append("&pay_type=").append(pay_type);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取零钱银行卡信息接口
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newPointsCashBankShow(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Read counterpart of newPointsCashBankSave. Both use new_points.php and differ in act
			// and in whether a body is sent.
			sb.append(HttpUtil.BASE_URL)
					.append("new_points.php?act=cash_bank_show")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 零钱提现
	 * 
	 * @param aigo_id
	 * @param moneys
	 * @return String
	 */
	public String withdraw(String aigo_id, String moneys) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// moneys is encoded as given, so "12.50" passes unchanged. No amount check happens
			// here, and any validation happens on the server side of this request.
			sb.append(HttpUtil.BASE_URL).append("new_partner.php?act=withdraw")
					.append("&aigo_id=").append(aigo_id).append("&moneys=")
					.append(encode(moneys));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 新的二维码读取
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newBarcodeShow(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Same new_user.php script as the user-name calls, with act=barcode and no other
			// parameters.
			sb.append(HttpUtil.BASE_URL)
					.append("new_user.php?act=barcode")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 零钱银行卡绑定，更改
	 * 
	 * @param aigo_id
	 * @param map
	 * @return String
	 */
	public String newPointsCashBankSave(String aigo_id, Map<String,Object> map) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {
			// The card details go in map as the POST body. Only aigo_id is in the query.
			sb.append(HttpUtil.BASE_URL)
					.append("new_points.php?act=cash_bank_save")
					.append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads new_zhuanpan.php with act=show. newZhuanpanPlay uses the same script and parameter
	 * with act=play.
	 */
	public String newZhuanpanShow(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			sb.append(HttpUtil.BASE_URL).append("new_zhuanpan.php?act=show")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 转盘游戏
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String newZhuanpanPlay(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Identical to newZhuanpanShow except for act=play. Calling it does not first require
			// the show request in this code.
			sb.append(HttpUtil.BASE_URL).append("new_zhuanpan.php?act=play")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 检查新版本是否有更新
	 * 
	 * @param mActivity
	 * @param aigo_id
	 * @return String
	 */
	public String getUpdateAppUrl(Activity mActivity, String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Asks new_version.php?act=check and returns the body unparsed. Whether an update
			// exists, and where it lives, is decided by whoever reads the response.
			sb.append(HttpUtil.BASE_URL).append("new_version.php?act=check")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 添加充值码
	 * 
	 * @param aigo_id
	 * @param code
	 * @return String
	 */
	public String rechargeCode(String aigo_id, String code) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// code is user-entered, so encoding keeps spaces or symbols in it from breaking the
			// query. "AB 12" is sent as "AB+12".
			sb.append(HttpUtil.BASE_URL).append("new_points.php?act=recharge")
					.append("&aigo_id=").append(aigo_id).append("&code=")
					.append(encode(code));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends a top-up amount under order_money to new_user.php. The amount is encoded as given and
	 * is not checked here.
	 */
	public String aigoMoneyRecharge(String aigo_id, String order_money) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			sb.append(HttpUtil.BASE_URL)
					.append("new_user.php?act=aigo_money_recharge")
					.append("&aigo_id=").append(aigo_id).append("&order_money=")
					.append(encode(order_money));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 第三方退货
	 * 
	 * @param aigo_id
	 * @param order_id
	 * @return String
	 */
	public String orderReturn(String aigo_id, String order_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Uses new_dealer.php with act=order_return, while newMyOrderReturnApply uses
			// new_order.php. The two return paths are separate server actions.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=order_return")
					.append("&aigo_id=").append(aigo_id).append("&order_id=")
					.append(encode(order_id));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 确认消费
	 * 
	 * @param aigo_id
	 * @param rec_id
	 * @return String
	 */
	public String orderSure(String aigo_id, String rec_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// The act is order_use and the id goes under rec_id, not order_id as in orderReturn.
			sb.append(HttpUtil.BASE_URL).append("new_dealer.php?act=order_use")
					.append("&aigo_id=").append(aigo_id).append("&rec_id=")
					.append(encode(rec_id));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 登录接口
	 * 
	 * @param map
	 * @return String
	 */
	public String newUserLogin(Map<String,Object> map) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// No aigo_id goes in the query. The login credentials and any other fields come
			// entirely from map in the POST body.
			sb.append(HttpUtil.BASE_URL).append("new_user.php?act=login");

			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查看商家信息
	 * 
	 * @param map
	 * @return String
	 */
	public String newdadangview_dealer(Map<String,Object> map) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Same pattern as newUserLogin but on new_partner.php. Every parameter comes from map,
			// and the URL carries only the act.
			sb.append(HttpUtil.BASE_URL).append("new_partner.php?act=view_dealer");

			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查看合伙人信息
	 * 
	 * @param map
	 * @return String
	 */
	public String newdadangshow_info(Map<String,Object> map) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// new_partner.php with act=show_info. As with view_dealer, the identifying fields must
			// be in map.
			sb.append(HttpUtil.BASE_URL).append("new_partner.php?act=show_info");

			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 合伙人登录
	 * 
	 * @param map
	 * @return String
	 */
	public String newdadangLogin(Map<String,Object> map) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Partner login on new_partner.php. As with newUserLogin, the credentials go only in
			// the body.
			sb.append(HttpUtil.BASE_URL).append("new_partner.php?act=login");

			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 商家中心
	 * 
	 * @param aigo_id
	 * @return String
	 */
	public String ShowDealerCenter(String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Single request for the dealer center data, keyed only by aigo_id.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=dealer_center")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查看积分赠送记录
	 * 
	 * @param mActivity
	 * @param aigo_id
	 * @return String
	 */
	public String newIntegralRecordCounts(Activity mActivity, String aigo_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Targets points_do.php, the one script in this class without the new_ prefix. Only
			// aigo_id is sent.
			sb.append(HttpUtil.BASE_URL)
					.append("points_do.php?act=send_points_count")
					.append("&aigo_id=").append(aigo_id);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查看积分赠送记录
	 * 
	 * @param mActivity
	 * @param aigo_id
	 * @param sender_id
	 * @param page
	 * @return String
	 */
	public String newIntegralRecord(Activity mActivity, String aigo_id,
			String sender_id, int page) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// sender_id is encoded and page is not. This log comes from new_dealer.php, while the
			// count above comes from points_do.php, so the two results come from separate
			// endpoints.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=send_points_log")
					.append("&aigo_id=").append(aigo_id).append("&sender_id=")
					.append(encode(sender_id)).append("&page=").append(page);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 订单管理
	 * 
	 * @param aigo_id
	 * @param state
	 * @param page
	 * @param code
	 *            类型
	 * @return String
	 */
	public String sellerOrderList(String aigo_id, int state, int page,
			String code) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Example: state 1, page 2 and code "abc" give
			// "new_dealer.php?act=order_list&aigo_id=…&state=1&page=2&code=abc". code is the only
			// encoded value.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=order_list")

					.append("&aigo_id=").append(aigo_id).append("&state=")
					.append(state).append("&page=").append(page)
					.append("&code=").append(encode(code));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 迁移积分记录
	 * 
	 * @return String
	 */
	public String movePointsLog(String aigo_id, int page) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Paged log on new_dealer.php. page is appended unchecked.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=move_points_log")
					.append("&aigo_id=").append(aigo_id).append("&page=")
					.append(page);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 商品列表
	 * 
	 * @return String
	 */
	public String sellerGoodsList(String aigo_id, int page) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Same paging pattern as movePointsLog, with act=goods_list.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=goods_list")
					.append("&aigo_id=").append(aigo_id).append("&page=")
					.append(page);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除优惠信息
	 * 
	 * @param aigo_id
	 * @param goods_id
	 * @return
	 */
	public String sellerGoodsDel(String aigo_id, String goods_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// goods_id is encoded, as in newCollectRemoveGoods, but this request goes to
			// new_dealer.php with act=goods_del.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=goods_del")
					.append("&aigo_id=").append(aigo_id).append("&goods_id=")
					.append(encode(goods_id));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 第三方绑定
	 * 
	 * @param aigo_id
	 * @param dealer_username
	 * @param password
	 * @param btype
	 * @return String
	 */
	public String binding(String aigo_id, String dealer_username,
			String password, int btype) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// dealer_username is encoded and btype is appended as an int. Both stay in the query,
			// while the password is kept for the body.
			sb.append(HttpUtil.BASE_URL).append("new_dealer.php?act=binding")
					.append("&aigo_id=").append(aigo_id)
					.append("&dealer_username=").append(encode(dealer_username))
					.append("&btype=").append(btype);
			// The password goes in the POST body, not the URL.
			Map<String, Object> map = new HashMap<String, Object>();
			// The password is stored in the map as given, with no encode call applied to it here.
			map.put("password", password);

			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 修改基本信息
	 * 
	 * @param aigo_id
	 * @param map
	 * @return String
	 */
	public String baseInfoSubmit(String aigo_id, Map<String,Object> map) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {
			// The dealer's base information comes from map as the POST body. Only aigo_id is in
			// the query.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=base_info_submit")
					.append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 请求发送积分验证信息
	 * 
	 * @param aigo_id
	 * @param mobile
	 * @param points
	 * @return String
	 */
	public String RequestSMSData(String aigo_id, String mobile, String points) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// mobile is encoded, so a leading '+' in a phone number is sent as %2B instead of
			// being read as a space on decoding. points is appended before mobile.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=send_points_tmp")
					.append("&aigo_id=").append(aigo_id).append("&points=")
					.append(encode(points)).append("&mobile=").append(encode(mobile));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 确认发送积分
	 * 
	 * @param aigo_id
	 * @param txts
	 * @param content
	 * @param points
	 * @return String
	 */
	public String CommitJFData(String aigo_id, String txts, String content,
			String points) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// txts, content and points are all encoded. txts goes under the same key that the
			// search and move calls use.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=send_points_do")
					.append("&aigo_id=").append(aigo_id).append("&txts=")
					.append(encode(txts)).append("&content=").append(encode(content))
					.append("&points=").append(encode(points));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 迁移积分
	 * 
	 * @param aigo_id
	 * @param txts
	 * @param content
	 * @param points
	 * @return String
	 */
	public String CommitAllotJFData(String aigo_id, String txts,
			String content, String points) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {
			// Sends the same three parameters as CommitJFData, but with act=points_move. The act
			// literal is the only difference between the two URLs.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=points_move")
					.append("&aigo_id=").append(aigo_id).append("&txts=")
					.append(encode(txts)).append("&content=").append(encode(content))
					.append("&points=").append(encode(points));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 搜索分享用户页面
	 * 
	 * @param aigo_id
	 * @param txts
	 * @return String
	 */
	public String RequestShareJFData(String aigo_id, String txts) {

		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// txts is encoded, so search text with spaces or '&' reaches the server as one value.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=send_points_search")
					.append("&aigo_id=").append(aigo_id).append("&txts=")
					.append(encode(txts));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查看审核列表  获取VIP申请列表
	 * 
	 * @param aigo_id
	 *            用户ID
	 * @param state
	 *            方式
	 * @param apply_type
	 *            审核类型
	 * @param page
	 *            当前页码
	 * @return
	 */
	public String RequestVipCheckList(String aigo_id, int state,
			int apply_type, int page) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// Example: state 0, apply_type 1 and page 1 give
			// "new_dealer.php?act=vip_list&aigo_id=…&state=0&apply_type=1&page=1". All three are
			// unencoded ints.
			sb.append(HttpUtil.BASE_URL).append("new_dealer.php?act=vip_list")
					.append("&aigo_id=").append(aigo_id).append("&state=")
					.append(state).append("&apply_type=").append(apply_type)
					.append("&page=").append(page);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取VIP申请记录
	 * 
	 * @param aigo_id
	 * @param apply_type
	 * @return
	 */
	public String RequestVIPInfoData(String aigo_id, int apply_type) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// apply_type is an int here and is sent in decimal.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=vip_apply_info")
					.append("&aigo_id=").append(aigo_id)
					.append("&apply_type=").append(apply_type);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * VIP申请
	 * 
	 * @param aigo_id
	 * @param name
	 * @param sex
	 * @param mobile
	 * @param company
	 * @param trade
	 * @param pos
	 * @param recommende
	 * @param apply_type
	 * @param apply_content
	 * @return
	 */
	public String RequestVipApply(String aigo_id, String name, String sex,
			String mobile, String company, String trade, String pos,
			String recommende, String apply_type, String apply_content) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// The parameters name and recommende are sent under the keys realname and recommender.
			// Renaming the Java parameters leaves the request unchanged, but changing these
			// literals alters it. apply_type is a String in this method, so it is encoded, unlike
			// the int apply_type in the list and info calls.
			sb.append(HttpUtil.BASE_URL).append("new_dealer.php?act=vip_apply")
					.append("&aigo_id=").append(aigo_id)

					.append("&realname=").append(encode(name)).append("&sex=")
					.append(encode(sex)).append("&mobile=").append(encode(mobile))
					.append("&company=").append(encode(company)).append("&trade=")
					.append(encode(trade)).append("&pos=").append(encode(pos))
					.append("&recommender=").append(encode(recommende))
					.append("&apply_type=").append(encode(apply_type))
					.append("&apply_content=").append(encode(apply_content));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 审核
	 * 
	 * @param aigo_id
	 * @param logId
	 * @param state
	 * @param memo
	 * @return
	 */
	public String RequestVipCheck(String aigo_id, String logId, int state,
			String memo) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// logId and memo are encoded and state is an int. A null memo is sent as the text
			// null, not left out.
			sb.append(HttpUtil.BASE_URL)
					.append("new_dealer.php?act=vip_check")
					.append("&aigo_id=").append(aigo_id).append("&logId=")
					.append(encode(logId)).append("&state=").append(state)
					.append("&memo=").append(encode(memo));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 摇钱树摇一摇
	 * 
	 * @param aigo_id
	 * @param lat
	 * @param lng
	 * @return String
	 */
	public String newMoneytreeShake(String aigo_id, String lat, String lng) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// lat and lng arrive as strings and are encoded. "-33.86" passes unchanged because '-'
			// and '.' are not escaped, and the caller sets the precision.
			sb.append(HttpUtil.BASE_URL)
					.append("new_moneytree.php?act=shake")
					.append("&aigo_id=").append(aigo_id).append("&lat=")
					.append(encode(lat)).append("&lng=").append(encode(lng));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取摇钱树记录列表
	 * 
	 * @param aigo_id
	 * @param page
	 * @param log_type
	 * @return String
	 */
	public String newMoneytreeLogList(String aigo_id, int page, int log_type) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// page and log_type are ints appended in decimal without range checks.
			sb.append(HttpUtil.BASE_URL)
					.append("new_moneytree.php?act=log_list")
					.append("&aigo_id=").append(aigo_id).append("&page=")
					.append(page).append("&log_type=").append(log_type);

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 领取商品
	 * 
	 * @param aigo_id
	 * @param log_id
	 * @return String
	 */
	public String goodsGet(String aigo_id, String log_id) {
		StringBuilder sb = new StringBuilder();
		String result = null;
		try {

			// log_id is encoded. It names a record from the moneytree log that newMoneytreeLogList
			// returns.
			sb.append(HttpUtil.BASE_URL)
					.append("new_moneytree.php?act=goods_get")
					.append("&aigo_id=").append(aigo_id).append("&log_id=")
					.append(encode(log_id));

			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
