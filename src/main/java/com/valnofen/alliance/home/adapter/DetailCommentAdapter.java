/*
 * Renders comment maps with the same layout and rules as CommentAdapter: name, date part of
 * add_time, text, optional reply, star badge and a picture grid. Each row's map is fetched once
 * into tempMap and every value comes from it. Rows are recycled through a ViewHolder in the tag.
 * The time, replace, imgList and imgadapter fields only hold values for the row being bound.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class DetailCommentAdapter extends BaseAdapter {
	Context context;
	private List<Map> commenList;
	private LayoutInflater flater;
	private List<Map> imgList;
	private ImageAdapter imgadapter;
	private String time,replace;

	public DetailCommentAdapter(Context context, List<Map> commenList) {
		this.context = context;
		this.commenList = commenList;
		this.flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return commenList == null ? 0 : commenList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return commenList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder map;
		if (convertView == null) {
			map = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_commen_item,
					null);
			map.userName = (TextView) convertView.findViewById(R.id.user_name);
			map.userClass = (ImageView) convertView
					.findViewById(R.id.user_class);
			map.commenTime = (TextView) convertView
					.findViewById(R.id.commen_time);
			map.commenContent = (TextView) convertView
					.findViewById(R.id.commen_content);
			map.grideView = (NoScrollGridView) convertView
					.findViewById(R.id.gift_pointchange_grid_gv);
			map.kefu_back=(TextView)convertView.findViewById(R.id.kefu_back);
			
			convertView.setTag(map);

		} else {
			map = (ViewHolder) convertView.getTag();
		}
		// Fetched once so the many reads below all see the same row.
		Map tempMap = commenList.get(position);
		time = "" + tempMap.get("add_time");
		// Only text before the first space is shown; "A B" displays "A", and text without a space
		// is shown whole.
		String[] times = time.split(" ");
		map.userName.setText("" + tempMap.get("user_name"));
		map.commenTime.setText(times[0]);
		map.commenContent.setText("" + tempMap.get("content"));
		/*初始化客户回复数据*/
		replace=""+tempMap.get("rplcontent");
		// "" + null yields "null", so a missing or null rplcontent hides the reply while INVISIBLE
		// keeps its space.
		if (!replace.equals("null")) {
			map.kefu_back.setVisibility(View.VISIBLE);
			map.kefu_back.setText(replace);
			 
		} else {
			map.kefu_back.setVisibility(View.INVISIBLE);
		}
		
		/* 评价分数 */
		if (tempMap.get("stars").equals("1")) {
			// "1" to "4" pick commen_xin_1 to commen_xin_4 and "5" picks commen_huangguan. Other
			// values set nothing, leaving a recycled row's earlier badge.
			map.userClass.setBackgroundResource(R.drawable.commen_xin_1);
		} else if (tempMap.get("stars").equals("2")) {
			map.userClass.setBackgroundResource(R.drawable.commen_xin_2);
		} else if (tempMap.get("stars").equals("3")) {
			map.userClass.setBackgroundResource(R.drawable.commen_xin_3);
		} else if (tempMap.get("stars").equals("4")) {
			map.userClass.setBackgroundResource(R.drawable.commen_xin_4);
		} else if (tempMap.get("stars").equals("5")) {
			map.userClass.setBackgroundResource(R.drawable.commen_huangguan);
		}
		/* 评论图片 */
		imgList = CkxTrans.getList(""+tempMap.get("pic_data"));
		// The size of the list CkxTrans.getList returns for pic_data decides whether the grid
		// shows, so that list must not be null.
		if (imgList.size() > 0) {
			map.grideView.setVisibility(View.VISIBLE);
			if(imgadapter == null) {
				imgadapter = new ImageAdapter(context,imgList);
				map.grideView.setAdapter(imgadapter);
			}else {
				imgadapter.notifyDataSetChanged();
			}
			// Reset after each use, so each row with pictures gets its own new ImageAdapter over
			// its own imgList.
			imgadapter = null;
		} else {
			map.grideView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView userName, commenTime, commenContent,kefu_back;
		ImageView userClass;
		NoScrollGridView grideView;
	}
}
