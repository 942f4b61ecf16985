package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the umeng update SDK (not served by any registry here): there is never an update,
 * so update() does nothing and the settings are only kept.
 */
public class UmengUpdateAgent {

	private static boolean deltaUpdate;
	private static boolean updateOnlyWifi = true;

	public static void update(Context context) {
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}
}
