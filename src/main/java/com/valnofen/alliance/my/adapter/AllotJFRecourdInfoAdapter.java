/*
 * Reuses the gift-record row, putting each map's showcontent text in the first slot instead of
 * user_name.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 积分分配记录：一行一次分配，说明、积分数和时间（move_points_log 的 list），行的样子同赠送积分记录。
 */
public class AllotJFRecourdInfoAdapter extends GiveIntegralRecordAdapter {

	public AllotJFRecourdInfoAdapter(Context context, List<Map> list) {
		super(context, list, "showcontent");
	}
}
