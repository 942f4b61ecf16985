/*
 * Shows point-exchange goods as list rows, filling each from a map with the dealer name, goods
 * name, view count, image, points and an optional cash price. getView inflates
 * activity_tabar_home_exc_point_item once per new row, caches its views in a ViewHolder tag, then
 * sets text, styling and visibility on every bind. Taps on the row container go to an
 * ItemElementListener through delOnClick with the row position. Image loading goes through
 * ImageLoaderManager, with img_default as the placeholder.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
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

public class ExcPointListAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list;
    String mysel;
    ImageLoaderManager manager;
    ItemElementListener mListener;

    public ExcPointListAdapter(String sel, Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = mlist;
        this.mysel = sel;
    }

    @Override
    public int getCount() {
        // getCount calls size directly, so the list passed in must not be null.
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
            view = flater.inflate(R.layout.activity_tabar_home_exc_point_item, null);
            viewHolder.exc_point_layout = (LinearLayout) view.findViewById(R.id.exc_point_layout);
            viewHolder.img_exc_point_touxiang = (ImageView) view.findViewById(R.id.img_exc_point_touxiang);
            viewHolder.img_c = (TextView) view.findViewById(R.id.img_c);
            viewHolder.img_exc_icon_tips = (ImageView) view.findViewById(R.id.img_exc_icon_tips);
            viewHolder.tv_exc_point_name = (TextView) view.findViewById(R.id.tv_exc_point_name);

            viewHolder.tv_exc_point_ms = (TextView) view.findViewById(R.id.tv_exc_point_ms);

            viewHolder.tv_exc_point_collect = (TextView) view.findViewById(R.id.tv_exc_point_collect);
            viewHolder.tv_exc_point_showpoints = (TextView) view.findViewById(R.id.tv_exc_point_showpoints);
            viewHolder.tv_exc_point_price = (TextView) view.findViewById(R.id.tv_exc_point_price);
            viewHolder.tv_exc_point_number = (TextView) view.findViewById(R.id.tv_exc_point_number);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Map<String, String> map = list.get(position);
        String dealer_name = "" + map.get("dealer_name");
        String goods_name_1 = "" + map.get("goods_name_1");
        String catId = "" + map.get("cat_id");
        String goods_number = "" + map.get("goods_number");
        String img = "" + map.get("img");
        // The price text starts with the two characters "+￥", and the points text ends with the
        // two characters "积分"; the spans below depend on those fixed lengths.
        String goods_price = "+￥" + map.get("goods_price");
        String exchange_integral = map.get("exchange_integral") + "积分";
        String isv = "" + map.get("isv");
        String click_count = "" + map.get("click_count");


        // When CkxTrans.isNull reports the count as empty, the sold-out tip keeps the visibility
        // left by the recycled row; otherwise a count of exactly 0 shows it.
        if (!CkxTrans.isNull(goods_number) ) {
             if ((Integer.valueOf(goods_number))==0) {
                 viewHolder.img_exc_icon_tips.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_exc_icon_tips.setVisibility(View.GONE);
            }
        }
        // Only the exact text "true" shows the marker; a missing value becomes "null" and hides
        // it.
        if ("true".equals(isv)) {
            viewHolder.img_c.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_c.setVisibility(View.GONE);
        }

        SpannableString i_msp = new SpannableString(exchange_integral);
        // Enlarges the number part 1.5 times and leaves the unit alone: "120积分" has length 5, so
        // the span covers 0 to 3, which is "120".
        i_msp.setSpan(new RelativeSizeSpan(1.5f), 0, exchange_integral.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_exc_point_showpoints.setText(i_msp);

        SpannableString p_msp = new SpannableString(goods_price);
        // Enlarges everything after "+￥": "+￥9.90" has length 6, so the span covers 2 to 6, which
        // is "9.90".
        p_msp.setSpan(new RelativeSizeSpan(1.5f), 2, goods_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_exc_point_price.setText(p_msp);
        // This is an exact text match, so "+￥0.00" hides the price, while "+￥0" or "+￥0.0" stays
        // visible.
        if("+￥0.00".equals(goods_price)){
            viewHolder.tv_exc_point_price.setVisibility(View.GONE);
        }else{
            viewHolder.tv_exc_point_price.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_exc_point_number.setText("浏览量 " + click_count);
        viewHolder.tv_exc_point_name.setText(dealer_name);
        viewHolder.tv_exc_point_ms.setText(goods_name_1);
        // A missing "img" becomes the text "null" and goes to the loader; only an empty value sets
        // the default picture directly. A new ImageLoaderManager is made on each bind and kept in
        // the field.
        if (!"".equals(img)) {
            manager = new ImageLoaderManager(context);
            manager.setViewImage(viewHolder.img_exc_point_touxiang, img, R.drawable.img_default);
        } else {
            viewHolder.img_exc_point_touxiang.setImageResource(R.drawable.img_default);
        }
        // The handler captures this bind's position; rows bound before setListener is called get
        // no handler until they are bound again.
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

    // 缩放为默认缩略图尺寸
    private Bitmap getPropThumnail(Drawable drawable) {
        // getDimensionPixelOffset truncates the width to whole pixels and getDimensionPixelSize
        // rounds the height; extractThumbnail then scales and center-crops the bitmap to exactly w
        // by h.
        Bitmap b = CkxTrans.drawableToBitmap(drawable);
        int w = context.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_width);
        int h = context.getResources().getDimensionPixelSize(R.dimen.thumnail_default_height);
        Bitmap bta = ThumbnailUtils.extractThumbnail(b, w, h);
        return bta;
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
        ImageView img_exc_icon_tips;
        TextView img_c;
        TextView tv_exc_point_name;
        TextView tv_exc_point_ms;
        TextView tv_exc_point_collect;
        TextView tv_exc_point_showpoints;
        TextView tv_exc_point_price;
        TextView tv_exc_point_number;
    }
}
