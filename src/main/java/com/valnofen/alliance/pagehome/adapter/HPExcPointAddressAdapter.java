/*
 * Lists regions from maps, showing each row's "region_name". The row background is chosen by the
 * status given at construction. Rows are reused through a ViewHolder, and a tap on a row passes
 * its position to the ItemElementleListener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Adapter
 */
public class HPExcPointAddressAdapter extends BaseAdapter {

	Context context;
    private LayoutInflater flater;
	List<Map> list;
	ItemElementleListener mListener;
    /**
     * Fixed for the adapter's lifetime: 0 selects listview_selector and 1 selects
     * listview_selector1. Any other value leaves the inflated or recycled background in place.
     */
    int status;

	public HPExcPointAddressAdapter(Context mcontext, List<Map> list, int status) {
		context = mcontext;
        flater = LayoutInflater.from(context);
		this.list = list;
        this.status = status;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	// 加载被点兑换中心
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_region_item, null);
            holder.region_lv_item_layout = (RelativeLayout) convertView.findViewById(R.id.region_lv_item_layout);
            holder.tv_region_name = (TextView) convertView.findViewById(R.id.tv_region_name);
            holder.tv_region_counts = (TextView) convertView.findViewById(R.id.tv_region_counts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // The background is set on every bind, so recycled rows always match the current status
        // when it is 0 or 1.
        if (status == 0) {
            holder.region_lv_item_layout.setBackgroundResource(R.drawable.listview_selector);
        } else if (status == 1) {
            holder.region_lv_item_layout.setBackgroundResource(R.drawable.listview_selector1);
        }
        String region_id,location_name,parent_id;
        // Each row is a map read by key, and missing keys become the text "null" through the
        // string concatenation.
        Map map = list.get(position);
        region_id=map.get("region_id")+"";
        location_name=map.get("region_name")+"";
        parent_id=map.get("parent_id")+"";
        holder.tv_region_name.setText(location_name);

        // The handler is attached only if a listener was set before this bind, and it reports the
        // position the row was bound with.
        if (mListener != null) {
            holder.region_lv_item_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mListener.delOnClick(position);
                }
            });
        }

		return convertView;
	}

	public void setListener(ItemElementleListener mListener) {
		this.mListener = mListener;
	}

	public interface ItemElementleListener {
		/**
		 * Receives only the position, so the caller looks the region up in the same list it gave
		 * to the adapter.
		 */
		void delOnClick(int position);
	}

	private class ViewHolder {
		public TextView tv_region_name;
        public TextView tv_region_counts;
        public RelativeLayout region_lv_item_layout;
	}

}
