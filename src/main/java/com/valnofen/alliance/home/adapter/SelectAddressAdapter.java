/*
 * Drives an ExpandableListView of provinces. Each group row shows a province name and has exactly
 * one child: a non-scrolling grid built from that province's son_data text. The grid uses a
 * SimpleAdapter that maps region_name onto city1. A tap in the grid passes the city position and
 * the province position to the listener set through setgvItemListener.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 选择城市：每组是一个省（region_name），展开后是它的城市（son_data）排成的格子，点一个城市告诉gvItemLitener。
 */
public class SelectAddressAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<Map> mList;
	private gvItemLitener mListener;

	public SelectAddressAdapter(Context context, List<Map> list) {
		mContext = context;
		mList = list;
	}

	public void setgvItemListener(gvItemLitener listener) {
		mListener = listener;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is always one child per group, because the whole city list sits in a single grid
		// rather than one child row per city.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the raw son_data value, not the parsed list that getChildView builds.
		return mList.get(groupPosition).get("son_data");
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_home_province_item, null);
		}
		((TextView) convertView.findViewById(R.id.province_name)).setText(mList.get(groupPosition).get("region_name") + "");
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// convertView is ignored, so a new grid and adapter are built every time a province's
		// child is drawn.
		NoScrollGridView grid = (NoScrollGridView) LayoutInflater.from(mContext).inflate(R.layout.activity_home_city_grid, null);
		// son_data is turned into text and parsed by CkxTrans.getList into city maps. The tapped
		// position indexes this parsed list.
		List<Map> cities = CkxTrans.getList(mList.get(groupPosition).get("son_data") + "");
		grid.setAdapter(new SimpleAdapter(mContext, (List) cities, R.layout.activity_home_city_item,
				new String[] { "region_name" }, new int[] { R.id.city1 }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are dropped while no listener is set. The field is read at tap time, so a
				// listener set later still takes effect.
				if (mListener != null) {
					mListener.gvItemOnClick(position, groupPosition);
				}
			}
		});
		return grid;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public interface gvItemLitener {
		/**
		 * position is the city index in the grid and groupPosition the province index in mList.
		 * For example, the third city of the second province gives (2, 1).
		 */
		void gvItemOnClick(int position, int groupPosition);
	}
}
