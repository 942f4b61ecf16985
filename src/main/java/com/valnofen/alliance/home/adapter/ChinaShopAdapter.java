/*
 * Shows a grid of ChinaShopEntity items, each with a name, a detail line and an icon taken from a
 * drawable resource id held by the entity. Cells are recycled through a ViewHolder in the tag. A
 * listener registered through setItemOnclick before binding is called with the tapped cell's
 * position.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.velvarix.activity.R;

import java.util.List;

public class ChinaShopAdapter extends BaseAdapter {
	List<ChinaShopEntity> list;
	Context context;
	private LayoutInflater flater;

	public ChinaShopAdapter(Context mcontext,List<ChinaShopEntity> mlist) {
		context=mcontext;
		flater=LayoutInflater.from(context);
		list=mlist;
	}

	@Override
	public int getCount() {
		// No null check, so the list passed to the constructor must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mview;
		if(convertView==null){
			mview=new ViewHolder();
			convertView=flater.inflate(R.layout.activity_home_china_shop_gv_item, null);
			mview.goods_name_china=(TextView)convertView.findViewById(R.id.goods_name_china);
			mview.goods_name_china_two=(TextView)convertView.findViewById(R.id.goods_name_china_two);
			mview.goods_china_icon=(ImageView)convertView.findViewById(R.id.goods_china_icon);
			mview.china_layout=(RelativeLayout)convertView.findViewById(R.id.china_layout);
			convertView.setTag(mview);
		}else {
			mview=(ViewHolder)convertView.getTag();
		}
		mview.goods_name_china.setText(list.get(position).getCategoryName());
		mview.goods_name_china_two.setText(list.get(position).getCategoryDetil());
		// getCategoryIcon is compared with "" and then cast to Integer, so it must be either an
		// empty string or a resource id. An empty string leaves the view's current background,
		// which on a recycled cell is the previous item's icon.
		if(!"".equals(list.get(position).getCategoryIcon())){
			// The id is applied as the view background, not as the image source.
			mview.goods_china_icon.setBackgroundResource((Integer) list.get(position).getCategoryIcon());
		}
		//点击每一个item  回调监听
		if(mListener!=null) {
			// A fresh handler per bind keeps a recycled cell's reported position current.
			mview.china_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder{
			RelativeLayout china_layout;
			ImageView goods_china_icon;
			TextView goods_name_china,goods_name_china_two;
	}
	ItemOnClickChinaListener mListener;
	//接口 
	public interface ItemOnClickChinaListener {
		public void ItemOnClick(int position);
	}
	//暴露给外部的接口
	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		this.mListener=itemListener;
	}
	
}
