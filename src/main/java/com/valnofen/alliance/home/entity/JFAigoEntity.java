/*
 * Holds a day id and two images typed as Object, so callers must cast each image back to the type
 * they stored.
 */
package com.valnofen.alliance.home.entity;

/**
 * 爱国币拍卖一周七天的一格：imageId是第几天（"1"-"7"），image是当天的图，imagefalse是其他日子的图（都是drawable id）。
 */
public class JFAigoEntity {
	private String imageId;
	private Object image;
	private Object imagefalse;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public Object getImage() {
		return image;
	}

	public void setImage(Object image) {
		this.image = image;
	}

	public Object getImagefalse() {
		return imagefalse;
	}

	public void setImagefalse(Object imagefalse) {
		this.imagefalse = imagefalse;
	}
}
