/*
 * Binds one prize level's grid in the scratch-card prize settings: each cell loads the image under
 * "img" and shows the text under "prize_name". Cells are recycled through a ViewHolder kept in the
 * tag, and a single ImageLoaderManager made in the constructor serves every cell. A missing key
 * becomes the text "null", both for the label and for the image address handed to the loader.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 刮刮乐奖品设置里一个等级的奖品格子：奖品图片和名称。
 */
public class HPGGHppayjpsetInfoAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	private ImageLoaderManager manager;

	public HPGGHppayjpsetInfoAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		this.list = mlist;
		flater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating and looking up views happens only for new cells; a recycled cell takes its
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_gghappy_jpset_info_item, null);
			holder.jpset_img = (ImageView) convertView.findViewById(R.id.jpset_img);
			holder.jpset_name = (TextView) convertView.findViewById(R.id.jpset_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// The image address is built as text, so a null "img" reaches the loader as "null";
		// img_default goes along as the third argument.
		manager.setViewImage(holder.jpset_img, "" + map.get("img"), R.drawable.img_default);
		holder.jpset_name.setText("" + map.get("prize_name"));
		return convertView;
	}

	private class ViewHolder {
		ImageView jpset_img;
		TextView jpset_name;
	}
}
