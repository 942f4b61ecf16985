/*
 * Robolectric tests of the shop cart, order confirmation, payment, goods comment, points exchange
 * and delivery address screens. setUp signs in as aigo_id 10901 with a session id, and tests sign
 * in as other ids to reach other stored carts, orders and addresses. Each screen is built by open
 * from the exact intent the previous screen started, taken through next, which waits for that
 * start and consumes it. Every flow is checked twice, on the texts the screens show and on the
 * rows the test server stored, read through AppTestSetup.server().data().
 */
package com.valnofen.alliance.my.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.home.views.AigoMoneyVoiceDialog;
import com.valnofen.alliance.home.views.ExchangePointComOrder;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.home.views.PayActivity;
import com.valnofen.alliance.home.views.PayUtilActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrder;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsShopCarListActivity;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		signIn("10901");
	}

	private static void signIn(String aigoId) {
		// Besides aigo_id, stores a session_id of "sess" plus the id, e.g. "sess10903".
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "session_id", "sess" + aigoId);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Builds the activity from exactly the given intent and runs it through setup.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window through its decor view, not only the content view.
		return text(a.getWindow().getDecorView(), id);
	}

	private static void toast(String expected) {
		AppTestSetup.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView cartList(HPChinaGoodsShopCarListActivity cart, int rows) {
		ListView lv = (ListView) cart.findViewById(R.id.mlistview_reddetil);
		// Waits for exactly the given number of rows, not just for some, so a list still loading
		// doesn't pass.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	@Test
	public void cartShowsWhatWasAddedChangesItsNumberAndDeletesIt() {
		HPChinaGoodsDetailActivity detail = open(HPChinaGoodsDetailActivity.class, intent(HPChinaGoodsDetailActivity.class).putExtra("goods_id", "201"));
		// Goods 201 is added only once its detail has loaded the name.
		AppTestSetup.waitUntil(() -> !text(detail, R.id.gh_txt_goodname).isEmpty());
		detail.findViewById(R.id.btn_addtocar).performClick();
		toast("商品已加入购物车");

		HPChinaGoodsShopCarListActivity cart = open(HPChinaGoodsShopCarListActivity.class, intent(HPChinaGoodsShopCarListActivity.class));
		// The cart holds the added goods as its second row.
		ListView lv = cartList(cart, 2);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("纯棉四件套", text(row, R.id.goods_name));
		assertEquals("1", text(row, R.id.goods_num));
		// Row 1 has one piece, and both rows together make 208.9.
		assertEquals("合计：￥208.9", text(cart, R.id.money));

		row.findViewById(R.id.right_add).performClick();
		// One more of row 1 lifts the total by its unit price: 407.9 - 208.9 = 199, so row 0
		// contributes 208.9 - 199 = 9.9.
		assertEquals("合计：￥407.9", text(cart, R.id.money));
		// Saving sends the new number to the server; afterwards the total is shown with two
		// decimals.
		cart.findViewById(R.id.header_title_right_tv).performClick();
		toast("您的购物车已更新");
		assertEquals("合计：￥407.90", text(cart, R.id.money));
		// Row 1 of user 10901's stored cart now has goods_number "2".
		assertEquals("2", AppTestSetup.server().data().where("cart", "aigo_id", "10901").get(1).get("goods_number"));

		// Row 0's delete asks for confirmation, and the dialog's btn_left confirms it.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.update_shop_car).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		AppTestSetup.waitUntil(() -> lv.getAdapter().getCount() == 1);
		// Its record, rec_id 901, is gone, and the total is the remaining 2 × 199 = 398.0.
		assertNull(AppTestSetup.server().data().find("cart", "rec_id", "901"));
		assertEquals("合计：￥398.0", text(cart, R.id.money));
	}

	/** the started activity's intent, after the screen's round trip */
	private static Intent next(Activity a) {
		// Peeks first so that waiting doesn't use up the intent; the next line takes it, so a
		// later call sees only later starts.
		AppTestSetup.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** the goods rows of the first order in the user's goods-order list */
	private static ListAdapter firstOrderGoods(MyOrderListActivity list, String orderSn) {
		ListView lv = (ListView) list.findViewById(R.id.nolv_myorder);
		// The order list loads after setup, so the wait is for at least one order.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		View order = lv.getAdapter().getView(0, null, lv);
		// The first order's number is checked before anything else, so a different order in first
		// place fails here.
		assertEquals("订单号：" + orderSn, text(order, R.id.tv_myorder_id));
		// Returns the nested goods list of that order; callers build its rows with a null parent.
		return ((ListView) order.findViewById(R.id.nolv_myorderinfo_list)).getAdapter();
	}

	@Test
	public void confirmedOrderIsStoredAndShowsInTheOrderListAndItsDetail() {
		// User 10902 has one cart row and a stored address.
		signIn("10902");
		HPChinaGoodsShopCarListActivity cart = open(HPChinaGoodsShopCarListActivity.class, intent(HPChinaGoodsShopCarListActivity.class));
		cartList(cart, 1);
		cart.findViewById(R.id.commit_order).performClick();
		MyOrderActivity order = open(MyOrderActivity.class, next(cart));
		// The order screen fills the address after setup, so the wait is on the receiver's name.
		AppTestSetup.waitUntil(() -> "吴先生".equals(text(order, R.id.user_name)));
		assertEquals("北京北京市朝阳区建国路9号", text(order, R.id.addrss_con));
		order.findViewById(R.id.commit_order).performClick();
		// The confirm intent is kept so the confirmation screen can be opened again later.
		Intent confirm = next(order);
		MyOrderSureActivity sure = open(MyOrderSureActivity.class, confirm);
		AppTestSetup.waitUntil(() -> text(sure, R.id.order_num).startsWith("订单编号："));
		// Confirming stores the order and empties the cart; the number shown is the stored
		// order_sn.
		assertEquals("实付款:￥19.80", text(sure, R.id.money));
		Map<String, String> stored = AppTestSetup.server().data().where("user_orders", "aigo_id", "10902").get(0);
		assertEquals("订单编号：" + stored.get("order_sn"), text(sure, R.id.order_num));
		assertTrue(AppTestSetup.server().data().where("cart", "aigo_id", "10902").isEmpty());
		sure.findViewById(R.id.commit_order).performClick();
		// Paying from the confirmation starts PayActivity.
		assertEquals(PayActivity.class.getName(), next(sure).getComponent().getClassName());
		// confirmed again with the cart now empty: the refused order goes to no payment
		MyOrderSureActivity again = open(MyOrderSureActivity.class, confirm);
		// mapDaMap is a private field of the screen; it is read by reflection because nothing
		// visible marks that the screen has loaded.
		AppTestSetup.waitUntil(() -> ReflectionHelpers.getField(again, "mapDaMap") != null);
		again.findViewById(R.id.commit_order).performClick();
		// With the cart now empty, the second confirm starts nothing.
		assertNull(shadowOf(again).getNextStartedActivity());

		// With sel 1 the list shows goods orders, headed 商城订单.
		MyOrderListActivity list = open(MyOrderListActivity.class, intent(MyOrderListActivity.class).putExtra("sel", 1));
		ListAdapter goods = firstOrderGoods(list, stored.get("order_sn"));
		assertEquals("商城订单", text(list, R.id.linear_header_right_tv));
		View row = goods.getView(0, null, null);
		assertEquals("竹纤维毛巾", text(row, R.id.orderinfo_name));
		row.findViewById(R.id.orderinfo_layout).performClick();
		OrderDetailActivity detail = open(OrderDetailActivity.class, next(list));
		// The new order's detail shows it unpaid, with the address it was confirmed with.
		assertEquals("未付款", text(detail, R.id.order_state_value));
		assertEquals("吴先生", text(detail, R.id.user_name));
		assertEquals("北京北京市朝阳区建国路9号", text(detail, R.id.addrss_con));
	}

	@Test
	public void paymentAnsweredUnpaidLeavesTheOrderUnpaid() {
		PayUtilActivity p = payFromDetail("10903", "2026112509901");
		// User 10903's order 2026112509901 shows 15.00 to pay.
		assertEquals("￥15.00", text(p, R.id.moneys));
		p.findViewById(R.id.zhifub_layout).performClick();
		// This payment choice ends in a failure toast: pay_status stays "0" and no screen is
		// started.
		toast("支付失败");
		assertEquals("0", AppTestSetup.server().data().find("user_orders", "order_id", "9901").get("pay_status"));
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void orderDetailIsPaidFromTheAigoMoneyWithTheVoiceCode() {
		PayUtilActivity p = payFromDetail("10904", "2026112609903");
		// The aigo_layout choice asks for confirmation first, and the dialog's commit starts
		// AigoMoneyVoiceDialog as an activity.
		p.findViewById(R.id.aigo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		AigoMoneyVoiceDialog voice = open(AigoMoneyVoiceDialog.class, next(p));
		((EditText) voice.findViewById(R.id.dialog_edit)).setText(AppTestSetup.server().data().find("voice_codes", "aigo_id", "10904").get("code"));
		// The code entered is the one the server stored for user 10904 in voice_codes.
		voice.findViewById(R.id.dialog_btn).performClick();
		toast("支付成功");
		// The paid order gets pay_status "2", and afterwards the user's aigo_money is "5".
		assertEquals("2", AppTestSetup.server().data().find("user_orders", "order_id", "9903").get("pay_status"));
		assertEquals("5", AppTestSetup.server().data().find("users", "aigo_id", "10904").get("aigo_money"));
	}

	@Test
	public void onlineBankingPaymentReachesUnionPayAndLeavesTheOrderUnpaid() {
		PayUtilActivity p = payFromDetail("10903", "2026112509901");
		// Clears the toasts shown while reaching the payment screen, so the wait sees only this
		// click's result.
		ShadowToast.reset();
		p.findViewById(R.id.wangyin_layout).performClick();
		toast("支付失败");
		assertEquals("0", AppTestSetup.server().data().find("user_orders", "order_id", "9901").get("pay_status"));
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void receivedOrdersGoodIsCommentedAndAnEmptyCommentRefused() {
		signIn("10903");
		MyOrderListActivity list = open(MyOrderListActivity.class, intent(MyOrderListActivity.class).putExtra("sel", 1));
		ListView lv = (ListView) list.findViewById(R.id.nolv_myorder);
		// User 10903 has two orders; the first goods row of the second one shows the comment
		// button.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View order = lv.getAdapter().getView(1, null, lv);
		View row = ((ListView) order.findViewById(R.id.nolv_myorderinfo_list)).getAdapter().getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_myorders_jjpj).getVisibility());
		row.findViewById(R.id.tv_myorders_jjpj).performClick();
		MyOrderPLNewActivity pl = open(MyOrderPLNewActivity.class, next(list));
		// Publishing with no text fails with a toast.
		pl.findViewById(R.id.tv_plfb).performClick();
		toast("评论失败");
		((EditText) pl.findViewById(R.id.edit_pl)).setText("毛巾很柔软");
		// radio_better is stored as stars "5" on the comment for goods 311.
		pl.findViewById(R.id.radio_better).performClick();
		pl.findViewById(R.id.tv_plfb).performClick();
		toast("评论成功");
		Map<String, String> c = AppTestSetup.server().data().find("goods_comments", "content", "毛巾很柔软");
		assertEquals("311", c.get("goods_id"));
		assertEquals("5", c.get("stars"));
		// The comment screen finishes after a successful comment.
		assertTrue(pl.isFinishing());
	}

	/** the order screen opened from the exchange detail's 立即兑换, with the user's name filled in */
	/** the user's order list → the order's detail → 立即支付: the payment screen it starts */
	private static PayUtilActivity payFromDetail(String aigoId, String orderSn) {
		// Signs in, taps the first goods row of the first order, which must be orderSn, and opens
		// the order detail from the intent that tap started; the detail's btn_right must start the
		// payment screen, which is then built from that intent.
		signIn(aigoId);
		MyOrderListActivity list = open(MyOrderListActivity.class, intent(MyOrderListActivity.class).putExtra("sel", 1));
		firstOrderGoods(list, orderSn).getView(0, null, null).findViewById(R.id.orderinfo_layout).performClick();
		OrderDetailActivity detail = open(OrderDetailActivity.class, next(list));
		detail.findViewById(R.id.btn_right).performClick();
		Intent pay = next(detail);
		assertEquals(PayUtilActivity.class.getName(), pay.getComponent().getClassName());
		return open(PayUtilActivity.class, pay);
	}

	private static HPExchangePointComOrder exchangeOrder(Intent buy) {
		HPExchangePointComOrder order = open(HPExchangePointComOrder.class, buy);
		// setup() returns before the order screen fills its name field, so the screen is returned
		// only once the user's name shows.
		AppTestSetup.waitUntil(() -> "购物车小周".equals(((EditText) order.findViewById(R.id.edit_order_name)).getText().toString()));
		return order;
	}

	@Test
	public void exchangeForPointsDeductsThemAndIsRefusedWithTooFew() {
		HPExchangePointDetailActivity detail = open(HPExchangePointDetailActivity.class, intent(HPExchangePointDetailActivity.class).putExtra("goods_id", "103"));
		// goods_number is a private field of the detail; once it is set, the goods has loaded.
		AppTestSetup.waitUntil(() -> ReflectionHelpers.getField(detail, "goods_number") != null);
		detail.findViewById(R.id.btn_buy).performClick();
		Intent buy = next(detail);
		HPExchangePointComOrder order = exchangeOrder(buy);
		// The exchange costs 800 points.
		assertEquals("800积分", text(order, R.id.tv_order_pointall));
		((EditText) order.findViewById(R.id.edit_order_bz)).setText("周末 送货");
		order.findViewById(R.id.btn_buy).performClick();
		HPExchangePointComOrderTips tips = open(HPExchangePointComOrderTips.class, next(order));
		// Points drop to 200, that is 1000 before minus 800, and the goods' stock reads 59
		// afterwards.
		assertEquals("200", AppTestSetup.server().data().find("users", "aigo_id", "10901").get("points"));
		assertEquals("59", AppTestSetup.server().data().find("goods_info", "goods_id", "103").get("goods_number"));

		// The same buy intent opens a second order screen.
		HPExchangePointComOrder again = exchangeOrder(buy);
		// 200 points are fewer than 800, so this buy is refused: the points stay at 200 and
		// nothing starts.
		again.findViewById(R.id.btn_buy).performClick();
		toast("积分不足");
		assertEquals("200", AppTestSetup.server().data().find("users", "aigo_id", "10901").get("points"));
		assertNull(shadowOf(again).getNextStartedActivity());

		// the tips' 查看订单: the experience order, with its code, in the exchange orders and their detail
		tips.findViewById(R.id.btn_order).performClick();
		// The tips screen's order button opens the exchange orders, headed on the left.
		MyOrderListActivity list = open(MyOrderListActivity.class, next(tips));
		assertEquals("兑换订单", text(list, R.id.linear_header_left_tv));
		Map<String, String> stored = AppTestSetup.server().data().where("user_orders", "aigo_id", "10901").get(0);
		// The typed remark, space included, is stored as the order's postscript.
		assertEquals("周末 送货", stored.get("postscript"));
		View row = firstOrderGoods(list, stored.get("order_sn")).getView(0, null, null);
		// The verification code comes from the stored order goods row; the list row and the
		// exchange detail both show it.
		String code = AppTestSetup.server().data().find("user_order_goods", "order_id", stored.get("order_id")).get("code");
		assertEquals("验证码：" + code, text(row, R.id.orderinfo_id));
		row.findViewById(R.id.orderinfo_layout).performClick();
		OrderExchangeDetailActivity ex = open(OrderExchangeDetailActivity.class, next(list));
		assertEquals(code, text(ex, R.id.code_value));
		// The price is shown as points plus money, here 800 points and 0.00.
		assertEquals("800积分+0.00", text(ex, R.id.order_shu));
		assertEquals("鲜果园", text(ex, R.id.exc_tv_dealer_name));
	}

	@Test
	public void orderIsNotConfirmedWithoutAnAddress() {
		signIn("10903");
		HPChinaGoodsShopCarListActivity cart = open(HPChinaGoodsShopCarListActivity.class, intent(HPChinaGoodsShopCarListActivity.class));
		// The empty cart has no rows to wait for, so the private mlist field marks the load, and
		// the empty view is visible.
		AppTestSetup.waitUntil(() -> ReflectionHelpers.getField(cart, "mlist") != null);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.rela_null).getVisibility());
		cart.findViewById(R.id.commit_order).performClick();
		MyOrderActivity order = open(MyOrderActivity.class, next(cart));
		// With no address the order screen shows a notice in the address text, and confirming is
		// refused at once.
		AppTestSetup.waitUntil(() -> text(order, R.id.addrss_con).startsWith("很抱歉，您现在无可用收货地址"));
		order.findViewById(R.id.commit_order).performClick();
		assertEquals("请先填写收货信息", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.address_info).performClick();
		// The address row starts CollectAddressActivity; its intent is kept so the order screen
		// can be answered later.
		Intent pick = next(order);
		assertEquals(CollectAddressActivity.class.getName(), pick.getComponent().getClassName());
		// a new address saved from the picker shows on the order once back there
		CollectAddressActivity picker = open(CollectAddressActivity.class, pick);
		picker.findViewById(R.id.tv_my_set_address_newdz).performClick();
		AddAddressActivity add = open(AddAddressActivity.class, next(picker));
		((EditText) add.findViewById(R.id.et_recv_name)).setText("郑女士");
		((EditText) add.findViewById(R.id.et_tel)).setText("13600009003");
		((EditText) add.findViewById(R.id.et_address)).setText("建国路3号");
		// the province wheel turned one notch, to 上海: its city and that city's district follow
		add.findViewById(R.id.tv_select_address).performClick();
		View commit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit);
		AppTestSetup.turnFirstWheelOneNotch();
		// The commit is clicked on every check until the address field shows the area, so a click
		// made before the wheel's change takes effect is repeated.
		AppTestSetup.waitUntil(() -> {
			commit.performClick();
			return "上海 上海市 黄浦区".equals(text(add.getWindow().getDecorView(), R.id.tv_select_address));
		});
		add.findViewById(R.id.rl_my_address_save).performClick();
		toast("新地址已保存");
		// The picker answers canceled with no data, so the address that appears comes from the
		// order screen reading the addresses again, not from the result.
		shadowOf(order).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// The order shows province, city, district and street joined without spaces.
		AppTestSetup.waitUntil(() -> "上海上海市黄浦区建国路3号".equals(text(order, R.id.addrss_con)));
		assertEquals("郑女士", text(order, R.id.user_name));
		// Once an address exists, the receiver's name and phone become visible.
		assertEquals(View.VISIBLE, order.findViewById(R.id.user_name).getVisibility());
		assertEquals(View.VISIBLE, order.findViewById(R.id.user_phone).getVisibility());
	}

	@Test
	public void addressPickedForTheOrderIsShownThere() {
		signIn("10904");
		HPChinaGoodsShopCarListActivity cart = open(HPChinaGoodsShopCarListActivity.class, intent(HPChinaGoodsShopCarListActivity.class));
		cartList(cart, 1);
		cart.findViewById(R.id.commit_order).performClick();
		MyOrderActivity order = open(MyOrderActivity.class, next(cart));
		// User 10904's stored address is shown first.
		AppTestSetup.waitUntil(() -> "钱女士".equals(text(order, R.id.user_name)));
		order.findViewById(R.id.address_info).performClick();
		Intent pick = next(order);
		assertEquals(CollectAddressActivity.class.getName(), pick.getComponent().getClassName());
		CollectAddressActivity picker = open(CollectAddressActivity.class, pick);
		ListView lv = (ListView) picker.findViewById(R.id.ly_my_set_address);
		// User 10904 has three addresses; the second one is picked.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.linear_my_collect_address).performClick();
		// The picker's own result code and intent are handed back to the order screen, as the
		// system would hand them.
		shadowOf(order).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppTestSetup.waitUntil(() -> "钱先生".equals(text(order, R.id.user_name)));
		assertEquals("北京北京市东城区东四十条4号", text(order, R.id.addrss_con));
	}

	@Test
	public void exchangeThatAlsoCostsMoneyGoesToPaymentAndStaysUnpaid() {
		signIn("10903");
		// This exchange detail, for goods 102, is the one in the home package; its order also
		// costs money.
		ExchangePointDetailActivity detail = open(ExchangePointDetailActivity.class, intent(ExchangePointDetailActivity.class).putExtra("goods_id", "102"));
		AppTestSetup.waitUntil(() -> ReflectionHelpers.getField(detail, "goods_number") != null);
		detail.findViewById(R.id.btn_buy).performClick();
		ExchangePointComOrder order = open(ExchangePointComOrder.class, next(detail));
		AppTestSetup.waitUntil(() -> "评价小郑".equals(((EditText) order.findViewById(R.id.edit_order_name)).getText().toString()));
		order.findViewById(R.id.btn_buy).performClick();
		Intent pay = next(order);
		assertEquals(PayUtilActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen gets order_amount "19.90" and an order_sn, and the user's points read
		// "500" once the order is made.
		assertEquals("19.90", pay.getStringExtra("order_amount"));
		assertEquals("500", AppTestSetup.server().data().find("users", "aigo_id", "10903").get("points"));
		PayUtilActivity p = open(PayUtilActivity.class, pay);
		p.findViewById(R.id.zhifub_layout).performClick();
		toast("支付失败");
		// The order is found by the order_sn the payment screen was given; after the failed
		// payment its pay_status stays "0".
		Map<String, String> stored = AppTestSetup.server().data().find("user_orders", "order_sn", pay.getStringExtra("order_sn"));
		assertEquals("0", stored.get("pay_status"));
	}
}
