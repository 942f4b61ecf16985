/*
 * Product listing-management screen that sets up only its top bar: a back arrow that finishes the
 * activity, a hidden right image and the page title.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**
 * 产品上架管理
 * 
 */
public class ProductUploadingActivity extends Activity implements OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_uploading);
		mActivity = this;
		initTopBar();
	}
	
	/**
	 * The top bar view is looked up under its own id in this layout, so the layout must contain
	 * topbar_product_uploading or TopBarManager gets null.
	 */
	private void initTopBar(){
		View view = findViewById(R.id.topbar_product_uploading);
		
		mTopBarManager = new TopBarManager(view,this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ProductUploadingActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.mycenteruploading);
	}

	@Override
	public void onClick(View v) {
		
		
	}
	
	
	

}
