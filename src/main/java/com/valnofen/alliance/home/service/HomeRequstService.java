/*
 * Wraps each remote endpoint the app calls as one Java method that returns the raw response text.
 * Each method follows the same path: it starts from HttpUtil.BASE_URL, appends a script name with
 * an act value, appends its arguments as query pairs, and hands the finished URL to
 * HttpUtil.postRequest. Free-text arguments go through encode first, while ids and numbers are
 * appended as given. Any exception is printed and swallowed, so callers see null instead of a
 * thrown error. The class keeps no per-call state, and callers reach it through the single shared
 * object from getInstance.
 */
package com.valnofen.alliance.home.service;

import com.valnofen.alliance.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Function : 首页接口
 */
public class HomeRequstService {
    /**
     * Holds the one shared object; it stays null until the first getInstance call creates it.
     */
    private static HomeRequstService instance = null;

    /**
     * Creates the object on the first call and returns that same object on every later call; since
     * the class has no other fields, every method's result depends only on its arguments and
     * HttpUtil.
     */
    public static HomeRequstService getInstance () {
        if (instance == null) {
            instance = new HomeRequstService();
        }
        return instance;
    }

    /**
     * Percent-encodes a value as UTF-8 for use in a query: for example "Li Ming" becomes "Li+Ming"
     * and "&" becomes "%26". A null input returns null, and StringBuffer.append then writes the
     * text "null", so the pair becomes "key=null".
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * 根据aigo_id获的首页
     * @param aigo_id
     * @return
     */
    public String initHomeDate (String aigo_id) {
        String result = null;
        StringBuffer sb = null;
        try {
            sb = new StringBuffer();
            // With aigo_id "42" the query part reads "new_home.php?act=index&aigo_id=42"; aigo_id
            // is appended unencoded, so it must already be URL-safe.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_home.php?act=index")
                    .append("&aigo_id=")
                    .append(aigo_id);
            // Every argument travels in the URL here, so the second argument, the extra-parameter
            // map, is null.
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            // A failure only prints the stack trace; result is still null at that point, so the
            // method returns null.
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 今日上新
     * @param aigo_id
     * @return
     */
    public String initTodayList(String aigo_id) {
        return null;
    }

    /**
     * 分类
     * @return
     */
    public String initChinaCatDate(String aigo_id, String parent_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Asks the brand_cat act for categories under parent_id; a null parent_id is sent as
            // the text "null", not left out.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_lib_common.php?act=brand_cat")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&parent_id=")
                    .append(parent_id);
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * n1 级子分类
     * @return
     */
    public String initN1Date(String aigo_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Sends only aigo_id to the n1_list act and returns its reply unchanged.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_n1.php?act=n1_list")
                    .append("&aigo_id=")
                    .append(aigo_id);
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 商品列表
     */
    public String initChinaGoodsList (
            String aigo_id,
            String dealer_id,
            String cat_id,
            int page,
            String keys,
            String sort) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The int page is appended as its decimal text, for example 2 gives "&page=2". Only
            // keys is encoded, so a search text like "red shoe" travels as "red+shoe". The other
            // four values go in as given.
            sb.append(HttpUtil.BASE_URL)
              .append("new_goods.php?act=goods_list")
              .append("&aigo_id=")
              .append(aigo_id)
              .append("&dealer_id=")
              .append(dealer_id)
              .append("&cat_id=")
              .append(cat_id)
              .append("&page=")
              .append(page)
              .append("&keys=")
              .append(encode(keys))
              .append("&sort=")
              .append(sort);
            // If encode throws an UnsupportedEncodingException, control skips this call and the
            // method returns null.
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 商品详情
     * @param aigo_id
     * @param goods_id
     * @return
     */
    public String initGoodsDetail(String aigo_id, String goods_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Requests the goods_show act for one goods_id; the same pair of ids also drives
            // initExchangeShow, which uses the exchange_show act instead.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=goods_show")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&goods_id=")
                    .append(goods_id);
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * 我的收藏--兑换
     * @param aigo_id
     * @param goods_id
     * @return
     */
    public String initChinaGoodsCollect(String aigo_id, String goods_id, String url_type) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // url_type is passed through unchanged beside aigo_id and goods_id; what it selects is
            // decided by the collect_goods act.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_collect.php?act=collect_goods")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&goods_id=")
                    .append(goods_id)
                    .append("&url_type=")
                    .append(url_type);
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加入购物车
     * @param aigo_id
     * @return
     */
    public String addToCar (
            String aigo_id,
            String session_id,
            String goods_id,
            String goods_number,
            String goods_attr_ids) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Adds an item to the cart kept under session_id; goods_number and goods_attr_ids are
            // Strings appended unencoded, so a caller must pass them already in query-safe form.
            sb.append(HttpUtil.BASE_URL)
              .append("new_cart.php?act=add")
              .append("&aigo_id=")
              .append(aigo_id)
              .append("&session_id=")
              .append(session_id)
              .append("&goods_id=")
              .append(goods_id)
              .append("&goods_number=")
              .append(goods_number)
              .append("&goods_attr_ids=")
              .append(goods_attr_ids);
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 商品详情 -- 商品评论
     * @param aigo_id
     * @param goods_id
     * @param sel
     * @return
     */
    public String initCommenDate(String aigo_id, String goods_id, String sel) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // sel is forwarded as is to the goods_comment act together with the two ids.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=goods_comment")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&goods_id=")
                    .append(goods_id)
                    .append("&sel=")
                    .append(sel);
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 店铺详情
     * @param aigo_id
     * @param dealer_id
     * @return
     */
    public String exchangedealershow(String aigo_id, String dealer_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Uses the exchange_dealer_show act of new_dealer.php; shopDetail sends the same two
            // ids to the brand_dealer_show act of the same script.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_dealer.php?act=exchange_dealer_show")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&dealer_id=")
                    .append(dealer_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * 提交订单
     * @param aigo_id
     * @param province
     * @param city
     * @param district
     * @param address
     * @param consignee
     * @param tel
     * @param postscript
     * @param session_id
     * @return
     */
    public String commitOrder(
            String aigo_id,
            String province,
            String city,
            String district,
            String address,
            String consignee,
            String tel,
            String postscript,
            String session_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The seven address and contact fields are each run through encode because they can
            // hold spaces or non-ASCII text. aigo_id and session_id stay unencoded, and session_id
            // comes last. A null postscript is sent as "postscript=null".
            sb.append(HttpUtil.BASE_URL)
                    .append("new_order.php?act=goods_order_submit")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&province=")
                    .append(encode(province))
                    .append("&city=")
                    .append(encode(city))
                    .append("&district=")
                    .append(encode(district))
                    .append("&address=")
                    .append(encode(address))
                    .append("&consignee=")
                    .append(encode(consignee))
                    .append("&tel=")
                    .append(encode(tel))
                    .append("&postscript=")
                    .append(encode(postscript))
                    .append("&session_id=")
                    .append(session_id);
            // Any encoding or request failure lands in the catch below, so a null return covers
            // both cases.
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交订单
     * @param aigo_id
     * @param params
     * @return
     */
    public String newcommitOrder(String aigo_id, Map<String, Object> params){
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Targets the same goods_order_submit act as commitOrder, but only aigo_id goes in the
            // query; everything else the caller puts in params.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_order.php?act=goods_order_submit")
                    .append("&aigo_id=")
                    .append(aigo_id);
            // Unlike most methods here, the caller's map is passed as the second argument, so the
            // order fields travel through postRequest's map instead of being appended to the URL.
            result = HttpUtil.postRequest(sb.toString(),params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 购物车列表
     * @param aigo_id
     * @return
     */
    public String initCarList(String aigo_id, String session_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The cart list is fetched by the pair aigo_id and session_id, the same session_id
            // that addToCar and updateCarList send.
            sb.append(HttpUtil.BASE_URL)
              .append("new_cart.php?act=list")
              .append("&aigo_id=")
              .append(aigo_id)
              .append("&session_id=")
              .append(session_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存购物车列表
     * @param aigo_id
     * @return
     */
    public String updateCarList(String aigo_id, String session_id, String num){
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The num argument is sent under the query key "numbers", so the server-side name
            // differs from the Java parameter name.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_cart.php?act=update")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&session_id=")
                    .append(session_id)
                    .append("&numbers=")
                    .append(num);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 喵币支付
     */
    public String  initAigoPay(String aigo_id, String order_id, String code){
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Sends order_id and code, the code being the one the user gets after getAigoMVoiCode,
            // to the aigo_money_pay act of new_pay.php.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_pay.php?act=aigo_money_pay")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&order_id=")
                    .append(order_id)
                    .append("&code=")
                    .append(code);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 支付语音验证码
     * @param aigo_id
     * @return
     */
    public String getAigoMVoiCode (String aigo_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Calls the voice_check act with aigo_id only; the code it triggers is what
            // initAigoPay later sends as code.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_pay.php?act=voice_check")
                    .append("&aigo_id=")
                    .append(aigo_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 银联支付
     * @param aigo_id
     * @param order_sn
     * @param order_amout
     * @return
     */
    public String initYinlianPay(String aigo_id, String order_sn, String order_amout) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The amount is passed as a String under the key order_amout, spelled that way, and
            // appended as given, so the caller controls its exact format.
            sb.append(HttpUtil.BASE_URL)
                    .append("upmp/url/purchase.php?act=")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&order_sn=")
                    .append(order_sn)
                    .append("&order_amout=")
                    .append(order_amout);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 限时抢购列表
     * @param aigo_id
     * @return
     */
    public String initBuyLimit(String aigo_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Reads the flash_sale_list act for aigo_id; no paging value is sent.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=flash_sale_list")
                    .append("&aigo_id=")
                    .append(aigo_id);
            result = HttpUtil.postRequest(sb.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取我的拍卖---新品拍卖   或  兑换未成功的列表
     * @param aigo_id
     * @param auc_type
     * @return
     */
    public String initNewGoodsList (String aigo_id, String auc_type) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // auc_type is the only value beside aigo_id and selects which list goods_new_list
            // returns.
            sb.append(HttpUtil.BASE_URL)
              .append("new_goods.php?act=goods_new_list")
              .append("&aigo_id=")
              .append(aigo_id)
              .append("&auc_type=")
              .append(auc_type);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 积分拍卖
     * @param aigo_id
     * @return
     */
    public String initJFAuctionsList(String aigo_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Builds exactly the same URL as initJfAuctionList (the auction_point_show act with
            // aigo_id), so both methods return the same reply for the same argument.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=auction_point_show")
                    .append("&aigo_id=")
                    .append(aigo_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




    /**
     * 创意作品
     * @param aigo_id
     * @param page
     * @return
     */
    public String initZiHuaList(String aigo_id, int page) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // page is an int and is appended as decimal text, for example 1 gives "&page=1".
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=auction_art_list")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&page=")
                    .append(page);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




    /**
     * 拍卖商品详情
     */
    public String initGoodsListDetail (String aigo_id, String auc_id, String goods_id, String auc_type) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // One auction is identified by auc_id, goods_id and auc_type together; all four values
            // are appended unencoded in that order.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=auction_show")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&auc_id=")
                    .append(auc_id)
                    .append("&goods_id=")
                    .append(goods_id)
                    .append("&auc_type=")
                    .append(auc_type);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交竞拍
     * @param aigo_id
     * @param auc_id
     * @param auc_type
     * @param bid_points
     * @param consignee
     * @param tel
     * @param address
     * @return
     */
    public String submitGoodsListDetail(String aigo_id,
                                        String auc_id,
                                        String auc_type,
                                        String bid_points,
                                        String consignee,
                                        String tel,
                                        String address) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // bid_points and the ids are appended as given, while consignee, tel and address are
            // encoded because they can hold spaces or non-ASCII text.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=auction_submit")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&auc_id=")
                    .append(auc_id)
                    .append("&auc_type=")
                    .append(auc_type)
                    .append("&bid_points=")
                    .append(bid_points)
                    .append("&consignee=")
                    .append(encode(consignee))
                    .append("&tel=")
                    .append(encode(tel))
                    .append("&address=")
                    .append(encode(address));
            // A null from here means the bid request threw; the catch prints it and the method
            // returns the untouched null.
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户信息
     * @param aigo_id
     * @return
     */
    public String getUserInfo (String aigo_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Fetches the get_user_info act of new_lib_common.php, the same script that
            // initChinaCatDate uses with its brand_cat act.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_lib_common.php?act=get_user_info")
                    .append("&aigo_id=")
                    .append(aigo_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 积分拍卖列表
     *
     * @return
     */
    public String initJfAuctionList (String aigo_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Same endpoint and argument as initJFAuctionsList, and so the same URL.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=auction_point_show")
                    .append("&aigo_id=")
                    .append(aigo_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 喵币竞拍列表
     * @param aigo_id
     * @param week_id
     * @return
     */
    public String initAigoAuctionList (String aigo_id, String week_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // week_id is forwarded unencoded to the auction_aigomoney_show act alongside aigo_id.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=auction_aigomoney_show")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&week_id=")
                    .append(week_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取主题
     * @param aigo_id
     * @param ad_id
     * @return
     */
    public String getBannerTopic (String aigo_id, String ad_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // ad_id picks the topic behind a banner; both values go in unencoded.
            sb.append(HttpUtil.BASE_URL)
              .append("new_home.php?act=topic")
              .append("&aigo_id=")
              .append(aigo_id)
              .append("&ad_id=")
              .append(ad_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过手机号获取验证码
     * @param mobile
     * @return
     */
    public String getSmsCode (String mobile) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // This request carries no aigo_id, only mobile, which is appended unencoded, so it
            // must hold only URL-safe characters such as digits.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_user.php?act=reg_sms")
                    .append("&mobile=")
                    .append(mobile);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 客户注册
     * @param mobile
     * @param code
     * @param password
     * @return
     */
    public String userRegister (String mobile, String code, String password) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // mobile and code stay in the query, but password is kept out of the URL and handed
            // over through the map below.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_user.php?act=reg")
                    .append("&mobile=")
                    .append(mobile)
                    .append("&code=")
                    .append(code);
            // The password goes in the POST body, not the URL.
            Map<String, Object> map = new HashMap<String, Object>();
            // The map is created fresh on each call and holds this single key, so nothing from an
            // earlier call is sent again.
            map.put("password", password);
            result = HttpUtil.postRequest(sb.toString(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 找回密码，获取短信验证码
     * @param mobile
     * @return
     */
    public String authPhonenNum (String mobile) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Starts the password-recovery path: this asks forgot_pwd_sms for a code, authCode
            // sends it to forgot_pwd_confirm, and resetPsw calls forgot_pwd_reset.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_user.php?act=forgot_pwd_sms")
                    .append("&mobile=")
                    .append(mobile);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 验证码验证
     * @param mobile
     * @param code
     * @return
     */
    public String authCode (String mobile, String code) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Sends mobile and code to forgot_pwd_confirm; both are appended unencoded, so mobile
            // must already be URL-safe.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_user.php?act=forgot_pwd_confirm")
                    .append("&mobile=")
                    .append(mobile)
                    .append("&code=")
                    .append(code);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 重设密码
     * @param mobile
     * @param password
     * @return
     */
    public String resetPsw (String mobile, String password) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Only mobile goes in the query; the code checked by authCode is not sent again by
            // this method.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_user.php?act=forgot_pwd_reset")
                    .append("&mobile=")
                    .append(mobile);
            // The password goes in the POST body, not the URL.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("password", password);
            result = HttpUtil.postRequest(sb.toString(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }

    /**
     * 导航
     * @param lat
     * @param lnt
     * @param cat_id
     * @return
     */
    public String getDealerListUrl (double lat, double lnt, String cat_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // lat and lnt are doubles and are appended with Double.toString, so 39.9 gives "39.9",
            // but a value below 0.001 such as 0.0001 gives "1.0E-4". The key for longitude is
            // "lnt", and dis is always the int 10000.
            sb.append(HttpUtil.BASE_URL)
                    .append("dealer.php?act=map")
                    .append("&lat=")
                    .append(lat)
                    .append("&lnt=")
                    .append(lnt)
                    .append("&cat_id=")
                    .append(cat_id)
                    .append("&dis=")
                    .append(10000);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 删除购物车商品
     * @param session_id
     * @param rec_id
     * @return
     */
    public String deleteShopList (String session_id, String rec_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // This call sends no aigo_id; the item is found by session_id and rec_id, both
            // appended as given.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_cart.php?act=del")
                    .append("&session_id=")
                    .append(session_id)
                    .append("&rec_id=")
                    .append(rec_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 商家详情
     * @param aigo_id
     * @param dealer_id
     * @return
     */
    public String shopDetail (String aigo_id, String dealer_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Uses the brand_dealer_show act; exchangedealershow sends the same ids to
            // exchange_dealer_show.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_dealer.php?act=brand_dealer_show")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&dealer_id=")
                    .append(dealer_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更多
     * @return
     */
    public String initExchangeMore (String aigo_id) {
        return null;
    }


    /**
     * 兑换商品列表
     * @param aigo_id
     * @param cat_id
     * @param dealer_id
     * @param aid
     * @param cid
     * @param sort
     * @param keys
     * @param sel
     * @param page
     * @return
     */
    public String initExchangeList (
            String aigo_id,
            String cat_id,
            String dealer_id,
            String aid,
            String cid,
            String sort,
            String keys,
            String sel,
            int page) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Sends nine values, with page last; of these, only keys is encoded, so a keyword such
            // as "tea set" becomes "tea+set" and the rest go in raw.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=exchange_list")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&cat_id=")
                    .append(cat_id)
                    .append("&dealer_id=")
                    .append(dealer_id)
                    .append("&aid=")
                    .append(aid)
                    .append("&cid=")
                    .append(cid)
                    .append("&sort=")
                    .append(sort)
                    .append("&keys=")
                    .append(encode(keys))
                    .append("&sel=")
                    .append(sel)
                    .append("&page=")
                    .append(page);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 兑换商品列表
     * @param aigo_id
     * @param cat_id
     * @param dealer_id
     * @param aid
     * @param cid
     * @param sort
     * @param keys
     * @param sel
     * @param page
     * @param lat
     * @param lng
     * @return
     */

    public String initExchangeList (
            String aigo_id,
            String cat_id,
            String dealer_id,
            String aid,
            String cid,
            String sort,
            String keys,
            String sel,
            int page,
            String lat,
            String lng) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Differs from the nine-argument form only by lat and lng, as Strings, between sel and
            // page. Java picks between the two by argument count: nine arguments reach the first
            // form and eleven reach this one.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=exchange_list")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&cat_id=")
                    .append(cat_id)
                    .append("&dealer_id=")
                    .append(dealer_id)
                    .append("&aid=")
                    .append(aid)
                    .append("&cid=")
                    .append(cid)
                    .append("&sort=")
                    .append(sort)
                    .append("&keys=")
                    .append(encode(keys))
                    .append("&sel=")
                    .append(sel)
                    .append("&lat=")
                    .append(lat)
                    .append("&lng=")
                    .append(lng)
                    .append("&page=")
                    .append(page);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 商品详情
     * @param aigo_id
     * @param goods_id
     * @return
     */
    public String initExchangeShow (String aigo_id, String goods_id) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Uses the exchange_show act; initGoodsDetail sends the same two ids to goods_show.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_goods.php?act=exchange_show")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&goods_id=")
                    .append(goods_id);
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 兑换订单提交
     * @param aigo_id
     * @param consignee
     * @param tel
     * @param postscript
     * @param goods_id
     * @param exchange_number
     * @return
     */
    public String exchangeOrderSubmit (String aigo_id,
                                       String consignee,
                                       String tel,
                                       String postscript,
                                       String goods_id,
                                       String exchange_number) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Unlike commitOrder this sends no province, city, district or address, only
            // consignee, tel and postscript, each encoded; goods_id and exchange_number go in
            // unencoded.
            sb.append(HttpUtil.BASE_URL)
                    .append("new_order.php?act=exchange_order_submit")
                    .append("&aigo_id=")
                    .append(aigo_id)
                    .append("&consignee=")
                    .append(encode(consignee))
                    .append("&tel=")
                    .append(encode(tel))
                    .append("&postscript=")
                    .append(encode(postscript))
                    .append("&goods_id=")
                    .append(goods_id)
                    .append("&exchange_number=")
                    .append(exchange_number);
            // As elsewhere, a thrown exception is printed and the method returns null instead of
            // the response text.
            result = HttpUtil.postRequest(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
