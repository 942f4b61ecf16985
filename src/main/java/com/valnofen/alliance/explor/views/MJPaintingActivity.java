/*
 * Shows the calligraphy-and-painting redemption screen. onCreate inflates the layout, then initUI
 * fills four fixed rule texts and finds the list, and initTopBar sets up the bar. initData then
 * fetches the art list for the stored user id. Its callback parses the response into a nested map,
 * binds the "data_list" rows to the list through MyPaintAdapter, and opens ZHCPaintingActivity
 * with a row's points when the adapter reports a click by position. initUI must run before
 * initData, because the callback sets the adapter on gv_paint.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.MyPaintAdapter;
import com.valnofen.alliance.explor.adapter.MyPaintAdapter.ItemElementListener;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 名家字画--兑换
 * @ClassName: MJPaintingActivity 
 *
 */
public class MJPaintingActivity extends Activity implements OnClickListener{

	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Row maps from the response, handed to the adapter and read again by the clicked position, so
	 * adapter positions index this list.
	 */
	private List<Map> data;
	private MyPaintAdapter nestAdapter;
	TextView n1_textView8,paint_textView1,paint_textView2,paint_textView3,paint_textView4;
	NoScrollListView  gv_paint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_paint);
		mActivity = this;
		initUI();
		initTopBar();
		initData();
		
	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_patriotictop);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This entry point opens the detail screen with the string "0" for both allText and
		// imageUrl.
		mTopBarManager.setRightTvText("查看详情");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mActivity,RankpersonInfoActivity.class);
				i.putExtra("allText", "0");
				i.putExtra("imageUrl", "0");
				startActivity(i);
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("名家字画");
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// NetTask.execute performs the artlist request, and UiTask.execute receives its string
		// result t. Any exception while parsing or looking up keys is caught below and only
		// printed, leaving the list without an adapter.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().artlist(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new UiTask<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void execute(String t, Exception e) {
				Map  map;
				try {
					map = CkxTrans.getMap(t);
					// The payload is nested: the top-level "data" value is turned back into a
					// string and parsed again, then its "data_list" entry is parsed as a list of
					// row maps.
					Map data_map = CkxTrans.getMap(""+map.get("data"));
					data = CkxTrans.getList(""+data_map.get("data_list"));
					nestAdapter = new MyPaintAdapter(mActivity, data);
					gv_paint.setAdapter(nestAdapter);
					nestAdapter.setListener(new ItemElementListener() {
						
						@Override
						public void delOnClick(int position) {//此章字画 所需爱国积分
							// give_integral is concatenated with "", so an absent key is passed on
							// as the string "null".
							Intent i = new Intent(mActivity, ZHCPaintingActivity.class);
							i.putExtra("give_integral", ""+data.get(position).get("give_integral"));
							startActivity(i);
						}
					});
						
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}


	@SuppressWarnings("deprecation")
	private void initUI() {

		paint_textView1 = (TextView) findViewById(R.id.paint_textView1);
		// Html.fromHtml turns the font tags into colored spans; this single-argument overload is
		// why initUI suppresses deprecation warnings.
		paint_textView1.setText(Html.fromHtml("1、<font color='#ff7200'>王书远</font>的单字作品独家与爱国者合作，每幅单 字作品只写10幅。具有极高的收藏价值。"));
		paint_textView2 = (TextView) findViewById(R.id.paint_textView2);
		paint_textView2.setText(Html.fromHtml("2、每个单字的第一幅，以50000<font color='#ff7200'>爱国积分</font>兑换； 第二幅，10000元；第三幅，20000元，以此 类推，第十幅，90000元。"));
		paint_textView3 = (TextView) findViewById(R.id.paint_textView3);
		paint_textView3.setText("3、兑换、购买的用户，需填写详细地址、电话及 联系人。自取用户可提前预约爱国者工作人员 上门自取。");
		paint_textView4 = (TextView) findViewById(R.id.paint_textView4);
		paint_textView4.setText(Html.fromHtml("4、预约电话：<font color='#ff7200'>13800001111</font>陈女士 "
				+ "自取地址：示例市示例区示例路8号示例中心一层（示例中心北门 示例馆西侧）"));
		
		// Looked up here so the later network callback can set its adapter.
		gv_paint = (NoScrollListView) findViewById(R.id.gv_paint);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aigob_pm_back:
			finish();
			break;
		}
	}
}
