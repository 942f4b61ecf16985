/*
 * Keeps one process-wide list of bottom-bar entries: setBottomMenuData swaps in a new list of the
 * given entries, and getBottomMenuData returns that list itself, or null before any set.
 */
package com.valnofen.alliance.tabbar;

import java.util.ArrayList;

/**
 * 底边栏数据。该类初始化后，数据随时取用。(全局访问)
 */
public class TabbarData {
	private static final TabbarData INSTANCE = new TabbarData();
	
	private ArrayList<TabbarEntity> mData;
	
	private TabbarData() {

	}
	/**
	 * Returns the singleton object for this class.
	 * 
	 * @return the singleton object
	 */
	public static TabbarData getInstance() {
	    return INSTANCE;
	}
	
	public void setBottomMenuData(ArrayList<TabbarEntity> data){
		// When a list already exists it is cleared first, which also empties any list a caller got
		// earlier from getBottomMenuData.
		if(mData!=null){
			//如果mData不为空。清除集合中的数据，再初始化赋值添加数据。
			mData.clear();
			mData = new ArrayList<TabbarEntity>();
		}else{
			mData = new ArrayList<TabbarEntity>();
		}
		mData.addAll(data);
	}
		
	public ArrayList<TabbarEntity> getBottomMenuData(){
		return mData;
	}
}
