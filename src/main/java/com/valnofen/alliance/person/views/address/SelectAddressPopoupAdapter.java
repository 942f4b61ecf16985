/*
 * Reuses the sort-menu adapter unchanged, except that each row's text is read from the "area_name"
 * key; taps still report the row position to ItemElement3Listener.
 */
package com.valnofen.alliance.person.views.address;

import android.content.Context;

import com.valnofen.alliance.pagehome.adapter.HPExcPointSortAdapter;

import java.util.List;
import java.util.Map;

/**
 * 收货地址的操作菜单（编辑、删除）：和积分兑换的排序菜单一样，每行显示area_name。
 */
public class SelectAddressPopoupAdapter extends HPExcPointSortAdapter {

	public SelectAddressPopoupAdapter(Context context, List<Map> list) {
		super(context, list, "area_name");
	}
}
