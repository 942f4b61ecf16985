package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's OverlayOptions: what BaiduMap.addOverlay makes an Overlay from.
 */
public abstract class OverlayOptions {

	abstract Overlay create();
}
