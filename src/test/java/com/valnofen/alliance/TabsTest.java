package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnofen.alliance.explor.views.ExplorActivity;
import com.valnofen.alliance.explor.views.FaqActivity;
import com.valnofen.alliance.my.views.MyActivity;
import com.valnofen.alliance.my.views.MyCollectActivity;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The explore and my tabs as MainActivity's bottom bar opens them. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private static Activity openTab(int index) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(index).performClick();
		Activity tab = main.getLocalActivityManager().getActivity("" + index);
		shadowOf(tab).setParent(main);
		return tab;
	}

	private static String nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void exploreTabOpensItsEntries() {
		Activity explor = openTab(2);
		assertTrue(explor instanceof ExplorActivity);
		explor.findViewById(R.id.ll_explor_faq).performClick();
		assertEquals(FaqActivity.class.getName(), nextStarted());
	}

	@Test
	public void myTabShowsTheSignedInUsersDataAndOpensTheirCollection() {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10202");
		final Activity my = openTab(3);
		assertTrue(my instanceof MyActivity);
		AppTestSetup.waitUntil(() -> "改过名".equals(((TextView) my.findViewById(R.id.tv_my_name)).getText().toString()));
		assertEquals("13500000002", ((TextView) my.findViewById(R.id.tv_my_phone)).getText().toString());
		assertEquals("20", ((TextView) my.findViewById(R.id.tv_aigojf)).getText().toString());
		my.findViewById(R.id.ll_my_collect).performClick();
		assertEquals(MyCollectActivity.class.getName(), nextStarted());
	}
}
