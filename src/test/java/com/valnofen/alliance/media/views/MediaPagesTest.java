/*
 * Robolectric tests that drive the media card screens as real activities, then check both what the
 * screens show and what the test server stored, read through AppTestSetup.server().data() or by
 * reading a card again through MediaService. setUp signs in as aigo_id 10871 with userId 871
 * before every test. A test that acts as another user switches with signIn and switches back
 * before reading the owner's side. Helpers open a card page and wait until its name has loaded,
 * follow the intent an activity started, and wait for a given toast, so each step of a flow starts
 * from what the previous screen produced.
 */
package com.valnofen.alliance.media.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.views.ModificationHeadActivity;
import com.valnofen.alliance.my.views.MyCollectActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The media pages reached from the media tab and from other users' cards, as 孙七 (10871, userId 871). */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {

	/**
	 * Runs before each test: the app setup first, then a toast reset so every test starts with no
	 * recorded toast, then the default sign-in.
	 */
	@Before
	public void setUp() {
		AppTestSetup.start();
		ShadowToast.reset();
		signIn("10871", "871");
	}

	/**
	 * Writes both aigo_id and userId into UserInfoContext; a test that switches user must set
	 * both, since they are stored under separate keys.
	 */
	private void signIn(String aigoId, String userId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "userId", userId);
	}

	/**
	 * Reads a user's card as the server holds it now, asked for by viewer 10871: the reply is
	 * parsed, its "data" entry turned into a string and parsed a second time, giving fields such
	 * as "ok" and "theImgUrl".
	 */
	private static Map card(String userId) {
		return CkxTrans.getMap("" + CkxTrans.getMap(MediaService.getInstance().newVcardVshows("10871", userId)).get("data"));
	}

	/**
	 * Casts the found view to TextView, so an id that names another kind of view fails with a
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the card page of another user, loaded */
	private static Activity page(String userId) {
		// The user whose card is shown is passed only as the "userId" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherNoVPMediaActivity.class).putExtra("userId", userId);
		final Activity page = Robolectric.buildActivity(OtherNoVPMediaActivity.class, intent).setup().get();
		// setup() returns before the card has arrived, so the page is handed back only once its
		// name field is non-empty.
		AppTestSetup.waitUntil(() -> text(page, R.id.tv_meida_name).length() > 0);
		return page;
	}

	/** the activity the given one started last, created */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a later call on the same
		// activity sees the start after this one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the screen started some other class, before anything is built from the
		// intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The started intent is reused unchanged, so the extras the source put in reach the new
		// screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void toast(String expected) {
		// Waits for the latest toast to equal the text, not for any toast, so earlier toasts with
		// other texts don't end the wait.
		AppTestSetup.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anotherUsersPageShowsTheirCardAndALikeCountsOnce() {
		// The like count is read from the server before the page opens, so the test checks the
		// stored count rather than the page; both sides are compared as strings, so the stored
		// value's type doesn't matter.
		int likes = Integer.parseInt("" + card("3").get("ok"));
		Activity page = page("3");
		assertEquals("王五", text(page, R.id.tv_meida_name));
		assertEquals("店长", text(page, R.id.tv_meida_pos));
		assertEquals("王五的二维码", text(page, R.id.tv_media_name));
		page.findViewById(R.id.tv_media_ok).performClick();
		toast("点赞成功");
		// One like adds exactly one: with a stored count of 4 this expects "5".
		assertEquals("" + (likes + 1), "" + card("3").get("ok"));

		// the page opened again knows the like: its button takes it back instead of liking twice
		Activity again = page("3");
		// Same button as the first page; this click only undoes the like if the reopened page
		// loaded it from the server.
		again.findViewById(R.id.tv_media_ok).performClick();
		toast("点赞取消成功");
		// Back to the count read at the start, so liking and then undoing leaves no net change,
		// e.g. 4, then 5, then 4.
		assertEquals("" + likes, "" + card("3").get("ok"));
	}

	@Test
	public void collectedCardIsInMyCollectionOnce() {
		Activity page = page("3");
		// The first click on the collect button stores the card and toasts success.
		page.findViewById(R.id.tv_media_collects2).performClick();
		toast("收藏成功");
		// Clears the first toast so the wait below can only end on what the second click produces.
		ShadowToast.reset();
		// A second click on the same button must be refused with its own toast.
		page.findViewById(R.id.tv_media_collects2).performClick();
		toast("已收藏，不能重复收藏");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class).putExtra("col", "1");
		Activity mine = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.lv_my_collect);
		// Right after setup the adapter may still be missing or empty, so the wait needs both an
		// adapter and a row.
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Exactly one row proves that the refused second click stored nothing.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王五", ((TextView) row.findViewById(R.id.collect_name)).getText().toString());
	}

	@Test
	public void messageLeftOnACardIsInItsOwnersMessages() {
		// 王五 leaves a message on 孙七's card
		signIn("10003", "3");
		// Signed in as userId 3, the test opens the card of userId 871, the account it returns to
		// later.
		Activity page = page("871");
		page.findViewById(R.id.tv_media_liuyans).performClick();
		Activity write = next(page, NewMessageActivity.class);
		// Sending with an empty text is refused at once, so the toast is read without waiting.
		write.findViewById(R.id.header_title_right_tv).performClick();
		assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.gwdfsfsxxyemian_shuodianshenme)).setText("瓷砖还有货吗？");
		write.findViewById(R.id.header_title_right_tv).performClick();
		// Success is judged by the write screen finishing, and only then by its toast.
		AppTestSetup.waitUntil(write::isFinishing);
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());

		// Back as the card's owner, whose message list should now hold the new message.
		signIn("10871", "871");
		Activity ly = Robolectric.buildActivity(MyLYActivity.class).setup().get();
		final ListView list = (ListView) ly.findViewById(R.id.lv_media_ly);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null);
		// The radio_my label carries the count of messages left for this user, here one.
		assertEquals("Ta留给我(1)", text(ly, R.id.radio_my));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("瓷砖还有货吗？", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("王五", ((TextView) row.findViewById(R.id.tv_vname)).getText().toString());
		// the reply goes to the one who left it
		row.findViewById(R.id.tv_ly).performClick();
		Intent reply = shadowOf(ly).getNextStartedActivity();
		assertEquals(NewMessageActivity.class.getName(), reply.getComponent().getClassName());
		// The reply screen is addressed to the author, userId "3", not to the signed-in owner.
		assertEquals("3", reply.getStringExtra("userId"));
	}

	@Test
	public void myPageInfoEditedShowsOnTheTab() {
		// The main screen hosts its tabs through a LocalActivityManager; the bottom bar's second
		// child opens the media tab, whose activity is registered under id "1".
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(1).performClick();
		final Activity tab = main.getLocalActivityManager().getActivity("1");
		AppTestSetup.waitUntil(() -> text(tab, R.id.tv_meida_name).length() > 0);
		assertEquals("孙七", text(tab, R.id.tv_meida_name));
		// The head image leads to the edit menu, and the menu's person row leads to the info
		// editor.
		tab.findViewById(R.id.cimg_media_tx).performClick();
		Activity menu = next(tab, MediaBJActivity.class);
		menu.findViewById(R.id.rl_media_bj_person).performClick();
		Activity edit = next(menu, MediaPersonInfoActivity.class);
		// The editor starts pre-filled from the stored card, mobile included.
		assertEquals("13200000871", text(edit, R.id.et_media_mobile));

		((EditText) edit.findViewById(R.id.et_media_vname)).setText("孙七七");
		((EditText) edit.findViewById(R.id.et_media_mobile)).setText("1320000");
		// The first save carries a 7-digit mobile and is refused at once with a format toast, so
		// nothing is expected to be stored.
		edit.findViewById(R.id.header_title_right_tv).performClick();
		assertEquals("请填写正确的手机号格式", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_media_mobile)).setText("13200000872");
		edit.findViewById(R.id.header_title_right_tv).performClick();
		// With an 11-digit number the save goes through; the editor finishes and then toasts.
		AppTestSetup.waitUntil(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(0).performClick();
		((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(1).performClick();
		// Leaving for tab 0 and coming back to tab 1 makes the tab show the card again; the wait
		// ends once the new name appears.
		AppTestSetup.waitUntil(() -> "孙七七".equals(text(tab, R.id.tv_meida_name)));
		// The mobile is shown with a "TEL:" prefix, and the company, which this editor does not
		// touch, keeps its stored value.
		assertEquals("TEL:13200000872", text(tab, R.id.tv_meida_mobile));
		assertEquals("七号建材", text(tab, R.id.tv_meida_company));
	}

	@Test
	public void headPictureChosenFromMyPersonInfoBecomesMyCardsPicture() {
		// The editor is handed the card's raw reply as its "data" extra, as the media page hands
		// it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPersonInfoActivity.class)
				.putExtra("data", MediaService.getInstance().newVcardVshows("10871", "871"));
		Activity edit = Robolectric.buildActivity(MediaPersonInfoActivity.class, intent).setup().get();
		edit.findViewById(R.id.rl_mymessage_tx).performClick();
		Activity head = next(edit, ModificationHeadActivity.class);
		head.findViewById(R.id.tv_select_photo).performClick();
		// The head screen asks the system for an image with ACTION_PICK; the test answers that
		// request itself.
		Intent pick = shadowOf(head).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The picked URI has to resolve to content, so three bytes are registered for it on the
		// content resolver before the result arrives.
		shadowOf(head.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		// Delivers RESULT_OK with the URI as the result data, as a gallery app would.
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		AppTestSetup.waitUntil(head::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The stored card picture now is a "file:" URL, read from the server through card().
		assertTrue(("" + card("871").get("theImgUrl")).startsWith("file:"));
	}

	@Test
	public void olderMediaPageShowsMyCardAndLeadsToMyMessages() {
		// MediaActivity shows the signed-in user's own card, loaded after setup.
		final Activity page = Robolectric.buildActivity(MediaActivity.class).setup().get();
		AppTestSetup.waitUntil(() -> text(page, R.id.tv_meida_name).length() > 0);
		assertEquals("七号建材", text(page, R.id.tv_meida_company));
		assertEquals("老板", text(page, R.id.tv_meida_pos));
		page.findViewById(R.id.tv_media_liuyans).performClick();
		// Its message button starts MyLYActivity.
		assertEquals(MyLYActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** my posts as the media tab opens them, loaded; the row showing the given text */
	private static View myPost(Activity my, String content) {
		// Waits until the list has rows, since the adapter is set or filled after setup.
		final ListView list = (ListView) my.findViewById(R.id.lv_media_myfb);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Each row is built fresh with a null convertView and matched on its textView2 text; the
		// first match is returned.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (content.equals(((TextView) row.findViewById(R.id.textView2)).getText().toString())) {
				return row;
			}
		}
		// An absent post ends the test with an AssertionError that names it.
		throw new AssertionError("no post " + content);
	}

	private static Activity myPosts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFBActivity.class)
				.putExtra("vname", "孙七").putExtra("sel", 1).putExtra("aigo_id", "0");
		// Extras vname, sel 1 and aigo_id "0" are passed as they stand, and the list is returned
		// without waiting; myPost does the waiting.
		return Robolectric.buildActivity(MyFBActivity.class, intent).setup().get();
	}

	@Test
	public void myPostIsDeletedAfterConfirming() {
		Activity my = myPosts();
		final ListView list = (ListView) my.findViewById(R.id.lv_media_myfb);
		myPost(my, "瓷砖清仓，八折出售").findViewById(R.id.zy_tv_del).performClick();
		// The count is taken after the delete click but before confirming, so it still includes
		// the post; the wait below expects exactly one row fewer, e.g. 3 before and 2 after.
		final int before = list.getAdapter().getCount();
		// The confirm dialog's commit button carries out the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		AppTestSetup.waitUntil(() -> list.getAdapter().getCount() == before - 1);
		// The deleted post, infoId 871, is gone from the server's resources table.
		assertEquals(null, AppTestSetup.server().data().find("resources", "infoId", "871"));
	}

	@Test
	public void myPostEditedIsChangedInPlace() {
		// Posts of aigo_id 10871 are counted first; the same count at the end shows the edit
		// replaced the post instead of adding one.
		int posts = AppTestSetup.server().data().where("resources", "aigo_id", "10871").size();
		Activity my = myPosts();
		myPost(my, "求购水泥二十吨").findViewById(R.id.zy_tv_edit).performClick();
		final Activity form = next(my, FBSpendResourceActivity.class);
		final EditText content = (EditText) form.findViewById(R.id.edit_fb_content);
		// The form fills its fields after setup, so the wait is on the content field having text.
		AppTestSetup.waitUntil(() -> content.length() > 0);
		// The contact field and the city come from the stored post.
		assertEquals("10871", text(form, R.id.edit_fb_qq));
		assertEquals("北京 海淀区", text(form, R.id.tv_fb_city));
		// the trade picker opens on the top-level trades: one notch turns it to 数码电器, whose first trade is taken
		form.findViewById(R.id.linear_trade_fb).performClick();
		View commit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit);
		AppTestSetup.turnFirstWheelOneNotch();
		// The commit is clicked on every check until the trade field shows the new trade, so a
		// click made before the wheel's change takes effect is simply repeated.
		AppTestSetup.waitUntil(() -> {
			commit.performClick();
			return "手机配件".equals(text(form, R.id.tv_fb_trade));
		});
		content.setText("求购水泥三十吨");
		form.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(form::isFinishing);
		// Stored post 872 now has the new content and tradeId "21", the id of the trade picked on
		// the wheel.
		assertEquals("求购水泥三十吨", AppTestSetup.server().data().find("resources", "infoId", "872").get("content"));
		assertEquals("21", AppTestSetup.server().data().find("resources", "infoId", "872").get("tradeId"));
		assertEquals(posts, AppTestSetup.server().data().where("resources", "aigo_id", "10871").size());
	}

	@Test
	public void aUsersGoodsListSplitsSupplyAndDemand() {
		// Card page of userId 1; its rela_turn row opens that user's goods.
		Activity page = page("1");
		page.findViewById(R.id.rela_turn).performClick();
		Activity goods = next(page, MediaGoodsListActivity.class);
		GridView grid = (GridView) goods.findViewById(R.id.lv_my_collect);
		// Two goods at first; the header's right button narrows the grid to one.
		assertEquals(2, grid.getAdapter().getCount());
		goods.findViewById(R.id.linear_header_right_tv).performClick();
		assertEquals(1, grid.getAdapter().getCount());
		// Tapping the remaining good's image opens the exchange detail, with goods_id "102".
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.brand_img).performClick();
		Intent detail = shadowOf(goods).getNextStartedActivity();
		assertEquals(HPExchangePointDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("goods_id"));
	}

	@Test
	public void aUsersResourcesFilterByKindAndNonMembersMayNotPost() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpendResourceAllActivity.class)
				.putExtra("userId", "1").putExtra("author", "张三");
		Activity all = Robolectric.buildActivity(SpendResourceAllActivity.class, intent).setup().get();
		final ListView list = (ListView) all.findViewById(R.id.lv_media_spdres);
		// Waits for the first load, so the row below exists.
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The publish button on a row starts a screen that carries the list owner's userId, "1".
		list.getAdapter().getView(0, null, list).findViewById(R.id.zy_tv_fabu).performClick();
		assertEquals("1", shadowOf(all).getNextStartedActivity().getStringExtra("userId"));
		// The kind filter puts in a new adapter, so the wait compares identity with the old one
		// instead of counting rows.
		final Object every = list.getAdapter();
		all.findViewById(R.id.radio2).performClick();
		AppTestSetup.waitUntil(() -> list.getAdapter() != every);
		// The radio2 kind has no rows for this user.
		assertEquals(0, list.getAdapter().getCount());

		// userId 2 is no member: on the screen already open, the header's post button is refused
		// with a toast.
		signIn("10002", "2");
		all.findViewById(R.id.header_title_right_tv).performClick();
		toast("抱歉，您不是会员，暂不能发布！");
	}
}
