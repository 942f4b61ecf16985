/*
 * Robolectric tests of the media editing, card creation, complaint, media tab and resource board
 * screens. setUp signs no one in, so each test signs in first through UserInfoContext. Editors are
 * handed the raw card reply from MediaService.newVcardVshows as their "data" extra; after saving,
 * the test reads the card or the server's tables again to see what was stored.
 */
package com.valnofen.alliance.media.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		ShadowToast.reset();
	}

	private void signIn(String aigoId, String userId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "userId", userId);
	}

	/** the signed-in user's card as the media page reads it (the "data" its editors are handed) */
	private String card(String aigoId, String userId) {
		// Returns the raw reply; callers parse it with CkxTrans.getMap when they need its "msg" or
		// "data".
		return MediaService.getInstance().newVcardVshows(aigoId, userId);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void companyInfoEditedIsWhatTheNextReadShows() {
		signIn("10003", "3");
		// The screen is filled from this reply, so the three fields checked below come from user
		// 3's stored card.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaCompanyInfoActivity.class)
				.putExtra("data", card("10003", "3"));
		Activity edit = Robolectric.buildActivity(MediaCompanyInfoActivity.class, intent).setup().get();
		assertEquals("五号数码", text(edit, R.id.et_media_company));
		assertEquals("手机配件", text(edit, R.id.et_media_trade));
		assertEquals("徐汇区", text(edit, R.id.et_media_city));

		((EditText) edit.findViewById(R.id.et_media_company)).setText("五号数码配件行");
		edit.findViewById(R.id.header_title_right_tv).performClick();
		// Saving counts as done once the editor finishes; the toast is read after that.
		AppTestSetup.waitUntil(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// The reply's "data" entry is turned into a string and parsed a second time to reach the
		// card's fields.
		Map data = CkxTrans.getMap("" + CkxTrans.getMap(card("10003", "3")).get("data"));
		assertEquals("五号数码配件行", data.get("company"));
		// the fields this screen does not edit are kept
		assertEquals("供应手机配件", data.get("provide"));
		// The same intent gets a freshly read card; putExtra replaces the old "data" value, so the
		// reopened screen shows the saved company.
		Activity again = Robolectric.buildActivity(MediaCompanyInfoActivity.class,
				intent.putExtra("data", card("10003", "3"))).setup().get();
		assertEquals("五号数码配件行", text(again, R.id.et_media_company));
	}

	@Test
	public void creatingACardNeedsANameAndThenTheCardIsRead() {
		signIn("10002", "2");
		// User 2 has no card yet: the reply's msg is "no_create".
		assertEquals("no_create", CkxTrans.getMap(card("10002", "2")).get("msg"));
		Activity create = Robolectric.buildActivity(NoCreateMeidaActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edit_phone)).setText("13900000000");
		// A phone with no name is refused at once with a name prompt.
		create.findViewById(R.id.btn_finish).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		// The refused attempt created nothing: the reply still says "no_create".
		assertEquals("no_create", CkxTrans.getMap(card("10002", "2")).get("msg"));

		((EditText) create.findViewById(R.id.edit_name)).setText("李四");
		create.findViewById(R.id.btn_finish).performClick();
		// With a name the screen finishes and then toasts.
		AppTestSetup.waitUntil(create::isFinishing);
		assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
		// The new card carries the entered name and phone.
		Map data = CkxTrans.getMap("" + CkxTrans.getMap(card("10002", "2")).get("data"));
		assertEquals("李四", data.get("vname"));
		assertEquals("13900000000", data.get("mobile"));
	}

	@Test
	public void complaintIsStoredWithItsKind() {
		signIn("10001", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpendResourceTSActivity.class)
				.putExtra("infoId", "2");
		// The complaint is about resource infoId "2".
		Activity ts = Robolectric.buildActivity(SpendResourceTSActivity.class, intent).setup().get();
		ts.findViewById(R.id.cb_4).performClick();
		// After the click cb_4 is checked and cb_1 is not, so a single kind is chosen.
		assertTrue(((android.widget.RadioButton) ts.findViewById(R.id.cb_4)).isChecked());
		assertTrue(!((android.widget.RadioButton) ts.findViewById(R.id.cb_1)).isChecked());
		ts.findViewById(R.id.header_title_right_tv).performClick();
		// Waits for the stored complaint rather than for a toast; the first row holds the infoId
		// and the kind's label as c_type.
		AppTestSetup.waitUntil(() -> !AppTestSetup.server().data().table("resource_complaints").isEmpty());
		Map<String, String> row = AppTestSetup.server().data().table("resource_complaints").get(0);
		assertEquals("2", row.get("infoId"));
		assertEquals("广告骚扰", row.get("c_type"));
		// A stored complaint comes with no toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void mediaTabShowsTheSignedInUsersPage() {
		signIn("10001", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_bottombar);
		// The bottom bar's second child opens the media tab, whose activity is kept under id "1".
		bar.getChildAt(1).performClick();
		final Activity media = main.getLocalActivityManager().getActivity("1");
		// For user 1 the tab hosts NoVPMediaActivity.
		assertTrue(media instanceof NoVPMediaActivity);
		AppTestSetup.waitUntil(() -> text(media, R.id.tv_meida_name).length() > 0);
		assertEquals("张三", text(media, R.id.tv_meida_name));
		assertEquals("张三家居有限公司", text(media, R.id.tv_meida_company));
		assertEquals("供应实木家具", text(media, R.id.tv_media_gong));
		// User 1's goods grid is visible.
		assertEquals(View.VISIBLE, media.findViewById(R.id.gv_china_goods).getVisibility());
		// the latest resource of the user is in the publish list
		ListView fb = (ListView) media.findViewById(R.id.media_fb_noScrollLv);
		// Checked right after the name has loaded: the publish list holds one row.
		assertEquals(1, fb.getAdapter().getCount());
	}

	@Test
	public void boardListFiltersByKindAndRefusesNonMembers() {
		signIn("10001", "1");
		final Activity board = Robolectric.buildActivity(SpendResourceActivity.class).setup().get();
		final ListView list = (ListView) board.findViewById(R.id.lv_media_spdres);
		// At least three rows load before any filter is chosen.
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		board.findViewById(R.id.radio2).performClick();
		// Runs the main looper's pending work so the kind popup opened by radio2 exists before it
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// the kind popup: 全部, 供, 需, 公告; 需 keeps the one demand
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_pop_left);
		View row = kinds.getAdapter().getView(2, null, kinds);
		row.performClick();
		// After the choice the list reloads to a single row, and radio2 takes the chosen kind as
		// its label.
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("需", ((TextView) board.findViewById(R.id.radio2)).getText().toString());

		// a user who is no member may not post
		signIn("10002", "2");
		board.findViewById(R.id.header_title_right_tv).performClick();
		// Toasts were cleared in setUp, so any toast ends the wait; its text must be the
		// non-member refusal.
		AppTestSetup.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("抱歉，您不是会员，暂不能发布！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postedResourceIsInMyList() {
		signIn("10003", "3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBSpendResourceActivity.class)
				.putExtra("permission", "normalpermission");
		// The post screen is opened with a "permission" extra of "normalpermission".
		Activity post = Robolectric.buildActivity(FBSpendResourceActivity.class, intent).setup().get();
		((EditText) post.findViewById(R.id.edit_fb_content)).setText("长期供应松木床架");
		post.findViewById(R.id.header_title_right_tv).performClick();
		// Content alone is refused at once: at least one contact is needed, and edit_fb_qq
		// supplies one.
		assertEquals("请至少填写一种联系方式！", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.edit_fb_qq)).setText("10003");
		post.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(post::isFinishing);
		// After posting the screen finishes and starts SpendResourceActivity.
		assertEquals(SpendResourceActivity.class.getName(),
				shadowOf(post).getNextStartedActivity().getComponent().getClassName());

		Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyFBActivity.class)
				.putExtra("vname", "王五").putExtra("sel", 1).putExtra("aigo_id", "0");
		final Activity my = Robolectric.buildActivity(MyFBActivity.class, mine).setup().get();
		final ListView list = (ListView) my.findViewById(R.id.lv_media_myfb);
		// The post list is opened with the same extras as in the other media tests, and the newest
		// post is its first row.
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("长期供应松木床架", ((TextView) first.findViewById(R.id.textView2)).getText().toString());
	}
}
