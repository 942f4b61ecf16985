/*
 * Shows the points-auction list. It combines seven local banner drawables with auction rows
 * fetched from the server for the current user. initBag builds the image list and then starts the
 * request. The response callback parses the "data" field into mapData and binds both lists to a
 * JfAuctionAdapter. Item taps read mapData at the tapped position to open NewGoodsDetailActivity.
 * The top bar's back image finishes the screen, and its right-hand text opens a dialog with the
 * auction rules.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.JfAuctionAdapter;
import com.valnofen.alliance.home.entity.JFauctionEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeJFAuctionActivity extends Activity implements
		View.OnClickListener {
	private ListView mlistview_jf_auction;
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	/**
	 * These are filled only by initBag, and are handed to the adapter together with the server
	 * rows.
	 */
	List<JFauctionEntity> listImage;
	private JfAuctionAdapter madapter;
	/**
	 * The server's auction rows, each a map holding keys such as "auc_id", "goods_id", "cur_value"
	 * and "cur_counts". The item click handler reads this field when the tap happens, so it uses
	 * whatever list was parsed last.
	 */
	List<Map> mapData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_jf_auction);
		mlistview_jf_auction = (ListView) findViewById(R.id.mlistview_jf_auction);
		this.mActivity = this;
		initTopBar();
		initBag();
	}

	private void initBag() {
		// The seven entries get ids 0 to 6 in list order, and each is paired with a fixed drawable
		// resource.
		listImage = new ArrayList<JFauctionEntity>();
		JFauctionEntity jf1 = new JFauctionEntity();
		jf1.setImageId(0);
		jf1.setImageUrl(R.drawable.jfpm1_02);
		listImage.add(jf1);
		JFauctionEntity jf2 = new JFauctionEntity();
		jf2.setImageId(1);
		jf2.setImageUrl(R.drawable.jfpm1_04);
		listImage.add(jf2);
		JFauctionEntity jf3 = new JFauctionEntity();
		jf3.setImageId(2);
		jf3.setImageUrl(R.drawable.jfpm1_03);
		listImage.add(jf3);
		JFauctionEntity jf4 = new JFauctionEntity();
		jf4.setImageId(3);
		jf4.setImageUrl(R.drawable.jfpm1_05);
		listImage.add(jf4);
		JFauctionEntity jf5 = new JFauctionEntity();
		jf5.setImageId(4);
		jf5.setImageUrl(R.drawable.jfpm1_06);
		listImage.add(jf5);
		JFauctionEntity jf6 = new JFauctionEntity();
		jf6.setImageId(5);
		jf6.setImageUrl(R.drawable.jfpm1_07);
		listImage.add(jf6);
		JFauctionEntity jf7 = new JFauctionEntity();
		jf7.setImageId(6);
		jf7.setImageUrl(R.drawable.jfpm1_08);
		listImage.add(jf7);
		// The request starts only after listImage is complete, because the response callback
		// passes listImage to the adapter.
		loadDate();
	}

	private void loadDate() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// NetTask.execute produces the raw JSON string for the current user's auction
				// list. HttpUtil then hands that string, or an exception, to the UiTask below.
				return HomeRequstService.getInstance().initJFAuctionsList(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapjson = CkxTrans.getMap(result);
						// The "data" value is turned into a string and parsed again as a list of
						// maps, so each row of it becomes one item map.
						mapData = CkxTrans.getList("" + mapjson.get("data"));
						if (madapter == null) {
							madapter = new JfAuctionAdapter(mActivity,
									listImage,mapData,null, "1");
							mlistview_jf_auction.setAdapter(madapter);
							madapter.setItemOnclick(new JfAuctionAdapter.OnItemClickJfAigo() {
								@Override
								public void ItemOnClick(int position) {
									// Every extra is built with "" + value, so a key missing from
									// the row arrives as the text "null". For example, a row with
									// auc_id 12 and cur_value 300 yields the extras "12" and
									// "300". The extras "type" = "1" and "acu_type" = "0" are
									// fixed.
									Intent mintent = new Intent(HomeJFAuctionActivity.this,NewGoodsDetailActivity.class);
									mintent.putExtra("type", "1");
									mintent.putExtra("auc_id",""+ mapData.get(position).get("auc_id"));
									mintent.putExtra("goods_id",""+ mapData.get(position).get("goods_id"));
									mintent.putExtra("acu_type","0");
									mintent.putExtra("last_price",""+ mapData.get(position).get("cur_value"));
									mintent.putExtra("counts",""+ mapData.get(position).get("cur_counts"));
									startActivity(mintent);
								}
							});
						} else {
							madapter.notifyDataSetChanged();
						}
						madapter = null;
					} else {
						// An empty or null result only shows a short toast and leaves the list as
						// it was. Parse errors are caught below, printed, and otherwise ignored.
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("活动说明");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		// Both top-bar views use this activity as listener, and onClick tells them apart by view
		// id.
		mTopBarManager.setChannelText(R.string.jifenpaimai);
		mTopBarManager.setLeftImgOnClickListener(this);
		mTopBarManager.setRightTvOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:
			finish();
			break;
		case R.id.header_title_right_tv:
			showDialog();
			break;
		}
	}

	private void showDialog() {
		// A new Dialog is built on every tap. Its own commit button dismisses it, so nothing is
		// kept between openings.
		final Dialog dialog = new Dialog(mActivity, R.style.newDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView mTextView= (TextView) layout.findViewById(R.id.edit_msg);
		mTextView.setText("活动规则");
		TextView edit_msg_al= (TextView) layout.findViewById(R.id.edit_msg_al);
		// Html.fromHtml turns the <br/> tags into line breaks, which puts each numbered rule on
		// its own line.
		edit_msg_al.setText(Html
				.fromHtml("1、所有拍卖活动仅以爱国币形式进行；<br/>2、所有活动以结束时间为准，竞拍价格上不封顶；<br/>3、拍卖提交即扣除相应爱国币，对于之前竞拍的用户，其扣除的爱国币将返还到相应的账户内。<br/>4、温馨提示：本网张所有拍卖产品，如无质量瑕疵问题，一经拍下，概不接受退换货，敬请谅解。咨询热线：010-55501234"));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}

}
