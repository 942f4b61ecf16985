package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's SDKInitializer. The stand-in map (map.MapView) has no native engine
 * to load and no key to check, so there is nothing to initialise.
 */
public class SDKInitializer {

	/**
	 * Unlike the SDK's initialize, which must run before any MapView is made, this empty one puts
	 * no order on callers.
	 */
	public static void initialize(Context context) {
	}
}
