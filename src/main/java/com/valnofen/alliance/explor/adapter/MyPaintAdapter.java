/*
 * Shows one row per map with an image and three HTML-styled text lines built from its values, and
 * reports taps on the row container to an optional callback. getView inflates the row views once
 * and caches them in a ViewHolder on the tag. On every bind it rewrites all three lines and the
 * image, so recycled rows never keep old content. The callback is read during binding, so it must
 * be set before rows are shown.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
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

public class MyPaintAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list;
    ItemElementListener mListener;

    public MyPaintAdapter(Context mcontext, List<Map> mlist) {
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
            convertView = this.flater.inflate(R.layout.activity_anew_paint_item, null);
            holder.paint_layout = (LinearLayout) convertView.findViewById(R.id.paint_layout);
            holder.paint_img = (ImageView) convertView.findViewById(R.id.paint_img);
            holder.paint_tv1 = (TextView) convertView.findViewById(R.id.paint_tv1);
            holder.paint_tv2 = (TextView) convertView.findViewById(R.id.paint_tv2);
            holder.paint_tv3 = (TextView) convertView.findViewById(R.id.paint_tv3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = this.list.get(position);
        // Every value is read as text with + "", so a missing key shows as "null" in the row.
        String give_integral = map.get("give_integral") + "";
        String orders = map.get("orders") + "";
        String orders_leave = map.get("orders_leave") + "";
        String showprices = map.get("showprices") + "";
        String show_integral = map.get("show_integral") + "";

        // Each line is markup parsed by Html.fromHtml; map values are spliced in unescaped, so a
        // value containing markup characters changes the rendering.
        holder.paint_tv1.setText(Html.fromHtml("<font color='#111111'>NO." + give_integral + "</font>"));
        // The price is shown in #ff7200, followed by a parenthesised label that carries the orders
        // count.
        holder.paint_tv2.setText(Html.fromHtml("<font color='#ff7200'>" + showprices + "</font>" + "(已被" + orders + "人收藏)"));
        holder.paint_tv3.setText(Html.fromHtml("<font color='#111111'>还剩" + orders_leave + "副字</font>"));
        String imageUrl = map.get("img") + "";
        // Only an empty img value uses the default drawable directly; any other value, including
        // "null" from a missing key, goes to the loader with that drawable as placeholder.
        if (!"".equals(imageUrl)) {
            ImageLoaderManager manager = new ImageLoaderManager(this.context);
            manager.setViewImage(holder.paint_img, imageUrl, R.drawable.img_default);
        } else {
            holder.paint_img.setImageResource(R.drawable.img_default);
        }
        if (this.mListener != null) {
            // A recycled row gets a fresh handler bound to its current position.
            holder.paint_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyPaintAdapter.this.mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView paint_img;
        LinearLayout paint_layout;
        TextView paint_tv1;
        TextView paint_tv2;
        TextView paint_tv3;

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
