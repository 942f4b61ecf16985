/*
 * Shows a list of image maps as grid cells, each loading its img URL. Tapping a cell opens a
 * dialog with the same image at large size, and tapping that large image closes the dialog. One
 * ImageLoaderManager is created lazily in getView and reused by both the cells and the dialog.
 */
package com.valnofen.alliance.home.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<Map> imgList;
	public ImageAdapter(Context context,List<Map> imgList){
		this.imgList = imgList;
		this.context = context;
		flater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private LayoutInflater flater;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call and convertView is not used, so nothing carries
		// over between positions.
		View view = flater.inflate(R.layout.activity_home_commen_item_gv, null);
		ImageView img  = (ImageView) view.findViewById(R.id.imageView1);
		if(manager==null){
			manager = new ImageLoaderManager(context);
		}
		manager.setViewImage(img,""+imgList.get(position).get("img"), R.drawable.img_default);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBigImgDialog(""+imgList.get(position).get("img"));
				
			}
		});
		
		return view;
	}
	private Dialog dialog;
	ImageLoaderManager manager;
	/**
	 * manager is non-null here, because getView assigns it before attaching the click listener
	 * that calls this method. Each call builds a new Dialog and stores it in the dialog field,
	 * which the dismiss listener reads when tapped.
	 */
	private void showBigImgDialog(String imgUrl){
		dialog  = new Dialog(context, R.style.myYYDialogTheme);
		View layout =LayoutInflater.from(context)
				.inflate(R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) layout.findViewById(R.id.btn_big_img);
		manager.setViewImage(btn_big_img, imgUrl, R.drawable.img_default);
		btn_big_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		

	}
	
}
