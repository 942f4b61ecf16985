/*
 * Shows another user's card page for the id passed as the "userId" intent extra, and lets the
 * viewer like it, collect it, leave a message, share it and browse that user's goods and posts.
 * onCreate binds views in initUI and initViewPage, sets up the top bar, then initData posts one
 * request. That request's result callback fills every view and the shared fields data_map, vname,
 * theImgUrl, have_oked, tuiguang and the goods lists. Later actions read those fields, so they
 * hold loaded values only after that callback has run. Four tab labels switch which of four panels
 * is visible, and the like and collect requests update the screen from their own responses.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.MyRecyclerView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.adapter.GalleryAdapter;
import com.valnofen.alliance.media.adapter.GalleryAdapter.OnItemGClickLitener;
import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.views.MyCollectActivity;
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

/**
 * Activity that is also the click listener for every view it registers with
 * setOnClickListener(this), dispatching by view id in onClick.
 */
public class OtherNoVPMediaActivity extends Activity implements OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView tv_meida_address, tv_meida_company, tv_meida_pos,
			tv_meida_mobile, tv_meida_name, tv_meida_points, tv_meida_fans,
			tv_meida_orderby, tv_meida_hits, tv_meida_collects,tv_media_tips;
	private CircleImageView cimg_media_tx;
	private NoScrollListView media_fb_noScrollLv;
	/**
	 * Parsed "data" object of the card response. It is null until initData's callback runs, and
	 * the like, message, menu and full-list actions read from it.
	 */
	private Map data_map;
	private ImageView cimg_media_ewm;
	private ImageLoaderManager mImageLoader;
	private TextView tv_more, tv_media_collects2, tv_media_name, tv_media_ok,
			tv_media_liuyans, tv_media_tg, tv_ewm, tv_fb, tv_gx, tv_media_gong,
			tv_media_xu, tv_media_tradename, tv_media_signwrite,
			tv_media_aboutme, tv_media_qq, tv_media_intrest, tv_media_email;
	private LinearLayout linear_null;
	private Button btn_all_fb;
	/**
	 * have_oked holds the server's like flag as text. onClick sends a cancel only for "yes" and
	 * treats null or any other value as not liked.
	 */
	private String userId, aigo_id, have_oked, gong, xu,trade_name,signwrite,aboutme,qq,intrest,email;
	protected String vname, status, company, theImgUrl, pos, tuiguang;
	/**
	 * Replaced with a new list on every getData(list) call.
	 */
	private List<Map> data;
	private MediaFBAdapter mAdapter;
	private LinearLayout activity_tabbar_media_novp_fb,
			activity_tabbar_media_novp_gx, activity_tabbar_media_novp_more,
			activity_tabbar_media_novp_ewm;
	private GalleryAdapter gAdapter;
	private String intent_result;
	protected String str_my_sales,str_my_buys;
	private MyRecyclerView gv_china_goods;
	private List<Map> my_sales,my_buys;
	private ListView baidumap_lv;
	/**
	 * Menu entries built by getData(). The popup's click listener maps a clicked position back to
	 * its cat_id through this list, so it must be the same list the adapter shows.
	 */
	List<Map> tlist_map;
	private FaqTypeAdapter faqTypeAdapter;
	private PopupWindow popupwindow;
	/**
	 * Backing list for the goods strip, with sales first and then buys. Adapter positions index
	 * straight into it, so its order must match what the adapter shows.
	 */
	private List<Map> all_list=new ArrayList<Map>();
	private String cat_id ="";
	private ScrollView media_scrollView;
	private RelativeLayout rela_turn;
	protected View boder_1,boder_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_novp_media);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		userId = getIntent().getStringExtra("userId");
		// initUI must run before initTopBar, which makes media_scrollView visible and that view is
		// found in initUI. Both binding steps must also finish before initData, because its
		// callback writes into views bound in each of them.
		initUI();
		initTopBar();
		initViewPage();
		initData();
	}

	private void initUI() {
		boder_1=findViewById(R.id.boder_1);
		boder_2=findViewById(R.id.boder_2);
		
		rela_turn = (RelativeLayout) findViewById(R.id.rela_turn);	
		rela_turn.setOnClickListener(this);
		gv_china_goods = (MyRecyclerView) findViewById(R.id.gv_china_goods);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		gv_china_goods.setLayoutManager(linearLayoutManager);
		// Asks the enclosing views not to intercept touch events, so horizontal drags can reach
		// the goods strip.
		gv_china_goods.requestDisallowInterceptTouchEvent(true);

		cimg_media_tx = (CircleImageView) findViewById(R.id.cimg_media_tx);
		cimg_media_tx.setOnClickListener(this);
		tv_meida_name = (TextView) findViewById(R.id.tv_meida_name);
		tv_meida_mobile = (TextView) findViewById(R.id.tv_meida_mobile);
		tv_meida_points = (TextView) findViewById(R.id.tv_meida_points);
		tv_meida_fans = (TextView) findViewById(R.id.tv_meida_fans);
		tv_meida_collects = (TextView) findViewById(R.id.tv_meida_collects);
		tv_meida_hits = (TextView) findViewById(R.id.tv_meida_hits);
		tv_meida_orderby = (TextView) findViewById(R.id.tv_meida_orderby);

		tv_media_liuyans = (TextView) findViewById(R.id.tv_media_liuyans);
		tv_media_liuyans.setOnClickListener(this);
		tv_media_ok = (TextView) findViewById(R.id.tv_media_ok);
		tv_media_ok.setOnClickListener(this);
		tv_media_collects2 = (TextView) findViewById(R.id.tv_media_collects2);
		tv_media_collects2.setOnClickListener(this);
                tv_media_tips=(TextView) findViewById(R.id.tv_media_tips);
		//下标
		tv_ewm = (TextView) findViewById(R.id.tv_ewm);
		tv_ewm.setOnClickListener(this);
		tv_fb = (TextView) findViewById(R.id.tv_fb);
		tv_fb.setOnClickListener(this);
		tv_gx = (TextView) findViewById(R.id.tv_gx);
		tv_gx.setOnClickListener(this);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		// The QR tab starts selected. The selected label gets zmtzl and the other three get
		// zmtzl2, the same pattern each tab case in onClick repeats.
		tv_ewm.setSelected(true);
		tv_ewm.setBackgroundResource(R.drawable.zmtzl);
		tv_fb.setSelected(false);
		tv_fb.setBackgroundResource(R.drawable.zmtzl2);
		tv_gx.setSelected(false);
		tv_gx.setBackgroundResource(R.drawable.zmtzl2);
		tv_more.setSelected(false);
		tv_more.setBackgroundResource(R.drawable.zmtzl2);
		
		media_scrollView=(ScrollView) findViewById(R.id.media_scrollView);
		btn_all_fb=(Button) findViewById(R.id.btn_all_fb);
		btn_all_fb.setOnClickListener(this);
	}

	private void initData() {
		// The request sends the viewer's own id together with the shown userId. The UiTask
		// receives the response string and any exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardVshows(
						UserInfoContext.getAigo_ID(mActivity), userId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// When CkxTrans.isNull reports the result empty, no field or view is touched
					// and the layout defaults stay.
					if (!CkxTrans.isNull(result)) {
						intent_result=result;
						Map reuslt_map = CkxTrans.getMap(result);
						// The "data" value is turned back into a string and parsed as its own map.
						// Any key missing here shows the text "null" below, because string
						// concatenation turns a null value into "null".
						data_map = CkxTrans.getMap(reuslt_map.get("data") + "");
						vname = data_map.get("vname") + "";
						tv_meida_name.setText(vname);
						status = data_map.get("status") + "";
						tv_media_tips.setText(status);
						pos = data_map.get("pos") + "";
						tv_meida_pos.setText(pos);
						tv_meida_mobile.setText("TEL:"+data_map.get("mobile") + "");
						company = data_map.get("company") + "";
						tv_meida_company.setText(company);
						tv_meida_address.setText(data_map.get("address") + "");
						theImgUrl = data_map.get("theImgUrl") + "";
						aigo_id = data_map.get("aigo_id") + "";
						mImageLoader.setViewImage(cimg_media_tx, theImgUrl,
								R.drawable.img_default);
						mImageLoader.setViewImage(cimg_media_ewm, data_map.get("barcode")
										+ "", R.drawable.img_default);
						tv_media_name.setText(vname +"的二维码");
						
						tuiguang = data_map.get("tuiguang") + "";
						
						have_oked = data_map.get("have_oked") + "";
						if ("yes".equals(have_oked)) {
							tv_media_ok
									.setBackgroundResource(R.drawable.yidainzan);
						} else {
							tv_media_ok
									.setBackgroundResource(R.drawable.weizimeiti2);
						}

						// Exactly six values show the phone: "0,1", "0,2" and "0,1,2", each with
						// or without a trailing ",4". For example, "0,2,4" matches the second
						// test. Anything else, such as "0" or "4", hides the phone with INVISIBLE,
						// so its space stays.
						if ("0,1".equals(data_map.get("mobile_ishide") + "")||"0,1,4".equals(data_map.get("mobile_ishide") + "")) {
							tv_meida_mobile.setVisibility(View.VISIBLE);
						} else if ("0,2".equals(data_map.get("mobile_ishide")+ "")||"0,2,4".equals(data_map.get("mobile_ishide")+ "")) {
							tv_meida_mobile.setVisibility(View.VISIBLE);
						}else if ("0,1,2".equals(data_map.get("mobile_ishide")+ "")||"0,1,2,4".equals(data_map.get("mobile_ishide")+ "")) {
							tv_meida_mobile.setVisibility(View.VISIBLE);
						} else{
							tv_meida_mobile.setVisibility(View.INVISIBLE);
						}
						
						// This check is separate from the phone check: any value containing the
						// character 4 shows the goods strip, its entry row and both borders. For
						// example, "0,1,4" shows both phone and goods, while "0,4" shows goods
						// with the phone hidden.
						if((data_map.get("mobile_ishide") + "").contains("4")){
							gv_china_goods.setVisibility(View.VISIBLE);
							rela_turn.setVisibility(View.VISIBLE);
							boder_1.setVisibility(View.VISIBLE);
							boder_2.setVisibility(View.VISIBLE);
						}else{
							gv_china_goods.setVisibility(View.GONE);
							rela_turn.setVisibility(View.GONE);
							boder_1.setVisibility(View.GONE);
							boder_2.setVisibility(View.GONE);
						}
						// Each counter is rendered as HTML, with the number in big text and a
						// fixed label below it after a line break.
						tv_meida_fans.setText(Html.fromHtml("<big>"
								+ data_map.get("fans") + "</big><br/>粉丝数"));
						tv_meida_collects
								.setText(Html.fromHtml("<big>"
										+ data_map.get("collects")
										+ "</big><br/>被收藏"));
						tv_meida_hits.setText(Html.fromHtml("<big>"
								+ data_map.get("hits") + "</big><br/>浏览量"));
						tv_meida_orderby.setText(Html.fromHtml("<big>"
								+ data_map.get("orderby") + "</big><br/>全球排名"));
						
						if(all_list!=null){
							// all_list is cleared in place so a reload does not add to the
							// previous entries, and the adapter keeps pointing at the same list
							// object.
							all_list.clear();
						}
						str_my_sales=data_map.get("my_sales")+"";
						str_my_buys=data_map.get("my_buys")+"";
						my_sales = CkxTrans.getList(str_my_sales);
						// Sales are inserted at index 0 and buys appended at the end. With 3 sales
						// and 2 buys, positions 0-2 are sales and 3-4 are buys.
						all_list.addAll(0, my_sales);
						
						
						my_buys = CkxTrans.getList(str_my_buys);
						all_list.addAll(all_list.size(), my_buys);
						
						if (all_list.size() != 0) {
							// The adapter and its click listener are attached only when at least
							// one item exists. A click sends that item's goods_id to the detail
							// screen.
							gAdapter = new GalleryAdapter(mActivity, all_list);
							gv_china_goods.setAdapter(gAdapter);
							gAdapter.setOnItemClickLitener(new OnItemGClickLitener() {
								@Override
								public void onItemClick(View view, int position) {
									Intent intent = new Intent(mActivity,
											ExchangePointDetailActivity.class);
									intent.putExtra("goods_id", all_list
											.get(position).get("goods_id")
											.toString());
									startActivity(intent);
								}
							});
						}
						
						
						
						
						//供需
						gong=data_map.get("provide")+"";
						xu=data_map.get("requests")+"";
						// Supply and demand text is shown exactly as received.
						tv_media_gong.setText(gong);
						tv_media_xu.setText(xu);
						//个人信息
						trade_name=data_map.get("trade_name")+"";
						signwrite=data_map.get("signwrite")+"";
						aboutme=data_map.get("aboutme")+"";
						qq=data_map.get("qq")+"";
						intrest=data_map.get("intrest")+"";
						email=data_map.get("email")+"";
						
						tv_media_tradename.setText(trade_name);
						tv_media_signwrite.setText(signwrite);
						tv_media_aboutme.setText(aboutme);
						tv_media_qq.setText(qq);
						tv_media_intrest.setText(intrest);
						tv_media_email.setText(email);
						
						List<Map> list_map = CkxTrans.getList(data_map
								.get("publish_list") + "");
						// getData keeps at most the first two posts. The empty placeholder shows
						// only when there are none; otherwise the all-posts button shows.
						if (getData(list_map).size() > 0) {
							linear_null.setVisibility(View.GONE);
							btn_all_fb.setVisibility(View.VISIBLE);
						} else {
							linear_null.setVisibility(View.VISIBLE);
							btn_all_fb.setVisibility(View.GONE);
						}
						// getData runs a second time here and builds a fresh list for the adapter
						// from the same posts.
						mAdapter = new MediaFBAdapter(mActivity,
								getData(list_map), 1, 0);
						media_fb_noScrollLv.setAdapter(mAdapter);
					}
				} catch (Exception e1) {
					// Any parse or view error ends up here and is only printed. Views updated
					// before the failure keep their new values, and later ones stay unchanged.
					e1.printStackTrace();
				}
			}
		}, true);

	}
	
	/**
	 * Builds the popup menu from popview_item, 200 pixels wide and as tall as its content.
	 * data_map must already be loaded, because initTypeData reads the counts from it.
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局的视图
		View customView = mActivity.getLayoutInflater().inflate(
				R.layout.popview_item, null, false); // 创建一个PopuWidow对象
		popupwindow = new PopupWindow(customView, 200, LayoutParams.WRAP_CONTENT);
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content dismisses it and clears the field. Returning
				// false lets the touch continue to the list inside.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		baidumap_lv = (ListView) customView.findViewById(R.id.baidumap_lv);
		initTypeData();
	}
	
	private void initTypeData() {
		faqTypeAdapter = new FaqTypeAdapter(mActivity, getData());
		baidumap_lv.setAdapter(faqTypeAdapter);
		// A menu click closes the popup and acts on the entry's cat_id. "0" sends a like, "1"
		// opens MyLYActivity, and any other value opens MyCollectActivity with col set to "1".
		faqTypeAdapter.setListener(new FaqTypeAdapter.ItemTypeListener() {
			@Override
			public void delOnClick(int position) {
				popupwindow.dismiss();
				cat_id=tlist_map.get(position).get("cat_id")+"";
				if("0".equals(cat_id)){
					requesOk();
				}else if("1".equals(cat_id)){
						Intent ly_intent=new Intent(mActivity,MyLYActivity.class);
						startActivity(ly_intent);
				}else{
					Intent collect_intent=new Intent(mActivity,MyCollectActivity.class);
					collect_intent.putExtra("col", "1");
					startActivity(collect_intent);
				}
			}
		}); 
	}
	
	/**
	 * Builds three fixed entries with cat_id "0", "1" and "2". Each label carries its count from
	 * data_map under ok, liuyans and collects2; for example, an ok count of 12 puts 12 after the
	 * first label's prefix. The list is kept in tlist_map for the click listener.
	 */
	private List<Map> getData() {
		tlist_map = new ArrayList<Map>();
		Map map = new HashMap();
		map.put("cat_id", "0");
		map.put("cat_name", "　赞　" + data_map.get("ok"));
		tlist_map.add(map); 
		Map map1 = new HashMap();
		map1.put("cat_id", "1");
		map1.put("cat_name", "留言　" + data_map.get("liuyans"));
		tlist_map.add(map1);
		Map map2 = new HashMap();
		map2.put("cat_id", "2");
		map2.put("cat_name", "收藏　" + data_map.get("collects2"));
		tlist_map.add(map2);
		return tlist_map;
	}
	
	

	private void initTopBar() {
		View view = findViewById(R.id.topbar_media);
		// The top bar background starts fully transparent with alpha 0.
		view.getBackground().setAlpha(0);
		mTopBarManager = new TopBarManager(view, this);
		media_scrollView.setVisibility(View.VISIBLE);
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.img_share);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享
				try {
					// The share link is built from HttpUtil.SERVER and the shown userId. The
					// image, description and title come from fields that initData fills. Before
					// that callback runs, the description reads "null null null" and the title
					// starts with "null".
					String share_url = "http://" + HttpUtil.SERVER
							+ "/csj/vcard/vshows.php?id=" + userId;
					String img_url = theImgUrl;
					String link = share_url;
					String desc = company + " " + pos + " " + status;
					String title = vname + "的自媒体";
					ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity,
							title, link, desc, share_url, img_url,
							"all");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds the four tab panels and the views inside them. It also binds header views such as pos,
	 * company and address, which initData writes to.
	 */
	private void initViewPage() {
		activity_tabbar_media_novp_ewm = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_ewm);
		activity_tabbar_media_novp_fb = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_fb);

		activity_tabbar_media_novp_gx = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_gx);
		activity_tabbar_media_novp_more = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_more);

		cimg_media_ewm = (ImageView) findViewById(R.id.cimg_media_ewm);
		tv_media_name = (TextView) findViewById(R.id.tv_media_name);
		tv_media_tg = (TextView) findViewById(R.id.tv_media_tg);
		tv_media_tg.setOnClickListener(this);
		tv_media_gong = (TextView) findViewById(R.id.tv_media_gong);
		tv_media_xu = (TextView) findViewById(R.id.tv_media_xu);
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_null.setOnClickListener(this);
		media_fb_noScrollLv = (NoScrollListView) findViewById(R.id.media_fb_noScrollLv);
		tv_meida_pos = (TextView) findViewById(R.id.tv_meida_pos);
		tv_meida_company = (TextView) findViewById(R.id.tv_meida_company);
		tv_meida_address = (TextView) findViewById(R.id.tv_meida_address);
		tv_media_email=(TextView) findViewById(R.id.tv_media_email);
		tv_media_intrest=(TextView) findViewById(R.id.tv_media_intrest);
		tv_media_signwrite=(TextView) findViewById(R.id.tv_media_signwrite);
		tv_media_qq=(TextView) findViewById(R.id.tv_media_qq);
		tv_media_aboutme=(TextView) findViewById(R.id.tv_media_aboutme);
		tv_media_tradename=(TextView) findViewById(R.id.tv_media_tradename);
	}

	/**
	 * Copies at most the first two posts into new maps and adds the card's vname and theImgUrl to
	 * each. Five posts give 2 entries, one gives 1, and none gives an empty list. It reads vname
	 * and theImgUrl, so it must run after initData sets them.
	 */
	private List<Map> getData(List<Map> list_map) {
		data = new ArrayList<Map>();
		int list_size = 0;
		if (list_map.size() > 2) {
			list_size = 2;
		} else {
			list_size = list_map.size();
		}
		for (int i = 0; i < list_size; i++) {
			Map map = new HashMap();
			map.put("name", vname);
			map.put("theImgUrl", theImgUrl);
			map.put("infoId", list_map.get(i).get("infoId") + "");
			map.put("infotype_name", list_map.get(i).get("infotype_name") + "");
			map.put("infotype", list_map.get(i).get("infotype") + "");
			map.put("add_time", list_map.get(i).get("add_time") + "");
			map.put("content", list_map.get(i).get("content") + "");
			data.add(map);
		}

		return data;
	}

	/**
	 * Collects the shown card for the viewer, using the intent's userId.
	 */
	public void requesCollect() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardcollect(
						UserInfoContext.getAigo_ID(mActivity), userId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// On code "ok", onCreate(null) runs again: it resets the content view, rebinds
					// every view and reloads the card, so the counters reflect the collect. Any
					// other code shows the already-collected message, and a missing code throws
					// inside the try and is only printed.
					if (map.get("code").equals("ok")) {
						onCreate(null);
						Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, "已收藏，不能重复收藏", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, false);
	}

	/**
	 * Likes the userId read from data_map, not the intent extra, so data_map must already be
	 * loaded.
	 */
	public void requesOk() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardOk(
						UserInfoContext.getAigo_ID(mActivity),
						data_map.get("userId") + "");
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// Only code "ok" sets have_oked to "yes" and switches to the liked icon. Any
					// other code changes nothing and shows no message.
					if ("ok".equals(map.get("code") + "")) {
						have_oked = "yes";
						tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
						Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	private void requesCancelOk() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The cancel request takes back the like of the shown card's userId.
				return MediaService.getInstance().newVcardOkCancel(
						UserInfoContext.getAigo_ID(mActivity),
						data_map.get("userId") + "");
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// On "ok", have_oked becomes "no" and the unliked icon returns. Any other code
					// puts the liked icon back.
					if ("ok".equals(map.get("code") + "")) {
						have_oked = "no";
						tv_media_ok
								.setBackgroundResource(R.drawable.weizimeiti2);
						Toast.makeText(mActivity, "点赞取消成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, "点赞取消失败", Toast.LENGTH_LONG).show();
						tv_media_ok
								.setBackgroundResource(R.drawable.yidainzan);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// A parse failure of the response shows the server-failure message.
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case marks the clicked label selected with zmtzl, gives the other three zmtzl2,
		// and shows only its matching panel.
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
		case R.id.tv_media_collects2:
			requesCollect();
			break;
		case R.id.tv_media_liuyans:
			// Before the card loads there is no target id or name to pass, so the tap is ignored.
			if (data_map == null) {
				break;
			}
			Intent l_intent = new Intent(mActivity, NewMessageActivity.class);
			l_intent.putExtra("id", 1);
			l_intent.putExtra("userId", data_map.get("userId") + "");
			l_intent.putExtra("showName", data_map.get("vname") + "");
	        startActivity(l_intent);
			break;
		case R.id.tv_media_ok:
			// Toggles the like by the last known state: "yes" sends a cancel, and anything else,
			// including null before loading, sends a like.
			if ("yes".equals(have_oked)) {
				requesCancelOk();
			} else {
				requesOk();
			}
			break;
		case R.id.cimg_media_tx:
			showBigImgDialog();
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
			showDialog();
			break;
		case R.id.btn_all_fb:
			// Opens the full post list with the card's picture, name and aigo_id, all taken from
			// the loaded card.
			Intent fb_intent = new Intent(mActivity, MyFBActivity.class);
			fb_intent.putExtra("theImgUrl", theImgUrl);
			fb_intent.putExtra("vname", data_map.get("vname") + "");
			fb_intent.putExtra("sel", 0);
			fb_intent.putExtra("aigo_id", aigo_id);
			startActivity(fb_intent);
			break;
		case R.id.rela_turn:
			// Passes the raw sales and buys JSON strings exactly as read from data_map, so the
			// next screen parses them itself.
			Intent list_intent = new Intent(mActivity, MediaGoodsListActivity.class);
			list_intent.putExtra("str_my_sales", str_my_sales);
			list_intent.putExtra("str_my_buys", str_my_buys);
			startActivity(list_intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the avatar dialog so its inner click listener can dismiss it. showDialog uses its own
	 * local dialog instead.
	 */
	private Dialog dialog;
	
	/**
	 * Shows the loaded tuiguang text in an editable field inside a themed dialog.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_bj_tuiguang, null);
		EditText tuiguang_et = (EditText) layout.findViewById(R.id.tuiguang_et);
		tuiguang_et.setText(tuiguang);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Shows the avatar at theImgUrl full size in a dialog, and tapping the image closes it. Each
	 * avatar tap creates a new Dialog and replaces the field.
	 */
	private void showBigImgDialog() {
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) layout.findViewById(R.id.btn_big_img);
		mImageLoader.setViewImage(btn_big_img, theImgUrl, R.drawable.img_default);
		btn_big_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
}
