/*
 * Shows a user's profile card: onCreate wires the header views, the top bar and a four-page
 * ViewPager, then initData fetches the card in the background and fills the header counters and
 * each page's views from the response's "data" map. The tabs and the pager stay in step. A tab
 * click sets the pager's current item. onPageSelected then resizes the pager for the chosen page
 * and slides the indicator image under the matching tab. Page heights come from text-measuring
 * helpers and from the publish list's measured height, using string fields cached by the last
 * load.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.custom.views.StickyScrollView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds this activity as the Context passed to the image loader, toasts, intents and the
	 * network task.
	 */
	Activity mActivity;

	private TopBarManager mTopBarManager;

	private CircleImageView cimg_media_tx;
	private ImageView cimg_media_ewm;
	private TextView tv_media_liuyans;
	private ImageView img_jt;
	private TextView tv_ewm, tv_fb, tv_gx, tv_more;
	/**
	 * Set once in initViewPage from the display metrics; only used there to derive the indicator
	 * width.
	 */
	private int mScreenWidth;
	/**
	 * X where the indicator's last animation ended, so the next animation starts from there;
	 * begins at 0, the first tab.
	 */
	private float mUnderLineFromX;
	/**
	 * A quarter of the screen width, one slot per tab; also the indicator image's width.
	 */
	private int mUnderLineWidth;
	private ViewPager viewPager; // viewpage
	// 用来放置界面切换滑动的图像
	private ArrayList<View> pageViews;

	private View view_media_vp_ewm;
	private View view_media_vp_gx;
	private View view_media_vp_fb;
	private View view_media_vp_more;
	private NoScrollListView media_fb_noScrollLv;
	private MediaFBAdapter mAdapter;

	private TextView textView1;
	private LinearLayout linear_vp;
	private DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息

	private TextView tv_media_aboutme, tv_media_tradename, tv_media_signwrite,
			tv_media_email, tv_media_qq, tv_media_intrest;
	private StickyScrollView media_scrollView;

	/**
	 * Filled by initData's callback and read by onPageSelected to size page 1; stays null until a
	 * load succeeds.
	 */
	private String xu;// 需
	private TextView tv_media_xu;
	private String gong;// 供
	private TextView tv_media_gong;
	/**
	 * These six strings back the "more" page; onPageSelected measures them to size page 3.
	 */
	private String trade_name;
	private String signwrite;
	private String aboutme;
	private String qq;
	private String intrest;
	private String email;

	private TextView tv_meida_points, tv_meida_fans, tv_meida_collects,
			tv_meida_hits, tv_meida_orderby, tv_meida_name, tv_meida_mobile,
			tv_meida_pos, tv_meida_company, tv_meida_address,
			tv_media_collects2, tv_media_ok;

	// 图片加载类
	private ImageLoaderManager mImageLoader;

	/**
	 * data is rebuilt by getData on each load; data_map is the inner "data" object of the last
	 * response and also supplies the name copied into each publish row.
	 */
	private List<Map> data;
	private Map data_map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initUI and initViewPage, which look up views in this layout.
		setContentView(R.layout.activity_tabbar_media);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		// Order matters: initUI finds img_jt, whose width initViewPage sets, and initViewPage
		// finds the page views that initData's callback writes into, so initData runs last.
		initUI();
		initTopBar();
		initViewPage();
		initData();

	}

	private void initUI() {
		cimg_media_tx = (CircleImageView) findViewById(R.id.cimg_media_tx);
		cimg_media_tx.setOnClickListener(this);
		tv_meida_name = (TextView) findViewById(R.id.tv_meida_name);
		tv_meida_mobile = (TextView) findViewById(R.id.tv_meida_mobile);
		tv_meida_pos = (TextView) findViewById(R.id.tv_meida_pos);
		tv_meida_company = (TextView) findViewById(R.id.tv_meida_company);
		tv_meida_address = (TextView) findViewById(R.id.tv_meida_address);
		// 积分，粉丝数，被收藏，浏览量,排名
		tv_meida_points = (TextView) findViewById(R.id.tv_meida_points);
		tv_meida_fans = (TextView) findViewById(R.id.tv_meida_fans);
		tv_meida_collects = (TextView) findViewById(R.id.tv_meida_collects);
		tv_meida_hits = (TextView) findViewById(R.id.tv_meida_hits);
		tv_meida_orderby = (TextView) findViewById(R.id.tv_meida_orderby);

		tv_media_liuyans = (TextView) findViewById(R.id.tv_media_liuyans);
		tv_media_liuyans.setOnClickListener(this);
		tv_media_ok = (TextView) findViewById(R.id.tv_media_ok);
		tv_media_collects2 = (TextView) findViewById(R.id.tv_media_collects2);

		img_jt = (ImageView) findViewById(R.id.img_jt);
		// img_jt is the indicator under the four tabs; doUnderLineAnimation moves it.
		img_jt.setBackgroundResource(R.drawable.img_jt);

		tv_ewm = (TextView) findViewById(R.id.tv_ewm);
		tv_ewm.setOnClickListener(this);
		tv_fb = (TextView) findViewById(R.id.tv_fb);
		tv_fb.setOnClickListener(this);
		tv_gx = (TextView) findViewById(R.id.tv_gx);
		tv_gx.setOnClickListener(this);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);

		// Only used by fullScroll to jump to the bottom while pages are dragged.
		media_scrollView = (StickyScrollView) findViewById(R.id.media_scrollView);// 使用 自定义的

	}

	// 加载后台的数据
	private void initData() {
		// The first task performs the request; the second gets its result. It only checks result
		// and ignores the exception, so on failure the views keep their layout defaults.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardVshows(
						UserInfoContext.getAigo_ID(mActivity), "");

			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						// The response is parsed in two steps: the outer object, then its "data"
						// entry turned back into text and parsed again.
						Map reuslt_map = CkxTrans.getMap(result);// 把返回来的结果转换成map
						data_map = CkxTrans.getMap("" + reuslt_map.get("data"));// 把里面的data拿出来也转换成map

						// 以下是列表加载数据
						tv_meida_name.setText(""
								+ data_map.get("vname"));
						tv_meida_mobile.setText(""
								+ data_map.get("mobile"));
						tv_meida_pos.setText(""
								+ data_map.get("pos"));
						tv_meida_company.setText(""
								+ data_map.get("company"));
						tv_meida_address.setText(""
								+ data_map.get("address"));

						// Avatar and barcode load by URL, with img_default shown when no image is
						// available.
						mImageLoader
								.setViewImage(
										cimg_media_tx,
										"" + data_map.get("theImgUrl"),
										R.drawable.img_default);

						mImageLoader
								.setViewImage(
										cimg_media_ewm,
										"" + data_map.get("barcode"),
										R.drawable.img_default);

						// Each counter puts the number on the first line and its label on the
						// second, split by "\n".
						tv_meida_points.setText(""
								+ data_map.get("points")
								+ "\n" + "积分数");
						tv_meida_fans.setText(""
								+ data_map.get("fans")
								+ "\n" + "粉丝数");
						tv_meida_collects.setText(""
								+ data_map.get("collects")
								+ "\n" + "被收藏");
						tv_meida_hits.setText(""
								+ data_map.get("hits")
								+ "\n" + "浏览量");
						tv_meida_orderby.setText(""
								+ data_map.get("orderby")
								+ "\n" + "全球排名");
						tv_media_ok.setText("赞" + "\n"
								+ data_map.get("ok"));
						tv_media_liuyans.setText("留言" + "\n"
								+ data_map.get("liuyans"));
						tv_media_collects2.setText("收藏" + "   "
								+ data_map.get("collects2"));
						// -------------------------------------------------------------
						// 供需
						gong = "" + data_map.get("provide");
						xu = "" + data_map.get("requests");

						
						// Kept in fields as well as shown, because onPageSelected measures these
						// strings later to size page 1.
						tv_media_gong.setText(gong);
						tv_media_xu.setText(xu);
						// -------------------------------------------------------------
						// 更多
						trade_name = "" + data_map.get("trade_name");
						signwrite = "" + data_map.get("signwrite");
						aboutme = "" + data_map.get("aboutme");
						qq = "" + data_map.get("qq");
						intrest = "" + data_map.get("intrest");
						email = "" + data_map.get("email");
						
						
						// Same for the six "more" values, which page 3's height is computed from.
						tv_media_tradename.setText(trade_name);
						tv_media_signwrite.setText(signwrite);
						tv_media_aboutme.setText(aboutme);
						tv_media_qq.setText(qq);
						tv_media_intrest.setText(intrest);
						tv_media_email.setText(email);

						
						// -------------------------------------------------------------
						// 发布
						List<Map> list_map = CkxTrans.getList(""
								+ data_map.get("publish_list"));
						// getData keeps at most two publish entries before they reach the adapter.
						mAdapter = new MediaFBAdapter(mActivity,
								getData(list_map), 1, 0);
						media_fb_noScrollLv.setAdapter(mAdapter);
					}

				} catch (Exception e1) {
					// Any parse or view error is printed and swallowed, so the screen may be only
					// partly filled.
					e1.printStackTrace();
				}

			}

		}, true);
	}

	// 得到文本高度
	private float coutTvHeight(TextView tv, String str) {
		// Estimates text height. Measured text width is divided by the usable width (screen width
		// minus 100 px) and rounded up to lines; two extra lines are added, and the sum is
		// multiplied by the font's line height (descent minus ascent). Example: 1500 px of text on
		// a 1080 px screen gives 1500/980 = 1.53, so 2 lines, plus 2 is 4; at 40 px per line the
		// result is 160.
		float w11 = this.getWindowManager().getDefaultDisplay().getWidth();
		// 将1~2个“换行符”的高度和行数加上
		int iLines = (int) Math.ceil(tv.getPaint().measureText(str)
				/ (w11 - 50 - 50)) + 2;
		float fh = tv.getPaint().getFontMetrics().descent
				- tv.getPaint().getFontMetrics().ascent;
		float hei = fh * iLines;
		return hei;
	}

	// 得到文本高度
	private float coutTvHeight1(TextView tv, String str) {
		float w11 = this.getWindowManager().getDefaultDisplay().getWidth();
		int iLines;
		// Unlike coutTvHeight, it adds two extra lines only when the string has more than 16
		// characters, otherwise one. Example: a 60 px wide short string on a 1080 px screen gives
		// ceil(60/980) = 1, plus 1 is 2 lines.
		if (str.length() > 16) {
			// 将2个“换行符”的高度和行数加上
			iLines = (int) Math.ceil(tv.getPaint().measureText(str)
					/ (w11 - 50 - 50)) + 2;
		} else {
			// 将1个“换行符”的高度和行数加上
			iLines = (int) Math.ceil(tv.getPaint().measureText(str)
					/ (w11 - 50 - 50)) + 1;
		}

		float fh = tv.getPaint().getFontMetrics().descent
				- tv.getPaint().getFontMetrics().ascent;
		float hei = fh * iLines;
		return hei;
	}

	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_media);
		mTopBarManager = new TopBarManager(view, this);

		// The right text slot stays INVISIBLE rather than GONE, so it still takes its space in the
		// bar.
		mTopBarManager.setLeftTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightImgBg(R.drawable.img_share);
		mTopBarManager.setLetfTvText(R.string.zydj);
		mTopBarManager.setLeftTvTextColor("#FFFFFF");
		mTopBarManager.setLeftTvTextSize(16);
		mTopBarManager.setLeftTvOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left text only shows a toast; it does not navigate.
				Toast.makeText(mActivity, "资源对接", Toast.LENGTH_SHORT).show();
			}
		});
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		mTopBarManager.setChannelText(R.string.media);
	}

	private void showShare() {
	}

	// 红线移动到第index项，并记录红线的位置
	private void doUnderLineAnimation(int index) {
		// The animation moves only the drawing, not the view's layout, and setFillAfter holds the
		// end position. So the start X has to come from mUnderLineFromX rather than from the view.
		TranslateAnimation animation = new TranslateAnimation(mUnderLineFromX,
				mUnderLineWidth * index, 0, 0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());// 加速器
		animation.setFillAfter(true);
		animation.setDuration(150);
		img_jt.startAnimation(animation);
		// Example: width 270 and a move from tab 0 to tab 2 animates 0 to 540, then stores 540 as
		// the next start.
		mUnderLineFromX = mUnderLineWidth * index;
	}

	private void initViewPage() {
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		// Pages are added in order (barcode, provide/request, publish, more), so list index equals
		// pager position and tab index in onClick and onPageSelected.
		view_media_vp_ewm = inflater.inflate(
				R.layout.activity_tabbar_media_vp_ewm, null);
		pageViews.add(view_media_vp_ewm);
		cimg_media_ewm = (ImageView) view_media_vp_ewm
				.findViewById(R.id.cimg_media_ewm);

		// ---------------------------------------------

		view_media_vp_gx = inflater.inflate(
				R.layout.activity_tabbar_media_vp_gx, null);
		pageViews.add(view_media_vp_gx);

		tv_media_gong = (TextView) view_media_vp_gx
				.findViewById(R.id.tv_media_gong);
		tv_media_xu = (TextView) view_media_vp_gx
				.findViewById(R.id.tv_media_xu);

		// ---------------------------------------------

		view_media_vp_fb = inflater.inflate(
				R.layout.activity_tabbar_media_vp_fb, null);
		pageViews.add(view_media_vp_fb);
		media_fb_noScrollLv = (NoScrollListView) view_media_vp_fb
				.findViewById(R.id.media_fb_noScrollLv);

		// ---------------------------------------------

		view_media_vp_more = inflater.inflate(
				R.layout.activity_tabbar_media_vp_more, null);
		pageViews.add(view_media_vp_more);

		tv_media_email = (TextView) view_media_vp_more
				.findViewById(R.id.tv_media_email);

		tv_media_intrest = (TextView) view_media_vp_more
				.findViewById(R.id.tv_media_intrest);

		tv_media_signwrite = (TextView) view_media_vp_more
				.findViewById(R.id.tv_media_signwrite);

		tv_media_qq = (TextView) view_media_vp_more
				.findViewById(R.id.tv_media_qq);

		tv_media_aboutme = (TextView) view_media_vp_more
				.findViewById(R.id.tv_media_aboutme);

		tv_media_tradename = (TextView) view_media_vp_more
				.findViewById(R.id.tv_media_tradename);

		// ---------------------------------------------

		// viewpage绑定适配器
		viewPager.setAdapter(new GuidePageAdapter());
		// 默认设置第0页
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the first page keeps the fixed
		// height below until the user changes page.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 设置高度
		ViewGroup.LayoutParams v_layoutParams = viewPager.getLayoutParams();
		// A fixed 540 pixels; onPageSelected replaces it on each page change.
		v_layoutParams.height = 540;
		viewPager.setLayoutParams(v_layoutParams);

		// 得到屏幕宽度来均分红线宽度
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		// Integer division, e.g. 1080 px wide gives 270 per tab.
		mUnderLineWidth = mScreenWidth / 4;

		// 设置红线的宽度
		ViewGroup.LayoutParams layoutParams = img_jt.getLayoutParams();
		layoutParams.width = mUnderLineWidth;
		img_jt.setLayoutParams(layoutParams);

		// ---------------------------------------------
	}

	/**
	 * Copies at most the first two entries as strings, adding the card's name to each; an empty
	 * list gives an empty result.
	 */
	private List<Map> getData(List<Map> list_map) {
		data = new ArrayList<Map>();
		int list_size;
		//判断列表长度，最多取2条
		if (list_map.size()>2) {
			list_size=2;
		}else {
			list_size=list_map.size();
		}
		for (int i = 0; i < list_size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", ""+data_map.get("vname"));
			map.put("infoId", ""+list_map.get(i).get("infoId"));
			map.put("infotype_name",
					"" + list_map.get(i).get("infotype_name"));
			map.put("infotype", "" + list_map.get(i).get("infotype"));
			map.put("add_time", "" + list_map.get(i).get("add_time"));
			map.put("content", "" + list_map.get(i).get("content"));
			data.add(map);
		}
		return data;
	}

	private void fullScroll() {
		// Posts the jump to the bottom of the scroll view through the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				media_scrollView.fullScroll(View.FOCUS_DOWN);// 滚动到最下面方法
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The four tab ids map to pager positions 0 to 3; the message count and avatar open other
		// screens instead.
		switch (v.getId()) {
		case R.id.tv_ewm:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_gx:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_fb:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_more:
			viewPager.setCurrentItem(3);
			break;
		case R.id.tv_media_liuyans:
			Intent ly_intent = new Intent(mActivity, MyLYActivity.class);
			startActivity(ly_intent);
			break;
		case R.id.cimg_media_tx:
			Intent tx_intent = new Intent(mActivity, MediaBJActivity.class);
			startActivity(tx_intent);
			break;

		default:
			break;
		}
	}

	/**
	 * ViewPage监听器
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The display height is read once, when the listener is built, and used for page 0's
		 * height.
		 */
		WindowManager wm = MediaActivity.this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();

		// 滑动过程中把滚动条滚动到最下面
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// While a drag is in progress, positions 0, 1 and 3 keep the scroll view pinned to its
			// bottom; position 2 (the publish list) is left where it is.
			switch (position) {
			// 二维码
			case 0:
				fullScroll();
				break;
			// 供需
			case 1:
				fullScroll();
				break;
			// 更多
			case 3:
				fullScroll();
				break;

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			try {
				float h = 0;// 定义一个高度变量h
				switch (position) {
				// 二维码部分高度
				case 0:
					// Example: a 1920 px display gives 864.
					h = (float) (height * 0.45);
					break;
				// 供需部分高度
				case 1:
					// A fixed 250 when both texts are empty. If only one is set, it gets 125 plus
					// that text's estimate. If both are set, their estimates are summed plus 30.
					if ("".equals(gong) && "".equals(xu)) {
						h = 250;
					} else if (!"".equals(gong) && "".equals(xu)) {
						h = 125 + coutTvHeight(tv_media_gong, gong);
					} else if (!"".equals(xu) && "".equals(gong)) {
						h = 125 + coutTvHeight(tv_media_xu, xu);
					} else {
						h = coutTvHeight(tv_media_gong, gong)
								+ coutTvHeight(tv_media_xu, xu) + 30;
					}
					break;
				case 2:
					// Height comes from CkxTrans measuring the list's children.
					h = CkxTrans
							.setListViewHeightBasedOnChildren(media_fb_noScrollLv);
					break;
				case 3:
					// A fixed 485 when all six strings are empty; otherwise the last branch sums
					// the estimates and adds 80.
					if ("".equals(trade_name) && "".equals(signwrite)
							&& "".equals(aboutme) && "".equals(qq)
							&& "".equals(intrest) && "".equals(email)) {
						h = 485;
					} else if ("".equals(trade_name) && "".equals(signwrite)
							&& "".equals(aboutme) && "".equals(qq)
							&& "".equals(intrest) && "".equals(email)) {
						if (!"".equals(trade_name) && !"".equals(signwrite)
								&& !"".equals(aboutme) && !"".equals(qq)
								&& !"".equals(intrest) && !"".equals(email)) {
							h = coutTvHeight1(tv_media_tradename, trade_name)
									+ coutTvHeight1(tv_media_signwrite,
											signwrite)
									+ coutTvHeight1(tv_media_aboutme, aboutme)
									+ coutTvHeight1(tv_media_qq, qq)
									+ coutTvHeight1(tv_media_intrest, intrest)
									+ coutTvHeight1(tv_media_email, email);
						} else {
							h = coutTvHeight1(tv_media_tradename, trade_name)
									+ coutTvHeight1(tv_media_signwrite,
											signwrite)
									+ coutTvHeight1(tv_media_aboutme, aboutme)
									+ coutTvHeight1(tv_media_qq, qq)
									+ coutTvHeight1(tv_media_intrest, intrest)
									+ coutTvHeight1(tv_media_email, email);
						}
					} else {
						h = coutTvHeight1(tv_media_tradename, trade_name)
								+ coutTvHeight1(tv_media_signwrite, signwrite)
								+ coutTvHeight1(tv_media_aboutme, aboutme)
								+ coutTvHeight(tv_media_qq, qq)
								+ coutTvHeight1(tv_media_intrest, intrest)
								+ coutTvHeight1(tv_media_email, email) + 80;
					}
					break;
				}

				System.out.println("h=" + h);
				ViewGroup.LayoutParams v_layoutParams = viewPager
						.getLayoutParams();
				// The float height is truncated to whole pixels.
				v_layoutParams.height = (int) h;
				viewPager.setLayoutParams(v_layoutParams);

				// The indicator moves only after the resize, and both are skipped if a height
				// estimate throws.
				doUnderLineAnimation(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 使用ViewPage的适配器(PageAdapter)
	 */
	class GuidePageAdapter extends PagerAdapter {

		/**
		 * Pages are created once in pageViews and reused: destroyItem detaches the view and
		 * instantiateItem re-adds the same object.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Always four, the pages added in initViewPage.
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps PagerAdapter's default of POSITION_UNCHANGED, so notifyDataSetChanged would
			// not rebuild pages.
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; restoreState likewise ignores what it gets.
			return null;
		}
	}

}
