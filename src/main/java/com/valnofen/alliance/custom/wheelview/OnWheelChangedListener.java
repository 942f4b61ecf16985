package com.valnofen.alliance.custom.wheelview;

/**
 * Implementations receive the item indexes before and after a change of the current item.
 */
public interface OnWheelChangedListener {
	
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     * 负责监听滚轮位置的变化 。
     */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
