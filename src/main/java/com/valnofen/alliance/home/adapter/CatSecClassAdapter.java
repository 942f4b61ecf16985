/*
 * Binds a list of category-name strings to rows, each showing one name, and reports taps on a
 * row's layout to a CatItemLvClick listener with the row position. A null list counts as empty in
 * getCount and is skipped when setting text.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;

public class CatSecClassAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	private List<String> catNameList;

	public CatSecClassAdapter(Context context,List<String> catNameList) {
		this.context = context;
		this.catNameList = catNameList;
		this.flater=LayoutInflater.from(context);
	}

	@Override
	public int getCount(){
		// A null list counts as zero rows, so getView is not asked for any.
		return catNameList == null ? 0 : catNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return catNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=flater.inflate(R.layout.activity_china_shop_lv_item, null);
			holder.cat_lv_item_layout=(LinearLayout)convertView.findViewById(R.id.cat_lv_item_layout);
			holder.cat_secconed_name=(TextView)convertView.findViewById(R.id.cat_secconed_name);
			// The holder is stored in the tag so recycled rows reuse the looked-up views.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		if(catNameList != null) {
			// Appending "" turns a null element into the text "null".
			holder.cat_secconed_name.setText(catNameList.get(position)+"" );
		}
		/*
		 * 点击二级分类 回调监听
		 */
		if(mListener!=null) {
			// A new handler is set on every bind, so a recycled row reports the position it now
			// shows, not the one it was first built for.
			holder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.OnCatItemClick(position);
				}
			});
		}
		return convertView;
	}
	
	public class ViewHolder {
		LinearLayout cat_lv_item_layout;
		TextView cat_secconed_name;
	}
	CatItemLvClick mListener;
	public interface CatItemLvClick {
		public void OnCatItemClick(int postion);
	}
	
	public void setCatItemOnclick(CatItemLvClick itemListener) {
		// Affects only rows bound after this call; rows already on screen keep their earlier
		// handler or none.
		this.mListener=itemListener;
	}
	
	
	
}
