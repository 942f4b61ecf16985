/*
 * Robolectric tests that drive the seller centre and the screens it opens: goods upload, edit and
 * delete, the VIP application and its review, and red packets of points. Each test picks a user
 * with `as`, opens a screen and follows the started intents with `next`, which also checks the
 * class of each one. Results are checked both on screen and in rows read from the fake backend
 * with `row`. Some tests read a user's row once and expect it to show later balance changes. A
 * list screen kept in an `ActivityController` is paused and resumed to reload it after a screen it
 * started has changed the data.
 */
package com.valnofen.alliance.my.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller centre and the screens it opens (goods, VIP), and the red packets of points. */
@RunWith(RobolectricTestRunner.class)
public class SellerCentreTest {

	@Before
	public void setUp() {
		// Restores the shared backend data before each test. The pending-order count and the point
		// balances below depend on this.
		AppTestSetup.start();
	}

	private static void as(String aigoId) {
		// Sets the stored id the screens treat as the signed-in user.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent extras) {
		// Copies only the extras of the given intent onto one aimed at `cls`, so an empty `new
		// Intent()` opens the screen with no extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** the screen this one started last, started itself */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the started intent off the shadow's queue. A second call for the same tap finds
		// nothing queued.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// Builds the screen from the intent it was started with, so its extras arrive as the app
		// passed them.
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void toast(String expected) {
		// Waits for a toast with exactly this text. Earlier toasts are not reset, so a repeated
		// text would end the wait at once.
		AppTestSetup.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// Returns only once the list has at least one row. A list that stays empty never ends this
		// wait.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	private static Map<String, String> row(String table, String key, String value) {
		// The `goods` row is expected to be `null` once deleted.
		return AppTestSetup.server().data().find(table, key, value);
	}

	@Test
	public void theCentreShowsTheDealerAndOpensItsScreens() {
		as("10001");
		MyActivity my = open(MyActivity.class, new Intent());
		my.findViewById(R.id.ll_my_seller_center).performClick();
		SellerCenterActivity centre = next(my, SellerCenterActivity.class);
		AppTestSetup.waitUntil(() -> "美家居".equals(text(centre, R.id.tv_dealer_name)));
		// its own pending orders (buyers' exchanges write other dealers' orders too)
		int pending = 0;
		for (Map<String, String> o : AppTestSetup.server().data().where("dealer_orders", "dealer_id", "3001")) {
			pending += "0".equals(o.get("state")) ? 1 : 0;
		}
		assertEquals(pending + "\n待处理", text(centre, R.id.my_sellercenter_wcl));

		centre.findViewById(R.id.rl_my_sellercenter_cpgl).performClick();
		assertEquals(SellerGoodsGLActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		centre.findViewById(R.id.rl_my_sellercenter_cpsc).performClick();
		assertEquals(SellerGoodsSCActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		centre.findViewById(R.id.rl_my_sellercenter_zsjf).performClick();
		Intent give = shadowOf(centre).getNextStartedActivity();
		// The float extra must equal the seller's stored credit points exactly, with a delta of 0.
		assertEquals(Float.valueOf(row("seller_points", "aigo_id", "10001").get("credit_points")), give.getFloatExtra("credit_points", 0), 0);
		centre.findViewById(R.id.header_title_right_tv).performClick();
		// The right-hand header text passes on the dealer's user name.
		assertEquals("meijiaju", shadowOf(centre).getNextStartedActivity().getStringExtra("dealer_username"));

		// the reviewer's centre (dealer 3002, VIP status 4) opens both reviews
		as("10002");
		SellerCenterActivity reviewer = open(SellerCenterActivity.class, new Intent());
		AppTestSetup.waitUntil(() -> "优品数码".equals(text(reviewer, R.id.tv_dealer_name)));
		assertEquals(View.VISIBLE, reviewer.findViewById(R.id.rl_my_sellercenter_vvipsh).getVisibility());
		reviewer.findViewById(R.id.rl_my_sellercenter_vvipsh).performClick();
		// The review entry opens its list with `apply_type` 1.
		assertEquals(1, shadowOf(reviewer).getNextStartedActivity().getIntExtra("apply_type", 0));
	}

	@Test
	public void anUploadedGoodNeedsAPictureAndComesFirstInTheList() {
		as("10002");
		// The controller is kept so the goods list can be paused and resumed later, which reloads
		// it after the upload.
		ActivityController<SellerGoodsGLActivity> shown = Robolectric.buildActivity(SellerGoodsGLActivity.class).setup();
		SellerGoodsGLActivity goods = shown.get();
		goods.findViewById(R.id.header_title_right_tv).performClick();
		SellerGoodsSCActivity up = next(goods, SellerGoodsSCActivity.class);
		type(up, R.id.bianji_sc_spmc, "紫砂茶壶");
		type(up, R.id.bianji_sc_scjg, "288");
		type(up, R.id.bianji_sc_dhxj, "0.00");
		type(up, R.id.bianji_sc_jfdh, "2600");
		type(up, R.id.bianji_sc_kczl, "20");
		type(up, R.id.bianji_sc_dhcs, "100");
		type(up, R.id.bianji_sc_dcdh, "1");
		up.findViewById(R.id.bianji_sc_spfl).performClick();
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.baidumap_lv);
		// Row 3 of the category popup is expected to be the category shown in the field
		// afterwards.
		kinds.getAdapter().getView(3, null, kinds).findViewById(R.id.gif_exchange_name).performClick();
		assertEquals("生活", text(up, R.id.bianji_sc_spfl));
		up.findViewById(R.id.linear_address).performClick();
		View commit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit);
		// the wheels fill as the regions arrive; committing before that does nothing
		AppTestSetup.tapOnceLoaded(commit);
		assertEquals("北京市", text(up, R.id.bianji_sc_dhdq_shi));
		up.findViewById(R.id.bianji_sc_et).performClick();
		AppTestSetup.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Dialog months are zero-based, so month 5 is shown as the sixth month in the field.
		end.updateDate(2027, 5, 30);
		end.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		AppTestSetup.waitUntil(() -> "2027-06-30".equals(text(up, R.id.bianji_sc_et)));

		up.findViewById(R.id.header_title_right_tv).performClick();
		// Submitting without a picture is refused before any upload.
		toast("请上传商品图片");
		up.findViewById(R.id.bianji_tpsctwo).performClick();
		up.findViewById(R.id.bianji_cxsc).performClick();
		// Choosing a photo starts a picker. Its result is fed back as a content `Uri`, and the
		// screen answers by starting a crop.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(up).getNextStartedActivity();
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(up).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries an 8×8 bitmap in `data`, which becomes the goods picture for the
		// upload.
		shadowOf(up).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		up.findViewById(R.id.header_title_right_tv).performClick();
		toast("上传成功");
		assertTrue(up.isFinishing());

		// Pausing and resuming the kept list screen triggers its reload. The new goods is expected
		// in row 0.
		shown.pause().resume();
		ListView rows = list(goods, R.id.goods_gl_lv);
		AppTestSetup.waitUntil(() -> "紫砂茶壶".equals(text(rows.getAdapter().getView(0, null, rows), R.id.goods_gl_content)));
		assertEquals("积分：2600", text(rows.getAdapter().getView(0, null, rows), R.id.goods_gl_jf));
	}

	@Test
	public void aGoodIsEditedAndDeleted() {
		as("10002");
		ActivityController<SellerGoodsGLActivity> shown = Robolectric.buildActivity(SellerGoodsGLActivity.class).setup();
		SellerGoodsGLActivity goods = shown.get();
		ListView rows = list(goods, R.id.goods_gl_lv);
		// The row is found by name, since its position depends on the other goods of dealer 3002.
		int at = position(rows, "竹节茶盘");
		rows.getAdapter().getView(at, null, rows).findViewById(R.id.goods_gl_btnbj).performClick();
		SellerGoodsGLBJActivity edit = next(goods, SellerGoodsGLBJActivity.class);
		AppTestSetup.waitUntil(() -> "竹节茶盘".equals(text(edit, R.id.bianji_sc_spmc)));
		assertEquals("生活", text(edit, R.id.bianji_sc_spfl));
		assertEquals("朝阳区", text(edit, R.id.bianji_sc_dhdq_qu));
		type(edit, R.id.bianji_sc_spmc, "竹节茶盘（大）");
		type(edit, R.id.bianji_sc_jfdh, "1100");
		edit.findViewById(R.id.header_title_right_tv).performClick();
		toast("编辑成功");
		Map<String, String> good = row("goods", "goods_id", "106");
		assertEquals("竹节茶盘（大）", good.get("goods_name"));
		assertEquals("1100", good.get("exchange_integral"));

		shown.pause().resume();
		// The edited name shows only after the reload, and `position` returns -1 until then.
		AppTestSetup.waitUntil(() -> position(rows, "竹节茶盘（大）") >= 0);
		int count = rows.getAdapter().getCount();
		rows.getAdapter().getView(position(rows, "竹节茶盘（大）"), null, rows).findViewById(R.id.goods_gl_btndel).performClick();
		// Deleting asks for confirmation, and the commit button of that dialog sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		toast("删除成功");
		assertEquals(count - 1, rows.getAdapter().getCount());
		// The goods row is gone from the backend as well as from the list.
		assertEquals(null, row("goods", "goods_id", "106"));
	}

	/** the row of the list showing this goods name, or -1 */
	private static int position(ListView rows, String name) {
		// The adapter is checked for `null` on every pass, so calling this inside a wait before
		// the list loads returns -1 instead of failing.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			if (name.equals(text(rows.getAdapter().getView(i, null, rows), R.id.goods_gl_content))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aVipApplicationIsPassedByItsRecommender() {
		as("10504");
		SellerCenterActivity centre = open(SellerCenterActivity.class, new Intent());
		// The apply entry is shown only after the centre has loaded this user's state.
		AppTestSetup.waitUntil(() -> centre.findViewById(R.id.rl_my_sellercenter_sqvip).getVisibility() == View.VISIBLE);
		centre.findViewById(R.id.rl_my_sellercenter_sqvip).performClick();
		ApplyVipActivity apply = next(centre, ApplyVipActivity.class);
		// The name and phone are filled in from the account once loaded.
		AppTestSetup.waitUntil(() -> "孙红".equals(text(apply, R.id.medit_1)));
		assertEquals("13300000054", text(apply, R.id.medit_3));
		apply.findViewById(R.id.medit_2).performClick();
		ListView sexes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.baidumap_lv);
		// Row 1 of the popup is expected to set the second choice of sex.
		sexes.getAdapter().getView(1, null, sexes).findViewById(R.id.baidumap_list_search_tv).performClick();
		assertEquals("女", text(apply, R.id.medit_2));
		type(apply, R.id.medit_4, "红红花店");
		type(apply, R.id.medit_7, "店主");
		type(apply, R.id.medit_10, "想成为VIP商家");
		type(apply, R.id.medit_8, "周八");
		apply.findViewById(R.id.header_title_right_tv).performClick();
		// The trade is still empty, so the form is refused as incomplete.
		toast("信息填写不全，请检查");
		apply.findViewById(R.id.medit_5).performClick();
		AppTestSetup.tapOnceLoaded(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
		assertEquals("家具", text(apply, R.id.medit_5));
		apply.findViewById(R.id.header_title_right_tv).performClick();
		// The form is complete, but the recommender typed is not known, so it is refused. The next
		// attempt names a known recommender.
		toast("推荐人不存在");
		type(apply, R.id.medit_8, "李四");
		apply.findViewById(R.id.header_title_right_tv).performClick();
		toast("您的申请已提交");

		as("10002");
		// `apply_type` 0 lists the applications this user is to pass as recommender, and the new
		// one is expected first.
		VipCheckActivity check = open(VipCheckActivity.class, new Intent().putExtra("apply_type", 0));
		ListView rows = list(check, R.id.gold_details_list);
		View mine = rows.getAdapter().getView(0, null, rows);
		assertEquals("孙红", text(mine, R.id.textView2));
		mine.findViewById(R.id.textView17).performClick();
		ListView choice = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.baidumap_lv);
		// The first popup choice passes the application. The row's `state` becomes `2` and it
		// keeps the trade picked above as `11`.
		choice.getAdapter().getView(0, null, choice).findViewById(R.id.baidumap_list_search_tv).performClick();
		toast("您已通过该用户的申请");
		Map<String, String> passed = row("vip_apply", "realname", "孙红");
		assertEquals("2", passed.get("state"));
		assertEquals("11", passed.get("trade"));
	}

	@Test
	public void aRedPacketIsFilledShownAndItsRestTakenBack() {
		as("10504");
		Map<String, String> me = row("users", "aigo_id", "10504");
		// The balance as it was before the packet. It is the reference for the deduction and the
		// later refund below.
		String held = me.get("points");
		IntegralRedpacketActivity packets = open(IntegralRedpacketActivity.class, new Intent().putExtra("aigocoin", held).putExtra("status", 0));
		packets.findViewById(R.id.btn_red_group).performClick();
		IntegralRedFillActivity fill = next(packets, IntegralRedFillActivity.class);
		type(fill, R.id.edit_integralred_count, "3");
		// a lone point is no amount
		type(fill, R.id.edit_integralred_allcount, ".");
		fill.findViewById(R.id.tv_commit).performClick();
		// The amount is checked before any request, so the toast is read at once.
		assertEquals("积分数额无效", ShadowToast.getTextOfLatestToast());
		type(fill, R.id.edit_integralred_allcount, "300");
		type(fill, R.id.edit_integralred_content, "恭喜发财");
		fill.findViewById(R.id.tv_commit).performClick();
		AppTestSetup.waitUntil(fill::isFinishing);
		IntegralRedSurpriseActivity done = next(fill, IntegralRedSurpriseActivity.class);
		assertEquals("300元现金成功挂在摇钱树上", text(done, R.id.tv_superise_tips_title));
		// Filling a packet of 300 takes 300 off the balance held in the backend.
		assertEquals(Long.parseLong(held) - 300, Long.parseLong(me.get("points")));

		IntegralRedpacketActivity sent = open(IntegralRedpacketActivity.class, new Intent().putExtra("aigocoin", held).putExtra("status", 1));
		ListView rows = list(sent, R.id.lv_integralred);
		// A new packet of three shares shows none taken.
		assertEquals("0/3个", text(rows.getAdapter().getView(0, null, rows), R.id.redtime_num));
		rows.performItemClick(null, 0, 0);
		RedPacketDetilActivity detail = next(sent, RedPacketDetilActivity.class);
		AppTestSetup.waitUntil(() -> "孙红发的积分红包".equals(text(detail, R.id.username)));
		assertEquals("恭喜发财", text(detail, R.id.red_msg));
		detail.findViewById(R.id.btn_recover).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("红包内积分已收回。");
		// With no share taken, taking the packet back restores the whole 300, and the balance
		// equals the starting value.
		assertEquals(held, me.get("points"));
		// 再发一个: the balance goes on to the fill screen
		detail.findViewById(R.id.btn_give_redpaket).performClick();
		IntegralRedpacketActivity again = next(detail, IntegralRedpacketActivity.class);
		again.findViewById(R.id.btn_red_nomal).performClick();
		IntegralRedFillActivity equal = next(again, IntegralRedFillActivity.class);
		// The fill screen shows the balance passed along from the detail.
		assertEquals("您现有" + held + "积分", text(equal, R.id.tv_integral_all));
		// an equal-shares packet keeps its own wording on the result screen
		type(equal, R.id.edit_integralred_count, "2");
		type(equal, R.id.edit_integralred_allcount, "10");
		equal.findViewById(R.id.tv_commit).performClick();
		AppTestSetup.waitUntil(equal::isFinishing);
		assertEquals("按提示选择好友，将红包发送给好友", text(next(equal, IntegralRedSurpriseActivity.class), R.id.tv_superise_tips_content));
	}

	@Test
	public void anOpenedPacketShowsWhoTookSharesAndOnlyTheRestComesBack() {
		as("10504");
		Map<String, String> me = row("users", "aigo_id", "10504");
		// Packet 2 already has one share of 100 taken. Taking it back must return only the rest:
		// the asserted 200.
		long before = Long.parseLong(me.get("points"));
		RedPacketDetilActivity detail = open(RedPacketDetilActivity.class, new Intent().putExtra("redPacketId", "2"));
		ListView takers = list(detail, R.id.mlistview_reddetil);
		assertEquals("周八", text(takers.getAdapter().getView(0, null, takers), R.id.user_name));
		assertEquals("已领取1个，共100积分", text(detail, R.id.red_num));
		detail.findViewById(R.id.btn_recover).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("红包内积分已收回。");
		assertEquals(before + 200, Long.parseLong(me.get("points")));
	}

	@Test
	public void fillingMoreIntegralThanHeldIsRefused() {
		as("10504");
		// The `aigocoin` extra of 50 is below the 300 asked, so the screen refuses before calling
		// the server.
		IntegralRedFillActivity fill = open(IntegralRedFillActivity.class, new Intent().putExtra("aigocoin", "50").putExtra("type", 1));
		type(fill, R.id.edit_integralred_count, "2");
		type(fill, R.id.edit_integralred_allcount, "300");
		fill.findViewById(R.id.tv_commit).performClick();
		assertEquals("您的积分余额不足", ShadowToast.getTextOfLatestToast());

		// equal shares: 2 x 999 is more than the backend holds for the user, though one share is shown as affordable
		Map<String, String> me = row("users", "aigo_id", "10504");
		String held = me.get("points");
		// The count of packet rows before the attempt. The assert below expects it unchanged.
		int packets = AppTestSetup.server().data().table("hongbao").size();
		IntegralRedFillActivity stale = open(IntegralRedFillActivity.class, new Intent().putExtra("aigocoin", held).putExtra("type", 0));
		type(stale, R.id.edit_integralred_count, "2");
		type(stale, R.id.edit_integralred_allcount, "999");
		stale.findViewById(R.id.tv_commit).performClick();
		// The refused request ends when the static progress dialog closes. The asserts after it
		// expect the screen still open, the balance unchanged and no packet added.
		AppTestSetup.waitUntil(() -> !HttpUtil.DWAsyncTask.proDia.isShowing());
		assertTrue(!stale.isFinishing());
		assertEquals(held, me.get("points"));
		assertEquals(packets, AppTestSetup.server().data().table("hongbao").size());
	}
}
