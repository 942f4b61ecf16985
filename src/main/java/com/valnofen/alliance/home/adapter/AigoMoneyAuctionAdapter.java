/*
 * Lists auction items from a list of maps and shows each row in one of three states: in progress,
 * not yet started, or ended. The state comes from comparing the item's start_time and end_time
 * with a single timestamp taken when the adapter is built. getView recycles rows through a
 * ViewHolder kept in the view tag and parses the three times with the shared SimpleDateFormat. It
 * then fills the image, name, prices, bid count and button label for the chosen state, and wires a
 * listener registered through setItemOnclick onto the row so it receives the row position.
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

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
* 爱果竞拍
 */
public class AigoMoneyAuctionAdapter extends BaseAdapter {
	List<Map> lstImageItem;
	Context context;
	private LayoutInflater flater;
	/**
	 * Shared by the constructor and getView for both formatting and parsing, so start_time and
	 * end_time must be text in the yyyy-MM-dd HH:mm:ss pattern.
	 */
	private SimpleDateFormat df; 
	private String currentTime;

	public AigoMoneyAuctionAdapter(Context mcontext,List<Map> lstImageItem) {
		this.context=mcontext;
		flater=LayoutInflater.from(context);
		this.lstImageItem = lstImageItem;
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		// Captured once, so every row is judged against the moment the adapter was created, not
		// the moment it is drawn; row states only change when a new adapter is created.
		currentTime=df.format(new Date());
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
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
		ViewHolder map;
		if(convertView==null){
			map=new ViewHolder();
			convertView=flater.inflate(R.layout.activity_jgaigo_item, null);
			map.icon=(ImageView)convertView.findViewById(R.id.icon);
			map. goodsName=(TextView)convertView.findViewById(R.id.goods_name);
			map.start_points=(TextView)convertView.findViewById(R.id.start_points);
			map.now_points=(TextView)convertView.findViewById(R.id.now_points);
			map.counts=(TextView)convertView.findViewById(R.id.counts);
			map.jion=(TextView)convertView.findViewById(R.id.jion);
			map.unstart_layout=(RelativeLayout)convertView.findViewById(R.id.unstart_layout);
			// The holder rides in the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(map);
		}else{
			map=(ViewHolder)convertView.getTag();
		}
		/*爱果竞拍中   三种情况  ：未开始竞拍  正在竞拍   和结束拍卖  */
		String start_time=""+lstImageItem.get(position).get("start_time");
		// The "" + prefix turns a missing key into the text "null", which then fails to parse.
		String end_time=""+lstImageItem.get(position).get("end_time");
		Calendar c1 = Calendar.getInstance();  
        Calendar c2 = Calendar.getInstance();  
        Calendar c3 = Calendar.getInstance();  
        // On a parse failure only the message is printed. The Calendar for the failing string, and
        // any set after it in this block, keep the instant getInstance gave them.
        try {  
            c1.setTime(df.parse(start_time));  
            c2.setTime(df.parse(currentTime));  
            c3.setTime(df.parse(end_time)); 
        } catch (ParseException e1) {  
        	System.err.println("格式不正确");  
        }  
        // compareTo is negative when the first instant is earlier. Example: start 10:00, captured
        // 11:00, end 12:00 gives result < 0 and result1 < 0, so the item is in progress.
        int result=c1.compareTo(c2); 
		int result1=c2.compareTo(c3); 
		if(result < 0 && result1 < 0){
			// Skipped if the item has no "img" key, since get returns null.
			if(lstImageItem.get(position).get("img")!=null && !lstImageItem.get(position).get("img").equals("")){
				ImageLoaderManager imge=new ImageLoaderManager(context);
				imge.setViewImage(map.icon, ""+lstImageItem.get(position).get("img"), R.drawable.img_default);
			}
			map.goodsName.setText(""+lstImageItem.get(position).get("goods_name"));
			map.jion.setText("参与竞拍");
			map.jion.setBackgroundResource(R.drawable.jfpm_04);
			map.start_points.setVisibility(View.VISIBLE);
			map.start_points.setText("起拍价："+lstImageItem.get(position).get("start_points"));
			map.now_points.setVisibility(View.VISIBLE);
			map.now_points.setText("当前价："+lstImageItem.get(position).get("cur_value"));
			map.counts.setVisibility(View.VISIBLE);
			map.counts.setText(""+lstImageItem.get(position).get("cur_counts")+"次出价");
			map.counts.setBackgroundResource(R.drawable.agbpm12);
		}else if(result > 0){
			//未开拍
			if(lstImageItem.get(position).get("img")!=null && !lstImageItem.get(position).get("img").equals("")){
				ImageLoaderManager imge=new ImageLoaderManager(context);
				imge.setViewImage(map.icon, ""+lstImageItem.get(position).get("img"), R.drawable.img_default);
			}
			// Reached when start is after the captured time. Only the starting price stays
			// visible, while the current price and bid count are hidden with GONE so they take no
			// space.
			map.goodsName.setText(""+lstImageItem.get(position).get("goods_name"));
			map.jion.setText("暂未起拍");
			map.jion.setBackgroundResource(R.drawable.jfpm_06);
			map.start_points.setVisibility(View.VISIBLE);
			map.start_points.setText("起拍价："+lstImageItem.get(position).get("start_points"));
			map.now_points.setVisibility(View.GONE);
			map.counts.setVisibility(View.GONE);
			map.counts.setBackgroundResource(R.drawable.agbpm12);
		}else if(result1 > 0){
			// Reached when the captured time is after end_time and the first branch did not match.
			// The current value is then labelled as the final price.
			if(lstImageItem.get(position).get("img")!=null && !lstImageItem.get(position).get("img").equals("")){
				ImageLoaderManager imge=new ImageLoaderManager(context);
				imge.setViewImage(map.icon, ""+lstImageItem.get(position).get("img"), R.drawable.img_default);
			}
			map.now_points.setVisibility(View.VISIBLE);
			map.now_points.setText("成交价："+lstImageItem.get(position).get("cur_value"));
			map.start_points.setVisibility(View.VISIBLE);
			map.start_points.setText("起拍价："+lstImageItem.get(position).get("start_points"));
			map.goodsName.setText(""+lstImageItem.get(position).get("goods_name"));
			map.jion.setText("已结束");
			map.jion.setBackgroundResource(R.drawable.jfpm_06);
			map.counts.setVisibility(View.VISIBLE);
			map.counts.setText(""+lstImageItem.get(position).get("cur_counts")+"次出价");
			map.counts.setBackgroundResource(R.drawable.agbpm12);
		}
		/*
		 * 点击每一个item  回调监听
		 */
		if(mListener!=null){
			// Attached only if a listener was set before this row was bound. A fresh handler on
			// each bind makes a recycled row report its current position.
			map.unstart_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}
 	private class ViewHolder{
		ImageView icon;
		TextView goodsName,start_points,now_points,counts,jion;
 		RelativeLayout unstart_layout;
	}
 	/**
 	 * Null until setItemOnclick is called, in which case getView attaches no click handler.
 	 */
 	private OnItemClickJfAigo mListener;
	public interface OnItemClickJfAigo{
		public void ItemOnClick(int postion);
	}
	public void setItemOnclick(OnItemClickJfAigo itemListener){
		this.mListener=itemListener;
	}  
 
}
