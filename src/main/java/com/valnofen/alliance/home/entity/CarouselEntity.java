/*
 * Only a getter exists, and nothing in this class sets ad_code.
 */
package com.valnofen.alliance.home.entity;

/**
 * 轮播图的一项：图片地址ad_code。
 */
public class CarouselEntity {

	private String ad_code;

	public String getAd_code() {
		return ad_code;
	}
}
