package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnofen.alliance.pagehome.views.HomePageActivity;
import com.velvarix.activity.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private Intent splashThenNext() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideThenMain() {
		Intent next = splashThenNext();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		View start = guide.findViewById(R.id.guide_start);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// the guide shows once: the next start goes straight to the main screen
		assertEquals(MainActivity.class.getName(), splashThenNext().getComponent().getClassName());
	}

	@Test
	public void laterStartOpensMainWithItsTabs() {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
				.edit().putBoolean("first", false).commit();
		Intent next = splashThenNext();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_bottombar);
		assertEquals(4, bar.getChildCount());
		assertEquals("首页", ((TextView) bar.getChildAt(0)).getText().toString());
		assertTrue(bar.getChildAt(0).isSelected());
		// the first tab's screen is the home page
		assertTrue(main.getLocalActivityManager().getActivity("0") instanceof HomePageActivity);
	}
}
