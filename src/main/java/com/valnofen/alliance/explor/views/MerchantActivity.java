/*
 * Shows the merchant ranking list. onCreate sets up the top bar, initUI adds a footer row to the
 * list, and initData requests the dealer vote list with the user id and stored latitude and
 * longitude. The response's nested "data" map supplies the "data_list" rows and a "tickets" count,
 * and both go into SellerRankingAdapter. A location click reported by position opens
 * ShopMapActivity with that merchant's name, coordinates and address. The footer opens
 * MerchantGroomActivity, and the top bar's right text shows the voting rules dialog.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.SellerRankingAdapter;
import com.valnofen.alliance.explor.adapter.SellerRankingAdapter.ItemWZListener;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.home.views.ShopMapActivity;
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
 * 商家排行榜 页面
 * @ClassName: MerchantActivity 
 *
 */
public class MerchantActivity extends Activity implements OnClickListener {

	private ImageView aigob_pm_back;
	Activity mActivity;
	public static final int	RESULT_GRXX			= 0;
	private TopBarManager mTopBarManager;
	private NoScrollListView lv_seller_rank;
	/**
	 * Rows from the latest parsed response, read by position when a location element is clicked.
	 */
	private List<Map> seller_rank_list;
	private SellerRankingAdapter sellerRankAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explor_patriotictop_merchant);
		mActivity = this;
		initTopBar();
		initUI();
		initData();
		
		
	}
	@SuppressWarnings("unchecked")
	private void initData() {
		// NetTask performs the request with the user id, latitude and longitude, and UiTask
		// receives the string result t.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().dealerVoteList(UserInfoContext.getAigo_ID(mActivity),
						UserInfoContext.GetLAT(mActivity), UserInfoContext.GetLOG(mActivity));
			}
		}, new UiTask<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void execute(String t, Exception e) {
				Map  map;
				try {
					// A result that CkxTrans.isNull treats as empty shows a long failure toast
					// instead of being parsed.
					if(!CkxTrans.isNull(t)){
						map = CkxTrans.getMap(t);
						Map data_map = CkxTrans.getMap(""+map.get("data"));
						//解析list集合
						seller_rank_list = CkxTrans.getList(""+data_map.get("data_list"));
						// The adapter and its click listener are created only on the first
						// successful response; later responses only call notifyDataSetChanged on
						// the existing adapter.
						if(sellerRankAdapter == null){
							// tickets is read through its string form, so "6" gives 6. A missing
							// key becomes "null", Integer.valueOf then throws
							// NumberFormatException, and the catch below prints it, so no adapter
							// is set.
							int intickets = Integer.valueOf(""+data_map.get("tickets"));
							sellerRankAdapter = new SellerRankingAdapter(mActivity, seller_rank_list, intickets);
							lv_seller_rank.setAdapter(sellerRankAdapter);
							sellerRankAdapter.setWZListener(new ItemWZListener() {
								//点击 查看商家位置
								@Override
								public void wzOnClick(int position) {
									Intent intent = new Intent(mActivity,ShopMapActivity.class);
									// Every extra is built by string concatenation, so an absent
									// field reaches ShopMapActivity as "null".
									intent.putExtra("name", ""+seller_rank_list.get(position).get("dealer_name"));
									intent.putExtra("lat",""+ seller_rank_list.get(position).get("lat"));
									intent.putExtra("lng",""+ seller_rank_list.get(position).get("lng"));
									intent.putExtra("address",""+ seller_rank_list.get(position).get("address"));
									startActivity(intent);
								}
							});
							
						}else {
							sellerRankAdapter.notifyDataSetChanged();
						}
					}else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					// Parse and number-conversion failures are only printed, and the screen keeps
					// whatever it already showed.
					e1.printStackTrace();
				}
			}
		}, true);
		
	}
	@SuppressWarnings("deprecation")
	private void initUI() {
		lv_seller_rank = (NoScrollListView) findViewById(R.id.lv_seller_rank);
		
		//添加脚布局，点击跳入商家上报界面
		View footView = (View) getLayoutInflater().inflate(R.layout.activity_anew_seller_rank_foot_layout, null);
		footView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//点击跳到商家上报界面
				Intent intent = new Intent(mActivity, MerchantGroomActivity.class);
				startActivity(intent);
			}
		});
		
		// Added in initUI, ahead of the network callback that calls setAdapter; older Android
		// versions require addFooterView to come before setAdapter.
		lv_seller_rank.addFooterView(footView);
		
	}
	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_patriotictop_merchant);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvText("投票规则");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.merchant);
	}
	
	private void showDialog(){
		// Reuses a shared dialog layout: its title and body views are overwritten with the voting
		// rules, and the commit view only dismisses the dialog.
		final Dialog dialog = new Dialog(mActivity, R.style.newDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView edit_msg = (TextView) view.findViewById(R.id.edit_msg);
		edit_msg.setText("商家排行榜-投票规则");
		TextView edit_msg_al = (TextView) view.findViewById(R.id.edit_msg_al);
		// The rule text uses br tags for line breaks and font tags for highlighted values, both
		// rendered by Html.fromHtml.
		edit_msg_al.setText(Html.fromHtml("1、每月每人可以投<font color='#ff7200'>6</font>票，不能同时投相同商家<br/>2、每个帐号，每月投满相应票数，将以<font color='#ff7200'>3票为单位</font>累计递增，<font color='#ff7200'>最多可达18票</font>并保持不变<br/>3、任何一个月没有投满相应票数，下个月将自动回到<font color='#ff7200'>6</font>票<br/>4、用户也可通过<font color='#ff7200'>我要推荐</font>功能，提交新的商家，<font color='#ff7200'>审核通过后</font>参与投票评选。<br/><font color='#ff7200'>温馨提示：每投1次票，将获得1个爱国积分</font>"));
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	@Override
	public void onClick(View v) {
		// The aigob_pm_back case does nothing here; going back is handled by the top bar's left
		// image listener.
		switch (v.getId()) {
		case R.id.aigob_pm_back:
			break;
		}
	}
}
