/*
 * Holds app-wide static helpers. createContext builds the four bottom-bar tabs and stores them in
 * TabbarData. addActivity, exit and clear manage one shared static list of screens that exit can
 * close together. The remaining methods convert between "yyyy-MM-dd HH:mm:ss" text and time values
 * and forward MD5 hashing to MD5Util.
 */
package com.valnofen.alliance.util;

import android.app.Activity;

import com.valnofen.alliance.explor.views.ExplorActivity;
import com.valnofen.alliance.media.views.NoVPMediaActivity;
import com.valnofen.alliance.my.views.MyActivity;
import com.valnofen.alliance.pagehome.views.HomePageActivity;
import com.valnofen.alliance.tabbar.TabbarData;
import com.valnofen.alliance.tabbar.TabbarEntity;
import com.velvarix.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全局常量与工具：底边栏的标签、一起关闭的界面栈、时间转换和MD5。
 */
public class Contant {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Static list that keeps its screens referenced until exit or clear empties it.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();

	/** 底边栏的标签，顺序与activity_main的main_bottombar的子项一致：首页、自媒体、探索、我的。 */
	public static void createContext() {
		// Tabs are added in the fixed order home, media, explore, my; the bar maps them to its
		// children by position.
		ArrayList<TabbarEntity> data = new ArrayList<TabbarEntity>();
		data.add(createTab(R.drawable.selector_bottom_bg_home, R.string.tab_home, HomePageActivity.class));
		data.add(createTab(R.drawable.selector_bottom_bg_media, R.string.tab_media, NoVPMediaActivity.class));
		data.add(createTab(R.drawable.selector_bottom_bg_explor, R.string.tab_explor, ExplorActivity.class));
		data.add(createTab(R.drawable.selector_bottom_bg_my, R.string.tab_my, MyActivity.class));
		TabbarData.getInstance().setBottomMenuData(data);
	}

	private static TabbarEntity createTab(int iconSelector, int menuText, Class<?> activityClass) {
		TabbarEntity entity = new TabbarEntity();
		entity.setIconSelector(iconSelector);
		entity.setMenuText(menuText);
		entity.setActivityClass(activityClass);
		return entity;
	}

	/** 记下一个界面，exit()时一起关闭。 */
	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭记下的界面。 */
	public static void exit() {
		for (Activity activity : activityList) {
			// Screens already finishing are skipped so finish is not called on them a second time.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Emptied after the loop so later calls do not touch screens that are already closed.
		activityList.clear();
	}

	/** 清空记下的界面，不关闭它们。 */
	public static void clear() {
		activityList.clear();
	}

	/** "yyyy-MM-dd HH:mm:ss"转毫秒数，格式不对时为0。 */
	public static Long getLongTime(String time) {
		try {
			// Parses in the device's default time zone; only ParseException is caught, so
			// unreadable text gives 0.
			return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}

	/** 秒数转"yyyy-MM-dd HH:mm:ss"。 */
	public static String getStrTime(String seconds) {
		// The input is whole seconds, multiplied by 1000 for Date: "60" means 60000 ms after the
		// epoch, printed in the default time zone. Non-numeric text throws NumberFormatException.
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(Long.valueOf(seconds) * 1000L));
	}

	public static String getMD5String(String str) {
		return MD5Util.getMD5String(str);
	}
}
