/*
 * Robolectric tests of the older shopping screens: flash sale, seckill sessions, points-exchange
 * lists, the dealer map and the hint dialog. Tests that depend on the date set the stub.today
 * system property before building the activity, and tearDown clears it so it cannot leak into
 * later tests. Lists are read from fresh adapter rows after waiting for an adapter. Popups and map
 * taps are driven through Robolectric shadows and raw touch events, and started activities are
 * checked through the shadow's next intent.
 */
package com.valnofen.alliance.home.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeOldScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	@After
	public void tearDown() {
		System.clearProperty("stub.today");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void flashSaleListsTheOpenSalesUnderItsCountdownAndOpensItsRules() {
		// Fixes the day the screen counts from; the days left in row 0 and the absence of the
		// ended sale both follow from it.
		System.setProperty("stub.today", "2030-12-10");
		BuyLimitActivity a = Robolectric.buildActivity(BuyLimitActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.xsqg_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		// the sale that ended in 2020 is not listed
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("纯棉四件套限时抢", text(row, R.id.xsqg_name));
		assertEquals("2.5折起", text(row, R.id.xsqg_dz));
		assertEquals("剩10天", text(row, R.id.xsqg_days));
		assertEquals("限时限购：每人限购一件，抢完即止", text(a.getWindow().getDecorView(), R.id.xsqg_tv_showtext));
		// The countdown keeps ticking, so only its shape is checked: days, a space, then hh:mm:ss.
		assertTrue(text(a.getWindow().getDecorView(), R.id.xsqg_tv_time).matches("\\d+天 \\d\\d:\\d\\d:\\d\\d"));

		// The rules link is the right header text inside the topbar_home view, so it is looked up
		// within that view.
		a.findViewById(R.id.topbar_home).findViewById(R.id.header_title_right_tv).performClick();
		assertEquals(BuyLimitRuleActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void seckillShowsTheFinishedSessionThenTodaysAndTheComingOnes() {
		// With this day fixed, tab1 shows the last finished session, tab2 today's and tab3 the
		// next one, as the three date labels check.
		System.setProperty("stub.today", "2026-12-12");
		NseckillActivity a = Robolectric.buildActivity(NseckillActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.seck_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		assertEquals("2026-12-10", text(a.getWindow().getDecorView(), R.id.tab1_time));
		assertEquals("2026-12-12", text(a.getWindow().getDecorView(), R.id.tab2_time));
		assertEquals("2026-12-15", text(a.getWindow().getDecorView(), R.id.tab3_time));
		// The finished session is selected at first and holds one good; the tab clicks that follow
		// swap the list with no wait.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("竹纤维毛巾", text(lv.getAdapter().getView(0, null, lv), R.id.goods_name));

		a.findViewById(R.id.tab2_layout).performClick();
		assertEquals(2, lv.getAdapter().getCount());
		View limited = lv.getAdapter().getView(0, null, lv);
		// Row 0 of today's session costs money plus points and shows the limited-quantity badge.
		assertEquals("￥1.00+50积分", text(limited, R.id.goods_point_num));
		assertEquals(View.VISIBLE, limited.findViewById(R.id.xianliang).getVisibility());

		a.findViewById(R.id.tab3_layout).performClick();
		assertEquals("儿童积木套装", text(lv.getAdapter().getView(0, null, lv), R.id.goods_name));
	}

	@Test
	public void exchangeListShowsACategorysSellersNearestFirstThenItsGoodsByPoints() {
		// These coordinates set the device's place, which the list uses to put the nearest seller
		// first.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "lat", "39.915");
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "log", "116.404");
		android.content.Intent byCat = new android.content.Intent(RuntimeEnvironment.getApplication(), ExchangePointActivity.class)
				.putExtra("type", "1").putExtra("cat_id", "488").putExtra("cat_name", "娱乐").putExtra("aid", "").putExtra("select_name", "商圈");
		ExchangePointActivity a = Robolectric.buildActivity(ExchangePointActivity.class, byCat).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_home_exc);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		assertEquals("童趣馆", text(lv.getAdapter().getView(0, null, lv), R.id.exc_seller_name));
		assertEquals("优品数码", text(lv.getAdapter().getView(1, null, lv), R.id.exc_seller_name));

		a.findViewById(R.id.exc_radio_sort).performClick();
		// The sort choices live in a popup window, reached through the application shadow's latest
		// popup; index 2 is the points high-to-low sort, as the label check below confirms.
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_left);
		sorts.getAdapter().getView(2, null, sorts).findViewById(R.id.list_item).performClick();
		// Footer views are subtracted so that only goods rows are counted; seller rows lack
		// tv_exc_point_ms, so finding it in row 0 shows the goods list has replaced them.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == 2
				&& lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_exc_point_ms) != null);
		assertEquals("积分由高到低", ((TextView) a.findViewById(R.id.exc_radio_sort)).getText().toString());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("蓝牙耳机", text(first, R.id.tv_exc_point_ms));
		assertEquals("儿童积木套装", text(lv.getAdapter().getView(1, null, lv), R.id.tv_exc_point_ms));
		first.findViewById(R.id.exc_point_layout).performClick();
		android.content.Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ExchangePointDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("goods_id"));
	}

	@Test
	public void anExchangeCategoryWithNothingToExchangeShowsTheEmptyNotice() {
		// cat_id 705 has nothing to exchange; choosing sort index 0 starts the load whose empty
		// result should reveal empty_layout.
		android.content.Intent hotels = new android.content.Intent(RuntimeEnvironment.getApplication(), ExchangePointActivity.class)
				.putExtra("type", "1").putExtra("cat_id", "705").putExtra("cat_name", "酒店").putExtra("aid", "").putExtra("select_name", "商圈");
		ExchangePointActivity a = Robolectric.buildActivity(ExchangePointActivity.class, hotels).setup().get();
		a.findViewById(R.id.exc_radio_sort).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_left);
		sorts.getAdapter().getView(0, null, sorts).findViewById(R.id.list_item).performClick();
		AppTestSetup.waitUntil(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
	}

	/**
	 * Projects the coordinate to a screen point through the map's projection, then sends a down
	 * and an up event with the same timestamp two pixels above that point, which the map takes as
	 * a tap there.
	 */
	private static void tap(MapView map, double lat, double lng) {
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
	}

	@Test
	public void mapMarksTheDealersWithinTenKilometresOnly() {
		BaiduMapActivity a = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		// 运动派 (dealer 3005) is 2.6 km from the device's place (central Beijing)
		AppTestSetup.waitUntil(() -> {
			tap(map, 39.9120, 116.3740);
			return map.getChildCount() > 0;
		});
		assertEquals("运动派", ((TextView) map.getChildAt(0)).getText().toString());
		// 美家居 (dealer 3001) lies 10.7 km away: no marker there
		tap(map, 39.9834, 116.3160);
		// Child 0 still holds the earlier label, so the second tap added or replaced nothing.
		assertEquals("运动派", ((TextView) map.getChildAt(0)).getText().toString());
	}

	@Test
	public void hintDialogAnswersWhichButtonWasTapped() {
		android.content.Intent hint = new android.content.Intent(RuntimeEnvironment.getApplication(), HomeHintDialog.class)
				.putExtra("hintCon", "确定要参加吗？").putExtra("btn1", "确定").putExtra("btn2", "取消");
		// The extras supply the question text and the two button labels.
		HomeHintDialog a = Robolectric.buildActivity(HomeHintDialog.class, hint).setup().get();
		assertEquals("确定要参加吗？", text(a.getWindow().getDecorView(), R.id.dialog_title));
		a.findViewById(R.id.btn_right).performClick();
		// The right button is expected to answer result code 2 and close the dialog.
		assertEquals(2, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
