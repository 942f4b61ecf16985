/*
 * Binds maps into cells that show an image, a name and a second text read from the keys img, name
 * and dz. It uses the same recycle-and-cache pattern as the sale list: child views are found once
 * per inflated cell and kept in a ViewHolder tag. Each bind creates an ImageLoaderManager from the
 * stored context to load the cell image. A tap on a cell's container is forwarded, by position, to
 * the optional callback set with setItemOnclick.
 */
package com.valnofen.alliance.sale.adapter;

import android.content.Context;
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

public class SaleInsideAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; the caller notifies the adapter after changing the list.
	 */
	private List<Map> mlist;
	private LayoutInflater minflater;
	
	public interface ItemOnClickSaleListener{
		public void ItemOnClick(int position);
	}
	
	private ItemOnClickSaleListener mlistener;
	
	
	
	public SaleInsideAdapter(Context context, List<Map> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myView;
		// Only a newly inflated cell pays for the findViewById lookups; a recycled one reads its
		// holder back from the tag.
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_saleinsideadapter,
					null);
			myView.img_saleinsideadapter = (ImageView) convertView.findViewById(R.id.img_saleinsideadapter);
			myView.tv_saleinsideadapter_name = (TextView) convertView.findViewById(R.id.tv_saleinsideadapter_name);
			myView.tv_saleinsideadapter_dz = (TextView) convertView.findViewById(R.id.tv_saleinsideadapter_dz);
			myView.linear_saleinside = (LinearLayout) convertView.findViewById(R.id.linear_saleinside);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map = mlist.get(position);
		// Concatenating with an empty string turns any value into text, and turns a missing key
		// into the literal text null instead of throwing.
		myView.tv_saleinsideadapter_name.setText(""+map.get("name"));
		myView.tv_saleinsideadapter_dz.setText(""+map.get("dz"));
		new ImageLoaderManager(context).setViewImage(myView.img_saleinsideadapter, ""+map.get("img"), R.drawable.img_default);
	
		// Reattached on every bind so a recycled cell reports its current position.
		if(mlistener!=null){
			myView.linear_saleinside.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}
		

		return convertView;
	}

	public void setItemOnclick(ItemOnClickSaleListener itemListener){
		this.mlistener = itemListener;
	}
	
	
	/**
	 * Holds a cell's child views between binds.
	 */
	public class ViewHolder {
		public ImageView img_saleinsideadapter;
		public TextView tv_saleinsideadapter_name;
		public TextView tv_saleinsideadapter_dz;
		LinearLayout linear_saleinside;
		
		
	}

}
