/*
 * Binds nearby dealers to rows showing dealer image, name, address and distance in "Km". getView
 * inflates activity_home_nearseller once per new row and caches four views in a ViewHolder tag.
 * Each bind shortens the distance text and loads the dealer image through an ImageLoaderManager
 * made on first use and kept for later rows. Rows get no click handler here.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ExcSellerNearSellerAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list;
    ImageLoaderManager manager;
    TodayBigAdapter.ItemOnClickTodayListener mListener;
    public ExcSellerNearSellerAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = mlist;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so it must be set before the adapter is used.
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
            viewHolder=new ViewHolder();
            view=flater.inflate(R.layout.activity_home_nearseller,null);
            viewHolder.excinfo_nearseller_img=(ImageView)view.findViewById(R.id.excinfo_nearseller_img);
            viewHolder.excinfo_nearsellername_tv=(TextView)view.findViewById(R.id.excinfo_nearsellername_tv);
            viewHolder.excinfo_nearsellerpoints_tv=(TextView)view.findViewById(R.id.excinfo_nearsellerpoints_tv);
            viewHolder.excinfo_nearsellercounts_tv=(TextView)view.findViewById(R.id.excinfo_nearsellercounts_tv);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        Map<String, String> map = list.get(position);
        String lat=map.get("lat");
        String lng=map.get("lng");
        String dealer_id=map.get("dealer_id");
        // An absent "distance" is treated as an empty string.
        String distance=map.get("distance")==null?"":map.get("distance").toString();
        viewHolder.excinfo_nearsellername_tv.setText(""+map.get("dealer_name"));
        viewHolder.excinfo_nearsellerpoints_tv.setText(""+map.get("address"));
        // The text is cut, not rounded, to four characters: "12.3456" shows as "12.3Km" and
        // "0.98765" as "0.98Km"; text of four or fewer characters is shown whole.
        if(distance.length()>4){
            viewHolder.excinfo_nearsellercounts_tv.setText(distance.substring(0, 4)+"Km");
        }else {
            viewHolder.excinfo_nearsellercounts_tv.setText(distance+"Km");
        }
        //图片
        String imageUrl = "" + map.get("dealer_img");
        // A missing "dealer_img" becomes "null" and goes to the loader; only an empty value shows
        // ic_launcher, which differs from the img_default placeholder used while loading.
        if (!"".equals(imageUrl)) {
            // The manager is created once and reused for all rows of this adapter.
            if (manager == null){
                manager = new ImageLoaderManager(context);
            }
            manager.setViewImage(viewHolder.excinfo_nearseller_img,imageUrl, R.drawable.img_default);
        }else {
            viewHolder.excinfo_nearseller_img.setImageResource(R.drawable.ic_launcher);
        }
        return view;
    }
    private class ViewHolder{

        ImageView excinfo_nearseller_img;
        TextView excinfo_nearsellername_tv;
        TextView excinfo_nearsellerpoints_tv;
        TextView excinfo_nearsellercounts_tv;
    }
}
