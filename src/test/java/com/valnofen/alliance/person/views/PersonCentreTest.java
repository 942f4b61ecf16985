/*
 * Drives the personal centre screens end to end under Robolectric, signed in by default as user
 * 10301 through UserInfoContext, against the data AppTestSetup starts. Each test builds a screen,
 * clicks a view, takes the intent that click started and builds the next screen from it, so
 * navigation and the extras passed between screens are checked together. Refusals the screen makes
 * on its own input are asserted at once, while results that arrive later are waited for through
 * AppTestSetup.waitUntil or toastSays. Some tests sign in again as 10302 or 10303 to reach a user
 * with no bank card or with too small a balance.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.my.views.AigoMoneyEditActivity;
import com.valnofen.alliance.my.views.IntegralRedSurpriseActivity;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

	/**
	 * Runs before every test: AppTestSetup.start comes first and the sign-in is written after it,
	 * so each test begins as the same user; a test that needs another user calls signIn again.
	 */
	@Before
	public void setUp() {
		AppTestSetup.start();
		signIn("10301");
	}

	/**
	 * Writes the aigo_id entry the screens read as the current user; the logged-out test passes an
	 * empty id and then sees the login prompt.
	 */
	private static void signIn(String aigoId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
	}

	/**
	 * Throws ClassCastException if the id is not a TextView and NullPointerException if no such
	 * view is on the screen.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls instead of reading the toast once, for messages that appear after a reply; only the
	 * latest toast is compared, so an earlier toast with the same words would end the wait at
	 * once.
	 */
	private static void toastSays(String message) {
		AppTestSetup.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** clicks the view and returns the intent of the screen it starts */
	private static Intent click(Activity a, int id) {
		// getNextStartedActivity removes the oldest intent not yet taken, so each click must be
		// read before the next click or the next call returns the earlier intent; it returns null
		// if the click started nothing.
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void centreShowsTheUserAndOpensItsScreens() {
		// setup() drives the activity through create, start and resume before the first check.
		PersonActivity p = Robolectric.buildActivity(PersonActivity.class).setup().get();
		// The name is awaited as the sign that the user's data has loaded; the phone, points,
		// coins and fan count are then asserted directly, so they must be filled at the same time
		// as the name.
		AppTestSetup.waitUntil(() -> "赵六".equals(text(p, R.id.tv_person_name)));
		assertEquals("13400000001", text(p, R.id.tv_person_phone));
		assertEquals("300", text(p, R.id.tv_person_aigojf));
		assertEquals("120", text(p, R.id.tv_person_gigobi));
		assertEquals("2", text(p, R.id.tv_person_fans_number));
		// Each click takes its own intent, so these three lines check three separate targets in
		// turn.
		assertEquals(AappFansActivity.class.getName(), click(p, R.id.ll_person_fans_number).getComponent().getClassName());
		assertEquals(MyBankCardActivity.class.getName(), click(p, R.id.ll_person_yhk).getComponent().getClassName());
		assertEquals(PersonSellerCenterActivity.class.getName(), click(p, R.id.rl_person_shzx).getComponent().getClassName());

		// The money screen is built from the intent the centre started, and its balance of 120
		// matches the coin figure the centre showed.
		AigoMoneyActivity money = Robolectric.buildActivity(AigoMoneyActivity.class, click(p, R.id.ll_person_aigobi)).setup().get();
		assertEquals("120", text(money, R.id.tv_aigomoney_nmuber));
		AigoMoneyEmbodyActivity embody = Robolectric.buildActivity(AigoMoneyEmbodyActivity.class,
				click(money, R.id.ll_aigomoney_tixian)).setup().get();
		// The card appears as its last four digits behind a prefix; waiting for it makes sure the
		// card has loaded before the submit.
		AppTestSetup.waitUntil(() -> "尾号3445".equals(text(embody, R.id.tx_bank_id_card)));
		embody.findViewById(R.id.sq_tj).performClick();
		// With a balance of 120, below the 5000 named in the message, the submit is refused at
		// once, so the toast is read without waiting.
		assertEquals("您的爱国币不足5000，无法提现", ShadowToast.getTextOfLatestToast());

		AigoIntegralActivity points = Robolectric.buildActivity(AigoIntegralActivity.class, click(p, R.id.ll_person_aigojf)).setup().get();
		assertEquals("300", text(points, R.id.tv_aigointegral_nmuber));
		// The points log opens from its own entry on the centre, not from the points screen.
		PersonDetailPointAMoneyActivity log = Robolectric.buildActivity(PersonDetailPointAMoneyActivity.class,
				click(p, R.id.ll_person_digo_integral)).setup().get();
		// The first tab's tip reads 350; after switching to the spending tab, whose label counts
		// one entry, the tip changes to -50.
		AppTestSetup.waitUntil(() -> "350".equals(text(log, R.id.tv_my_detail_tips)));
		assertEquals("支出（1)", text(log, R.id.radio3));
		log.findViewById(R.id.radio3).performClick();
		AppTestSetup.waitUntil(() -> "-50".equals(text(log, R.id.tv_my_detail_tips)));
	}

	@Test
	public void withoutLoginTheCentreOffersTheLoginOnly() {
		// An empty id means no login: the centre shows the unlogin block, hides the main one, and
		// the bank card entry leads to the login screen instead of the card list.
		signIn("");
		PersonActivity p = Robolectric.buildActivity(PersonActivity.class).setup().get();
		assertEquals(View.VISIBLE, p.findViewById(R.id.unlogin).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.linear_allbg).getVisibility());
		assertEquals("com.valnofen.alliance.identity.views.NewLoginActivity",
				click(p, R.id.ll_person_yhk).getComponent().getClassName());
	}

	@Test
	public void anAddedBankCardIsShown() {
		// User 10303 starts with no card, so the add item becomes visible once the list has
		// loaded.
		signIn("10303");
		ActivityController<MyBankCardActivity> c = Robolectric.buildActivity(MyBankCardActivity.class).setup();
		MyBankCardActivity cards = c.get();
		AppTestSetup.waitUntil(() -> cards.findViewById(R.id.ri_mybankcard_itemthree).getVisibility() == View.VISIBLE);
		AigoMoneyEditActivity edit = Robolectric.buildActivity(AigoMoneyEditActivity.class,
				click(cards, R.id.ri_mybankcard_itemthree)).setup().get();
		// The submit is the right-hand text of the screen's top bar, so it is looked up inside
		// that bar's view.
		View submit = edit.findViewById(R.id.topbar_myaigom_tx_edit).findViewById(R.id.header_title_right_tv);
		submit.performClick();
		// Submitting the empty form is refused at once, naming the bank field first.
		assertEquals("请输入内容开户银行", ShadowToast.getTextOfLatestToast());
		((TextView) edit.findViewById(R.id.shezhiyinhangka_kaihuhangqingxuanze)).setText("招商银行");
		((EditText) edit.findViewById(R.id.shezhiyinhangka_kahaoshurukuang)).setText("6225880012345678");
		((EditText) edit.findViewById(R.id.shezhiyinhangka_humingshurukuang)).setText("周八");
		((EditText) edit.findViewById(R.id.shezhiyinhangka_shenfenzhenghaoshurukuang)).setText("110101199202021234");
		submit.performClick();
		// A successful submit finishes the edit screen, and the toast is read only after that.
		AppTestSetup.waitUntil(edit::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the card list makes it load again, which is how the new card
		// reaches it; the card shows as the last four digits, 5678 of 6225880012345678, and the
		// add item is then hidden.
		c.pause().resume();
		AppTestSetup.waitUntil(() -> "尾号5678".equals(text(cards, R.id.textView2)));
		assertEquals("招商银行", text(cards, R.id.tv_mybankcardmess));
		assertEquals(View.GONE, cards.findViewById(R.id.ri_mybankcard_itemthree).getVisibility());
	}

	/** the partner centre's withdraw screen, with the balance the centre passes it */
	private static ImmediatelyEmbodyActivity withdrawScreen() {
		// A non-empty dealer name is taken as the sign the centre has loaded, so the intent its
		// button starts carries the loaded balance.
		DaDangCenterActivity centre = Robolectric.buildActivity(DaDangCenterActivity.class).setup().get();
		AppTestSetup.waitUntil(() -> !"".equals(text(centre, R.id.tv_dealer_name)));
		return Robolectric.buildActivity(ImmediatelyEmbodyActivity.class, click(centre, R.id.tv_dadang_center_mstop)).setup().get();
	}

	/**
	 * Types the amount and presses the withdraw button; the caller checks the resulting toast.
	 */
	private static void withdraw(ImmediatelyEmbodyActivity a, String moneys) {
		((EditText) a.findViewById(R.id.tv_moneys)).setText(moneys);
		a.findViewById(R.id.tv_aset_out).performClick();
	}

	@Test
	public void partnerWithdrawsNoMoreThanItsBalance() {
		// User 10301 has 112.40 to withdraw: 200 is over it, 2 is under the 3 minimum, and 12.40
		// succeeds, leaving 112.40 - 12.40 = 100.00, which a freshly built centre and withdraw
		// screen then show.
		ImmediatelyEmbodyActivity a = withdrawScreen();
		assertEquals("112.40", text(a, R.id.tv_suremoney));
		AppTestSetup.waitUntil(() -> "6222020200112233445".equals(text(a, R.id.tv_bankcard)));
		withdraw(a, "200");
		toastSays("超出提现金额");
		withdraw(a, "2");
		toastSays("不足3元不能提现");
		withdraw(a, "12.40");
		toastSays("提现成功");
		assertEquals("100.00", text(withdrawScreen(), R.id.tv_suremoney));
	}

	@Test
	public void withdrawWithoutABankCardIsRefused() {
		// User 10302 has no bank card: an empty amount is refused at once, while 10 passes that
		// check and is refused only later on the card.
		signIn("10302");
		ImmediatelyEmbodyActivity a = withdrawScreen();
		withdraw(a, "");
		assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
		withdraw(a, "10");
		toastSays("银行卡信息不完整");
	}

	private static void login(DaDangLoginActivity a, String user, String password) {
		((EditText) a.findViewById(R.id.et_identity_loginview_phone)).setText(user);
		((EditText) a.findViewById(R.id.et_identity_loginview_pass)).setText(password);
		a.findViewById(R.id.tv_identity_loginview_Loginimmediately).performClick();
	}

	@Test
	public void partnerLogsInToItsCentre() {
		// The partner login is reached from the management entry of the partner centre's entry
		// screen.
		AigoDadangCenterActivity entry = Robolectric.buildActivity(AigoDadangCenterActivity.class).setup().get();
		DaDangLoginActivity a = Robolectric.buildActivity(DaDangLoginActivity.class,
				click(entry, R.id.ll_seller_center_sjgl)).setup().get();
		// An empty account is caught before any request and asserted at once; the unknown user and
		// the wrong password come back later as toasts, and the right password finishes the login
		// screen and starts the partner centre.
		login(a, "", "x");
		assertEquals("请输入登录账号！", ShadowToast.getTextOfLatestToast());
		login(a, "sunqi", "sq7777");
		toastSays("登录失败:用户名不存在");
		login(a, "zhaoliu", "wrong1");
		toastSays("登录失败:密码错误");
		login(a, "zhaoliu", "dd6666");
		AppTestSetup.waitUntil(a::isFinishing);
		assertEquals(DaDangCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fansAreListedAndSearched() {
		AappFansActivity a = Robolectric.buildActivity(AappFansActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.fensi_lv);
		// The header text carries the fan count; footer views are subtracted from the adapter
		// count because a ListView with footers wraps its adapter and counts them too.
		AppTestSetup.waitUntil(() -> text(a, R.id.fensi_textView).contains("当前共有 2 位粉丝"));
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		((EditText) a.findViewById(R.id.fensi_edit_orderSn)).setText("孙七");
		// Searching by a name narrows the list to one fan, whose row joins the date, the name and
		// the phone in brackets.
		a.findViewById(R.id.fensi_search).performClick();
		AppTestSetup.waitUntil(() -> text(a, R.id.fensi_textView).contains("当前共有 1 位粉丝"));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("2026-11-20 孙七 (13400000002)", ((TextView) first.findViewById(R.id.my_fensi_name)).getText().toString());
	}

	/** fills a packet of count shares, money yuan in all (type 1) or each (type 0), and pays it with the dialog's button (commit: the balance, dismiss: Alipay) */
	private static RedpacketFillActivity fill(Intent in, String count, String money, int payButton) {
		// Each call builds a fresh form; the pay dialog opened by the commit is the latest dialog,
		// and payButton picks which of its buttons is pressed.
		RedpacketFillActivity a = Robolectric.buildActivity(RedpacketFillActivity.class, in).setup().get();
		((EditText) a.findViewById(R.id.edit_integralred_count)).setText(count);
		((EditText) a.findViewById(R.id.edit_integralred_allcount)).setText(money);
		((EditText) a.findViewById(R.id.edit_integralred_content)).setText("恭喜发财");
		a.findViewById(R.id.tv_commit).performClick();
		ShadowDialog.getLatestDialog().findViewById(payButton).performClick();
		return a;
	}

	@Test
	public void redPacketPaidFromTheBalanceIsListedAndOpened() {
		ActivityController<RedpacketActivity> c = Robolectric.buildActivity(RedpacketActivity.class).setup();
		RedpacketActivity tree = c.get();
		// The balance of 50.00 is awaited before filling; a packet of 2 shares and 10 yuan paid
		// from the balance leaves 50.00 - 10.00 = 40.00 once the screen is resumed.
		AppTestSetup.waitUntil(() -> "￥ 50.00".equals(text(tree, R.id.tv_money)));
		RedpacketFillActivity a = fill(click(tree, R.id.btn_red_group), "2", "10", R.id.commit);
		AppTestSetup.waitUntil(a::isFinishing);
		// The surprise screen's intent carries the hongbao_id that the sent list later passes on
		// as redPacketId.
		Intent surprise = shadowOf(a).getNextStartedActivity();
		assertEquals(IntegralRedSurpriseActivity.class.getName(), surprise.getComponent().getClassName());
		c.pause().resume();
		AppTestSetup.waitUntil(() -> "￥ 40.00".equals(text(tree, R.id.tv_money)));

		RedPacketDetailActivity mine = Robolectric.buildActivity(RedPacketDetailActivity.class,
				new Intent().putExtra("mType", 0)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.gold_details_list);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("发放10.00元", ((TextView) row.findViewById(R.id.jf_num)).getText().toString());
		assertEquals("0/2个", ((TextView) row.findViewById(R.id.redtime_num)).getText().toString());
		// Clicking the row starts the info screen with the packet's id, which must equal the id
		// from the surprise intent.
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(surprise.getStringExtra("hongbao_id"), open.getStringExtra("redPacketId"));
		RedPacketDetilInfoActivity info = Robolectric.buildActivity(RedPacketDetilInfoActivity.class, open).setup().get();
		AppTestSetup.waitUntil(() -> "恭喜发财".equals(text(info, R.id.red_content)));
		assertEquals("赵六发的积分红包", text(info, R.id.username));
		assertEquals("已领取0个，共0元", text(info, R.id.red_num));
	}

	@Test
	public void redPacketBeyondTheBalanceIsRefusedAndAlipayAnswersUnpaid() {
		// User 10303's balance is too small for 5 yuan; the same type 1 intent is reused for every
		// fill.
		signIn("10303");
		Intent in = new Intent().putExtra("type", 1);
		// An empty count and a lone dot that does not parse as a number are refused at once; 0.001
		// is below the 0.01 share floor whether it is the total or each share, and its toast is
		// awaited.
		fill(in, "", "10", R.id.commit);
		assertEquals("红包个数不能为空", ShadowToast.getTextOfLatestToast());
		fill(in, "2", "0.001", R.id.commit);
		toastSays("单个红包金额不能低于0.01元");
		fill(in, "2", ".", R.id.commit);
		assertEquals("金额或红包个数格式不正确", ShadowToast.getTextOfLatestToast());
		fill(in, "1", "5", R.id.commit);
		toastSays("余额不足");
		// Paying through the dismiss button answers unpaid, and the form stays open for another
		// try.
		RedpacketFillActivity a = fill(in, "1", "5", R.id.dismiss);
		toastSays("支付失败");
		assertEquals(false, a.isFinishing());
	}

	@Test
	public void topUpMakesAnOrderAndPaymentAnswersUnpaid() {
		// Picking the fourth amount shows 100 yuan; submitting stores an order of 100 for 10301 in
		// the server's money_orders table even though the payment answers unpaid, and the screen
		// stays open.
		AigoMoneyActivity money = Robolectric.buildActivity(AigoMoneyActivity.class).setup().get();
		AigoMoneyTopActivity top = Robolectric.buildActivity(AigoMoneyTopActivity.class,
				click(money, R.id.ll_aigomoney_integraltop)).setup().get();
		((android.widget.RadioButton) top.findViewById(R.id.rb_aigomoneytop_four)).setChecked(true);
		assertEquals("100元", text(top, R.id.tv_aigomoneytop_money));
		top.findViewById(R.id.tv_aigomoneytop_submit).performClick();
		toastSays("支付失败");
		assertEquals("100", AppTestSetup.server().data().where("money_orders", "aigo_id", "10301").get(0).get("order_money"));
		assertEquals(false, top.isFinishing());
	}

	@Test
	public void settingsLogOutAndTheCentreAsksForTheLogin() {
		PersonActivity p = Robolectric.buildActivity(PersonActivity.class).setup().get();
		// The settings screen opens from the right-hand part of the centre's top bar.
		p.findViewById(R.id.topbar_person).findViewById(R.id.header_title_right_linear).performClick();
		Intent set = shadowOf(p).getNextStartedActivity();
		assertEquals(ASetActivity.class.getName(), set.getComponent().getClassName());
		ASetActivity a = Robolectric.buildActivity(ASetActivity.class, set).setup().get();
		a.findViewById(R.id.tv_aset_out).performClick();
		// The dialog's second notice button confirms logging out; that clears the stored id to an
		// empty string and starts the main screen, so a centre built afterwards shows the login
		// block.
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_aset_two).performClick();
		assertEquals("com.valnofen.alliance.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", UserInfoContext.getAigo_ID(a));
		PersonActivity after = Robolectric.buildActivity(PersonActivity.class).setup().get();
		assertEquals(View.VISIBLE, after.findViewById(R.id.unlogin).getVisibility());
	}
}
