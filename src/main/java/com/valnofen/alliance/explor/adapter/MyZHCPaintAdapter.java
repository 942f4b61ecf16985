/*
 * Binds each map in the list to a row with an image from its img value and a plain caption from
 * showtxt. Taps on the row container go to an optional callback with the row position. Child views
 * are looked up once per inflated row, kept in a ViewHolder on the view tag, and refilled on every
 * getView call, including for recycled rows. Register the callback before binding, because each
 * row picks it up only while it is being bound.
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

public class MyZHCPaintAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list;
    ItemElementListener mListener;

    public MyZHCPaintAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(this.context);
        this.list = mlist;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root leaves the item layout's root layout_ attributes
            // unapplied.
            convertView = this.flater.inflate(R.layout.activity_anew_zhcpaint_item, null);
            holder.zhcpaint_layout = (LinearLayout) convertView.findViewById(R.id.zhcpaint_layout);
            holder.zhcpaint_img = (ImageView) convertView.findViewById(R.id.zhcpaint_img);
            holder.zhcpaint_tv1 = (TextView) convertView.findViewById(R.id.zhcpaint_tv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = this.list.get(position);
        String showtxt = map.get("showtxt") + "";
        // Set as plain text, unlike the HTML-parsed lines in the other adapters, so any markup
        // shows literally.
        holder.zhcpaint_tv1.setText(showtxt);
        String imageUrl = map.get("img") + "";
        // A missing img key becomes "null", which is not empty, so it goes to the loader rather
        // than to the default drawable.
        if (!"".equals(imageUrl)) {
            ImageLoaderManager manager = new ImageLoaderManager(this.context);
            manager.setViewImage(holder.zhcpaint_img, imageUrl, R.drawable.img_default);
        } else {
            holder.zhcpaint_img.setImageResource(R.drawable.img_default);
        }
        if (this.mListener != null) {
            holder.zhcpaint_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyZHCPaintAdapter.this.mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView zhcpaint_img;
        LinearLayout zhcpaint_layout;
        TextView zhcpaint_tv1;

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
