package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's BitmapDescriptor: the drawable resource that a marker shows.
 */
public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
