/*
 * Binds a list of resource maps to rows that show an avatar, a type badge, author, time, a publish
 * count and content text. Each row is inflated once and its views are cached in a ViewHolder kept
 * as the view tag. The isQws flag, fixed at construction, decides whether a per-item "isqw" value
 * is read and whether content is shortened. Taps on the count, the qw label and the ts label go to
 * the three listeners with the row position. A tap anywhere else on the row opens
 * OtherNoVPMediaActivity with that item's userId.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class SpendResourceAdapter extends BaseAdapter {
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	private boolean isQws;
	private setOnQwClickListener qwListener;
	private setOnTsClickListener tsListener;
	private setOnQbClickListener qbListener;

	public SpendResourceAdapter(Context mcontext, List<Map> mlist,boolean isQws) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		this.isQws = isQws;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = flater.inflate(R.layout.activity_tabar_media_spd_res_activity_item, null);

			holder.linear_all = (LinearLayout) view.findViewById(R.id.linear_all);
			holder.good_img = (CircleImageView) view.findViewById(R.id.zy_img_touxiang);
			holder.zy_tv_bimg = (TextView) view.findViewById(R.id.zy_tv_bimg);
			holder.good_title = (TextView) view.findViewById(R.id.zy_tv_name);
			holder.good_price = (TextView) view.findViewById(R.id.zy_tv_time);
			holder.good_offer = (TextView) view.findViewById(R.id.zy_tv_fabu);
			holder.good_integral = (TextView) view.findViewById(R.id.zy_tv_content);
			holder.zy_tv_qw = (TextView) view.findViewById(R.id.zy_tv_qw);
			holder.zy_view = view.findViewById(R.id.zy_view);
			holder.zy_tv_ts = (TextView) view.findViewById(R.id.zy_tv_ts);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// info is final so the click handlers below can read this row's map when they are tapped
		// later.
		final Map info = list.get(position);
		String img_path = "" + info.get("icon");
		String infotype = ""+info.get("infotype");
		// isqw stays null when isQws is false; it is read only inside the isQws branch below.
		String isqw = null;
		if(isQws){
			isqw = ""+info.get("isqw");
		}

		ImageLoaderManager manager = new ImageLoaderManager(context);
		manager.setViewImage(holder.good_img, img_path, R.drawable.img_default);

		// Codes 1, 2 and 3 follow the infotype values documented on MediaService.newResourcesList;
		// any other value sets no badge, so the badge view keeps its current background.
		if("1".equals(infotype)){
			holder.zy_tv_bimg.setBackgroundResource(R.drawable.gong);
		}else if("2".equals(infotype)){
			holder.zy_tv_bimg.setBackgroundResource(R.drawable.xu);
		}else if("3".equals(infotype)){
			holder.zy_tv_bimg.setBackgroundResource(R.drawable.gonggao);
		}

		holder.good_title.setText("" + info.get("author"));//用户
		holder.good_price.setText("" + info.get("add_time")); //发布时间
		// The count is shown only when CkxTrans.isNull returns false for the string form of
		// "counts"; otherwise the text is cleared so a recycled row does not keep an earlier
		// count.
		if(!CkxTrans.isNull(""+info.get("counts"))){
			// Html.fromHtml renders the font tag, so only the count number is drawn in that color,
			// between full-width brackets.
			holder.good_offer.setText(Html.fromHtml("全部发布（<font color='#333333'>"+info.get("counts")+"</font>）"));
		}else{
			holder.good_offer.setText("");
		}

		try {
			if (isQws) {
				// The test is against the string "true", so a Boolean true and the text "true"
				// both match after concatenation.
				if ("true".equals(isqw)) {
					holder.zy_tv_qw.setVisibility(View.VISIBLE);
					holder.zy_view.setVisibility(View.VISIBLE);
					String content = ""+info.get("content");
					// Content longer than 100 characters is cut to its first 100 and gets "..."
					// appended; for example, 150 characters become 100 plus the ellipsis, while
					// exactly 100 is kept whole.
					String str = content.length() > 100 ? content.substring(0, 100) + "..." : content;
					holder.good_integral.setText(str);
				}else{
					holder.zy_tv_qw.setVisibility(View.GONE);
					holder.zy_view.setVisibility(View.GONE);
					holder.good_integral.setText(""+info.get("content")); 
				}

			} else {
				holder.zy_tv_qw.setVisibility(View.GONE);
				holder.zy_view.setVisibility(View.GONE);
				holder.good_integral.setText(""+info.get("content"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Handlers are set on every bind, not only on inflate, so a recycled row's handlers
		// capture the current position and map.
		holder.linear_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OtherNoVPMediaActivity.class);
				intent.putExtra("userId", ""+info.get("userId"));
				context.startActivity(intent);
			}
		});

		//全部发布点击事件
		holder.good_offer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// qbListener is called without a check, so setQbListener must be called before the
				// count can be tapped.
				qbListener.onQbclick(position);
			}
		});

		//全网点击事件
		holder.zy_tv_qw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The qw tap is forwarded only while isQws is true; in that mode the label is also
				// hidden for rows whose isqw is not "true".
				if (isQws) {
					qwListener.onQwclick(position);
				}
			}
		});

		holder.zy_tv_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tsListener is likewise called directly, so setTsListener must be called before
				// the ts label is tapped.
				tsListener.onTsclick(position);
			}
		});

		return view;
	}

	public final class ViewHolder {
		public LinearLayout linear_all;
		public CircleImageView good_img;
		public TextView zy_tv_bimg;
		public TextView good_title;
		public TextView good_price;
		public TextView good_offer;
		public TextView good_integral;
		public TextView zy_tv_qw;
		public View zy_view;
		public TextView zy_tv_ts;
	}

	public void setQwListener(setOnQwClickListener qwListener) {
		this.qwListener = qwListener;
	}

	public void setTsListener(setOnTsClickListener tsListener) {
		this.tsListener = tsListener;
	}

	public void setQbListener(setOnQbClickListener qbListener) {
		this.qbListener = qbListener;
	}

	/**
	 * 全网发布监听 
	 */
	public interface setOnQwClickListener {
		public void onQwclick(int position);
	}

	/**
	 * 投诉监听
	 */
	public interface setOnTsClickListener {
		public void onTsclick(int position);
	}

	/**
	 * 全部发布监听
	 */
	public interface setOnQbClickListener {
		public void onQbclick(int position);
	}
}
