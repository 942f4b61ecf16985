/*
 * Shows a two-card Gallery for choosing between a partner centre and a merchant centre. Selecting
 * a card swaps the two indicator images and rebinds the adapter, so the selected card is drawn
 * larger. Tapping a card opens AigoDadangCenterActivity or AigoSellerCenterActivity. Each card's
 * own button opens PersonReadAssetActivity with an isSeller flag. The selection listener writes
 * selectNum, and GalleryAdapter.getView reads it together with the screen size captured in
 * onCreate.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;

public class PersonSellerCenterActivity extends Activity {

	public Gallery gallery = null;
	public GalleryAdapter adapter = null;
	public ImageView img = null;
	/**
	 * Index of the currently selected card; it starts at 0 to match setSelection(0), is updated in
	 * onItemSelected, and is read by getView to choose the card size.
	 */
	public int selectNum = 0;
	private ImageView img1;
	private ImageView img2;
	Activity mActivity;
    private TopBarManager mTopBarManager;
	/**
	 * Screen size in pixels, read once in onCreate; getView subtracts fixed margins from it, so a
	 * 1080x1920 screen gives a 980x1620 selected card and 880x1520 for the other.
	 */
	private int width;
	private int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.aaigo_person_activity_sellercenter);
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight(); 
		initTopBar();
		
		gallery = (Gallery) findViewById(R.id.gallery);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		// Only the size of this list matters, giving a count of two; getView picks its backgrounds
		// by position and never reads these drawables.
		List<Drawable> list = new ArrayList<Drawable>();
		list.add(getResources().getDrawable(R.drawable.shzx_dd1));
		list.add(getResources().getDrawable(R.drawable.shzx_sj1));
		adapter = new GalleryAdapter(this,list);
		gallery.setAdapter(adapter);
		gallery.setSelection(0);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				selectNum = arg2;
				// Position 0 gets the partner indicator images; every other position gets the
				// merchant ones.
				if (arg2 == 0 ) {
					img1.setBackgroundResource(R.drawable.shzx_dd);
					img2.setBackgroundResource(R.drawable.shzx_dd4);
				} else {
					img1.setBackgroundResource(R.drawable.shzx_sj5);
					img2.setBackgroundResource(R.drawable.shzx_sj4);
				}
				// Rebinds every visible card so getView resizes them against the new selectNum.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					Intent intent;
					// Card 0 leads to the partner centre, and any other position leads to the
					// merchant centre.
					if (arg2 == 0) {
						intent = new Intent(mActivity,AigoDadangCenterActivity.class);	
					} else {
						intent = new Intent(mActivity,AigoSellerCenterActivity.class);
					}
					startActivity(intent);
				
			}
		});
	}

	/**
	 * Non-static inner class, so getView can read the activity's selectNum, width and height
	 * directly.
	 */
	public class GalleryAdapter extends BaseAdapter {
		public List<Drawable> list = null;
		public Context ctx = null;
		private LayoutInflater flater;

		public GalleryAdapter(Context ctx, List<Drawable> list) {
			this.list = list;
			this.ctx = ctx;
			flater = LayoutInflater.from(ctx);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycles the row view: the child lookups run once per inflated view and are cached
			// in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				 holder = new ViewHolder();
				 // Inflated without a parent; the Gallery.LayoutParams set at the end of getView
				 // supply the size instead.
				 convertView = flater.inflate(R.layout.aaigo_person_activity_sellercenter_item, null);
				 holder.rela = (RelativeLayout) convertView.findViewById(R.id.rela);
				 holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
				 holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				 holder.button1 = (Button)convertView.findViewById(R.id.button1);
				 convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only positions 0 and 1 are restyled, which covers the two-item list; texts and
			// backgrounds are set on every bind because a recycled view keeps its old content.
			if (position == 0) {
				holder.rela.setBackgroundResource(R.drawable.shzx_dd1);
				holder.linearLayout1.setBackgroundResource(R.drawable.shzx_sj6);
				holder.button1.setText("什么是搭档");
				holder.tv_name.setText("搭档中心");
				holder.button1.setBackgroundResource(R.drawable.shzx_dd2);
			} else if(position == 1) {
				holder.rela.setBackgroundResource(R.drawable.shzx_sj1);
				holder.linearLayout1.setBackgroundResource(R.drawable.shzx_sj2);
				holder.button1.setText("什么是商家");
				holder.tv_name.setText("商家中心");
				holder.button1.setBackgroundResource(R.drawable.shzx_sj3);
			}
			// The listener is replaced on every bind, so a recycled button captures the position
			// it is now showing; isSeller is 0 for the first card and 1 otherwise.
			holder.button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ctx, PersonReadAssetActivity.class);
					if (position == 0) {
						intent.putExtra("isSeller", 0);
					} else {
						intent.putExtra("isSeller", 1);
					}
					ctx.startActivity(intent);
				}
			});
			
			// The selected card is 100 px narrower and 300 px shorter than the screen, and the
			// other card loses 200 and 400 px.
			if (selectNum == position)
			holder.rela.setLayoutParams(new Gallery.LayoutParams(width-100, height-300));
			else
				holder.rela.setLayoutParams(new Gallery.LayoutParams(width-200, height-400));
			return convertView;
		}
	}
	private class ViewHolder {
		 public Button button1;
		 ImageView img;
		 public RelativeLayout rela;
	     public LinearLayout linearLayout1;
	     public TextView tv_name;
	}
	/**
	 * The left top-bar image is hidden but still closes the screen when clicked; the right image
	 * is shown and the title is set.
	 */
	private void initTopBar() {
    	View view=findViewById(R.id.topbar);
        mTopBarManager=new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText("商户中心");
	}
}
