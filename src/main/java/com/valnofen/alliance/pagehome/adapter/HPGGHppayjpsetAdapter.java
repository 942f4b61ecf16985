/*
 * Shows prize tiers as rows, each with a header whose background depends on its position and a
 * grid listing that tier's entries. The row count is the size of the map passed in. For positions
 * 0, 1 and 2, getView reads the prize_1, prize_2 or prize_3 string and turns it into a list of
 * maps with CkxTrans.getList. It then hands that list to a fresh HPGGHppayjpsetInfoAdapter on the
 * row's NoScrollGridView.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPGGHppayjpsetAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	Map map;
	ItemOnClickTodayListener mListener;
	
	public HPGGHppayjpsetAdapter(Context mcontext, Map map) {
		this.context = mcontext;
		flater = LayoutInflater.from(mcontext);
		this.map = map;
	}

	@Override
	public int getCount() {
		// The row count equals the number of entries in the map, not a fixed three.
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_homepage_gghappy_jpset_item, null);
			holder.showname = (TextView) convertView.findViewById(R.id.showname);
			holder.noScrollG_jpset = (NoScrollGridView) convertView.findViewById(R.id.noScrollG_jpset);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		List<Map> list = null;
		// The backgrounds do not follow key order: the first row uses njpsz2, the second njpsz3
		// and the third njpsz1.
		if (position == 0) {
			holder.showname.setBackgroundResource(R.drawable.njpsz2);
			// Calling toString on a missing prize key throws, so each of these keys must be
			// present in the map.
			list = CkxTrans.getList(map.get("prize_1").toString());
		} else if (position == 1) {
			holder.showname.setBackgroundResource(R.drawable.njpsz3);
			list = CkxTrans.getList(map.get("prize_2").toString());
		} else if (position == 2) {
			holder.showname.setBackgroundResource(R.drawable.njpsz1);
			list = CkxTrans.getList(map.get("prize_3").toString());
		}
		// A new grid adapter is created on every bind, so a recycled row always shows the list for
		// its current position.
		HPGGHppayjpsetInfoAdapter mAdapter = new HPGGHppayjpsetInfoAdapter(context,list);
		holder.noScrollG_jpset.setAdapter(mAdapter);
		
		return convertView;
	}
	
	private class ViewHolder {
		public TextView showname;
		public NoScrollGridView noScrollG_jpset;
	}	

	

	public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		this.mListener = itemListener;
	}
	
	public interface ItemOnClickTodayListener {
		void ItemOnClick(int position);
	}
}
