/*
 * Shows the user's aigo money balance screen from caller data. onCreate reads the aigo_money, icon
 * and user_name extras, then initUI loads the avatar and fills the name and balance texts. Three
 * rows lead on: one opens AigoMoneyTopActivity for a result with request code 1, one opens
 * PersonDetailPointAMoneyActivity with stype 1, and one opens AigoMoneyEmbodyActivity, handing it
 * the same aigo_money string.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**
 * 爱国币
 */
public class AigoMoneyActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	TextView tv_aigomoney_name;
	TextView tv_aigomoney_nmuber;
	CircleImageView aigomoney_img_touxiang;
	LinearLayout ll_aigomoney_integraltop;
	private ImageLoaderManager manger;
	LinearLayout ll_aigomoney_mingxi;
	LinearLayout ll_aigomoney_tixian;

	/**
	 * Kept as a field because onClick forwards it to the withdrawal screen, not just to the
	 * balance text.
	 */
	private String aigo_money;
	private String icon;
	private String user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigomoney);
		mActivity = this;
		// Must exist before initUI, which uses it to load the avatar.
		manger = new ImageLoaderManager(mActivity);
		Intent intent = getIntent();

		// Null if the caller gave no aigo_money extra; that null then goes to both the balance
		// text and the withdrawal screen.
		aigo_money = intent.getStringExtra("aigo_money");

		icon = intent.getStringExtra("icon");
		user_name = intent.getStringExtra("user_name");

		initTopBar();
		initUI();
	}

	private void initUI() {
		aigomoney_img_touxiang = (CircleImageView) findViewById(R.id.aigomoney_img_touxiang);
		manger.setViewImage(aigomoney_img_touxiang, icon,
				R.drawable.img_default);
		tv_aigomoney_name = (TextView) findViewById(R.id.tv_aigomoney_name);
		tv_aigomoney_nmuber = (TextView) findViewById(R.id.tv_aigomoney_nmuber);
		ll_aigomoney_integraltop = (LinearLayout) findViewById(R.id.ll_aigomoney_integraltop);
		ll_aigomoney_integraltop.setOnClickListener(this);

		ll_aigomoney_mingxi = (LinearLayout) findViewById(R.id.ll_aigomoney_mingxi);
		ll_aigomoney_mingxi.setOnClickListener(this);

		ll_aigomoney_tixian = (LinearLayout) findViewById(R.id.ll_aigomoney_tixian);
		ll_aigomoney_tixian.setOnClickListener(this);

		tv_aigomoney_name.setText(user_name);
		tv_aigomoney_nmuber.setText(aigo_money);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_aigomoney);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.aigomoney);

	}

	@Override
	public void onClick(View v) {
		// Each case uses its own variable name because all cases share one switch scope.
		switch (v.getId()) {

		case R.id.ll_aigomoney_integraltop:
			Intent intent = new Intent(this, AigoMoneyTopActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_aigomoney_mingxi:
			Intent intent1 = new Intent(this,
					PersonDetailPointAMoneyActivity.class);
			// stype 1 is sent here, where the points screen sends 0 to the same detail activity.
			intent1.putExtra("stype", 1);
			startActivity(intent1);
			break;
		case R.id.ll_aigomoney_tixian:
			Intent intent2 = new Intent(this, AigoMoneyEmbodyActivity.class);
			// AigoMoneyEmbodyActivity reads this extra in onCreate and shows it as the balance;
			// its withdrawal check uses a separately fetched value.
			intent2.putExtra("aigo_money", aigo_money);
			startActivity(intent2);
			break;
		}
	}

}
