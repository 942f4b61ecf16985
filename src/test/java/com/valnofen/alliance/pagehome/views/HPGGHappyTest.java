/*
 * Tests the scratch-card screen and the records, winners and prize-set lists it opens. setUp signs
 * in as user 10101 with a display name. Each test sets the stub.today property before building the
 * activity, and tearDown clears it. The two tests differ only in that property's value: one
 * expects a prize and its records, the other expects the refusal dialog, so the screen reads that
 * property as the day to check.
 */
package com.valnofen.alliance.pagehome.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.custom.gghappy.GGHappyView;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HPGGHappyTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		// signed in as the seeded player, as the sign-in screen leaves it
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10101");
		// This name must match the user_name the winners list is expected to show for the newest
		// prize.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "user_name", "刮刮乐小赵");
	}

	@After
	public void tearDown() {
		// Clearing the property keeps one test's value from reaching later tests that run in the
		// same JVM.
		System.clearProperty("stub.today");
	}

	private static void touch(GGHappyView card, int action, float x, float y) {
		// The event is dispatched straight to the card view with zero down and event times,
		// bypassing the activity's touch routing.
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static ListAdapter loaded(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		return lv.getAdapter();
	}

	@Test
	public void scratchShowsThePrizeThenItIsInTheRecordsAndWinnersLists() {
		System.setProperty("stub.today", "2024-05-18");
		HPGGHappyActivity happy = Robolectric.buildActivity(HPGGHappyActivity.class).setup().get();
		GGHappyView card = (GGHappyView) happy.findViewById(R.id.lottery_myview);
		assertEquals("", card.getText().toString());
		// A single ACTION_DOWN is enough to make the prize appear; the wait is on the card's text,
		// not on the strokes.
		touch(card, MotionEvent.ACTION_DOWN, 1, 1);
		AppTestSetup.waitUntil(() -> card.getText().length() > 0);
		String prize = card.getText().toString();
		// The prize must be one of three levels, then a space, then a name. The prize text is also
		// passed as the failure message.
		assertTrue(prize, prize.matches("[一二三]等奖 .+"));
		// Makes ten right-to-left strokes through the centre of each tenth of the card's height.
		// Row 0 runs at 0.05 of the height and row 9 at 0.95.
		for (int row = 0; row < 10; row++) {
			touch(card, MotionEvent.ACTION_MOVE, card.getWidth() - 1, card.getHeight() * (row + 0.5f) / 10);
			touch(card, MotionEvent.ACTION_MOVE, 1, card.getHeight() * (row + 0.5f) / 10);
		}

		happy.findViewById(R.id.btn_zjjl).performClick();
		Intent next = shadowOf(happy).getNextStartedActivity();
		HPGGHappyZJJLActivity lists = Robolectric.buildActivity(HPGGHappyZJJLActivity.class, next).setup().get();
		ListAdapter records = loaded(lists, R.id.zjjl_lv);
		// Exactly one record is expected: the scratch just made by this test.
		assertEquals(1, records.getCount());
		assertEquals(prize, ((Map) records.getItem(0)).get("prize_name"));

		lists.findViewById(R.id.text2).performClick();
		// text2 switches to the winners list, and its first item must be this scratch's prize.
		Map newest = (Map) loaded(lists, R.id.zjmd_lv).getItem(0);
		assertEquals(prize, newest.get("prize_name"));
		assertEquals("刮刮乐小赵", newest.get("user_name"));

		lists.findViewById(R.id.text3).performClick();
		ListView prizeSet = (ListView) lists.findViewById(R.id.jpset_lv);
		AppTestSetup.waitUntil(() -> prizeSet.getAdapter() != null);
		// text3 shows the prize set: one row per level, 3 in all. Each row holds a grid of that
		// level's prizes.
		assertEquals(3, prizeSet.getAdapter().getCount());
		GridView firstLevel = (GridView) prizeSet.getAdapter().getView(0, null, prizeSet)
				.findViewById(R.id.noScrollG_jpset);
		assertEquals("蓝牙音箱", ((Map) firstLevel.getAdapter().getItem(0)).get("prize_name"));
	}

	@Test
	public void outsideTheGameDaysTheScratchIsRefusedWithTheRule() {
		System.setProperty("stub.today", "2024-05-17");
		HPGGHappyActivity happy = Robolectric.buildActivity(HPGGHappyActivity.class).setup().get();
		GGHappyView card = (GGHappyView) happy.findViewById(R.id.lottery_myview);
		touch(card, MotionEvent.ACTION_DOWN, 1, 1);
		// The wait covers both the dialog and its message view, so the text is not read before the
		// dialog's content is in place.
		AppTestSetup.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_msg) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("不在有效时间内（仅限每月8号，18号，28号进行）",
				((TextView) dialog.findViewById(R.id.tv_content_msg)).getText().toString());
		// When the day is refused, the card never receives a prize.
		assertEquals("", card.getText().toString());
	}
}
