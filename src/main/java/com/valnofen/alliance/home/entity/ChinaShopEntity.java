/*
 * Data holder for one category entry: an int id, name and detail strings, and an icon stored as an
 * untyped Object, each read and written through a plain getter and setter with no checks.
 */
package com.valnofen.alliance.home.entity;

public class ChinaShopEntity {
	private int beanId;
	private String categoryName;
	private String categoryDetil;
	/**
	 * Declared as Object, so readers must cast it; the class puts no limit on what is stored.
	 */
	private Object categoryIcon;

	public int getBeanId() {
		return beanId;
	}

	public void setBeanId(int beanId) {
		this.beanId = beanId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDetil() {
		return categoryDetil;
	}

	public void setCategoryDetil(String categoryDetil) {
		this.categoryDetil = categoryDetil;
	}

	public Object getCategoryIcon() {
		return categoryIcon;
	}

	public void setCategoryIcon(Object categoryIcon) {
		this.categoryIcon = categoryIcon;
	}
}
