/*
 * Plain holder for one bottom-bar entry, pairing an icon resource ID and a text resource ID with
 * the activity class that the entry opens; each field has only a getter and a setter.
 */
package com.valnofen.alliance.tabbar;

public class TabbarEntity {
	
	/**
	 * 图标资源ID
	 */
	private int iconSelector;
	/**
	 * 文本资源ID
	 */
	private int menuText;
	/**
	 * 菜单点击需要打开的activity对应的类。
	 */
	private Class<?> activityClass;
	
	public int getIconSelector() {
		return iconSelector;
	}
	public void setIconSelector(int iconSelector) {
		this.iconSelector = iconSelector;
	}
	public int getMenuText() {
		return menuText;
	}
	public void setMenuText(int menuText) {
		this.menuText = menuText;
	}
	public Class<?> getActivityClass() {
		return activityClass;
	}
	public void setActivityClass(Class<?> activityClass) {
		this.activityClass = activityClass;
	}
}
