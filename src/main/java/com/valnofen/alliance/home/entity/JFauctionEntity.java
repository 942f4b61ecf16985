/*
 * Serializable holder for one image entry, pairing an int id with an image URL stored as Object,
 * with unchecked accessors.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;

public class JFauctionEntity implements Serializable {
	private int imageId;
	private Object imageUrl;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public Object getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(Object imageUrl) {
		this.imageUrl = imageUrl;
	}
}
