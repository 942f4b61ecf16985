/*
 * Binds goods maps to rows with a picture, a name, a price line and two buttons whose taps go to
 * separate callbacks carrying the row position and the tapped view. The price line is coloured
 * HTML text built from exchange_integral and goods_price. The picture is loaded from the img
 * value, and a relative path is resolved against HttpUtil.SERVER. The list is held by reference
 * and read on each bind. Both listeners must be set before rows are bound, because click handlers
 * are attached only when a listener exists.
 */
package com.valnofen.alliance.my.adapter;

import com.valnofen.alliance.util.HttpUtil;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class GoodsGLAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	private int selectItem = -1;
	List<Map> lstImageItem;
	ItemGOODSBJLVListener mBJListener;
	ItemGOODSDELLVListener mDelListener;

	public GoodsGLAdapter(Context mcontext,
			List<Map> list) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		lstImageItem = list;
	}

	public int getCount() {
		return lstImageItem.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_goods_gl_item, null);
			holder.goods_gl_btnbj = (Button) convertView
					.findViewById(R.id.goods_gl_btnbj);
			holder.goods_gl_btndel = (Button) convertView
					.findViewById(R.id.goods_gl_btndel);
			holder.goods_gl_img = (ImageView) convertView.findViewById(R.id.goods_gl_img);
			holder.goods_gl_jf = (TextView)convertView.findViewById(R.id.goods_gl_jf);
			holder.goods_gl_content = (TextView) convertView
					.findViewById(R.id.goods_gl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// toString throws NullPointerException if goods_name is absent from the map.
		holder.goods_gl_content.setText(lstImageItem.get(position).get("goods_name").toString());
		// The check matches only when goods_price is the exact string "0.00", and then only the
		// points figure is shown. Otherwise the price follows it, so points 100 and price 5.00
		// give "积分：100 +￥5.00".
		if("0.00".equals(lstImageItem.get(position).get("goods_price"))){
			holder.goods_gl_jf.setText(Html.fromHtml("<font color='#ff7200'>"+"积分："+lstImageItem.get(position).get("exchange_integral")+"</font>"));
		}else{
			holder.goods_gl_jf.setText(Html.fromHtml("<font color='#ff7200'>"+"积分："+lstImageItem.get(position).get("exchange_integral")+" +￥"+lstImageItem.get(position).get("goods_price")+"</font>"));
		}
		String imageUrl = lstImageItem.get(position).get("img").toString();
		// An empty img falls back to the default drawable, which also replaces an image left over
		// from a recycled row.
		if(!"".equals(imageUrl)){
    		ImageLoaderManager loaderUtil = new ImageLoaderManager(context);
			if (imageUrl != null && "http".equals(imageUrl.substring(0,4))) {
				loaderUtil.setViewImage(holder.goods_gl_img, imageUrl, R.drawable.img_default);
			}else{
				imageUrl = "http://" + HttpUtil.SERVER + "/" + imageUrl;
				loaderUtil.setViewImage(holder.goods_gl_img, imageUrl, R.drawable.img_default);
			}
		}else{
			holder.goods_gl_img.setImageResource(R.drawable.img_default);
		}
		
		if (mBJListener != null) {
			// 为ViewHolder.goods_gl_btnbj添加点击监听
			holder.goods_gl_btnbj.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBJListener.bjOnClick(position, v);
				}
			});
		}
		if (mDelListener != null) {
			// 为ViewHolder.goods_gl_btndel添加点击监听
			holder.goods_gl_btndel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDelListener.delOnClick(position, v);
				}
			});
		}

		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void setGOODSBJLVListener(ItemGOODSBJLVListener listener) {
		this.mBJListener = listener;
	}

	public void setGOODSDELLVListener(ItemGOODSDELLVListener listener) {
		this.mDelListener = listener;
	}

	private class ViewHolder {
		Button goods_gl_btnbj;
		Button goods_gl_btndel;
		ImageView goods_gl_img;
		TextView goods_gl_content;
		TextView goods_gl_jf;
	}

	public interface ItemGOODSBJLVListener {
		/**
		 * 回调接口
		 */
		public void bjOnClick(int position, View v);
	}

	public interface ItemGOODSDELLVListener {
		/**
		 * 回调接口
		 */
		public void delOnClick(int position, View v);
	}
}
