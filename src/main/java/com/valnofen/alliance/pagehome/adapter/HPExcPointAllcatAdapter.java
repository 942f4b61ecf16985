/*
 * Binds one row per top-level category from a list of maps. Each row shows the category name, its
 * picture and a non-scrolling grid of second-level categories parsed from the row's cat_son text.
 * getView builds a fresh HPExcPointAllcatTVAdapter for every bound row. A tap on a grid cell opens
 * HPExchangePointListActivity filtered by that sub-category and by the business circle saved in
 * UserInfoContext. A tap on the whole row goes to the listener given through setItemOnclick.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPExchangePointListActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 首页-积分兑换部分-商家列表--全部分类的列表
 */
public class HPExcPointAllcatAdapter extends BaseAdapter {

	Context context;

	/**
	 * Row data must not be null, since getCount calls size on it. Each map needs the cat_name, img
	 * and cat_son keys, because getView calls toString on them and a missing key throws
	 * NullPointerException.
	 */
	List<Map> list;

	private LayoutInflater flater;

	ItemOnClickChinaListener mListener;

	private ImageLoaderManager manager;

	/**
	 * Replaced on every getView call, so it only refers to the grid adapter of the row bound last.
	 */
	private HPExcPointAllcatTVAdapter tvcat_adapter;

	public HPExcPointAllcatAdapter(Context mcontext, List<Map> mlist,
			ImageLoaderManager manager) {
		this.context = mcontext;
		this.list = mlist;
		this.manager = manager;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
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
		ViewHolder mview;
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_homepage_excpoint_allcat_item,
					null);
			mview.linear_allclick = (LinearLayout) convertView
					.findViewById(R.id.linear_allclick);
			mview.tv_catname = (TextView) convertView
					.findViewById(R.id.tv_catname);
			mview.img_cat = (ImageView) convertView.findViewById(R.id.img_cat);
			mview.nogv_exc = (NoScrollGridView) convertView
					.findViewById(R.id.nogv_exc);
			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);

		// The sub-category text is parsed again on each bind, and the resulting list is captured
		// by the grid's click callback below.
		final List<Map> cat_son = CkxTrans.getList(map.get("cat_son")
				.toString()); // 二级

		mview.tv_catname.setText(map.get("cat_name").toString());
		manager.setViewImage(mview.img_cat, map.get("img").toString(),
				R.drawable.img_default);

		tvcat_adapter = new HPExcPointAllcatTVAdapter(context, cat_son);
		mview.nogv_exc.setAdapter(tvcat_adapter);
		// The callback's position parameter shadows the outer row position and indexes cat_son,
		// the sub-categories of this row.
		mview.nogv_exc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				Intent intent = new Intent(context,
						HPExchangePointListActivity.class);
				// The list screen receives type "1", the tapped sub-category's id and name, and
				// isBoomLoad set to false.
				intent.putExtra("type", "1");
				intent.putExtra("cat_id",
						cat_son.get(position).get("cat_id").toString());
				intent.putExtra("cat_name",
						cat_son.get(position).get("cat_name").toString());
				intent.putExtra("isBoomLoad", false);

				String aid = UserInfoContext
						.getAid(HPExcPointAllcatAdapter.this.context);
				String select_name = UserInfoContext
						.getSelect_name(HPExcPointAllcatAdapter.this.context);
				// With no saved circle id, the list opens on every circle and is labelled 全部商圈;
				// otherwise the saved id and name are passed through.
				if ("".equals(aid)) {
					intent.putExtra("aid",
							"");
					intent.putExtra("select_name",
							"全部商圈");
				} else {
					intent.putExtra("aid",
							aid);
					intent.putExtra("select_name",
							select_name);
				}

				context.startActivity(intent);

			}
		});

		// The row click handler is attached only when a listener is already set, so setItemOnclick
		// has to be called before rows are bound.
		if (mListener != null) {

			mview.linear_allclick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					mListener.ItemOnClick(position);
				}
			});
		}

		return convertView;
	}

	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		this.mListener = itemListener;
	}

	public interface ItemOnClickChinaListener {
		public void ItemOnClick(int position);
	}

	public class ViewHolder {

		public ImageView img_cat;
		public TextView tv_catname;
		public LinearLayout linear_allclick;
		public NoScrollGridView nogv_exc;

	}
}
