/*
 * Shows the signed-in user's self-media card and, when the server says none exists yet, a small
 * form to create one. onCreate binds every view and both top bars, then each onResume calls
 * initData, whose callback fills the profile, stats, goods strip and publish preview from one
 * server response, or swaps in the create form. The fields set there (data_map, have_oked,
 * theImgUrl, vname, tuiguang and the raw sales and buys strings) are later read by the click
 * handlers, share action, like toggle and dialog. Four tab labels switch which of four detail
 * panels is visible. Network calls go through HttpUtil.postTask, which pairs a service call with a
 * callback that receives its string result.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.MyRecyclerView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.adapter.GalleryAdapter;
import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.person.views.MyCircleActivity;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoVPMediaActivity extends Activity implements View.OnClickListener {

	/**
	 * linear_null is the placeholder shown when the publish preview is empty, and tapping it
	 * starts the publish permission check; linear_nocreate holds the name and phone form shown
	 * when the server reports no card.
	 */
	private LinearLayout linear_null, linear_nocreate;
	/**
	 * Top bar over the card view; initData gives it the back, text and share controls only after a
	 * successful load.
	 */
	private TopBarManager mTopBarManager;
	/**
	 * Separate top bar over the create form, relabelled and stripped of both buttons in the
	 * no_create case.
	 */
	private TopBarManager noMTopBarManager;
	private Button btn_all_fb;
	private ImageView cimg_media_ewm;
	private TextView tv_meida_name, tv_meida_mobile, tv_meida_fans,
			tv_meida_collects, tv_meida_hits, tv_meida_orderby, tv_media_liuyans,tv_media_ok,
			tv_media_collects2, tv_media_tips, tv_ewm, tv_fb, tv_gx, tv_more;
	private LinearLayout activity_tabbar_media_novp_ewm, activity_tabbar_media_novp_gx,
			activity_tabbar_media_novp_fb, activity_tabbar_media_novp_more;
	private ScrollView media_scrollView;

	// -----------------二维码start-----------------
	private TextView tv_media_name,tv_media_tg;
	// -----------------二维码end-----------------

	// -----------------供与需start-----------------
	private TextView tv_media_gong, tv_media_xu;
	// -----------------供与需end-----------------

	// -----------------发布start-----------------
	private NoScrollListView media_fb_noScrollLv;
	// -----------------发布end-----------------

	// -----------------更多start-----------------
	private TextView tv_meida_pos, tv_meida_company, tv_meida_address,
			tv_media_email, tv_media_intrest, tv_media_signwrite, tv_media_qq,
			tv_media_aboutme, tv_media_tradename;
	// -----------------更多end-----------------

	private ImageLoaderManager mImageLoader;

	private GalleryAdapter gAdapter;
	private MyRecyclerView gv_china_goods;
	private CircleImageView cimg_media_tx;

	/**
	 * Same object as this; it is captured by the anonymous listeners and callbacks below as their
	 * Context.
	 */
	Activity mActivity;

	/**
	 * Holds the list built by the most recent getData(List) call, replaced on every call.
	 */
	private List<Map> data;

	private TextView btn_finish;
	private RelativeLayout rela_turn;
	private EditText edit_name, edit_phone;
	/**
	 * Card fields from the last successful load; requesOk, getData and the publish button read it,
	 * so they need initData to have succeeded first.
	 */
	private Map data_map;
	private View boder_1, boder_2;
	private DisplayMetrics dm = new DisplayMetrics();
	protected MediaFBAdapter mAdapter;

	/**
	 * Goods strip items, sales first then buys; it is cleared and refilled in place on each load,
	 * and item clicks index into it by position.
	 */
	private List<Map> all_list=new ArrayList<>();

	private FaqTypeAdapter faqTypeAdapter;
	private PopupWindow popupwindow;

	List<Map> tlist_map;
	/**
	 * Values copied from the last load so later handlers can reuse them; tuiguang fills the
	 * dialog's text box, while cat_id keeps its empty start value.
	 */
	private String cat_id = "", gong, xu, trade_name, signwrite, aboutme, qq,
			intrest, email,intent_result,tuiguang;

	private List<Map> my_sales, my_buys;

	/**
	 * str_my_sales and str_my_buys keep the raw sales and buys text passed on to the goods list
	 * screen; have_oked holds "yes" once liked and drives the like toggle.
	 */
	protected String str_my_sales, str_my_buys, pos, status,company,vname,theImgUrl,have_oked;
	private ListView baidumap_lv;

	/**
	 * The three init calls must all run before onResume, because initData's callback writes to
	 * views found in initUI and initViewPage and to the top bars from initTopBar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_novp_media);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		initUI();
		initTopBar();
		initViewPage();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means the card is fetched again each time the user comes back from the
		// editor, publish or goods screens.
		initData();
	}

	/**
	 * Finds the create form, card header, stats, goods strip and tab labels, and sets the first
	 * tab as the selected one.
	 */
	private void initUI() {
		linear_nocreate = (LinearLayout) findViewById(R.id.linear_nocreate);
		btn_finish = (TextView) findViewById(R.id.btn_finish);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves every editor action on the name field to the default
				// handling.
				return false;
			}
		});
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing the Go key on the phone field submits the form with the same checks as
				// the finish button.
				if(actionId==EditorInfo.IME_ACTION_GO){
	            	String vname = edit_name.getText().toString();
					String mobile = edit_phone.getText().toString();
					if (vname.equals("")) {
						Toast.makeText(mActivity, "请输入姓名！", Toast.LENGTH_SHORT)
								.show();
						// Returning true consumes the action, so the keyboard stays up while a
						// toast asks for the missing value.
						return true;
					}
					if (mobile.equals("")) {
						Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT)
								.show();
						return true;
					}

					newVcardSave(vname, mobile);
	            }
				// After a save is started, false still lets the default Go handling run.
				return false;
			}
		});
		edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Switches the finish button's background once the phone field gains focus.
					btn_finish.setBackgroundResource(R.drawable.cjzmt03);
				}
			}
		});
		
		btn_finish.setOnClickListener(this);
		boder_1 = (View) findViewById(R.id.boder_1);
		boder_2 = (View) findViewById(R.id.boder_2);
		rela_turn = (RelativeLayout) findViewById(R.id.rela_turn);
		rela_turn.setOnClickListener(this);
		gv_china_goods = (MyRecyclerView) findViewById(R.id.gv_china_goods);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
	    // A horizontal manager makes the goods RecyclerView scroll sideways as a strip.
	    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		gv_china_goods.setLayoutManager(linearLayoutManager);

		cimg_media_tx = (CircleImageView) findViewById(R.id.cimg_media_tx);
		cimg_media_tx.setOnClickListener(this);
		tv_meida_name = (TextView) findViewById(R.id.tv_meida_name);
		tv_meida_mobile = (TextView) findViewById(R.id.tv_meida_mobile);
		tv_meida_fans = (TextView) findViewById(R.id.tv_meida_fans);
		tv_meida_collects = (TextView) findViewById(R.id.tv_meida_collects);
		tv_meida_hits = (TextView) findViewById(R.id.tv_meida_hits);
		tv_meida_orderby = (TextView) findViewById(R.id.tv_meida_orderby);

		tv_media_liuyans = (TextView) findViewById(R.id.tv_media_liuyans);
		tv_media_liuyans.setOnClickListener(this);
		
		tv_media_ok=(TextView) findViewById(R.id.tv_media_ok);
		tv_media_ok.setOnClickListener(this);
		
		tv_media_collects2 = (TextView) findViewById(R.id.tv_media_collects2);
		tv_media_collects2.setOnClickListener(this);
		tv_media_tips = (TextView) findViewById(R.id.tv_media_tips);

		tv_ewm = (TextView) findViewById(R.id.tv_ewm);
		tv_ewm.setOnClickListener(this);
		tv_fb = (TextView) findViewById(R.id.tv_fb);
		tv_fb.setOnClickListener(this);
		tv_gx = (TextView) findViewById(R.id.tv_gx);
		tv_gx.setOnClickListener(this);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);

		// Starting state matches the tv_ewm branch of onClick: the selected label gets zmtzl and
		// the other three get zmtzl2.
		tv_ewm.setSelected(true);
		tv_ewm.setBackgroundResource(R.drawable.zmtzl);
		tv_fb.setSelected(false);
		tv_fb.setBackgroundResource(R.drawable.zmtzl2);
		tv_gx.setSelected(false);
		tv_gx.setBackgroundResource(R.drawable.zmtzl2);
		tv_more.setSelected(false);
		tv_more.setBackgroundResource(R.drawable.zmtzl2);

		media_scrollView = (ScrollView) findViewById(R.id.media_scrollView);
	}

	/**
	 * Creates a card holding only the given name and mobile; on an "ok" code it reloads through
	 * initData, which then finds a card and replaces the form with the profile.
	 */
	private void newVcardSave(String vname, String mobile) {
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("vname", vname);
		postValue.put("mobile", mobile);
		// The other profile keys are sent as empty strings so every key is present in the request.
		postValue.put("mobile_ishide", "");
		postValue.put("email", "");
		postValue.put("trade", "");
		postValue.put("company", "");
		postValue.put("address", "");
		postValue.put("aboutme", "");
		postValue.put("pos", "");
		postValue.put("qq", "");
		postValue.put("weixin", "");
		postValue.put("weibo", "");
		postValue.put("provide", "");
		postValue.put("requests", "");
		postValue.put("intrest", "");
		postValue.put("signwrite", "");
		postValue.put("urlname", "");
		postValue.put("bgstyle", "");

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The card is saved under the id from UserInfoContext.getAigo_ID.
				return MediaService.getInstance().newVcardSave(
						UserInfoContext.getAigo_ID(mActivity), postValue);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A response without a code makes toString throw, which lands in the catch
						// and shows the same failure toast as an empty result.
						if ("ok".equals(map.get("code").toString())) {
							Toast.makeText(mActivity, "创建成功!",
									Toast.LENGTH_SHORT).show();

							initData();
						} else {
							Toast.makeText(mActivity, "创建失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}

			}
		}, false);
	}

	/**
	 * Loads the card for the current user and updates all of its views in one callback; an "ok"
	 * code shows the profile, "fail" with msg "no_create" shows the create form, any other "fail"
	 * shows a toast, and a parse or lookup error blanks the views in the catch.
	 */
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardVshows(
						UserInfoContext.getAigo_ID(mActivity),
						UserInfoContext.getUser_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						// The full raw response is kept so the avatar click can hand it to
						// MediaBJActivity unchanged.
						intent_result = result;
						Map reuslt_map = CkxTrans.getMap(result);
						// equals on the map value matches only when the parsed code is the text
						// "ok".
						if ("ok".equals(reuslt_map.get("code"))) {
							media_scrollView.setVisibility(View.VISIBLE);
							linear_nocreate.setVisibility(View.GONE);
							// The top bar is set up here rather than in initTopBar because it
							// should only offer sharing once a card exists.
							mTopBarManager
									.setRightTvVisibile(View.INVISIBLE);
							mTopBarManager.setRightImgBg(R.drawable.img_share);
							mTopBarManager.setLeftImgBg(R.drawable.img_back);
							mTopBarManager.setLetfTvText(R.string.zydj);
							mTopBarManager.setLeftTvTextColor("#FFFFFF");
							mTopBarManager.setLeftTvTextSize(16);
							mTopBarManager.setLeftTvOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,
											SpendResourceActivity.class);
									startActivity(intent);
								}
							});
							// The share handler reads theImgUrl, company, pos, status and vname
							// when tapped, so it uses whatever the latest load stored there.
							mTopBarManager
									.setRightImgOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												// The link is the public card page on
												// HttpUtil.SERVER for the current user id; it is
												// passed both as the link and as the share URL.
												String share_url = "http://" + HttpUtil.SERVER + "/csj/vcard/vshows.php?id="
														+ UserInfoContext
																.getUser_ID(mActivity);
												String img_url = theImgUrl;
												String link = share_url;
												String desc = company +" "+pos+" "+status;
												String title = vname+"的自媒体";
												ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity, 
														title, link, desc, share_url, img_url, "all");
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							// The data member is turned back into text and parsed into its own
							// map, which the rest of this class reads.
							data_map = CkxTrans.getMap(""
									+ reuslt_map.get("data"));

							tv_meida_name
									.setText(""
											+ data_map.get("vname"));
							// Prefixing with "" turns any value, null included, into text, so a
							// missing key shows as "null" instead of throwing.
							pos = "" + data_map.get("pos");
							status=""+data_map.get("status");
							tv_media_tips.setText(status);
							tv_meida_pos.setText(pos);
							tv_meida_mobile.setText("TEL:"
									+ data_map.get("mobile"));
							company=""+data_map.get("company");
							tv_meida_company.setText(company);
							tv_meida_address.setText(""
									+ data_map.get("address"));

							// Only the exact lists "0,1", "0,2", "0,1,2" and the same with ",4"
							// appended show the phone number. For example "0,1,4" matches the
							// first test and shows it, while "0,4" matches none and hides it.
							if ("0,1".equals(""
									+ data_map.get("mobile_ishide"))
									|| "0,1,4".equals(""
											+ data_map.get("mobile_ishide"))) {
								tv_meida_mobile.setVisibility(View.VISIBLE);

							} else if ("0,2".equals(""
									+ data_map.get("mobile_ishide"))
									|| "0,2,4".equals(""
											+ data_map.get("mobile_ishide"))) {
								tv_meida_mobile.setVisibility(View.VISIBLE);
							} else if ("0,1,2".equals(""
									+ data_map.get("mobile_ishide"))
									|| "0,1,2,4".equals(""
											+ data_map.get("mobile_ishide"))) {
								tv_meida_mobile.setVisibility(View.VISIBLE);

							} else {
								// INVISIBLE keeps the number's space in the layout while hiding
								// it.
								tv_meida_mobile.setVisibility(View.INVISIBLE);
							}
							// the goods strip is shown only when mobile_ishide contains "4"
							if (("" + data_map.get("mobile_ishide"))
									.contains("4")) {
								gv_china_goods.setVisibility(View.VISIBLE);
								rela_turn.setVisibility(View.VISIBLE);
								boder_1.setVisibility(View.VISIBLE);
								boder_2.setVisibility(View.VISIBLE);

							} else {
								gv_china_goods.setVisibility(View.GONE);
								rela_turn.setVisibility(View.GONE);
								boder_1.setVisibility(View.GONE);
								boder_2.setVisibility(View.GONE);

							}

							// Unlike the other reads this uses toString, so a card without vname
							// throws and falls into the catch.
							vname=data_map.get("vname").toString();
							tv_media_name.setText(vname + "的二维码");

							tuiguang=""+data_map.get("tuiguang");
							
							have_oked=""+data_map.get("have_oked");
							// Any value other than exactly "yes" shows the not-liked background.
							if("yes".equals(have_oked)){
								tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
							}else{
								tv_media_ok.setBackgroundResource(R.drawable.weizimeiti2);
							}
							
							theImgUrl = "" + data_map.get("theImgUrl");

							mImageLoader
									.setViewImage(cimg_media_tx, theImgUrl, R.drawable.dlzc05);
							
							mImageLoader
									.setViewImage(cimg_media_ewm,
											"" + data_map.get("barcode"), R.drawable.img_default);
							// Stores the card owner's userId into the user info, separate from the
							// id that requesCancelOk reads.
							UserInfoContext.setUserInfoForm(mActivity, "userId",
									"" + data_map.get("userId"));

							// Each stat becomes an enlarged number above its label; for fans of 12
							// the text is "<big>12</big><br/>" followed by the fans label.
							tv_meida_fans.setText(Html
									.fromHtml("<big>" + data_map.get("fans")
											+ "</big><br/>粉丝数"));
							tv_meida_collects.setText(Html
									.fromHtml("<big>"
											+ data_map.get("collects")
											+ "</big><br/>被收藏"));

							tv_meida_hits.setText(Html.fromHtml("<big>"
									+ data_map.get("hits")
									+ "</big><br/>浏览量"));
							tv_meida_orderby.setText(Html.fromHtml("<big>"
									+ data_map.get("orderby")
									+ "</big><br/>全球排名"));

							gong = "" + data_map.get("provide");
							xu = "" + data_map.get("requests");
							tv_media_gong.setText(gong);
							tv_media_xu.setText(xu);

							trade_name = ""
									+ data_map.get("trade_name");
							signwrite = ""
									+ data_map.get("signwrite");
							aboutme = ""
									+ data_map.get("aboutme");
							qq = "" + data_map.get("qq");
							intrest = ""
									+ data_map.get("intrest");
							email = ""
									+ data_map.get("email");

							tv_media_tradename.setText(trade_name);
							tv_media_signwrite.setText(signwrite);
							tv_media_aboutme.setText(aboutme);
							tv_media_qq.setText(qq);
							tv_media_intrest.setText(intrest);
							tv_media_email.setText(email);

							// The raw strings are kept alongside the parsed lists because the
							// goods list screen is given the text form.
							str_my_sales = "";
							str_my_buys = "";
							str_my_sales = "" + data_map.get("my_sales");
							str_my_buys = "" + data_map.get("my_buys");
							
							// Clearing in place keeps the same list object that the item click
							// listener reads.
							if (all_list!=null) {
								all_list.clear();
							}
							my_sales= CkxTrans.getList(str_my_sales);
							all_list.addAll(my_sales);
							my_buys= CkxTrans.getList(str_my_buys);
							all_list.addAll(my_buys);
							
							// With no goods, an existing adapter is only notified after the clear;
							// no new adapter is made.
							if(all_list.size()==0 && gAdapter!=null){
								gAdapter.notifyDataSetChanged();
							}
							// With goods, a fresh adapter and click listener replace the previous
							// ones on every load.
							if(all_list.size()!=0){
								gAdapter = new GalleryAdapter(mActivity, all_list);
								gv_china_goods.setAdapter(gAdapter);
								gAdapter
										.setOnItemClickLitener(new GalleryAdapter.OnItemGClickLitener() {

											@Override
											public void onItemClick(View view,
													int position) {
												Intent intent = new Intent(
														mActivity,
														HPExchangePointDetailActivity.class);
												// Opens the exchange detail screen for the tapped
												// item's goods_id; a missing goods_id would make
												// toString throw inside the click.
												intent.putExtra(
														"goods_id",
														all_list.get(
																position)
																.get("goods_id")
																.toString());
												startActivity(intent);

											}
										});
								
							}
														
							// The publish list drives both the empty placeholder and the preview
							// of at most two entries.
							List<Map> list_map = CkxTrans.getList(""
									+ data_map.get("publish_list"));
							
							// getData is called twice and builds a new list each time; the second
							// call's list is the one the adapter receives.
							if (getData(list_map).size() > 0) {
								linear_null.setVisibility(View.GONE);
								btn_all_fb.setVisibility(View.VISIBLE);
							} else {
								linear_null.setVisibility(View.VISIBLE);
								btn_all_fb.setVisibility(View.GONE);
							}
							
							mAdapter = new MediaFBAdapter(mActivity,
									getData(list_map), 1, 0);
							media_fb_noScrollLv.setAdapter(mAdapter);

						} else if ("fail".equals(reuslt_map.get("code"))) {
							
							// The create form replaces the card only when msg is exactly
							// "no_create".
							if("no_create".equals(reuslt_map.get("msg"))){
								media_scrollView.setVisibility(View.GONE);
								linear_nocreate.setVisibility(View.VISIBLE);
								noMTopBarManager.setChannelText("创建微自媒体");
								noMTopBarManager.setLeftBtnVisibile(View.GONE);
								noMTopBarManager.setRightBtnVisibile(View.GONE);
							}else{
								Toast.makeText(mActivity, "请求服务器失败",
										Toast.LENGTH_SHORT).show();
							}

						}
						// The refresh flag is cleared after any non-empty response, whether the
						// load succeeded or failed.
						UserInfoContext.setUserInfoForm(mActivity,
								"refresh_meida", false);
					}
				} catch (Exception e1) {
					// Any failure while filling the views resets the text fields and both images
					// to blank defaults before the toast, so a half-filled card is not left on
					// screen.
					e1.printStackTrace();
					tv_meida_name.setText(""
							);
					tv_media_name.setText("的二维码");
					// These reset labels use a plain newline in place of the HTML layout used
					// after a good load.
					tv_meida_fans.setText("\n粉丝数");
					tv_meida_collects.setText("\n被收藏");
					tv_meida_hits.setText("\n浏览量");
					tv_meida_orderby.setText("\n全球排名");

					tv_media_gong.setText("");
					tv_media_xu.setText("");

					tv_media_tradename.setText("");
					tv_media_signwrite.setText("");
					tv_media_aboutme.setText("");
					tv_media_qq.setText("");
					tv_media_intrest.setText("");
					tv_media_email.setText("");
					
					cimg_media_ewm.setBackgroundResource(R.drawable.img_default);
					cimg_media_tx.setBackgroundResource(R.drawable.img_default);
					
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}, true);

	}

	/**
	 * Builds three category rows with cat_id "0" to "2", each name padded and followed by a count
	 * from data_map; with ok of 5 the first name reads the like label then 5. It needs data_map
	 * loaded, or get throws on null.
	 */
	private List<Map> getData() {
		tlist_map = new ArrayList<Map>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cat_id", "0");
		map.put("cat_name", "　赞　" + data_map.get("ok"));
		tlist_map.add(map);

		Map<String, Object> map11 = new HashMap<String, Object>();
		map11.put("cat_id", "1");
		map11.put("cat_name", "留言　" + data_map.get("liuyans"));
		tlist_map.add(map11);

		Map<String, Object> map12 = new HashMap<String, Object>();
		map12.put("cat_id", "2");
		map12.put("cat_name", "收藏　" + data_map.get("collects2"));
		tlist_map.add(map12);

		return tlist_map;
	}

	/**
	 * Wraps two top bars: one over the create form and one over the card view.
	 */
	private void initTopBar() {

		View no_view=findViewById(R.id.topbar_media_nocreate);
		noMTopBarManager = new TopBarManager(no_view, mActivity);
		
		View view = findViewById(R.id.topbar_media);
		mTopBarManager = new TopBarManager(view, this);

	}

	/**
	 * Binds the four tab panels and the views inside them; initData writes to these on every load.
	 */
	private void initViewPage() {
		activity_tabbar_media_novp_ewm = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_ewm);
		activity_tabbar_media_novp_fb = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_fb);
		activity_tabbar_media_novp_gx = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_gx);
		activity_tabbar_media_novp_more = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_more);

		// -----------------二维码start-----------------
		cimg_media_ewm = (ImageView) findViewById(R.id.cimg_media_ewm);
		tv_media_name = (TextView) findViewById(R.id.tv_media_name);
		tv_media_tg=(TextView) findViewById(R.id.tv_media_tg);
		tv_media_tg.setOnClickListener(this);
		// -----------------二维码end-----------------

		// -----------------供与需start-----------------
		tv_media_gong = (TextView) findViewById(R.id.tv_media_gong);
		tv_media_xu = (TextView) findViewById(R.id.tv_media_xu);
		// -----------------供与需end-----------------

		// -----------------发布start-----------------
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_null.setOnClickListener(this);
		btn_all_fb = (Button) findViewById(R.id.btn_all_fb);
		btn_all_fb.setOnClickListener(this);
		media_fb_noScrollLv = (NoScrollListView) findViewById(R.id.media_fb_noScrollLv);
		// -----------------发布end-----------------

		// -----------------更多start-----------------
		tv_meida_pos = (TextView) findViewById(R.id.tv_meida_pos);
		tv_meida_company = (TextView) findViewById(R.id.tv_meida_company);
		tv_meida_address = (TextView) findViewById(R.id.tv_meida_address);
		tv_media_email = (TextView) findViewById(R.id.tv_media_email);
		tv_media_intrest = (TextView) findViewById(R.id.tv_media_intrest);
		tv_media_signwrite = (TextView) findViewById(R.id.tv_media_signwrite);
		tv_media_qq = (TextView) findViewById(R.id.tv_media_qq);
		tv_media_aboutme = (TextView) findViewById(R.id.tv_media_aboutme);
		tv_media_tradename = (TextView) findViewById(R.id.tv_media_tradename);
		// -----------------更多end-----------------

	}

	// builds at most the first two publish entries for the preview list
	private List<Map> getData(List<Map> list_map) {
		// A new list is built each call, so earlier callers' lists are not changed.
		data = new ArrayList<Map>();
		int list_size;
		// Clamps the count; for example 5 entries give 2 rows, 1 gives 1 and 0 gives an empty
		// list.
		if (list_map.size() > 2) {
			list_size = 2;
		} else {
			list_size = list_map.size();
		}
		for (int i = 0; i < list_size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Every row carries the card owner's name and avatar, with the rest copied from the
			// matching publish entry.
			map.put("name", "" + data_map.get("vname"));
			map.put("theImgUrl", theImgUrl);
			map.put("infoId", "" + list_map.get(i).get("infoId"));
			map.put("infotype_name", "" + list_map.get(i).get("infotype_name"));
			map.put("infotype", "" + list_map.get(i).get("infotype"));
			map.put("add_time", "" + list_map.get(i).get("add_time"));
			map.put("content", "" + list_map.get(i).get("content"));
			data.add(map);
		}

		return data;
	}

	/**
	 * Sends a like for the card owner id held in data_map; only an "ok" code flips have_oked to
	 * "yes" and the button background, while other codes and errors change nothing visible.
	 */
	public void requesOk() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardOk(
						UserInfoContext.getAigo_ID(mActivity), "" + data_map.get("userId"));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// Prefixing with "" compares the code as text and avoids a throw when it is
					// missing.
					if ("ok".equals("" + map.get("code"))) {
						have_oked="yes";
						tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
						Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);
	}
	/**
	 * Removes the like using the user id from UserInfoContext; "ok" resets have_oked to "no", any
	 * other code keeps the liked background, and a parse error shows a server failure toast.
	 */
	private void requesCancelOk() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardOkCancel(UserInfoContext.getAigo_ID(mActivity), 
						UserInfoContext.getUser_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						have_oked="no";
						tv_media_ok.setBackgroundResource(R.drawable.weizimeiti2);
						Toast.makeText(mActivity, "点赞取消成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mActivity, "点赞取消失败", Toast.LENGTH_LONG).show();
						tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}

			}
		}, true);
	}

	/**
	 * Handles every click registered in this class: the four tab labels, form submission, like
	 * toggle, dialog and the screens reached from the card.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the four tab cases marks one label selected with zmtzl, sets zmtzl2 on the other
		// three, and shows only that label's panel.
		case R.id.tv_more:
			tv_ewm.setSelected(false);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
			tv_fb.setSelected(false);
			tv_fb.setBackgroundResource(R.drawable.zmtzl2);
			tv_gx.setSelected(false);
			tv_gx.setBackgroundResource(R.drawable.zmtzl2);
			tv_more.setSelected(true);
			tv_more.setBackgroundResource(R.drawable.zmtzl);
			activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
			activity_tabbar_media_novp_gx.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.VISIBLE);
			break;
		// Same checks as the phone field's Go key: empty name is tested first, then empty mobile,
		// and either stops before any request.
		case R.id.btn_finish:
			String vname = edit_name.getText().toString();
			String mobile = edit_phone.getText().toString();
			if (vname.equals("")) {
				Toast.makeText(mActivity, "请输入姓名！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (mobile.equals("")) {
				Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			newVcardSave(vname, mobile);

			break;
		case R.id.tv_media_collects2:
			Intent collect_intent = new Intent(mActivity, MyCircleActivity.class);
			collect_intent.putExtra("col", "1");
			// Request code 1 with extra col "1"; the result comes back through onActivityResult.
			startActivityForResult(collect_intent, 1);
			break;
		case R.id.tv_media_liuyans:
			Intent ly_intent = new Intent(mActivity, MyCircleActivity.class);
			startActivity(ly_intent);
			break;
		// Chooses like or unlike from the have_oked value stored by the last load or toggle.
		case R.id.tv_media_ok:
			if("yes".equals(have_oked)){
				requesCancelOk();
			}else{
				requesOk();
			}
			break;
		case R.id.tv_ewm:
			tv_ewm.setSelected(true);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl);
			tv_fb.setSelected(false);
			tv_fb.setBackgroundResource(R.drawable.zmtzl2);
			tv_gx.setSelected(false);
			tv_gx.setBackgroundResource(R.drawable.zmtzl2);
			tv_more.setSelected(false);
			tv_more.setBackgroundResource(R.drawable.zmtzl2);

			activity_tabbar_media_novp_gx.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.GONE);
			activity_tabbar_media_novp_ewm.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_gx:
			tv_ewm.setSelected(false);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
			tv_fb.setSelected(false);
			tv_fb.setBackgroundResource(R.drawable.zmtzl2);
			tv_gx.setSelected(true);
			tv_gx.setBackgroundResource(R.drawable.zmtzl);
			tv_more.setSelected(false);
			tv_more.setBackgroundResource(R.drawable.zmtzl2);

			activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.GONE);
			activity_tabbar_media_novp_gx.setVisibility(View.VISIBLE);

			break;
		case R.id.tv_fb:
			tv_ewm.setSelected(false);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
			tv_fb.setSelected(true);
			tv_fb.setBackgroundResource(R.drawable.zmtzl);
			tv_gx.setSelected(false);
			tv_gx.setBackgroundResource(R.drawable.zmtzl2);
			tv_more.setSelected(false);
			tv_more.setBackgroundResource(R.drawable.zmtzl2);

			activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
			activity_tabbar_media_novp_gx.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_media_tg:
			// Opens the promotion dialog showing the tuiguang text from the last load.
			showDialog();
			break;
		case R.id.linear_null:
			// The empty publish placeholder leads to the permission check before any publish
			// screen opens.
			newResourcesCheck();
			break;
		case R.id.btn_all_fb:
			Intent fb_intent = new Intent(mActivity, MyFBActivity.class);
			// Passes the avatar URL and card name with fixed sel 1 and aigo_id "0"; it reads
			// data_map, so it needs a completed load.
			fb_intent.putExtra("theImgUrl", theImgUrl);
			fb_intent.putExtra("vname",""+ data_map.get("vname"));
			fb_intent.putExtra("sel", 1);
			fb_intent.putExtra("aigo_id", "0");
			startActivity(fb_intent);
			break;
		case R.id.cimg_media_tx:
			Intent tx_intent = new Intent(mActivity, MediaBJActivity.class);
			// Hands over the raw response kept in intent_result, which is null before the first
			// non-empty load.
			tx_intent.putExtra("data", intent_result);
			startActivity(tx_intent);
			break;
		case R.id.rela_turn:
			Intent list_intent=new Intent(mActivity, MediaGoodsListActivity.class);
			// The goods list screen receives the raw sales and buys strings, not the parsed lists.
			list_intent.putExtra("str_my_sales", str_my_sales);
			list_intent.putExtra("str_my_buys", str_my_buys);
			startActivity(list_intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server whether the current user may publish; "novip" shows a toast, and any other
	 * msg opens FBSpendResourceActivity with that msg as the permission extra.
	 */
	public void newResourcesCheck() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newResourcesCheck(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// A response without msg throws here, and the catch only logs it, so nothing
					// visible happens.
					String msg = map.get("msg").toString();
					if("novip".equals(msg)){
						Toast.makeText(mActivity, "抱歉，您不是会员，暂不能发布！",Toast.LENGTH_LONG).show();
					}else{
						Intent intent = new Intent(mActivity,
								FBSpendResourceActivity.class);
						intent.putExtra("permission", msg);// 传递权限
						startActivity(intent);
						// This screen closes after opening the publish screen, so returning does
						// not land back on the card.
						finish();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, false);

	}

	/**
	 * Builds a dialog from activity_bj_tuiguang and fills its text box with tuiguang; commit only
	 * dismisses the dialog.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_bj_tuiguang, null);
		EditText tuiguang_et=(EditText) layout.findViewById(R.id.tuiguang_et);
		tuiguang_et.setText(tuiguang);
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

	/**
	 * Switches on resultCode, not requestCode; result 1 makes the parent MainActivity select
	 * bottom menu 0 and show view 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			// This cast relies on the activity being hosted inside a MainActivity, as getParent
			// returns the embedding activity.
			MainActivity activity = (MainActivity) getParent();
			activity.mBottomBarManager.selectMenu(0);
			activity.turnTargetView(0);
			break;

		default:
			break;
		}
	}

}
