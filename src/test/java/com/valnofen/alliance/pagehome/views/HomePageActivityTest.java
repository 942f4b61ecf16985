/*
 * Robolectric tests for the home tab inside MainActivity: banners, the 9.9 strip, picks, the ad
 * image, and the rotating brands. openHomeTab builds MainActivity, takes its first local activity
 * as the home page, and waits for the banner to appear. It fills the home and banner fields, so
 * every test calls it before anything else. tap idles the main looper, clicks a view found
 * anywhere in the window, and returns the next activity the application started. When signed out,
 * taps lead to the sign-in screen; when signed in, they open the goods, shop or link screen.
 */
package com.valnofen.alliance.pagehome.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BannerView;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	private HomePageActivity home;
	private BannerView banner;

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	/** MainActivity as the app starts it; its first tab is the home page, which loads from the backend. */
	private void openHomeTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// "0" is the id that MainActivity's local activity manager gives the first tab.
		home = (HomePageActivity) main.getLocalActivityManager().getActivity("0");
		// Robolectric's shadow answers getParent() from its own field, which LocalActivityManager leaves unset
		shadowOf(home).setParent(main);
		final ViewGroup holder = (ViewGroup) home.findViewById(R.id.headviewpager);
		// The banner is added to the holder only after the backend load, so the test waits for the
		// holder's first child.
		AppTestSetup.waitUntil(() -> holder.getChildCount() > 0);
		banner = (BannerView) holder.getChildAt(0);
	}

	private void signIn() {
		// Uses home as the context, so it can only run after openHomeTab.
		UserInfoContext.setUserInfoForm(home, "aigo_id", "1001");
	}

	/** taps the shown view with this id (a banner's id is its ad_type) and answers the screen it started */
	private Intent tap(int id) {
		// Runs pending main-thread work first, so a page change or a fresh load is applied before
		// the view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Searches the whole decor view. Banner ids are their ad_type values, so tap(2) clicks the
		// banner whose ad_type is 2.
		home.getWindow().getDecorView().findViewById(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private void showBanner(int page) {
		((android.support.v4.view.ViewPager) banner.getChildAt(0)).setCurrentItem(page, false);
	}

	@Test
	public void homeTabShowsTheBackendsBannersGoodsAndPicksAndOpensTheirScreens() {
		openHomeTab();
		assertEquals(4, ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		// The banner's second child is the title of the current page.
		assertEquals("春季焕新节", ((TextView) banner.getChildAt(1)).getText().toString());
		// the 9.9 goods in their strip
		ViewGroup strip = (ViewGroup) home.findViewById(R.id.gv_china_goods);
		AppTestSetup.waitUntil(() -> strip.getChildCount() == 2);
		assertEquals("竹纤维毛巾", ((TextView) strip.getChildAt(0).findViewById(R.id.brand_tv)).getText().toString());
		// the location's city, and its region id from the backend
		assertEquals("北京", ((TextView) home.findViewById(R.id.home_title_left)).getText().toString());
		assertEquals("52", UserInfoContext.getAid(home));

		// the picks come in at the bottom of the page
		((RefreshScrollView) home.findViewById(R.id.homepage_scroll)).scrollTo(0, 100000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		GridView picks = (GridView) home.findViewById(R.id.mgview_aigorecom);
		assertEquals(4, picks.getAdapter().getCount());
		View pick = picks.getAdapter().getView(0, null, picks);
		assertEquals("保温杯500ml", ((TextView) pick.findViewById(R.id.goods_name)).getText().toString());

		// signed out, a banner opens the sign-in screen; signed in, its goods
		assertEquals(NewLoginActivity.class.getName(), tap(2).getComponent().getClassName());
		signIn();
		Intent goods = tap(2);
		assertEquals(HPChinaGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("201", goods.getStringExtra("goods_id"));
		// The pick is clicked on the view its adapter returns, not through tap(), so its start is
		// read directly.
		pick.findViewById(R.id.recom_item_info_layout).performClick();
		goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HPExchangePointDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("goods_id"));
		strip.getChildAt(1).performClick();
		goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HPChinaGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("312", goods.getStringExtra("goods_id"));
	}

	@Test
	public void bannersAdAndBrandsOpenTheScreenOfTheirKind() {
		openHomeTab();
		assertEquals(NewLoginActivity.class.getName(), tap(R.id.img_ad1).getComponent().getClassName());
		signIn();
		Intent ad = tap(R.id.img_ad1);
		assertEquals(HPExchangePointDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("102", ad.getStringExtra("goods_id"));

		showBanner(2);
		// On page index 2, the banner shown has ad_type 3 and opens dealer 3001's goods list.
		Intent shop = tap(3);
		assertEquals(HPChinaGoodsListActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3001", shop.getStringExtra("dealer_id"));
		showBanner(3);
		Intent link = tap(1);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/huodong", link.getDataString());

		// today's six brands turn through the four places, wrapping at both ends
		assertEquals("3001", tap(R.id.today_img1).getStringExtra("dealer_id"));
		tap(R.id.img_turnright);
		assertEquals("3002", tap(R.id.today_img1).getStringExtra("dealer_id"));
		tap(R.id.img_turnleft);
		tap(R.id.img_turnleft);
		assertEquals("3006", tap(R.id.today_img1).getStringExtra("dealer_id"));

		// with four brands, turning left wraps to the fourth
		List<Map<String, String>> brands = AppTestSetup.server().data().table("home_brands");
		// The server's table is changed in place. The copy kept here is restored in the finally
		// block, so later tests see all six brands even if an assertion fails.
		List<Map<String, String>> kept = new ArrayList<Map<String, String>>(brands);
		try {
			// Clearing subList(4, size) removes every brand after the fourth, leaving 3001 to
			// 3004.
			brands.subList(4, brands.size()).clear();
			// A fresh MainActivity reads the shortened table and replaces the home and banner
			// fields.
			openHomeTab();
			tap(R.id.img_turnleft);
			// With four brands, one left turn from 3001 wraps to the fourth, 3004.
			assertEquals("3004", tap(R.id.today_img1).getStringExtra("dealer_id"));
		} finally {
			brands.clear();
			brands.addAll(kept);
		}
	}
}
