/*
 * Robolectric tests of points auctions; every test runs as user 10101 and reaches the bid screen
 * the way a user does, from the auction list through the goods detail. The bid helper optionally
 * sets a price, taps submit and answers the confirmation activity with result code 1. The tests
 * then check the toast, whether the bid screen closed, and the price and bid count on a freshly
 * built list row.
 */
package com.valnofen.alliance.home.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAuctionsTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10101");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new list activity on each call, so a call made after a bid shows the reloaded
	 * auction.
	 */
	private static View firstRow() {
		HomeJFAuctionActivity list = Robolectric.buildActivity(HomeJFAuctionActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.mlistview_jf_auction);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		return lv.getAdapter().getView(0, null, lv);
	}

	/** the bid screen as the auction's detail opens it, its confirm dialog answered 确定 */
	private static HomeAuctionActivity bid(String price) {
		View row = firstRow();
		row.findViewById(R.id.jion).performClick();
		// The row starts the detail through the application context, so the intent comes from the
		// application's shadow, not from an activity's.
		Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		NewGoodsDetailActivity detail = Robolectric.buildActivity(NewGoodsDetailActivity.class, detailIntent).setup().get();
		AppTestSetup.waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.btn_new_goods).equals("我要竞拍"));
		// bottom_btn and then btn_commit must be tapped in this order before the bid screen is
		// started.
		detail.findViewById(R.id.bottom_btn).performClick();
		detail.findViewById(R.id.btn_commit).performClick();
		Intent bidIntent = shadowOf(detail).getNextStartedActivity();
		HomeAuctionActivity a = Robolectric.buildActivity(HomeAuctionActivity.class, bidIntent).setup().get();
		// Waits for the current points to load, so the price the screen fills in is already set
		// before submitting.
		AppTestSetup.waitUntil(() -> !text(a.getWindow().getDecorView(), R.id.jf_value).isEmpty());
		// With null the field keeps the price the screen fills in, which the first test expects to
		// be 10 above the current price.
		if (price != null) {
			((TextView) a.findViewById(R.id.my_edit)).setText(price);
		}
		a.findViewById(R.id.btn_sure).performClick();
		Intent confirm = shadowOf(a).getNextStartedActivityForResult().intent;
		// Returning result code 1 to the bid screen is the confirm answer that makes it submit.
		shadowOf(a).receiveResult(confirm, 1, null);
		return a;
	}

	@Test
	public void aBidOneStepUpIsTakenAndTheListShowsIt() {
		View row = firstRow();
		assertEquals("保温杯500ml", text(row, R.id.goods_name));
		// substring(5) drops the five-character label in front of the number, so a label ending in
		// 120 gives 120; the bid count strips its suffix the same way.
		int price = Integer.parseInt(text(row, R.id.now_points).substring(5));
		int counts = Integer.parseInt(text(row, R.id.counts).replace("次出价", ""));

		HomeAuctionActivity a = bid(null);
		assertEquals(String.valueOf(price + 10), text(a.getWindow().getDecorView(), R.id.my_edit));
		AppTestSetup.waitUntil(a::isFinishing);
		assertEquals("提交成功，感谢参与", ShadowToast.getTextOfLatestToast());

		View after = firstRow();
		assertEquals("当前积分：" + (price + 10), text(after, R.id.now_points));
		assertEquals((counts + 1) + "次出价", text(after, R.id.counts));
	}

	@Test
	public void aBidNotAboveThePriceIsRefused() {
		String before = text(firstRow(), R.id.now_points);
		// 125 is expected not to beat the current price, so the backend refuses it, the screen
		// stays open and the list price is unchanged.
		HomeAuctionActivity a = bid("125");
		AppTestSetup.waitUntil(() -> "抱歉，您出的不是当前最高价".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, a.isFinishing());
		assertEquals(before, text(firstRow(), R.id.now_points));
	}
}
