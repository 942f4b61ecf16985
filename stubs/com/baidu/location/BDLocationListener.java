package com.baidu.location;

/**
 * Stand-in for the location SDK's BDLocationListener: what LocationClient hands each fix to.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
