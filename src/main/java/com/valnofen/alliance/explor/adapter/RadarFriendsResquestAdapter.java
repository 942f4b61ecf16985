/*
 * Lists requests, one row per map, each with a user name, content, time, a circular avatar and a
 * status badge chosen from the map's state value. getView inflates a row once, stores its children
 * in a ViewHolder on the view tag, and refreshes the text, badge and image on each call. Taps on
 * the row container go to an optional callback with the row position. The callback is attached
 * only if it is set when the row is bound.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class RadarFriendsResquestAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list_map;
    ItemElementListener mListener;

    /**
     * Keeps the given list by reference; its size drives getCount, and getView indexes it directly
     * by position.
     */
    public RadarFriendsResquestAdapter(Context mcontext, List<Map> list_map) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(this.context);
        this.list_map = list_map;
    }


    public int getCount() {
        return this.list_map.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.flater.inflate(R.layout.activity_anew_radar_friends_req_item, null);
            holder.tv_item_radar_friends_name = (TextView) convertView.findViewById(R.id.tv_item_radar_friends_name);
            holder.tv_item_radar_friends_content = (TextView) convertView.findViewById(R.id.tv_item_radar_friends_content);
            holder.tv_item_radar_friends_time = (TextView) convertView.findViewById(R.id.tv_item_radar_friends_time);
            holder.tv_item_radar_friends_status = (TextView) convertView.findViewById(R.id.tv_item_radar_friends_status);
            // Cast to CircleImageView, so the item layout must declare that view type for this id.
            holder.img_item_radar_friends = (CircleImageView) convertView.findViewById(R.id.img_item_radar_friends);
            holder.layout_item_radar_friends = (LinearLayout) convertView.findViewById(R.id.layout_item_radar_friends);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Map map = this.list_map.get(position);
        // Values are shown as plain text; a missing key is displayed as "null" because of the + ""
        // conversion.
        holder.tv_item_radar_friends_name.setText(map.get("user_name") + "");
        holder.tv_item_radar_friends_content.setText(map.get("content") + "");
        holder.tv_item_radar_friends_time.setText(map.get("add_time") + "");

        // State is compared as a string: "0" gives a white label on commen_all_bg, while "2" and
        // "1" give a grey #7C7C7C label on commen_all_bg_tm, each with its own fixed text.
        if ("0".equals(map.get("state") + "")) {
            holder.tv_item_radar_friends_status.setText("未处理");
            holder.tv_item_radar_friends_status.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv_item_radar_friends_status.setBackgroundResource(R.drawable.commen_all_bg);
        } else if ("2".equals(map.get("state") + "")) {
            holder.tv_item_radar_friends_status.setTextColor(Color.parseColor("#7C7C7C"));
            holder.tv_item_radar_friends_status.setBackgroundResource(R.drawable.commen_all_bg_tm);
            holder.tv_item_radar_friends_status.setText("已接受");
        } else if ("1".equals(map.get("state") + "")) {
            holder.tv_item_radar_friends_status.setBackgroundResource(R.drawable.commen_all_bg_tm);
            holder.tv_item_radar_friends_status.setTextColor(Color.parseColor("#7C7C7C"));
            holder.tv_item_radar_friends_status.setText("已拒绝");
        }


        String imageUrl = map.get("img") + "";
        // Only an empty img value skips the loader; the default drawable serves as the placeholder
        // either way.
        if (!"".equals(imageUrl)) {
            ImageLoaderManager manager = new ImageLoaderManager(this.context);
            manager.setViewImage(holder.img_item_radar_friends, imageUrl, R.drawable.img_default);
        } else {
            holder.img_item_radar_friends.setImageResource(R.drawable.img_default);
        }

        if (this.mListener != null) {
            // Each bind replaces the handler, so the captured position matches the row's current
            // data.
            holder.layout_item_radar_friends.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RadarFriendsResquestAdapter.this.mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView img_item_radar_friends;
        LinearLayout layout_item_radar_friends;
        TextView tv_item_radar_friends_content;
        TextView tv_item_radar_friends_name;
        TextView tv_item_radar_friends_status;
        TextView tv_item_radar_friends_time;

        private ViewHolder() {
        }
    }

    public void setListener(ItemElementListener listener) {
        this.mListener = listener;
    }

    public interface ItemElementListener {
        void delOnClick(int i);
    }
}
