/*
 * Lists the current user's fans page by page, with a search filter. onCreate builds the views and
 * top bar, attaches a ListViewUtility footer that calls getSellerOrderList on scroll-down, and
 * loads the first page. Each reply is parsed, and its fans_list is appended to temp_list, the list
 * shared with the AppFansAdapter. The first good reply creates that adapter and its three row
 * listeners; later replies only notify it. A search tap resets the page, the list and the adapter,
 * then loads page one with the typed text.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.person.adapter.AappFansAdapter;
import com.valnofen.alliance.person.adapter.AappFansAdapter.ItemElementListener;
import com.valnofen.alliance.person.adapter.AappFansAdapter.ItemLYListener;
import com.valnofen.alliance.person.adapter.AappFansAdapter.ItemZLListener;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AappFansActivity extends Activity implements OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	ListView fensi_lv;
	/**
	 * Next page to request: it starts at 1, is incremented after each parsed reply, and is set
	 * back to 1 by a search.
	 */
	public int mPage = 1;
	AappFansAdapter mAdapter;
	public ListViewUtility hxUtility;
	List<Map> list_map;

	private ImageLoaderManager mImageLoader;
	/**
	 * Created on the first reply and set to null by a search, so the next reply starts a fresh
	 * list.
	 */
	private List<Map> temp_list; // 临时存储已获取的数据
	EditText fensi_edit_orderSn;
	ImageView seller_dd_back;

	TextView fensi_textView;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_aappfans);

		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);

		initView();
		initTopBar();
		paddingData();

		getSellerOrderList(mPage);

	}

	/**
	 * Search text sent with every request; it is passed through CkxTrans.replaceBlank before each
	 * request is posted.
	 */
	String searchText = "";

	View fensi_search;

	private void initView() {
		fensi_lv = (ListView) findViewById(R.id.fensi_lv);
		fensi_textView = (TextView) findViewById(R.id.fensi_textView);

		fensi_edit_orderSn = (EditText) findViewById(R.id.fensi_edit_orderSn);
		fensi_search = (View) findViewById(R.id.fensi_search);
		fensi_search.setOnClickListener(this);

	}

	public void paddingData() {
		// The footer utility's scrollDown callback requests the page in mPage, so each scroll-down
		// asks for the page after the last one parsed.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, fensi_lv,
				15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				getSellerOrderList(mPage);
			}
		});

	}

	public void getSellerOrderList(final int mpage) {

		// This runs before the request is posted, so the NetTask below reads the processed text.
		searchText = CkxTrans.replaceBlank(searchText);

		// 请求接口
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The page sent is the field mPage as it stands when execute runs on the request.
				return ExplorService.getInstance().newFans(
						UserInfoContext.getAigo_ID(mActivity), mPage, searchText);
			}

		}, new UiTask<String>() {
			// 请求完成
			@Override
			public void execute(String result, Exception e) {

				try {
					
					// temp_list is null on the first reply and after a search, so it is created
					// here before any rows are appended.
					if(temp_list == null)
					{
						temp_list = new ArrayList<Map>();
					}
					
					// The reply text is turned by the CkxTrans helpers into a map whose data entry
					// holds fans_list and total.
					if (!CkxTrans.isNull(result)) {

						Map map = CkxTrans.getMap(result);

						// map.get("data") + "" turns a missing key into the text "null" instead of
						// throwing.
						Map data_map = CkxTrans.getMap(map.get("data") + "");

						List<Map> list_map = CkxTrans.getList(data_map
								.get("fans_list") + "");
						
						// Pages are appended to the same list the adapter holds, so the positions
						// passed to the row listeners index temp_list directly.
						temp_list.addAll(list_map);

						// mPage is incremented only here, so a reply that CkxTrans.isNull rejects
						// leaves the same page to be requested on the next scroll.
						mPage++;

						// Tells the footer utility how many rows this page returned.
						hxUtility.padingListViewData(list_map.size());

						// The total from the reply is shown in white inside the HTML text; a
						// missing total shows as null.
						fensi_textView
								.setText(Html
										.fromHtml("当前共有 <font color='white'>"
												+ data_map.get("total")
												+ "</font> 位粉丝 (<font color='white'>诚信商家</font>以上可看到完整手机号)"));

						fensi_textView.setVisibility(View.VISIBLE);

						// mAdapter is null on the first reply and after a search, so the listeners
						// are attached once per adapter.
						if (mAdapter == null) {

							mAdapter = new AappFansAdapter(mActivity, temp_list);
							fensi_lv.setAdapter(mAdapter);

							mAdapter.setListener(new ItemElementListener() {
								@Override
								public void delOnClick(int position) {

									// The fan's media page opens only when havevcard is "1"; any
									// other value, including a missing one, shows a toast.
									if ("1".equals(temp_list.get(position).get("havevcard")
											+ "")) {

										Intent intent = new Intent(mActivity,
												OtherNoVPMediaActivity.class);

										intent.putExtra("userId", temp_list.get(
												position).get("userId")
												+ "");
										startActivity(intent);

									} else {
										Toast.makeText(mActivity,
												"对方没有创建微自媒体", Toast.LENGTH_LONG)
												.show();
									}

								}
							});
							// 查看图片的事件
							mAdapter.ItemZLListener(new ItemZLListener() {
								@Override
								public void delzlOnClick(int position) {
									// The row's icon value becomes the image URL; a missing icon
									// yields the text "null".
									showBigImgDialog(temp_list.get(position).get("icon")+"");

								}
							});
							// 发送消息的事件
							mAdapter.ItemLYListener(new ItemLYListener() {
								@Override
								public void dellyOnClick(int position) {
									Intent l_intent = new Intent(mActivity,
											NewMessageActivity.class);
									// The message screen opens with id 1 and the fan's userId and
									// showname; the top-bar button opens the same screen with no
									// extras.
									l_intent.putExtra("id", 1);
									l_intent.putExtra("userId", temp_list.get(
											position).get("userId")
											+ "");
									l_intent.putExtra("showName", temp_list.get(
											position).get("showname")
											+ "");

									startActivity(l_intent);

								}
							});
						} else {

							// The new rows were appended to the list the adapter already holds, so
							// a refresh is enough.
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// On a failed reply with no adapter kept yet, a plain adapter over temp_list
						// is shown but not kept, so the next good page builds the one with listeners.
						if (mAdapter == null) {
							fensi_lv.setAdapter(new AappFansAdapter(mActivity,temp_list));
						}

						
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e2) {
					// Any parsing or view error is only printed; the user sees no message.
					e2.printStackTrace();
				}

			}
		}, true);

	}

	// 查看图片
	private void showBigImgDialog(String imgUrl) {
		// The dialog is kept in a field so the image's click listener can dismiss it; each call
		// replaces the previous one.
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.activity_tabar_explor_fans_bigimg, null);

		ImageView btn_big_img = (ImageView) layout
				.findViewById(R.id.btn_big_img);

		// The shared ImageLoaderManager loads the URL into the image view, with img_default given
		// as the default drawable.
		mImageLoader.setViewImage(btn_big_img, imgUrl,
				R.drawable.img_default);

		btn_big_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);

		dialog.show();

	}

	@Override
	public void onClick(View v) {
		
		// These resets run before the id check; only fensi_search is registered with this
		// listener. Setting temp_list and mAdapter to null makes the next reply start a new list
		// and build a new adapter with listeners, so rows from the earlier search are dropped.
		mPage = 1;
		
		temp_list = null;
		mAdapter = null;
		
		switch (v.getId()) {
		case R.id.fensi_search:

			// The raw text is stored here; getSellerOrderList processes it before sending.
			searchText = fensi_edit_orderSn.getText().toString();

			getSellerOrderList(mPage);

			break;
		}
	}

	private void initTopBar() {
		View window_pop_record = findViewById(R.id.topbar_fans);
		mTopBarManager = new TopBarManager(window_pop_record, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("群发");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, NewMessageActivity.class);
				startActivity(intent);
			}
		});
		mTopBarManager.setChannelText(R.string.fans);

	}
}
