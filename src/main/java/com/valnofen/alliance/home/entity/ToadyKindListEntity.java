package com.valnofen.alliance.home.entity;

/**
 * 今日分类列表的一行；ToadyKindListActivity只用它作列表的元素类型，不读任何成员。
 */
public class ToadyKindListEntity {
}
