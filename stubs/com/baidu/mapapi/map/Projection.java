package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's Projection: between points of the map and pixels of the MapView, on a
 * flat grid centred on the map status's target, 256 * 2^zoom pixels to 360 degrees.
 */
public class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		LatLng centre = map.status.target;
		return new Point((int) Math.round(map.view.getWidth() / 2 + (latLng.longitude - centre.longitude) * scale()),
				(int) Math.round(map.view.getHeight() / 2 - (latLng.latitude - centre.latitude) * scale()));
	}

	public LatLng fromScreenLocation(Point point) {
		LatLng centre = map.status.target;
		return new LatLng(centre.latitude - (point.y - map.view.getHeight() / 2) / scale(),
				centre.longitude + (point.x - map.view.getWidth() / 2) / scale());
	}
}
