/*
 * Fills a category list in which each row shows a category's name and image from a map, and a
 * click on the row reports its position to the listener. Rows are inflated once and their views
 * cached in the ViewHolder tag, so recycled rows are only rebound. The list is held by reference,
 * and a null list is shown as empty.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPExcPointkindLeftAdapter extends BaseAdapter  {
	private LayoutInflater flater;
	Context context;
	private List<Map> catNameList;
	private ImageLoaderManager imageLoder;
	CatLItemLvClick mListener;
	
	public  class ViewHolder {
		RelativeLayout cat_lv_item_layout;
		public ImageView img_kinds;
		public TextView tv_kinds_name;
		public TextView tv_kinds_counts;
	}
	
	public HPExcPointkindLeftAdapter(Context context,List<Map> catNameList) {
		this.context=context;
		this.catNameList=catNameList;	
		flater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view shows nothing instead of failing.
		return catNameList==null?0:catNameList.size();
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
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=flater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_leftlv_item, null);
			holder.cat_lv_item_layout=(RelativeLayout) convertView.findViewById(R.id.cat_lv_item_layout);
			holder.img_kinds=(ImageView) convertView.findViewById(R.id.img_kinds);
			holder.tv_kinds_name=(TextView) convertView.findViewById(R.id.tv_kinds_name);
			holder.tv_kinds_counts=(TextView) convertView.findViewById(R.id.tv_kinds_counts);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A missing cat_name shows the text "null", because the value is concatenated.
		holder.tv_kinds_name.setText(catNameList.get(position).get("cat_name")+""); //cat_name
		
		String cat_img = catNameList.get(position).get("cat_img")+"";
		// Only an empty string takes the default drawable directly. A missing cat_img becomes
		// "null" and goes to the loader along with img_small_default.
		if(!"".equals(cat_img)) {
			imageLoder = new ImageLoaderManager(context);
			imageLoder.setViewImage(holder.img_kinds, cat_img, R.drawable.img_small_default);
		}else {
			holder.img_kinds.setImageResource(R.drawable.img_small_default);
		}
		
		// The handler is set only once a listener has been registered through setCatItemOnclick.
		// Rows drawn earlier stay without one until they are rebound.
		if (mListener != null) {
			holder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.OnCatItemClick(position);
				}
			});
		}
		
		
		return convertView;
	}

	public void setCatItemOnclick(CatLItemLvClick itemListener) {
		this.mListener = itemListener;
	}
	
	public interface CatLItemLvClick {
		void OnCatItemClick(int position);
	}
}
