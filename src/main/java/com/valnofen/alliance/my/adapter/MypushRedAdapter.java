/*
 * Binds each red-packet row to a recycled item view. It shows the paid amount and, for packets the
 * user published, how many have been claimed. getView reuses the ViewHolder from the view's tag,
 * then sets all three status text views in every branch, so a recycled row keeps no text from an
 * earlier position. type is fixed at construction and chooses the wording; any value other than 1
 * takes the published branch.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MypushRedAdapter extends BaseAdapter{
	private Context con;
	private List<Map> mlist;
	private LayoutInflater flater;
	private int type;// 1 表示领取的红包列表 0 表示发布的红包列表
	public MypushRedAdapter(Context con, List<Map> mlist,int type) {
		super();
		this.con = con;
		this.mlist = mlist;
		this.flater = LayoutInflater.from(con);
		this.type=type;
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if(null==convertView){
			holder=new ViewHolder();
			convertView=flater.inflate(R.layout.activity_anew_mpushred_item, null);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.isgroup = (ImageView) convertView.findViewById(R.id.isgroup);
			holder.jf_num = (TextView) convertView.findViewById(R.id.jf_num);
			holder.redtime = (TextView) convertView.findViewById(R.id.redtime);
			holder.jf_pay_status = (TextView) convertView.findViewById(R.id.jf_pay_status);
			holder.redtime_num = (TextView) convertView.findViewById(R.id.redtime_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map map=mlist.get(position);
		if(this.type==1){
			// Only pay_status "1" shows an amount, for example points 5 gives "领到5元"; any other
			// value, a missing key included, shows the unpaid label.
			if("1".equals(""+map.get("pay_status"))){
				holder.jf_pay_status.setText("");
				holder.jf_num.setText("领到"+map.get("points").toString()+"元");
				holder.redtime_num.setText("");
			}else{
				holder.jf_pay_status.setText("未支付");
				holder.jf_num.setText("");
				holder.redtime_num.setText("");
			}
			
		}else{
			if("1".equals(""+map.get("pay_status"))){
				holder.jf_pay_status.setText("");
				holder.jf_num.setText("发放"+map.get("points").toString()+"元");
				// Example: hongbao_have_got 3 and hongbao_number 10 give "3/10个"; toString throws
				// NullPointerException if either key is missing, as it does for points, realname
				// and thedate.
				holder.redtime_num.setText(map.get("hongbao_have_got").toString()+"/"+map.get("hongbao_number").toString()+"个");
			}else{
				holder.jf_pay_status.setText("未支付");
				holder.jf_num.setText("");
				holder.redtime_num.setText("");
			}
		}
		holder.user_name.setText(map.get("realname").toString()+"的红包");
		//判定图标显示
		if("1".equals(""+map.get("hongbao_type"))){
			holder.isgroup.setBackgroundResource(R.drawable.agb_11);
		}else{
			holder.isgroup.setBackgroundResource(R.drawable.agb_12);
		}
		holder.redtime.setText(map.get("thedate").toString());
			
		return convertView;
	}
	
	private class ViewHolder {
		private TextView user_name;
		private ImageView isgroup;
		private TextView jf_num;
		public  TextView jf_pay_status;
		private TextView redtime;//时间
		private TextView redtime_num;
	}
	
}
