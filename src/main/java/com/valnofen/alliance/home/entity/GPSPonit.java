/*
 * Holds four strings with getters and setters. Latitude and longitude stay as text, so code that
 * places the point must parse them into numbers first.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * 地图上的一个商家点：经纬度（文本）、商家名和商家id；放进标记的Bundle里，所以可序列化。
 */
public class GPSPonit implements Serializable {
	private String lat;
	private String lng;
	private String dealer_name;
	private String dealer_id;

	public String getlat() {
		return lat;
	}

	public void setlat(String lat) {
		this.lat = lat;
	}

	public String getlng() {
		return lng;
	}

	public void setlng(String lng) {
		this.lng = lng;
	}

	public String getDealer_name() {
		return dealer_name;
	}

	public void setDealer_name(String dealer_name) {
		this.dealer_name = dealer_name;
	}

	public String getDealer_id() {
		return dealer_id;
	}

	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}
}
