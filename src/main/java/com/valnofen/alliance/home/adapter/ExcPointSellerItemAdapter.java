/*
 * Renders the goods one dealer offers for points, as rows inside a seller row built by
 * ExcPointSellerListAdapter. Each bind reads goods name, exchange count, image, points and price
 * from the row map, enlarges the numbers with spans, hides the price when it parses to zero, and
 * writes the exchange count in orange through Html.fromHtml. Views are inflated from
 * activity_tabar_home_exc_spoint_item once and cached in a ViewHolder tag. An ItemElementListener
 * set through setListener gets delOnClick with the row position on a tap.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ExcPointSellerItemAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list;
    ImageLoaderManager manager;
    ItemElementListener mListener;

    public ExcPointSellerItemAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = mlist;

    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read without a check.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = flater.inflate(R.layout.activity_tabar_home_exc_spoint_item, null);
            viewHolder.exc_point_layout = (LinearLayout) view.findViewById(R.id.exc_point_layout);
            viewHolder.img_exc_point_touxiang = (ImageView) view.findViewById(R.id.img_exc_point_touxiang);
            viewHolder.tv_exc_point_name = (TextView) view.findViewById(R.id.tv_exc_point_name);
            viewHolder.tv_exc_point_ms = (TextView) view.findViewById(R.id.tv_exc_point_ms);
            viewHolder.tv_exc_point_showpoints = (TextView) view.findViewById(R.id.tv_exc_point_showpoints);
            viewHolder.tv_exc_point_price = (TextView) view.findViewById(R.id.tv_exc_point_price);
            viewHolder.tv_exc_point_excount = (TextView) view.findViewById(R.id.tv_exc_point_excount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Map<String, String> map = list.get(position);
        String goods_name = "" + map.get("goods_name");
        String exchanges = "" + map.get("exchanges");
        String img = "" + map.get("img");
        // The price text always starts with "+￥" and the points text always ends with "积分", two
        // characters each; the span offsets below rely on this.
        String showprice = "+￥" + map.get("showprice");
        String showpoints = map.get("showpoints") + "积分";
        SpannableString i_msp = new SpannableString(showpoints);
        // Scales only the number: for "50积分", length 4, the span runs from 0 to 2 and covers "50".
        i_msp.setSpan(new RelativeSizeSpan(1.5f), 0, showpoints.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_exc_point_showpoints.setText(i_msp);
        SpannableString p_msp = new SpannableString(showprice);
        // Scales the amount after "+￥": for "+￥12.5", length 6, the span runs from 2 to 6 and
        // covers "12.5".
        p_msp.setSpan(new RelativeSizeSpan(1.5f), 2, showprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_exc_point_price.setText(p_msp);

        // A missing "showprice", or text that is not a number, keeps the visibility from the
        // recycled row.
        if(map.get("showprice") != null && !CkxTrans.isNull(map.get("showprice").toString())){
            try {
                // The comparison is numeric, so "0", "0.0" and "0.00" all hide the price, and
                // "0.5" shows it.
                if((Float.valueOf(map.get("showprice").toString()))==0){
                    viewHolder.tv_exc_point_price.setVisibility(View.GONE);
                }else{
                    viewHolder.tv_exc_point_price.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                // Visibility stays as it was.
            }
        }

        // The count is placed inside a font tag, so the colour applies only to the number between
        // "已兑" and "份"; a missing value shows as "null".
        viewHolder.tv_exc_point_excount.setText(Html.fromHtml("已兑<font color='#ff7200'>" + exchanges + "</font>份"));
        viewHolder.tv_exc_point_name.setText(goods_name);
        // An absent "img" turns into "null" and is passed to the loader; only an empty string
        // skips it for the default picture.
        if (!"".equals(img)) {
            manager = new ImageLoaderManager(context);
            manager.setViewImage(viewHolder.img_exc_point_touxiang, img, R.drawable.img_default);
        } else {
            viewHolder.img_exc_point_touxiang.setImageResource(R.drawable.img_default);
        }
        // The handler holds this bind's position; it is only installed if a listener is already
        // set.
        if (mListener != null) {

            viewHolder.exc_point_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.delOnClick(position);
                }
            });
        }
        return view;
    }

    public void setListener(ItemElementListener listener) {
        this.mListener = listener;
    }

    public interface ItemElementListener {
        void delOnClick(int position);
    }

    private class ViewHolder {
        LinearLayout exc_point_layout;
        ImageView img_exc_point_touxiang;
        TextView tv_exc_point_name;
        TextView tv_exc_point_ms;
        TextView tv_exc_point_showpoints;
        TextView tv_exc_point_price;
        TextView tv_exc_point_excount;
    }
}
