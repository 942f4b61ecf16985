/*
 * Holds one exchange category. color and sort_order have setters only. images is the int that
 * JFExchageGridAdapter passes to setImageResource, and it is 0 until set.
 */
package com.valnofen.alliance.home.entity;

/**
 * 积分兑换的一个分类：分类id、名称、颜色、图标（drawable id）和排序。
 */
public class JFExchangeEntity {

	private String cat_id;
	private String cat_name;
	private String color;
	private int images;
	private String sort_order;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getImages() {
		return images;
	}

	public void setImages(int images) {
		this.images = images;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
}
