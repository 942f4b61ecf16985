/*
 * Robolectric tests drive the explore screens end to end against the backend that AppTestSetup
 * starts. Most tests write a signed-in user id into UserInfoContext, build the activity, type into
 * fields or tap views, and then check toasts, list rows, started intents and the rows in the
 * backend's tables. Each load that finishes later is awaited with AppTestSetup.waitUntil before an
 * adapter is read. The radar test switches the signed-in user partway through to check what the
 * receiving side sees.
 */
package com.valnofen.alliance.explor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExplorScreensTest {

	/**
	 * Runs before every test, so each one starts from whatever AppTestSetup.start sets up.
	 */
	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	/**
	 * The screens read the aigo_id key as the signed-in user; the radar test calls this again to
	 * act as the receiver.
	 */
	private static void signIn(String aigoId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
	}

	/**
	 * Builds the activity with an explicit intent that carries no extras; setup() drives it
	 * through create, start and resume, so its views exist and its first loads begin.
	 */
	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Passing a null convertView makes the adapter inflate a fresh row with the text and click
	 * listeners bound for that position; the row is never attached to the list.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void askedQuestionIsListedInTheFaqAndOpens() {
		signIn("10001");
		FaqAskActivity ask = open(FaqAskActivity.class);
		((EditText) ask.findViewById(R.id.et_explor_matter_title)).setText("兑换码在哪里看？");
		((EditText) ask.findViewById(R.id.et_explor_matter_content)).setText("兑换后没有收到兑换码");
		ask.findViewById(R.id.header_title_right_tv).performClick();
		// Sending finishes the ask screen, so isFinishing is the signal that the post has come
		// back.
		AppTestSetup.waitUntil(ask::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// The count is read after the post, so the list is expected to hold every stored question,
		// the new one included, with the new one in row 0.
		int stored = AppTestSetup.server().data().table("faq").size();
		FaqActivity faq = open(FaqActivity.class);
		ListView list = (ListView) faq.findViewById(R.id.lv_faq);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == stored);
		assertEquals("兑换码在哪里看？", text(row(list, 0), R.id.mymessage_wen));
		row(list, 0).findViewById(R.id.myfaq_layout).performClick();
		// The tap only starts the detail screen; its intent is taken from the shadow and built by
		// hand, so the detail receives the extras the row put in.
		Intent info = shadowOf(faq).getNextStartedActivity();
		assertEquals(MyFaqInfoActivity.class.getName(), info.getComponent().getClassName());
		MyFaqInfoActivity shown = Robolectric.buildActivity(MyFaqInfoActivity.class, info).setup().get();
		assertEquals("兑换后没有收到兑换码", text(shown.getWindow().getDecorView(), R.id.myfaq_da));
	}

	@Test
	public void questionWithoutTitleIsNotSent() {
		signIn("10001");
		// Counted before the attempt, so the last assertion shows that nothing was written.
		int stored = AppTestSetup.server().data().table("faq").size();
		FaqAskActivity ask = open(FaqAskActivity.class);
		((EditText) ask.findViewById(R.id.et_explor_matter_content)).setText("没有标题");
		ask.findViewById(R.id.header_title_right_tv).performClick();
		// The missing-title check answers on the tap itself with no wait, and the screen stays
		// open.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertTrue(!ask.isFinishing());
		assertEquals(stored, AppTestSetup.server().data().table("faq").size());
	}

	@Test
	public void radarListsNearbyUsersAndARequestReachesTheOtherSide() {
		signIn("10101");
		// The sender's coordinates are stored under lat and log, which the radar screens read as
		// the device's place.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "lat", "39.9838");
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "log", "116.3165");
		RadarFriendsActivity radar = open(RadarFriendsActivity.class);
		radar.findViewById(R.id.img_txbg_radar_friends).performClick();
		// Advances the main looper's clock by five seconds, so anything the radar tap posted with
		// a delay runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(RadarFriendsListActivity.class.getName(),
				shadowOf(radar).getNextStartedActivity().getComponent().getClassName());

		// The list screen is opened directly, not from the captured intent, so it gets no extras
		// from the radar screen.
		RadarFriendsListActivity near = open(RadarFriendsListActivity.class);
		ListView list = (ListView) near.findViewById(R.id.lv_radar_friends);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null);
		// Two nearby users are expected for these coordinates, in the order the next two lines
		// check.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("张三", text(row(list, 0), R.id.tv_item_radar_friends_name));
		assertEquals("李四", text(row(list, 1), R.id.tv_item_radar_friends_name));
		row(list, 0).findViewById(R.id.layout_item_radar_friends).performClick();
		// The contact dialog comes up only after an asynchronous step, so the test waits until one
		// exists and is showing.
		AppTestSetup.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_msg_al)).setText("你好，认识一下");
		dialog.findViewById(R.id.commit).performClick();
		AppTestSetup.waitUntil(() -> "请求已发出，请稍后...".equals(ShadowToast.getTextOfLatestToast()));

		// From here on the test acts as the receiving user and opens the screen that lists
		// requests.
		signIn("10001");
		RadarFriendsRequestActivity requests = open(RadarFriendsRequestActivity.class);
		// radio1 selects the tab whose list should hold the one request just sent, with the
		// sender's name, the message and an unhandled status.
		requests.findViewById(R.id.radio1).performClick();
		ListView got = (ListView) requests.findViewById(R.id.aigob_pm_lv);
		AppTestSetup.waitUntil(() -> got.getAdapter() != null && got.getAdapter().getCount() == 1);
		assertEquals("刮刮乐小赵", text(row(got, 0), R.id.tv_item_radar_friends_name));
		assertEquals("你好，认识一下", text(row(got, 0), R.id.tv_item_radar_friends_content));
		assertEquals("未处理", text(row(got, 0), R.id.tv_item_radar_friends_status));
	}

	@Test
	public void radarContactNeedsFiftyPoints() {
		signIn("10002");
		// Counted first, so the last assertion shows that the refused contact added no radar_apply
		// row.
		int sent = AppTestSetup.server().data().table("radar_apply").size();
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "lat", "39.9900");
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "log", "116.3300");
		// User 10002 has fewer than the 50 points the toast names, so a row tap shows that toast
		// instead of the contact dialog.
		RadarFriendsListActivity near = open(RadarFriendsListActivity.class);
		ListView list = (ListView) near.findViewById(R.id.lv_radar_friends);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null);
		row(list, 0).findViewById(R.id.layout_item_radar_friends).performClick();
		AppTestSetup.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您当前的爱国积分不足50，暂不能和其他人联系", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, AppTestSetup.server().data().table("radar_apply").size());
	}

	@Test
	public void patrioticTopOpensTheCalligraphersRankedByPoints() {
		// Needs no signed-in user.
		PatrioticTopActivity top = open(PatrioticTopActivity.class);
		top.findViewById(R.id.rl_patriotictop_calligrapher).performClick();
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals(CalligrapherActivity.class.getName(), next.getComponent().getClassName());

		CalligrapherActivity rank = Robolectric.buildActivity(CalligrapherActivity.class, next).setup().get();
		ListView list = (ListView) rank.findViewById(R.id.aigo_ranking_lv);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null);
		// Four calligraphers are expected; the rank label is the position plus one, so row 3 reads
		// 第 4 名.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("王书远", text(row(list, 0), R.id.aigo_ranking_tv2));
		assertEquals("第 4 名", text(row(list, 3), R.id.aigo_ranking_tv1));
		assertEquals("墨香斋", text(row(list, 3), R.id.aigo_ranking_tv2));

		// a calligrapher's row opens the calligrapher's works
		row(list, 1).findViewById(R.id.aigo_ranking_layout).performClick();
		// The second row's dealer id travels as the dealer_id extra, and the works screen built
		// from that intent lists that calligrapher's single work.
		Intent works = shadowOf(rank).getNextStartedActivity();
		assertEquals("3102", works.getStringExtra("dealer_id"));
		WorksConcertActivity shown = Robolectric.buildActivity(WorksConcertActivity.class, works).setup().get();
		ListView worksList = (ListView) shown.findViewById(R.id.aigo_works_lv);
		AppTestSetup.waitUntil(() -> worksList.getAdapter() != null);
		assertEquals(1, worksList.getAdapter().getCount());
		assertEquals("楷书《千字文》选", text(row(worksList, 0), R.id.work_tv1));
	}

	@Test
	public void messageToAFanIsStoredForThatUser() {
		signIn("10001");
		// The extras carry the recipient's id and display name, and the title is expected to be
		// built from showName.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class)
				.putExtra("id", 1).putExtra("userId", "2").putExtra("showName", "李四");
		NewMessageActivity send = Robolectric.buildActivity(NewMessageActivity.class, intent).setup().get();
		assertEquals("给李四发送消息", text(send.getWindow().getDecorView(), R.id.header_title));
		((EditText) send.findViewById(R.id.gwdfsfsxxyemian_shuodianshenme)).setText("谢谢关注");
		send.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(send::isFinishing);
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
		// The stored message row should link the sender's aigo_id to the recipient id taken from
		// the userId extra.
		java.util.Map<String, String> stored = AppTestSetup.server().data().find("liuyan", "content", "谢谢关注");
		assertEquals("10001", stored.get("aigo_id"));
		assertEquals("2", stored.get("theuserId"));
	}

	@Test
	public void merchantVoteCountsOnceAMonth() {
		signIn("10003");
		Map<String, String> voter = AppTestSetup.server().data().find("users", "aigo_id", "10003");
		// A missing points field counts as 0, so a voter without one expects 1 after voting.
		int points = voter.get("points") == null ? 0 : Integer.parseInt(voter.get("points"));
		MerchantActivity merchants = open(MerchantActivity.class);
		ListView list = (ListView) merchants.findViewById(R.id.lv_seller_rank);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals("美家居", text(row(list, 0), R.id.tv_name));
		row(list, 0).findViewById(R.id.tv_tp).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Before confirming, the vote dialog states how many votes are left this month.
		assertEquals("您本月还剩余6次投票机会", text(dialog.getWindow().getDecorView(), R.id.edit_msg));
		dialog.findViewById(R.id.commit).performClick();
		// Waits until the reloaded row shows the single vote.
		AppTestSetup.waitUntil(() -> "1票".equals(text(row(list, 0), R.id.tv_votes)));
		assertEquals("投票成功，奖励1个爱国积分！", ShadowToast.getTextOfLatestToast());
		assertEquals("3001", AppTestSetup.server().data().find("dealer_votes", "aigo_id", "10003").get("dealer_id"));
		// This reads the same map that was fetched before the vote, so it expects the backend to
		// update that row in place.
		assertEquals(String.valueOf(points + 1), voter.get("points"));

		// A second vote for the same merchant is refused with a toast, checked at once with no
		// wait.
		row(list, 0).findViewById(R.id.tv_tp).performClick();
		assertEquals("已经投过了", ShadowToast.getTextOfLatestToast());
	}
}
