package com.valnofen.alliance.custom.wheelview;

/**
 * Receives a start and a finish notification for each scroll of a wheel.
 */
public interface OnWheelScrollListener {
	
    /**
     * Callback method to be invoked when scrolling started.
     * 在滚动开始之后执行
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * Callback method to be invoked when scrolling ended.
     * 在滚动结束之后执行
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
