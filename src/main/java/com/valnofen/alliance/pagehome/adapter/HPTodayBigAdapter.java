package com.valnofen.alliance.pagehome.adapter;

/**
 * 首页今日品牌的适配器：HomePageActivity只声明了这个字段（今日品牌由四个图片位显示），没有调用它的成员。
 */
public class HPTodayBigAdapter {
}
