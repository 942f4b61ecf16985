/*
 * Loads the signed-in member's QR code image and grade from the server and shows them. onCreate
 * builds the top bar, binds the views and then starts the request, so the views exist before the
 * reply handler fills them. The reply's "data" field is parsed as a list and only its first entry
 * is used: "barcode" is loaded as an image URL with a default placeholder, and "aigograde" is
 * shown as text.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MyTwoDimensionCodeActivity extends Activity {
	ImageView iv_my_qrcode;// 我的二维码
	TextView tv_my_qrcode_name;// 显示会员等级
	Activity mActivity;
	/**
	 * Parsed list from the reply's "data" field; only index 0 is read.
	 */
	private List<Map> data_map;
	private TopBarManager mTopBarManager;
	private ImageLoaderManager mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_mytwodimensioncode);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		initDate();
	}

	private void initDate() {

		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {

						return MyService.getInstance().newBarcodeShow(
								UserInfoContext.getAigo_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {
							// A null or empty reply leaves the placeholder views unchanged.
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								// Appending "" turns the value into a string, "null" when the key
								// is absent, before it is parsed as a list.
								data_map = CkxTrans.getList(map.get("data")
										+ "");
								// An empty list makes this throw; the catch below only prints it,
								// so the screen stays blank.
								Map temp_map = data_map.get(0);
								mImageLoader.setViewImage(iv_my_qrcode,
										temp_map.get("barcode") + "",
										R.drawable.img_default);
								tv_my_qrcode_name.setText(temp_map
										.get("aigograde") + "");

							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, true);

	}

	private void initUI() {
		iv_my_qrcode = (ImageView) findViewById(R.id.iv_my_qrcode);
		tv_my_qrcode_name = (TextView) findViewById(R.id.tv_my_qrcode_name);

	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_mytwodimensioncode);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.mytwodimensioncode);
	}

}
