/*
 * Lists entries, one row per map, each showing a user name, a distance converted to a whole number
 * of metres and an image. getView inflates the row children once, caches them through a ViewHolder
 * on the tag, then rebinds all of them on every call. An optional callback set through setListener
 * receives the row position when the row container is tapped. It is attached only while a row is
 * being bound.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class RadarFriendsAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    /**
     * Kept by reference; getCount and getView read it live.
     */
    List<Map> list_map;
    ItemElementListener mListener;

    public RadarFriendsAdapter(Context mcontext, List<Map> list_map) {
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
            convertView = this.flater.inflate(R.layout.activity_anew_radar_friends_item, null);
            holder.tv_item_radar_friends_name = (TextView) convertView.findViewById(R.id.tv_item_radar_friends_name);
            holder.tv_item_radar_friends_dis = (TextView) convertView.findViewById(R.id.tv_item_radar_friends_dis);
            holder.img_item_radar_friends = (ImageView) convertView.findViewById(R.id.img_item_radar_friends);
            holder.layout_item_radar_friends = (LinearLayout) convertView.findViewById(R.id.layout_item_radar_friends);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = this.list_map.get(position);

        holder.tv_item_radar_friends_name.setText(map.get("user_name") + "");
        // distance arrives in kilometres; shown as whole metres
        Float temp_f = Float.valueOf(((map.get("distance") + ""))) * 1000;
        // The Float's string form is cut at the dot, so the value is truncated rather than
        // rounded: "1.2345" gives 1234.5, shown as 1234. A missing or non-numeric distance makes
        // Float.valueOf throw NumberFormatException out of getView.
        String temp_str = temp_f + "";
        holder.tv_item_radar_friends_dis.setText("距离 " + temp_str.substring(0, temp_str.indexOf(".")) + " 米");

        String imageUrl = map.get("img") + "";
        // Only an empty img value shows the default drawable directly; otherwise the loader
        // receives the URL with that drawable as placeholder.
        if (!"".equals(imageUrl)) {
            ImageLoaderManager manager = new ImageLoaderManager(this.context);
            manager.setViewImage(holder.img_item_radar_friends, imageUrl, R.drawable.img_default);
        } else {
            holder.img_item_radar_friends.setImageResource(R.drawable.img_default);
        }

        if (this.mListener != null) {
            // Replaces any handler left from the row's previous position when a view is recycled.
            holder.layout_item_radar_friends.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RadarFriendsAdapter.this.mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_item_radar_friends;
        LinearLayout layout_item_radar_friends;
        TextView tv_item_radar_friends_dis;
        TextView tv_item_radar_friends_name;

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
