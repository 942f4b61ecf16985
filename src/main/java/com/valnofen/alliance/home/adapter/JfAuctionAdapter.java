/*
 * Renders auction entries in one of two modes chosen by the type string. Type 1 binds maps from
 * lstImageItem whose auc_state is finished, running or unstart. Type 2 binds JFAigoEntity objects
 * as one image per weekday, giving today's entry a different image. getCount follows the same
 * choice, counting lstImageItem for type 1 and entityList otherwise. The running join button and
 * the type 2 weekday image both report their position to an OnItemClickJfAigo, which must be set
 * through setItemOnclick before rows are drawn.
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

import com.valnofen.alliance.home.entity.JFAigoEntity;
import com.valnofen.alliance.home.entity.JFauctionEntity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class JfAuctionAdapter extends BaseAdapter{
	Context context;
	  private LayoutInflater flater;
	  List<Map> lstImageItem;
	  private String type;
	  private List<JFAigoEntity>entityList;
	  /**
	   * Read in the unstart branch at the same position as lstImageItem, so it must be at least as
	   * long. Its getImageUrl value must be an Integer drawable id, since it is cast.
	   */
	  private List<JFauctionEntity>JfentityList;
	  private OnItemClickJfAigo mListener;
	  @SuppressWarnings("unchecked")
	public JfAuctionAdapter(Context mcontext, List<JFauctionEntity> JfentityList,List<Map>lstImageItem,List<JFAigoEntity>entityList,String type) {
         this.context=mcontext;
		 flater=LayoutInflater.from(context);
		 this.lstImageItem=lstImageItem;this.type=type;this.entityList=entityList;
		 this.JfentityList=JfentityList;
	}

	@Override
	public int getCount() {
		// Any type other than 1 counts entityList, so that list must be non-null in those modes. A
		// type that is neither 1 nor 2 yields rows with nothing bound.
		return type.equals("1")?lstImageItem.size():entityList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so views hidden for one state
		// never leak into another. The holder stored in the tag is not read back.
		ViewHolder holder = new ViewHolder();
		View view=flater.inflate(R.layout.activity_jgaigo_item, null);
		holder.icon=(ImageView) view.findViewById(R.id.icon);
        holder.goodsName=(TextView) view.findViewById(R.id.goods_name);//商品名称
		holder.start_points=(TextView) view.findViewById(R.id.start_points);//起拍积分
		holder.now_points=(TextView) view.findViewById(R.id.now_points);//当前积分
		holder.counts=(TextView) view.findViewById(R.id.counts);//次数
		holder.jion=(TextView) view.findViewById(R.id.jion);//参加拍卖活动
		holder.unstart_layout=(RelativeLayout) view.findViewById(R.id.unstart_layout);
		holder.unstart_image=(ImageView) view.findViewById(R.id.unstart_image);//周日-周六的布局
		 view.setTag(holder);
		 if(type.equals("1")){
		  // auc_state must be present, because equals is called on it. A state other than the
		  // three handled below leaves the row as inflated.
		  if(lstImageItem.get(position).get("auc_state").equals("finished")){
				// Skipped when the img entry is missing.
				if(lstImageItem.get(position).get("img")!=null && !lstImageItem.get(position).get("img").equals("")){
		            ImageLoaderManager imge=new ImageLoaderManager(context);
		            imge.setViewImage(holder.icon, ""+lstImageItem.get(position).get("img"),R.drawable.img_default); }
		         // Finished rows show the final value and the bid count. Their join text gets no
		         // click listener.
		         holder.now_points.setText("成交积分："+lstImageItem.get(position).get("cur_value"));
		         holder.goodsName.setText(""+lstImageItem.get(position).get("goods_name"));
			     holder.jion.setText("已结束"); holder.jion.setBackgroundResource(R.drawable.jfpm_06);
			     holder.counts.setText(lstImageItem.get(position).get("cur_counts")+"次出价"); holder.counts.setBackgroundResource(R.drawable.agbpm12);
			     
			 }else if(lstImageItem.get(position).get("auc_state").equals("running")){
				 if(lstImageItem.get(position).get("img")!=null && !lstImageItem.get(position).get("img").equals("")){
			            ImageLoaderManager imge=new ImageLoaderManager(context);
			            imge.setViewImage(holder.icon, "" + lstImageItem.get(position).get("img"),R.drawable.img_default); }
				 holder.goodsName.setText(""+lstImageItem.get(position).get("goods_name"));
				 holder.jion.setText("参与竞拍");holder.jion.setBackgroundResource(R.drawable.jfpm_04);
				 // Only running rows show the start-points line, with the starting value fixed at
				 // 1.
				 holder.start_points.setVisibility(View.VISIBLE);
				 holder.start_points.setText("起拍积分：1");
			 holder.now_points.setText("当前积分："+lstImageItem.get(position).get("cur_value"));
			 holder.counts.setText(lstImageItem.get(position).get("cur_counts")+"次出价"); holder.counts.setBackgroundResource(R.drawable.agbpm12);
			 if(mListener != null){
					
					holder.jion.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mListener.ItemOnClick(position);
						}
					});
				}
			 }else if(lstImageItem.get(position).get("auc_state").equals("unstart")){
				 // In the unstart state every goods view is hidden and only unstart_image is
				 // drawn, using the drawable id from JfentityList rather than the map's img.
				 if(!"".equals(lstImageItem.get(position).get("img"))){
			 			holder.unstart_image.setBackgroundResource((Integer)JfentityList.get(position).getImageUrl()); 
		         }   
				 holder.icon.setVisibility(View.GONE);
				 holder.goodsName.setVisibility(View.GONE);
				 holder.start_points.setVisibility(View.GONE);
				 holder.now_points.setVisibility(View.GONE);//当前积分
				 holder.counts.setVisibility(View.GONE);//次数				 
				 holder.jion.setVisibility(View.GONE);//参加拍卖活动
					
			 
			 }
		 }else if(type.equals("2")){
			 
			 if(!"".equals(entityList.get(position).getImage())){
		 			// Example: on a Tuesday day is 3, so the entity whose imageId is 2 gets
		 			// getImage, and every other entity gets getImagefalse.
		 			int day=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		 			
		 			int imageID=Integer.valueOf(entityList.get(position).getImageId());
		 			// DAY_OF_WEEK counts from 1, so the entry for today is imageID + 1
		 			if((imageID+1)==day){
		 				
		 			  holder.unstart_image.setBackgroundResource((Integer)entityList.get(position).getImage());
		             }else{holder.unstart_image.setBackgroundResource((Integer)entityList.get(position).getImagefalse());}
			 }
			 if(mListener != null){
					
				 // In type 2 the whole weekday image is the click target.
				 holder.unstart_image.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View v) {
							mListener.ItemOnClick(position);
						}
					});
				}
		 }
         	
		return view;
	}
	
	private class ViewHolder{
		ImageView icon;//商品图片
		ImageView unstart_image;
		TextView goodsName;  //商品名称
		TextView start_points;  //起拍积分
		TextView now_points;   //当前积分
		TextView counts;      //次数
		TextView jion;      //参加拍卖活动
		RelativeLayout unstart_layout;
	}
	public interface OnItemClickJfAigo {
		public void ItemOnClick(int position);
	}
	/**
	 * Replaces the listener. Rows bound before this call stay without it until they are bound
	 * again.
	 */
	public void setItemOnclick(OnItemClickJfAigo itemListener){
		mListener = itemListener;
	}
}
