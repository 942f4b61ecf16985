package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's Overlay: something that BaiduMap.addOverlay put on the map.
 */
public abstract class Overlay {
}
