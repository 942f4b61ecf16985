/*
 * Renders a list of person records, each a map, in one of two row styles chosen by its havevcard
 * value, and routes taps on three parts of a row to three separate optional callbacks. getView
 * inflates the row once, caches its children in a ViewHolder on the view tag, then rebinds it on
 * every call. Because a recycled row can switch style, each branch sets the visibility, size and
 * text of the views it depends on. The row container reports to ItemElementListener, the avatar to
 * ItemZLListener and the label to ItemLYListener, each with the row position and each only if
 * registered before binding.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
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

public class MyFenSiAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list;
    ItemElementListener mListener;
    ItemLYListener lyListener;
    ItemZLListener zlListener;

    public MyFenSiAdapter(Context mcontext, List<Map> list_map) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(this.context);
        this.list = list_map;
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

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.flater.inflate(R.layout.activity_anew_my_fensi_item, null);
            holder.collect_layout = (LinearLayout) convertView.findViewById(R.id.collect_layout);
            holder.linear_fensi_laod = (LinearLayout) convertView.findViewById(R.id.linear_fensi_laod);
            holder.tv_phone_icon = (TextView) convertView.findViewById(R.id.tv_phone_icon);
            holder.my_fensi_img = (CircleImageView) convertView.findViewById(R.id.my_fensi_img);
            holder.my_fensi_name = (TextView) convertView.findViewById(R.id.my_fensi_name);
            holder.my_fensi_phone = (TextView) convertView.findViewById(R.id.my_fensi_phone);
            holder.my_fensi_ly = (TextView) convertView.findViewById(R.id.my_fensi_ly);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = this.list.get(position);
        String imageUrl = map.get("icon")+"";
        String havevcard = map.get("havevcard")+"";
        String mobile = map.get("mobile")+"";
        String showname = map.get("showname")+"";
        String vname = map.get("vname")+"";
        String reg_time = map.get("reg_time")+"";

        // Applied on every bind; it changes the view's Paint, so the bold text holds across
        // recycling in both styles.
        holder.my_fensi_name.getPaint().setFakeBoldText(true);
        // Only the exact string "1" selects the full style with avatar, phone line and larger
        // name; any other value, including a missing key read as "null", gives the compact
        // one-line style.
        if ("1".equals(havevcard)) {

            holder.my_fensi_phone.setText(mobile);
            holder.my_fensi_phone.setVisibility(View.VISIBLE);
            // setTextSize(float) takes scaled pixels, so this is 15sp against 12sp in the compact
            // style.
            holder.my_fensi_name.setTextSize(15);
            holder.my_fensi_name.setText(showname);

            holder.my_fensi_img.setVisibility(View.VISIBLE);
            holder.my_fensi_name.setVisibility(View.VISIBLE);
            // Only an empty value goes straight to the default drawable; otherwise the loader gets
            // the URL with the same drawable as its placeholder.
            if (!"".equals(imageUrl)) {
                ImageLoaderManager manager = new ImageLoaderManager(context);
                manager.setViewImage(holder.my_fensi_img, imageUrl, R.drawable.img_default);
            } else {
                holder.my_fensi_img.setImageResource(R.drawable.img_default);
            }
            // The compact branch sets horizontal, so both branches must set the orientation for
            // recycled rows.
            holder.linear_fensi_laod.setOrientation(LinearLayout.VERTICAL);
            holder.tv_phone_icon.setVisibility(View.VISIBLE);
            holder.my_fensi_ly.setText("留言");
        } else {
            holder.my_fensi_name.setTextSize(12);
            // Builds one line as reg_time, then showname in #B00000, then mobile in parentheses;
            // showname and mobile are inserted without escaping, so any markup in them is
            // interpreted.
            holder.my_fensi_name.setText(Html.fromHtml(reg_time+" <font color='#B00000'>"+showname+"</font> ("+mobile+")"));

            holder.linear_fensi_laod.setOrientation(LinearLayout.HORIZONTAL);
            holder.linear_fensi_laod.setGravity(Gravity.CENTER_VERTICAL);
            // The phone line, phone icon and avatar are hidden here and shown again only by the
            // full-style branch, which recycled rows rely on.
            holder.my_fensi_phone.setVisibility(View.GONE);
            holder.tv_phone_icon.setVisibility(View.GONE);

            holder.my_fensi_img.setVisibility(View.GONE);
            holder.my_fensi_ly.setText("留言");
        }

        // Callbacks are read at bind time, so register them before the list is shown, or rows
        // bound earlier have no handler.
        if (this.mListener != null) {
            holder.collect_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyFenSiAdapter.this.mListener.delOnClick(position);
                }
            });
        }
        if (this.zlListener != null) {
            // Attached in the compact style too, where the avatar is GONE and so cannot receive
            // taps.
            holder.my_fensi_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyFenSiAdapter.this.zlListener.delzlOnClick(position);
                }
            });
        }
        if (this.lyListener != null) {
            holder.my_fensi_ly.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyFenSiAdapter.this.lyListener.dellyOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout collect_layout;
        TextView collect_sc;
        CircleImageView my_fensi_img;
        TextView my_fensi_ly;
        TextView my_fensi_name;
        TextView my_fensi_phone;
        LinearLayout linear_fensi_laod;
        TextView tv_phone_icon;

        private ViewHolder() {
        }
    }

    public void setListener(ItemElementListener listener) {
        this.mListener = listener;
    }

    public interface ItemElementListener {
        void delOnClick(int i);
    }

    /**
     * Setter for the avatar-tap callback; it has the same name as the interface it takes.
     */
    public void ItemZLListener(ItemZLListener listener) {
        this.zlListener = listener;
    }

    public interface ItemZLListener {
        void delzlOnClick(int i);
    }

    /**
     * Setter for the label-tap callback; it has the same name as the interface it takes.
     */
    public void ItemLYListener(ItemLYListener listener) {
        this.lyListener = listener;
    }

    public interface ItemLYListener {
        void dellyOnClick(int i);
    }

}
