package com.valnofen.alliance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户的信息，保存在SharedPreferences里。
 */
public class UserInfoContext {

	private static final String USER_INFO = "user_info";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
	}

	public static void setUserInfoForm(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setUserInfoForm(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	private static String getString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static String getAigo_ID(Context context) {
		return getString(context, "aigo_id");
	}

	public static String getSession_ID(Context context) {
		return getString(context, "session_id");
	}

	public static String getUser_ID(Context context) {
		return getString(context, "userId");
	}

	public static String getAccount(Context context) {
		return getString(context, "account");
	}

	public static String getPassword(Context context) {
		return getString(context, "password");
	}

	public static String getAid(Context context) {
		return getString(context, "aid");
	}

	public static String getSelect_name(Context context) {
		return getString(context, "select_name");
	}

	public static String GetSeller_Dealer_ID(Context context) {
		return getString(context, "seller_dealer_id");
	}

	public static String GetLAT(Context context) {
		return getString(context, "lat");
	}

	public static String GetLOG(Context context) {
		return getString(context, "log");
	}

	public static boolean GetIsRememberPsw(Context context) {
		return getPreferences(context).getBoolean("IsRememberPsw", false);
	}

	public static boolean isRefreshHome(Context context) {
		return getPreferences(context).getBoolean("refresh_home", true);
	}

	public static boolean isRefreshMy(Context context) {
		return getPreferences(context).getBoolean("refresh_my", true);
	}
}
