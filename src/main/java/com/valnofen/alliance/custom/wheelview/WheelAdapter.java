package com.valnofen.alliance.custom.wheelview;

/**
 * Wheel adapter.
 * 担负Data到视图转换的一接口，WheelVIew组件使用此接口获取要显示的文本
 */
public interface WheelAdapter {
	
    /**
     * Gets items count
     * @return the count of wheel items, 适配器要处理的Data集合中条目的总数
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     * 检索一个字符串，该字符串是要显示在WheelView视图上的文本,输入的参数代表Data集合中的一个条目。
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length.
     * @return the maximum length value reported by the adapter
     */
    int getMaximumLength();
}
