package com.valnofen.alliance.my.entity;

/**
 * 系统消息（消息中心的一条）。消息中心把消息按后台的字段放在Map里显示，这个类只作列表的元素类型。
 */
public class SYSEntity {
}
