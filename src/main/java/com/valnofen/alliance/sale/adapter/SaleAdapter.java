/*
 * Binds a list of maps, one per row, into inflated sale rows that show an image, a name, a second
 * text and a button. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * reads the keys title, title2 and img from the row's map, and loads the image through the
 * ImageLoaderManager passed to the constructor. Taps on a row's body and on its button are
 * forwarded, by position, to two optional callbacks set with setItemOnclick and setbtnOnclick. A
 * callback registered later reaches only rows bound after that.
 */
package com.valnofen.alliance.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class SaleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing rows are held by reference, so the count and contents follow whatever the caller
	 * later adds to or clears from this list; the caller must notify the adapter after changing
	 * it.
	 */
	private List<Map> mlist;
	private LayoutInflater minflater;
	private ImageLoaderManager manager;

	/**
	 * Receives the index into mlist of a row whose body was tapped.
	 */
	public interface ItemOnClickSaleListener{
		public void ItemOnClick(int position);
	}
	
	private ItemOnClickSaleListener mlistener;
	
	/**
	 * Receives the index into mlist of a row whose button was tapped.
	 */
	public interface BtnOnClickSaleListener{
		public void BtnOnClick(int position);
	}
	
	private BtnOnClickSaleListener blistener;
	
	
	public SaleAdapter(Context context, List<Map> mlist,ImageLoaderManager manager) {
		super();
		this.context = context;
		this.mlist = mlist;
		this.manager = manager;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	/**
	 * Rows are not exposed here; callers look the map up in their own list by position, as the
	 * click callbacks in SaleActivity do.
	 */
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
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are looked up once and cached in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_sale_item,
					null);
			myView.img_sale = (ImageView) convertView
					.findViewById(R.id.img_sale);
			myView.tv_sale_content = (TextView) convertView
					.findViewById(R.id.tv_sale_content);
			myView.tv_sale_name = (TextView) convertView
					.findViewById(R.id.tv_sale_name);
			myView.bt_sale_go = (Button) convertView
					.findViewById(R.id.bt_sale_go);
			myView.linear_sale = (LinearLayout) convertView.findViewById(R.id.linear_sale);
		
			
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map = mlist.get(position);
		String title = map.get("title").toString();
		String title2 = map.get("title2").toString();
			
		manager.setViewImage(myView.img_sale, map.get("img").toString(), R.drawable.ntm_18);	
		
		myView.tv_sale_name.setText(title);
		if ("".equals(title2)) {
			myView.tv_sale_content.setText("");
		} else {
			myView.tv_sale_content.setText(title2);
		}
		
		
		// Listeners are reattached on every bind, replacing the previous one, so a recycled row
		// reports its current position rather than the one it was first created for; position is
		// final so the anonymous class can capture it.
		if(mlistener!=null){
			myView.linear_sale.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}
		
		if(blistener!=null){
			myView.bt_sale_go.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					blistener.BtnOnClick(position);
				}
			});
		}
		
		return convertView;
	}

	public void setItemOnclick(ItemOnClickSaleListener itemListener){
		this.mlistener = itemListener;
	}
	
	public void setbtnOnclick(BtnOnClickSaleListener btnListener)
	{
		this.blistener = btnListener;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	public class ViewHolder {
		public ImageView img_sale;
		public TextView tv_sale_name;
		public TextView tv_sale_content;
		public Button bt_sale_go;
		LinearLayout linear_sale;
		
	}

}
