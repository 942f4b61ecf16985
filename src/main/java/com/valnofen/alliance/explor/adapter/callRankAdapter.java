/*
 * Shows a ranking of dealers, one map per row, with a rank badge, an ordinal label and the dealer
 * name. Rows reuse cached view holders. A row tap reports its position to an optional listener.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class callRankAdapter extends BaseAdapter {
	List<Map> list;
	Context context;
	private LayoutInflater flater;
	ItemElementListener mListener;

	public callRankAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = mlist;
	}
	/**
	 * Holds a row's child views and is stored as the row's tag, so recycled rows skip the lookups.
	 */
	private class ViewHolder{
		LinearLayout aigo_ranking_layout;
		TextView aigo_ranking_pos;
		TextView aigo_ranking_tv1;
		TextView aigo_ranking_tv2;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_aigo_ranking_item,
					null);
			viewHolder.aigo_ranking_layout = (LinearLayout) convertView.findViewById(R.id.aigo_ranking_layout);
			viewHolder.aigo_ranking_pos = (TextView) convertView.findViewById(R.id.aigo_ranking_pos);
			viewHolder.aigo_ranking_tv1 = (TextView) convertView.findViewById(R.id.aigo_ranking_tv1);
			viewHolder.aigo_ranking_tv2 = (TextView) convertView.findViewById(R.id.aigo_ranking_tv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The rank comes from the list position alone, so the displayed order is the order of the
		// list.
		Map sys = (Map) this.list.get(position);

		// Every branch sets both background and text, because a recycled row may still carry the
		// other style. The top three clear any old number, and later rows replace any medal.
		if (position == 0) {
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_03);
			viewHolder.aigo_ranking_pos.setText("");
		} else if (1 == position) {
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_06);
			viewHolder.aigo_ranking_pos.setText("");
		} else if (2 == position) {
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_12);
			viewHolder.aigo_ranking_pos.setText("");
		} else {
			// From the fourth row on, the badge shows the 1-based rank, so position 3 shows "4".
			viewHolder.aigo_ranking_pos.setText(String.valueOf(position + 1));
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_15);
		}
		String dealer_id = sys.get("dealer_id") + "";
		String dealer_name = sys.get("dealer_name") + "";
		// The label repeats the same 1-based rank, so position 0 reads "第 1 名".
		viewHolder.aigo_ranking_tv1.setText("第 " + (position + 1) + " 名");
		viewHolder.aigo_ranking_tv2.setText(dealer_name);
		// Wired only when a listener exists at bind time; the handler reports the position
		// captured for this binding.
		if (mListener != null) {
				viewHolder.aigo_ranking_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	public interface ItemElementListener {
		public void delOnClick(int position);
	}
}
