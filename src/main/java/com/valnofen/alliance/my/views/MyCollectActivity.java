/*
 * Lists the user's favourites in two modes, saved goods and saved cards of other users, and lets
 * the user open or delete an entry. The mode lives in q (2 for goods, 0 or 1 for the two card
 * directions), and in goods mode url_type selects a goods category. The header tabs and the radio
 * buttons change these fields and call initData, which fetches the list and rebuilds the matching
 * adapter. Deleting goes through DelDialog, which calls one of two remove requests and, on
 * success, drops the row from the shared myCollect_list. Pressing back sets result code 2 before
 * finishing.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.views.ChinaGoodsDetailActivity;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.my.adapter.MyCollectionAdapter;
import com.valnofen.alliance.my.adapter.MyCollectionSPAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MyCollectActivity extends Activity implements View.OnClickListener {

	private ListView lv_my_collect;
	private MyCollectionAdapter agbAdapter;
	private RelativeLayout linear_my_collect_null;
	private Dialog dialog;
	TextView tv_my_collect_go;
	/**
	 * Starts at 2, the goods mode; onCreate switches it to 0 when the caller passes col "1".
	 */
	private int q = 2;
	/**
	 * Goods category sent with every list request. The left header resets it to 0, and the radio
	 * clicks set it only while q is 2.
	 */
	private int url_type = 0;
	Activity mActivity;
	private String col;
	/**
	 * Shared by initData, the item click listeners and both delete requests. Positions from the
	 * adapters index into it, so it must be the list that the current adapter was built from.
	 */
	private List<Map> myCollect_list;
	private TopBarManager mTopBarManager;
	private RadioButton radio2, radio3;
	private MyCollectionSPAdapter agspAdapter;
	private RadioGroup radioGroup2;
	private TextView msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_mycollect);
		mActivity = this;
		col = getIntent().getStringExtra("col");
		initTopBar();
		initUI();
		// Card mode starts on the first direction with the radio group shown; otherwise initUI has
		// already hidden the group for goods mode.
		if ("1".equals(col)) {
			q = 0;
			radio2.setChecked(true);
			radioGroup2.setVisibility(View.VISIBLE);
		}

		initData(q, url_type);
	}

	private void initUI() {

		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup2.setVisibility(View.GONE);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(MyCollectActivity.this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(MyCollectActivity.this);

		lv_my_collect = (ListView) findViewById(R.id.lv_my_collect);
		linear_my_collect_null = (RelativeLayout) findViewById(R.id.linear_my_collect_null);

		tv_my_collect_go = (TextView) findViewById(R.id.tv_my_collect_go);
		tv_my_collect_go.setOnClickListener(this);

	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_mycollect);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);

		mTopBarManager.setRightImgBg(R.drawable.img_back);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

		mTopBarManager.setLinearHeaderVisible(View.VISIBLE);
		mTopBarManager.setLeftLinearHeaderTVText(R.string.collect_head_title_left);
		mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#ff7200"));
		mTopBarManager.setRightLinearHeaderTVText(R.string.collect_head_title_right);

		mTopBarManager.setLeftLinearHeaderTvOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back to goods mode resets the category to 0 and hides the radio group.
				// setChecked does not fire the click listener, so only the explicit initData call
				// loads data.
				q = 2;
				url_type = 0;
				radio2.setChecked(true);
				radioGroup2.setVisibility(View.GONE);
				initData(q, url_type);

			}
		});
		mTopBarManager.setRightLinearHeaderTVOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Card mode always reopens on the first direction; url_type is left as it is.
				q = 0;
				radio2.setChecked(true);
				radioGroup2.setVisibility(View.VISIBLE);
				initData(q, url_type);
			}
		});
	}

	/**
	 * The parameters shadow the fields of the same name, so the request and the parsing below use
	 * the values captured at call time, even if a click changes the fields before the reply is
	 * handled.
	 */
	private void initData(final int q, final int url_type) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newCollectList(UserInfoContext.getAigo_ID(mActivity), q, url_type);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// The two modes answer in different shapes: goods mode gets the list
						// directly under data, while card mode gets an object under data whose
						// data_list holds the rows.
						if (q == 2) {
							// The active header tab is drawn in #ff7200 and the other in #FE9E5C;
							// the else branch swaps the two colours.
							mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#ff7200"));
							mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#FE9E5C"));
							radio2.setText("兑换区");
							radio3.setText("品牌馆");
							myCollect_list = CkxTrans.getList(map.get("data") + "");
							// An empty list swaps the list view for the empty view, which holds
							// the link back to the main screen.
							if (myCollect_list.size() == 0) {
								linear_my_collect_null.setVisibility(View.VISIBLE);
								lv_my_collect.setVisibility(View.GONE);
							} else {
								lv_my_collect.setVisibility(View.VISIBLE);
								linear_my_collect_null.setVisibility(View.GONE);
							}
							agspAdapter = new MyCollectionSPAdapter(mActivity, myCollect_list);
							lv_my_collect.setAdapter(agspAdapter);
							agspAdapter.setSpListener(new MyCollectionSPAdapter.ItemSPSCListener() {
								@Override
								public void delspOnClick(final int position) {
									DelDialog(0,position);
								}
							});
							agspAdapter.setListener(new MyCollectionSPAdapter.ItemElementlListener() {
								@Override
								public void delOnClick(int position) {
									// Each goods row picks its detail screen from its own url_type
									// field: "0" opens the exchange detail and any other value
									// opens the goods detail, and both receive the row's goods_id.
									if ("0".equals(myCollect_list.get(position).get("url_type").toString())) {
										Intent intent = new Intent(mActivity, ExchangePointDetailActivity.class);
										intent.putExtra("goods_id", myCollect_list.get(position).get("goods_id")
												.toString());
										startActivity(intent);
									} else {// 跳转商品详情
										Intent mintent = new Intent(mActivity, ChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_id", myCollect_list.get(position).get("goods_id") + "");
										startActivity(mintent);
									}

								}
							});

						} else {
							Map data_map = CkxTrans.getMap(map.get("data") + "");
							myCollect_list = CkxTrans.getList(data_map.get("data_list") + "");
							mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#FE9E5C"));
							mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#ff7200"));
							radio2.setText("我收藏过谁");
							radio3.setText("谁收藏过我");

							if (myCollect_list.size() == 0) {
								linear_my_collect_null.setVisibility(View.VISIBLE);
								lv_my_collect.setVisibility(View.GONE);
							} else {
								lv_my_collect.setVisibility(View.VISIBLE);
								linear_my_collect_null.setVisibility(View.GONE);
							}
							agbAdapter = new MyCollectionAdapter(q, mActivity, myCollect_list);
							lv_my_collect.setAdapter(agbAdapter);
							agbAdapter.setScListener(new MyCollectionAdapter.ItemSCListener() {
								@Override
								public void delscOnClick(final int position) {
									DelDialog(1,position);
								}
							});
							agbAdapter.setListener(new MyCollectionAdapter.ItemElementListener() {

								@Override
								public void delOnClick(int position) {
									Intent intent = new Intent(mActivity, OtherNoVPMediaActivity.class);
									// The row's theuserId field opens that user's page.
									intent.putExtra("userId", "" + myCollect_list.get(position).get("theuserId"));
									startActivity(intent);
								}
							});
						}

					} else {
						// A reply that CkxTrans.isNull rejects empties the list in place, so
						// whichever adapter still holds it shows no rows once it is notified.
						if (myCollect_list != null) {
							myCollect_list.clear();
						}
						// The adapter currently shown on the list is notified, and the empty view
						// is shown.
						if (agspAdapter != null && lv_my_collect.getAdapter() == agspAdapter) {
							agspAdapter.notifyDataSetChanged();
						} else if (agbAdapter != null && lv_my_collect.getAdapter() == agbAdapter) {
							agbAdapter.notifyDataSetChanged();
						}
						linear_my_collect_null.setVisibility(View.VISIBLE);
						lv_my_collect.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any exception while parsing the reply or updating views ends here with a
					// failure toast, and the list keeps its previous state.
					Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	/**
	 * status 1 deletes a card entry and any other value deletes a goods entry; position is the row
	 * index captured when the delete icon was tapped.
	 */
	private void DelDialog(final int status,final int position){
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_radar_friends_redialog, null);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		TextView r_close = (TextView) layout.findViewById(R.id.r_close);
		r_close.setVisibility(View.GONE);
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("确实删除该条收藏吗？"));

		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == 1) {
					RequestScData(position);
				} else {
					RequestSpData(position);
				}
				// The dialog is closed in the same click that starts the delete request.
				dialog.dismiss();
			}
		});

		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	private void RequestScData(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Card entries are removed by their logId, which is read from the row at position
				// when the request is built.
				return MyService.getInstance().newCollectRemoveVcard(
						UserInfoContext.getAigo_ID(mActivity),
						myCollect_list.get(position).get("logId") + "");
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// Only a code of "ok" counts as success; a missing code becomes the string
					// "null" and leads to the failure toast.
					if ("ok".equals(map.get("code") + "")) {
						// Removing by index keeps myCollect_list and agbAdapter in step without
						// another fetch; this requires that the list has not been reloaded since
						// the dialog opened.
						myCollect_list.remove(position);
						agbAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mActivity, "删除失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "删除失败", Toast.LENGTH_LONG).show();
				}
			}
		}, false);
	}

	private void RequestSpData(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService
						.getInstance()
						.newCollectRemoveGoods(UserInfoContext.getAigo_ID(mActivity),
								myCollect_list.get(position).get("goods_id") + "");
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(map.get("code") + "")) {
						myCollect_list.remove(position);
						// Same in-place removal as the card path, but here the goods adapter is
						// notified.
						agspAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mActivity, "删除失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "删除失败", Toast.LENGTH_LONG).show();
				}
			}
		}, false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.radio2:
			// In goods mode the radios choose the goods category. In card mode they choose the
			// direction, q 0 or 1, and url_type is left unchanged.
			if (q == 2) {
				url_type = 0;
			} else {
				q = 0;
			}
			initData(q, url_type);
			break;
		case R.id.radio3:
			if (q == 2) {
				url_type = 1;
			} else {
				q = 1;
			}
			initData(q, url_type);
			break;

		case R.id.tv_my_collect_go: // 跳转主页
			// Opens the main screen with isGo 1 and finishes, so pressing back there does not
			// return here.
			Intent intent1 = new Intent(mActivity, MainActivity.class);
			intent1.putExtra("isGo", 1);
			startActivity(intent1);
			finish();
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here to report result code 2 with an empty intent; every other key
		// returns false as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			return true;
		}

		return false;

	}
}
