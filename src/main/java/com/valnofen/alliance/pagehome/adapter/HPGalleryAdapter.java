/*
 * Feeds a RecyclerView with one card per map, showing a goods name and an image. Views are
 * inflated and looked up in onCreateViewHolder and only filled in onBindViewHolder. One
 * ImageLoaderManager, made in the constructor, serves every bind. Clicks go to the listener given
 * to setOnItemClickLitener, which receives the row view and the position it had when it was bound.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPGalleryAdapter extends RecyclerView.Adapter<HPGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    ImageLoaderManager manager;
    List<Map> list;

    /**
     * 接口对象
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * 自定义ItemClick点击事件
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public HPGalleryAdapter(Context context, List<Map> mlist) {
        mInflater = LayoutInflater.from(context);
        manager = new ImageLoaderManager(context);
        list = mlist;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot set to false keeps the layout params from
        // the XML while leaving attachment to the RecyclerView.
        View view = mInflater.inflate(
                R.layout.aaigo_activity_homepage_brand_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mImg = (ImageView) view.findViewById(R.id.brand_img);
        viewHolder.brand_tv = (TextView) view.findViewById(R.id.brand_tv);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    	Map map = list.get(position);
    	// Concatenation turns a missing key into the text "null", so only an empty img string
    	// takes the default drawable.
    	String imageUrl = map.get("img")+"";
    	String goods_name = map.get("goods_name")+"";
    	
    	viewHolder.brand_tv.setText(goods_name);
    	if(!"".equals(imageUrl)) {
    		manager.setViewImage(viewHolder.mImg, imageUrl, R.drawable.img_small_default);
    	}else {
    		viewHolder.mImg.setImageResource(R.drawable.img_small_default);
    	}
        
        
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView brand_tv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
