/*
 * Sets up a record screen inside a RefreshScrollView with a back-to-top button. The scroll
 * listener posts message 1 or 2 to handler depending on the vertical offset, which hides or shows
 * the button. Tapping the button posts message 3, which scrolls to the top and hides the button.
 * Every visibility change goes through handler.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.pagehome.views.RefreshScrollView.ScrollViewListener;
import com.valnofen.alliance.person.adapter.EmbodyRecordAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class EmbodyRecordActivity extends Activity implements OnClickListener{
	
	Activity mActivity;
	private TopBarManager mTopBarManager;
	NoScrollListView embodyrecord_noScrollListView ;
	ImageButton ib_embodyrecord_scroll ;
	RefreshScrollView embodyrecord_scroll ;
	EmbodyRecordAdapter madapter ;
	private List<Map> data_list ;
	private ImageLoaderManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_embody_record);
		mActivity = this;
		initTopBar();
		initUI();
	}
	
	private void initUI() {
		embodyrecord_noScrollListView = (NoScrollListView) findViewById(R.id.embodyrecord_noScrollListView);
		ib_embodyrecord_scroll = (ImageButton) findViewById(R.id.ib_embodyrecord_scroll);
		ib_embodyrecord_scroll.setOnClickListener(this);
		embodyrecord_scroll = (RefreshScrollView) findViewById(R.id.embodyrecord_scroll);
		embodyrecord_scroll.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(RefreshScrollView scrollView,
					int x, int y, int oldx, int oldy) {
				// The button is shown above an offset of 600 and hidden below it. At exactly 600
				// no message is sent, so the button keeps its state. A message is posted on every
				// scroll callback, even when the visibility would not change.
				if(y > 600){
					handler.sendEmptyMessage(2);
				}
				if(y < 600 ){
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * A Handler built without a Looper argument binds to the thread that constructs it. This field
	 * is initialised when the activity is created, so its messages run on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ib_embodyrecord_scroll.setVisibility(View.GONE);
				break;
			case 2:
				ib_embodyrecord_scroll.setVisibility(View.VISIBLE);
				break;
			case 3:
				// FOCUS_UP jumps the scroll view to its top. The button is hidden here at once
				// instead of waiting for a scroll callback to report a small offset.
				embodyrecord_scroll.fullScroll(View.FOCUS_UP);
				ib_embodyrecord_scroll.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_embodyrecord);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.embodyrecord);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_embodyrecord_scroll:
			handler.sendEmptyMessage(3);
			break;
		default:
			break;
		}
	}
}
