/*
 * Robolectric test of the older home page with user 10001 signed in. It waits for the recommended
 * goods list, checks one row's name, and follows taps to the goods detail and to the
 * points-auction screen, reading each started intent from the activity's shadow. The location
 * label is awaited on its own before the market tap.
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

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	@Test
	public void theOlderHomePageShowsThePicksFromTheBackendAndATapOpensTheGood() {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10001");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView picks = (ListView) home.findViewById(R.id.mlistview_aigorecom);
		AppTestSetup.waitUntil(() -> picks.getAdapter() != null);
		assertEquals(4, picks.getAdapter().getCount());
		// Row 1 is expected to carry goods_id 102 in the intent it starts; the detail screen
		// itself is not built.
		View row = picks.getAdapter().getView(1, null, picks);
		assertEquals("蓝牙耳机", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());
		row.findViewById(R.id.recom_item_info_layout).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ExchangePointDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("goods_id"));
		AppTestSetup.waitUntil(() -> ((TextView) home.findViewById(R.id.home_title_left)).getText().toString().equals("北京"));
		home.findViewById(R.id.market_layout_one).performClick();
		assertEquals(HomeJFAuctionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
