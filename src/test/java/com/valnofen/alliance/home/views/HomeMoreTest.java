/*
 * Robolectric tests that drive the home-area shopping screens through taps and check what they
 * show, the toasts they raise, the screens they start and the rows the fake backend holds
 * afterwards. Each test signs in a user where needed, starts a screen with its intent extras and
 * waits for the asynchronous loads before asserting. Rows, counts and texts come from the data
 * that `AppTestSetup.start()` installs before every test. Activity intents are checked with
 * `getNextStartedActivity`, which removes each intent from the shadow's queue as it reads it. Some
 * tests build the started screen from that intent to follow the navigation one step further.
 */
package com.valnofen.alliance.home.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.identity.views.NewLoginActivity;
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
public class HomeMoreTest {

	@Before
	public void setUp() {
		// Runs before every test so each one starts from the same backend data and app state.
		// Tests that write carts, collects or orders depend on this.
		AppTestSetup.start();
	}

	/**
	 * Builds the screen's intent from `extras` read as key/value pairs, so `open(X, "goods_id",
	 * "211")` puts one extra, `goods_id` = `211`. An odd count fails at `extras[i + 1]` with an
	 * index error. `setup()` runs the activity through create, start and resume before it is
	 * returned.
	 */
	private static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Stores the user id the screens read as the signed-in user. Tests call it again part way
	 * through to switch users on a screen that is already open.
	 */
	private static void signIn(String aigoId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
	}

	/**
	 * Assumes the view under `id` is a `TextView`. Any other view type fails the cast.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, including views outside the content layout.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Clears earlier toasts first so a stale one cannot satisfy the wait. It then taps and returns
	 * the first toast that appears, which may be raised after an asynchronous call.
	 */
	private static String toastAfterTapping(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		AppTestSetup.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void olderGoodsDetailAddsToTheCartCollectsAndBuysNow() {
		signIn("10971");
		ChinaGoodsDetailActivity a = open(ChinaGoodsDetailActivity.class, "goods_id", "211");
		// The name is filled only after the goods detail arrives, so the asserts wait for it.
		AppTestSetup.waitUntil(() -> !text(a, R.id.gh_txt_goodname).isEmpty());
		assertEquals("北欧风落地灯", text(a, R.id.gh_txt_goodname));
		assertEquals("￥159.00", text(a, R.id.goods_price));
		assertEquals("库存20件", text(a, R.id.stock_num));
		assertEquals("美家居", text(a, R.id.shops_info));

		// One tap on the plus control before adding is expected to leave a cart quantity of 2.
		a.findViewById(R.id.right_add).performClick();
		assertEquals("商品已加入购物车", toastAfterTapping(a, R.id.btn_addtocar));
		// Reads the cart row the add wrote for this user. `get(0)` takes the first matching row.
		Map<String, String> row = AppTestSetup.server().data().where("cart", "aigo_id", "10971").get(0);
		assertEquals("211", row.get("goods_id"));
		assertEquals("2", row.get("goods_number"));

		assertEquals("收藏成功", toastAfterTapping(a, R.id.collect_layout));
		assertTrue(a.findViewById(R.id.collect_icon).isSelected());
		// A second tap on the same control reverses the collect. The icon's selected state and the
		// collects table must follow the toggle.
		assertEquals("取消收藏", toastAfterTapping(a, R.id.collect_layout));
		assertFalse(a.findViewById(R.id.collect_icon).isSelected());
		assertTrue(AppTestSetup.server().data().where("collects", "aigo_id", "10971").isEmpty());

		a.findViewById(R.id.btn_buy).performClick();
		// The wait peeks instead of taking, so the intent is still queued for the next line.
		AppTestSetup.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Buying again adds the same quantity of 2 to the existing cart row, so 2 + 2 gives the
		// expected 4.
		assertEquals("4", AppTestSetup.server().data().where("cart", "aigo_id", "10971").get(0).get("goods_number"));
	}

	@Test
	public void olderGoodsDetailSendsSignedOutUsersToLoginAndRefusesMoreThanTheStock() {
		signIn("");
		ChinaGoodsDetailActivity a = open(ChinaGoodsDetailActivity.class, "goods_id", "211");
		AppTestSetup.waitUntil(() -> !text(a, R.id.gh_txt_goodname).isEmpty());
		// Collecting while signed out is expected to start the login screen instead of calling the
		// server.
		a.findViewById(R.id.collect_layout).performClick();
		assertEquals(NewLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		signIn("10972");
		// Runs for i = 1 to 20, so there are twenty plus taps. This pushes the quantity past the
		// stock of 20 that the first test shows for goods 211.
		for (int i = 1; i < 21; i++) {
			a.findViewById(R.id.right_add).performClick();
		}
		assertEquals("请检查商品信息", toastAfterTapping(a, R.id.btn_addtocar));
		// The refused add must leave no cart row for this user.
		assertTrue(AppTestSetup.server().data().where("cart", "aigo_id", "10972").isEmpty());

		// An unknown goods id gets a failure toast instead of a filled screen.
		open(ChinaGoodsDetailActivity.class, "goods_id", "999");
		AppTestSetup.waitUntil(() -> "该商品暂无详情信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void olderGoodsDetailShowsTheCommentsByStars() {
		ChinaGoodsDetailActivity a = open(ChinaGoodsDetailActivity.class, "goods_id", "221");
		ListView comments = (ListView) a.findViewById(R.id.comment_list);
		// The comments are loaded only when the assess tab is tapped. All three comments of goods
		// 221 are expected before filtering.
		a.findViewById(R.id.assess).performClick();
		AppTestSetup.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.commen_info).getVisibility());
		// Filtering to good reviews leaves the one comment checked below.
		a.findViewById(R.id.good_commen_tv).performClick();
		AppTestSetup.waitUntil(() -> comments.getAdapter().getCount() == 1);
		assertEquals("容量刚好，背着很轻", text(comments.getAdapter().getView(0, null, comments), R.id.commen_content));
	}

	@Test
	public void todayKindListShowsTheGoodsOfItsDealerAndKeyword() {
		ToadyKindListActivity a = open(ToadyKindListActivity.class, "dealer_id", "3001", "keys", "汤勺");
		ListView lv = (ListView) a.findViewById(R.id.today_dd_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		// A `ListView` with footers wraps its adapter, and the wrapped count includes the footer
		// rows. Subtracting them leaves the goods rows: one for dealer 3001 and the keyword.
		assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		assertEquals("不锈钢汤勺", text(lv.getAdapter().getView(0, null, lv), R.id.today_dd_name));
	}

	@Test
	public void shopGoodsListShowsTheDealersGoodsAndOpensTheOlderDetail() {
		ChinaGoodsListActivity a = open(ChinaGoodsListActivity.class, "dealer_id", "3001");
		ListView lv = (ListView) a.findViewById(R.id.china_goods_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals("竹纤维毛巾", text(lv.getAdapter().getView(0, null, lv), R.id.today_dd_name));
		// Taps the button inside a freshly built row view, which carries the same listener as the
		// row shown on screen.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_today_dd_btn).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ChinaGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("311", detail.getStringExtra("goods_id"));
		// a row still shown while a new sort loads opens its own goods
		android.widget.ListAdapter before = lv.getAdapter();
		// The row view is taken from the old adapter before the sort changes, so the tap below
		// acts on data that is about to be replaced.
		View shown = before.getView(0, null, lv);
		a.findViewById(R.id.new_radio).performClick();
		shown.findViewById(R.id.ll_today_dd_btn).performClick();
		Intent stillShown = shadowOf(a).getNextStartedActivity();
		assertEquals(ChinaGoodsDetailActivity.class.getName(), stillShown.getComponent().getClassName());
		assertEquals("311", stillShown.getStringExtra("goods_id"));
		// The test ends only once the new sort has replaced the adapter, so the load does not run
		// on after it.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != before);
	}

	@Test
	public void shopDetailShowsTheShopAndOpensItsGoods() {
		ChinaShopDetailActivity a = open(ChinaShopDetailActivity.class, "dealer_id", "3001");
		// The shop name, phone and goods counts all arrive together, so waiting on the name covers
		// the asserts after it.
		AppTestSetup.waitUntil(() -> !text(a, R.id.shop_name).isEmpty());
		assertEquals("美家居", text(a, R.id.shop_name));
		assertEquals("电话：01062001001", text(a, R.id.shop_tel));
		assertEquals("2", text(a, R.id.new_num));
		GridView fresh = (GridView) a.findViewById(R.id.new_good_gv);
		assertEquals(2, fresh.getAdapter().getCount());
		// Clicks position 1, the second new goods, which is expected to open goods 212.
		fresh.performItemClick(null, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ChinaGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("212", detail.getStringExtra("goods_id"));
		// The new-goods header opens the goods list sorted with `sort` `2` for the same dealer.
		a.findViewById(R.id.new_goods_layout).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(ChinaGoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("sort"));
		assertEquals("3001", list.getStringExtra("dealer_id"));
	}

	@Test
	public void shopCategoryPageShowsTheSubCategoriesAndListsTheGoodsOfOne() {
		ChianShopCatgDetailActivity a = open(ChianShopCatgDetailActivity.class, "title_name", "鞋包服饰", "parent_id", "5");
		ListView left = (ListView) a.findViewById(R.id.cat_lv_title);
		GridView right = (GridView) a.findViewById(R.id.cat_gv_info);
		AppTestSetup.waitUntil(() -> left.getAdapter() != null);
		assertEquals(2, left.getAdapter().getCount());
		// On opening, the first sub-category is selected. Its title and first goods kind are shown
		// without a tap.
		assertEquals("箱包", text(a, R.id.cat_title_name));
		assertEquals("双肩包", text(right.getAdapter().getView(0, null, right), R.id.gv_name));
		// Tapping the second sub-category replaces the title and the right-hand grid in place,
		// with no new screen.
		left.getAdapter().getView(1, null, left).findViewById(R.id.cat_lv_item_layout).performClick();
		assertEquals("运动鞋", text(a, R.id.cat_title_name));
		assertEquals(2, right.getAdapter().getCount());
		right.getAdapter().getView(0, null, right).findViewById(R.id.cat_gv_layout).performClick();
		Intent byCat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChinaGoodsListActivity.class.getName(), byCat.getComponent().getClassName());
		assertEquals("521", byCat.getStringExtra("cat_id"));

		// Builds the list screen from the captured intent, so it loads by `cat_id` 521 instead of
		// by dealer.
		ChinaGoodsListActivity list = Robolectric.buildActivity(ChinaGoodsListActivity.class, byCat).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.china_goods_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals("缓震跑步鞋", text(lv.getAdapter().getView(0, null, lv), R.id.today_dd_name));
		assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
	}

	@Test
	public void newerShopCategoryPageOpensTheNewerGoodsListOfASubCategory() {
		com.valnofen.alliance.pagehome.views.HPChianGoodsCatgDetailActivity a = open(
				com.valnofen.alliance.pagehome.views.HPChianGoodsCatgDetailActivity.class, "title_name", "运动户外", "parent_id", "1010");
		GridView right = (GridView) a.findViewById(R.id.cat_gv_info);
		AppTestSetup.waitUntil(() -> right.getAdapter() != null);
		assertEquals("户外装备", text(a, R.id.cat_title_name));
		assertEquals("帐篷", text(right.getAdapter().getView(0, null, right), R.id.gv_name));
		right.getAdapter().getView(0, null, right).findViewById(R.id.cat_gv_layout).performClick();
		Intent byCat = shadowOf(a).getNextStartedActivity();
		assertEquals(com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity.class.getName(), byCat.getComponent().getClassName());
		assertEquals("1012", byCat.getStringExtra("cat_id"));
		assertEquals("1", byCat.getStringExtra("type"));
	}

	@Test
	public void paintingAuctionsListThePricesAndOpenTheRunningOneForBids() {
		NewGoodsActivity a = open(NewGoodsActivity.class, "type", "1");
		ListView lv = (ListView) a.findViewById(R.id.new_goods_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		// Row 1 is the running auction. Its button reads differently from row 2's, and only its
		// tap is traced.
		View running = lv.getAdapter().getView(1, null, lv);
		assertEquals("虾趣图", text(running, R.id.goods_name));
		assertEquals("500积分", text(running, R.id.goods_price));
		assertEquals("我要竞拍", text(running, R.id.btn_state));
		assertEquals("查看详情", text(lv.getAdapter().getView(2, null, lv), R.id.btn_state));
		running.findViewById(R.id.btn_state).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("11", detail.getStringExtra("auc_id"));
		// The extra key is spelled `acu_type` here and in the other tests, so it must match the
		// receiving screen exactly.
		assertEquals("0", detail.getStringExtra("acu_type"));

		// The right-hand text of the top bar opens a dialog with the auction rules. Only the start
		// of that text is checked.
		a.findViewById(R.id.topbar_home).findViewById(R.id.header_title_right_tv).performClick();
		assertTrue(text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.edit_msg_al)
				.startsWith("1、所有拍卖活动仅以爱国积分形式进行"));
	}

	@Test
	public void newGoodsToTryShowTheTrialPriceAndOpenTheTrial() {
		NewGoodsActivity a = open(NewGoodsActivity.class, "type", "2");
		ListView lv = (ListView) a.findViewById(R.id.new_goods_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("记忆棉枕头", text(row, R.id.goods_name));
		// The trial price is the stored `try_price` with a fixed prefix, and the same value `2` is
		// passed on to the detail.
		assertEquals("抢鲜价￥2", text(row, R.id.goods_price));
		assertEquals("我要抢用", text(row, R.id.btn_state));
		row.findViewById(R.id.btn_state).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("31", detail.getStringExtra("auc_id"));
		assertEquals("2", detail.getStringExtra("acu_type"));
		assertEquals("2", detail.getStringExtra("try_price"));
	}

	@Test
	public void aigoMoneyAuctionsOpenADaysAuctionsAndTheRunningOnesDetail() {
		AigoMoneyAuctionActivity week = open(AigoMoneyAuctionActivity.class);
		ListView days = (ListView) week.findViewById(R.id.mlistview_jf_auction);
		// The week list has seven rows and is filled without a wait, so it is built without a
		// server call.
		assertEquals(7, days.getAdapter().getCount());
		// Tapping the row at position 2 passes `week_id` 3, one more than the position.
		days.getAdapter().getView(2, null, days).findViewById(R.id.unstart_image).performClick();
		Intent day = shadowOf(week).getNextStartedActivity();
		assertEquals(AigoAuctionListActivity.class.getName(), day.getComponent().getClassName());
		assertEquals(3, day.getIntExtra("week_id", 0));

		AigoAuctionListActivity a = Robolectric.buildActivity(AigoAuctionListActivity.class, day).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mlistview_jf_auction);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		// The day's list holds one running and one not yet started auction. Only the running one
		// is traced to its detail.
		assertEquals(2, lv.getAdapter().getCount());
		View running = lv.getAdapter().getView(0, null, lv);
		assertEquals("蓝牙耳机", text(running, R.id.goods_name));
		assertEquals("参与竞拍", text(running, R.id.jion));
		assertEquals("当前价：20", text(running, R.id.now_points));
		assertEquals("暂未起拍", text(lv.getAdapter().getView(1, null, lv), R.id.jion));
		running.findViewById(R.id.unstart_layout).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("21", detail.getStringExtra("auc_id"));
		assertEquals("1", detail.getStringExtra("acu_type"));
	}

	/** the voice dialog as the pay screen opens it: a code is asked for and its phone passed on */
	private static AigoMoneyVoiceDialog voiceDialogFor(String orderId) throws Exception {
		signIn("10973");
		String phone = (String) com.valnofen.alliance.util.CkxTrans.getMap(
				com.valnofen.alliance.home.service.HomeRequstService.getInstance().getAigoMVoiCode("10973")).get("data");
		return open(AigoMoneyVoiceDialog.class, "phone", phone, "order_id", orderId);
	}

	private static String voiceCode() {
		// Reads the code the backend stored for this user, so the tests never hard-code it.
		return AppTestSetup.server().data().find("voice_codes", "aigo_id", "10973").get("code");
	}

	@Test
	public void voiceCheckPaysTheOrderFromTheAigoMoney() throws Exception {
		AigoMoneyVoiceDialog a = voiceDialogFor("9731");
		// The hint shows the phone masked in its middle digits.
		assertEquals("验证码已发送至手机133****0973请留意4005550100的来电", text(a, R.id.hint2));
		((TextView) a.findViewById(R.id.dialog_edit)).setText(voiceCode());
		assertEquals("支付成功", toastAfterTapping(a, R.id.dialog_btn));
		assertEquals(ExchangePointComOrderTips.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// After paying order 9731 the user's `aigo_money` is expected to be 20. The order's
		// `pay_status` becomes `2`.
		assertEquals("20", AppTestSetup.server().data().find("users", "aigo_id", "10973").get("aigo_money"));
		assertEquals("2", AppTestSetup.server().data().find("user_orders", "order_id", "9731").get("pay_status"));
	}

	@Test
	public void voiceCheckRefusesABlankOrWrongCodeAndAnOrderBeyondTheAigoMoney() throws Exception {
		AigoMoneyVoiceDialog a = voiceDialogFor("9732");
		ShadowToast.reset();
		// An empty field is refused before any request, so the toast can be read without waiting.
		a.findViewById(R.id.dialog_btn).performClick();
		assertEquals("请输入您的语音验证码", ShadowToast.getTextOfLatestToast());
		String code = voiceCode();
		((TextView) a.findViewById(R.id.dialog_edit)).setText("0000".equals(code) ? "1111" : "0000");
		assertEquals("抱歉您输入的验证码错误", toastAfterTapping(a, R.id.dialog_btn));
		// A wrong code clears the field, so the correct one is typed in afresh below.
		assertEquals("", text(a, R.id.dialog_edit));
		((TextView) a.findViewById(R.id.dialog_edit)).setText(code);
		// A correct code for an order larger than the balance is refused, and the order keeps
		// `pay_status` `0`.
		assertEquals("爱国币不足，请先充值", toastAfterTapping(a, R.id.dialog_btn));
		assertEquals("0", AppTestSetup.server().data().find("user_orders", "order_id", "9732").get("pay_status"));
	}

	@Test
	public void goodsCommentsAreFilteredByTheirStars() {
		DetailCommentActivity a = open(DetailCommentActivity.class, "goods_id", "221", "type", "0");
		ListView lv = (ListView) a.findViewById(R.id.excinfo_lv_comment);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		// Type `0` lists every star level: three comments in total, the first being the one
		// asserted next.
		assertEquals("共有3人评价", text(a, R.id.tv_anew_share));
		assertEquals("拉链坏了，不太满意", text(lv.getAdapter().getView(0, null, lv), R.id.commen_content));
		a.findViewById(R.id.middle_commen_tv).performClick();
		AppTestSetup.waitUntil(() -> "共有1人评价".equals(text(a, R.id.tv_anew_share)));
		assertEquals("做工一般，价格还行", text(lv.getAdapter().getView(0, null, lv), R.id.commen_content));
		// This tab is expected to list no comments for goods 221, and the count in the header
		// drops to 0.
		a.findViewById(R.id.img_commen).performClick();
		AppTestSetup.waitUntil(() -> "共有0人评价".equals(text(a, R.id.tv_anew_share)));
	}

	@Test
	public void commentsOfAnUnknownGoodAnswerTheFailureToast() {
		ShadowToast.reset();
		// The reset happens before opening, since the failure toast is raised during the first
		// load.
		open(DetailCommentActivity.class, "goods_id", "999", "type", "0");
		AppTestSetup.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("获取评论信息失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreExchangeCategoriesOpenACategorysExchangeListInTheChosenRegion() {
		// `aid` and `select_name` are not used by this screen's list. They are passed through to
		// every exchange list it opens, as the asserts below check.
		HomExchangeMoreActivity a = open(HomExchangeMoreActivity.class, "aid", "52", "select_name", "北京市");
		ListView left = (ListView) a.findViewById(R.id.cat_lv_title);
		GridView right = (GridView) a.findViewById(R.id.cat_gv_info);
		AppTestSetup.waitUntil(() -> right.getAdapter() != null);
		assertEquals("美食餐饮", text(a, R.id.cat_title_name));
		assertEquals(2, right.getAdapter().getCount());
		right.getAdapter().getView(1, null, right).findViewById(R.id.more_gv_item_layout).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(ExchangePointActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("481", list.getStringExtra("cat_id"));
		assertEquals("52", list.getStringExtra("aid"));
		assertEquals("北京市", list.getStringExtra("select_name"));
		// Switching the left category replaces the title and grid in place. A tap in the new grid
		// still carries the same region.
		left.getAdapter().getView(1, null, left).findViewById(R.id.cat_lv_item_layout).performClick();
		assertEquals("休闲娱乐", text(a, R.id.cat_title_name));
		assertEquals("KTV", text(right.getAdapter().getView(1, null, right), R.id.mrore_gv_name));
		right.getAdapter().getView(1, null, right).findViewById(R.id.more_gv_item_layout).performClick();
		Intent other = shadowOf(a).getNextStartedActivity();
		assertEquals(ExchangePointActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("52", other.getStringExtra("aid"));
		assertEquals("北京市", other.getStringExtra("select_name"));
	}
}
