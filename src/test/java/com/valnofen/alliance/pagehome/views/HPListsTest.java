/*
 * Robolectric tests for list screens: new listings, the flash sale with its rule and guess
 * dialogs, the 9.9 zone, the exchange categories, and the exchange-point list with its category
 * popup and row tap. The new-listing and flash-sale tests read their adapters immediately after
 * setup. Every other test waits for its data first. Starts that come from adapter rows are read
 * through nextStarted(), which uses the application's shadow rather than the activity's.
 */
package com.valnofen.alliance.pagehome.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HPListsTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	/**
	 * Works on any view, including a list row or a dialog's content, not only on an activity.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newListingsShowTenRowsWithDiscountAndDaysLeft() {
		HPNewListingActivity a = Robolectric.buildActivity(HPNewListingActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.newlist_lv);
		// There is no wait here, so these ten rows must already be present when setup() returns.
		assertEquals(10, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(3, null, lv);
		assertEquals("唐兹妈妈装秋装新品特卖", text(row, R.id.newlisting_name));
		assertEquals("3折起", text(row, R.id.newlisting_dz));
		assertEquals("剩3天", text(row, R.id.newlisting_days));
		assertEquals("新品上市", text(a.findViewById(R.id.topbar), R.id.header_title));
	}

	@Test
	public void flashSaleListsItsRowsAndShowsTheRulesAndTheGuess() {
		HPExcPointXSQGActivity a = Robolectric.buildActivity(HPExcPointXSQGActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.no_listview_xswqg);
		assertEquals(10, lv.getAdapter().getCount());
		// Index 9 is the last of the ten rows.
		assertEquals("9折起", text(lv.getAdapter().getView(9, null, lv), R.id.xsqg_dz));

		a.findViewById(R.id.topbar_xsqg).findViewById(R.id.header_title_right_tv).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		// android.R.id.content is the root of the dialog's content, and the title is searched for
		// beneath it.
		assertEquals("抢购规则", text(rules.findViewById(android.R.id.content), R.id.tv_title_msg));
		rules.findViewById(R.id.commit).performClick();
		assertEquals(false, rules.isShowing());

		a.findViewById(R.id.tv_guess).performClick();
		Dialog guess = ShadowDialog.getLatestDialog();
		// The guess dialog must be a new dialog, not the rules dialog shown again.
		assertEquals(true, guess.isShowing() && guess != rules);
		guess.findViewById(R.id.dismiss).performClick();
		assertEquals(false, guess.isShowing());
	}

	private static Intent nextStarted() {
		// Reads the next activity started through the application; the tests use this for starts
		// triggered from adapter rows.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void ninePriceZoneListsItsTopicsGoodsAndOpensOne() {
		Intent zone = new Intent(RuntimeEnvironment.getApplication(), HPNinePiecesActivity.class).putExtra("ad_id", "147");
		HPNinePiecesActivity a = Robolectric.buildActivity(HPNinePiecesActivity.class, zone).setup().get();
		AppTestSetup.waitUntil(() -> ((ListView) a.findViewById(R.id.newlist_lv)).getAdapter() != null);
		ListView lv = (ListView) a.findViewById(R.id.newlist_lv);
		assertEquals("9.9元专区", text(a.findViewById(R.id.topbar), R.id.header_title));
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("不锈钢汤勺", text(row, R.id.newlist_name));
		row.findViewById(R.id.allchip_limit_item_btn).performClick();
		// The zone's second row opens good 312.
		assertEquals("312", nextStarted().getStringExtra("goods_id"));
	}

	@Test
	public void moreExchangeListsTheCategoriesUnderExchangeAndOpensOnesList() {
		HPExchangeMoreActivity a = Robolectric.buildActivity(HPExchangeMoreActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.cat_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("休闲娱乐", text(row, R.id.tv_catname));
		row.findViewById(R.id.linear_allclick).performClick();
		Intent list = nextStarted();
		assertEquals(HPExchangePointListActivity.class.getName(), list.getComponent().getClassName());
		// The 休闲娱乐 row passes cat_id 479, the same id the later list tests use.
		assertEquals("479", list.getStringExtra("cat_id"));
	}

	@Test
	public void exchangeListsCategoryMenuOpensItsColumnsAndPicksASubCategory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPExchangePointListActivity.class)
				.putExtra("cat_id", "479").putExtra("cat_name", "休闲娱乐").putExtra("aid", "52").putExtra("select_name", "");
		HPExchangePointListActivity a = Robolectric.buildActivity(HPExchangePointListActivity.class, intent).setup().get();
		a.findViewById(R.id.rela_kinds).performClick();
		// The popup is read from the private field k_popupwindow by reflection, so renaming that
		// field breaks this test.
		PopupWindow menu = ReflectionHelpers.getField(a, "k_popupwindow");
		ListView left = (ListView) menu.getContentView().findViewById(R.id.lv_pop_left);
		assertEquals(12, left.getAdapter().getCount());
		ListView center = (ListView) menu.getContentView().findViewById(R.id.lv_pop_center);
		AppTestSetup.waitUntil(() -> center.getAdapter() != null);
		// Taps the seventh left entry, then waits until the centre list has reloaded to that
		// category's 3 sub-categories.
		left.getAdapter().getView(6, null, left).findViewById(R.id.cat_lv_item_layout).performClick();
		AppTestSetup.waitUntil(() -> center.getAdapter() != null && center.getAdapter().getCount() == 3);
		center.getAdapter().getView(1, null, center).findViewById(R.id.cat_lv_item_layout).performClick();
		// The loading dialog is captured here so the test can later wait for it to close, making
		// sure the sub-category's request has finished.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("电影", ((TextView) a.findViewById(R.id.kinds_radio_layout)).getText().toString());
		assertEquals(false, menu.isShowing());
		// the sub-category's list has arrived before the next test starts
		AppTestSetup.waitUntil(() -> !loading.isShowing());
	}

	@Test
	public void tapOnAnExchangeListRowOpensItsGoods() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPExchangePointListActivity.class).putExtra("type", "1")
				.putExtra("cat_id", "479").putExtra("cat_name", "休闲娱乐").putExtra("isBoomLoad", true).putExtra("aid", "52").putExtra("select_name", "全部商圈");
		HPExchangePointListActivity a = Robolectric.buildActivity(HPExchangePointListActivity.class, intent).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_homepage_exc_seller);
		// Waits for laid-out child rows, not just an adapter, because the touch needs a real row's
		// position on screen.
		AppTestSetup.waitUntil(() -> lv.getChildCount() > 0);
		View name = lv.getChildAt(0).findViewById(R.id.tv_exc_point_ms);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		// A matching DOWN and UP at the centre of the name view, both with the same time, are sent
		// through the activity. This exercises the screen's real touch handling instead of
		// performClick.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f, 0));
		}
		// The detail screen is started asynchronously after the tap, so the test peeks until a
		// start is recorded.
		AppTestSetup.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent goods = nextStarted();
		assertEquals(HPExchangePointDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("goods_id"));
	}
}
