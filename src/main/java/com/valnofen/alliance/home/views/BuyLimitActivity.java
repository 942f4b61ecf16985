/*
 * Shows the limited-time purchase page. On creation it sets up the top bar and views, then
 * requests the promotion and fills the views from the JSON reply. The reply's show_txt becomes the
 * banner, start_time drives the countdown clock, and city is parsed into the list adapter; the
 * animated WebView is shown only when that list is empty. Top bar taps either close the page or
 * open BuyLimitRuleActivity.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CountDownDigitalClockNoEnd;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.pagehome.adapter.HPExcPointXSQGAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * @功能:进行限时限购页面的编码实现
 */
public class BuyLimitActivity extends Activity implements View.OnClickListener {
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	private TextView xsqg_tv_showtext, btn_xsqg_qw, start_time;
	private WebView runWebView;
	private CountDownDigitalClockNoEnd xsqg_tv_time; // 倒计时
	private NoScrollListView xsqg_lv;
	private List<Map> city_list;
	private HPExcPointXSQGAdapter xsqgAdapter;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_buy_limit);
		// Kept so the anonymous tasks in loadData can use this activity as their Context. The
		// views are looked up before loadData so that the reply callback finds them.
		mActivity = this;
		// 初始化topbar
		initToabar();
		// 获取控件
		intiUi();
		// 获取数据
		loadData();
	}

	private void loadData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initBuyLimit(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@SuppressWarnings("deprecation")
			@Override
			public void execute(String result, Exception cause) {
				try {
					// A null or empty reply leaves every view as it is, and cause is never
					// inspected.
					if (!CkxTrans.isNull(result)) {
						Map xsqg_map = CkxTrans.getMap(result);
						// Appending "" turns a missing key into the literal text "null", so the
						// banner then reads "null".
						String show_txt = xsqg_map.get("show_txt") + ""; // 促销广告
						xsqg_tv_showtext.setText(show_txt);

						String start_time_str = xsqg_map.get("start_time")
								+ "";
						String start_time_str_format = Contant
								.getStrTime(start_time_str);
						// The raw start_time is reformatted by Contant.getStrTime, then parsed by
						// Contant.getLongTime into the value the countdown counts toward.
						Long start_time_l = Contant
								.getLongTime(start_time_str_format);

						city = xsqg_map.get("city") + "";
						// After the "" concatenation city is never null, and a missing key arrives
						// as "null". In any of these cases the list, countdown and red banner are
						// skipped, and the plain banner set above stays.
						if (city == null || "".equals(city)
								|| "null".equals(city)) {

						} else {
							city_list = CkxTrans.getList(city);
							xsqgAdapter = new HPExcPointXSQGAdapter(mActivity, city_list);
							xsqg_lv.setAdapter(xsqgAdapter);
							// An empty city list reveals the WebView animation; a non-empty one
							// hides it.
							if (city_list.size() <= 0) {
								runWebView.setVisibility(View.VISIBLE);
							} else {
								runWebView.setVisibility(View.GONE);
							}

							xsqg_tv_time.setDeadtime("", start_time_l);
							// Replaces the plain banner with the same text wrapped in red HTML.
							xsqg_tv_showtext.setText(Html
									.fromHtml("<font color='red'>" + show_txt
											+ "</font>"));

						}

					}

				} catch (Exception e) {
					// Errors are only printed, which can leave the page partly filled.
					e.printStackTrace();
				}
			}
		}, true);

	}

	/**
	 * @功能: 初始化头部显示
	 */
	private void initToabar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		// 显示返回按钮
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);

		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("抢购须知");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		mTopBarManager.setChannelText(R.string.xianshixianggou);

		mTopBarManager.setLeftImgOnClickListener(BuyLimitActivity.this);
		mTopBarManager.setRightTvOnClickListener(BuyLimitActivity.this);

	}

	/**
	 * @功能:初始化控件
	 */
	private void intiUi() {
		xsqg_tv_showtext = (TextView) findViewById(R.id.xsqg_tv_showtext); // 显示文本
		xsqg_tv_time = (CountDownDigitalClockNoEnd) findViewById(R.id.xsqg_tv_time);// 倒计时
		btn_xsqg_qw = (TextView) findViewById(R.id.btn_xsqg_qw);
		start_time = (TextView) findViewById(R.id.start_time);
		runWebView = (WebView) findViewById(R.id.runWebView);
		xsqg_lv = (NoScrollListView) findViewById(R.id.xsqg_lv);
		// Inline HTML with a null base URL centres the bundled runtime.gif at 200 by 200 pixels.
		// loadData later decides whether it shows.
		runWebView
				.loadDataWithBaseURL(
						null,
						"<HTML><body bgcolor='#ffffff'><div align=center><IMG style='width:200px;height:200px' src='file:///android_asset/runtime.gif'/></div></body></html>",
						"text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		// Both ids belong to the top bar, whose left image and right text were given this listener
		// in initToabar.
		switch (v.getId()) {
		case R.id.header_title_left_img:
			finish();
			break;
		case R.id.header_title_right_tv:
			Intent mintent = new Intent(BuyLimitActivity.this,
					BuyLimitRuleActivity.class);
			startActivity(mintent);
			break;

		default:
			break;
		}
	}
}
