package com.valnofen.alliance.pagehome.views;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HPListsTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newListingsShowTenRowsWithDiscountAndDaysLeft() {
		HPNewListingActivity a = Robolectric.buildActivity(HPNewListingActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.newlist_lv);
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
		assertEquals("9折起", text(lv.getAdapter().getView(9, null, lv), R.id.xsqg_dz));

		a.findViewById(R.id.topbar_xsqg).findViewById(R.id.header_title_right_tv).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("抢购规则", text(rules.findViewById(android.R.id.content), R.id.tv_title_msg));
		rules.findViewById(R.id.commit).performClick();
		assertEquals(false, rules.isShowing());

		a.findViewById(R.id.tv_guess).performClick();
		Dialog guess = ShadowDialog.getLatestDialog();
		assertEquals(true, guess.isShowing() && guess != rules);
		guess.findViewById(R.id.dismiss).performClick();
		assertEquals(false, guess.isShowing());
	}
}
