/*
 * Robolectric tests that drive the seller screens and check both what they show and the fake
 * backend tables reached through AppTestSetup.server(). They cover giving and allotting integral,
 * the order list with code search, confirm and return, the seller info form and dealer binding.
 * setUp prepares the app and logs in user 10001 for each test; tests acting as another user
 * overwrite the aigo_id first. Screens open with extras copied into an explicit intent, list rows
 * are built through the adapter's getView, and waits poll for toasts or list sizes after clicks.
 * One test plays both sides: it places an exchange as a buyer, then confirms it as the seller by
 * its code.
 */
package com.valnofen.alliance.my.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrder;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The seller's screens as the seller centre opens them, for user 10001, the owner of dealer 3001. */
@RunWith(RobolectricTestRunner.class)
public class SellerScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		// Every test starts as user 10001; tests acting as a buyer or another seller overwrite
		// this before opening screens.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10001");
	}

	private static <T extends Activity> T open(Class<T> cls, Intent extras) {
		// Extras are copied onto an explicit intent for cls, so callers pass a bare Intent that
		// only carries extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Uses TextView.setText, so it serves EditTexts and plain text fields alike; no key events are
	 * sent.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** the title bar's right word (提交) */
	private static void submit(Activity a) {
		a.findViewById(R.id.header_title_right_tv).performClick();
	}

	private static void toast(String expected) {
		AppTestSetup.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Waits until the adapter reports exactly rows items; no layout is needed, because rows are
	 * read through getView.
	 */
	private static ListView list(Activity a, int id, int rows) {
		ListView lv = (ListView) a.findViewById(id);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	@Test
	public void givenIntegralShowsInTheSellersRecord() {
		// The float extra 5000f is shown as 5000.0, its float string form.
		GiveIntegralActivity give = open(GiveIntegralActivity.class, new Intent().putExtra("credit_points", 5000f));
		assertEquals("当前可赠送积分:5000.0", text(give.getWindow().getDecorView(), R.id.tv_center_tips));
		type(give, R.id.edit_center_user, "13300000051");
		// The select button looks the receiver up by phone number; the wait ends when the name
		// field fills in.
		give.findViewById(R.id.btn_center_select).performClick();
		AppTestSetup.waitUntil(() -> "周八".equals(text(give.getWindow().getDecorView(), R.id.edit_center_username)));
		type(give, R.id.edit_center_jfcount, "300");
		type(give, R.id.edit_center_content, "感谢惠顾");
		submit(give);
		toast("积分赠送成功。");
		// A successful gift finishes the screen.
		assertTrue(give.isFinishing());

		// Counted after the gift, so the count includes it; the record list must hold this many
		// rows, with the new gift at position 0.
		int gifts = AppTestSetup.server().data().where("send_points_log", "aigo_id", "10001").size();
		GiveIntegralRecordInfoActivity record = open(GiveIntegralRecordInfoActivity.class, new Intent().putExtra("sender_id", "10001"));
		ListView rows = list(record, R.id.give_integral_record_list, gifts);
		// getView with a null convertView builds row 0 fresh from the adapter, independent of
		// on-screen layout.
		View newest = rows.getAdapter().getView(0, null, rows);
		assertEquals("周八", text(newest, R.id.integral_record_num));
		assertEquals("300积分", text(newest, R.id.integral_record_jifen));
		assertEquals("您当前总共有 " + gifts + " 条赠送记录", text(record.getWindow().getDecorView(), R.id.tv_my_detail_tips));
	}

	@Test
	public void givingMoreIntegralThanHeldIsRefused() {
		GiveIntegralActivity give = open(GiveIntegralActivity.class, new Intent().putExtra("credit_points", 100f));
		type(give, R.id.edit_center_user, "周八");
		type(give, R.id.edit_center_jfcount, "300");
		submit(give);
		// Read without waiting: 300 against a balance of 100 is refused by the screen's own check,
		// so the toast is already there.
		assertEquals("您的积分余额不足", ShadowToast.getTextOfLatestToast());

		// a balance shown higher than the seller holds: the backend refuses
		Map<String, String> held = AppTestSetup.server().data().find("seller_points", "aigo_id", "10001");
		// The stored balance is noted first; a shown balance of 99999 lets 6000 pass the screen
		// check, the backend refuses it, and the stored value must be unchanged.
		String before = held.get("credit_points");
		GiveIntegralActivity stale = open(GiveIntegralActivity.class, new Intent().putExtra("credit_points", 99999f));
		type(stale, R.id.edit_center_user, "周八");
		type(stale, R.id.edit_center_jfcount, "6000");
		submit(stale);
		toast("积分赠送失败。");
		assertEquals(before, held.get("credit_points"));
	}

	@Test
	public void allottedIntegralShowsInTheAllotRecordAndTheSendersList() {
		Map<String, String> held = AppTestSetup.server().data().find("seller_points", "aigo_id", "10001");
		// Expected header remainder: the stored balance minus the 500 allotted; a stored 8000
		// would give 7500.
		long left = Long.parseLong(held.get("credit_points")) - 500;
		CentreAllotMarkActivity allot = open(CentreAllotMarkActivity.class, new Intent().putExtra("credit_points", 5000f));
		type(allot, R.id.edit_center_user, "郑十");
		type(allot, R.id.edit_center_jfcount, "500");
		submit(allot);
		toast("积分分配成功。");

		AllotJFRecourdInfoActivity log = open(AllotJFRecourdInfoActivity.class, new Intent());
		// Exactly one allot record is expected, the allotment just made.
		ListView rows = list(log, R.id.lv_sharejf_rec, 1);
		assertEquals("分配给郑十", text(rows.getAdapter().getView(0, null, rows), R.id.integral_record_num));

		GiveIntegralRecordActivity senders = open(GiveIntegralRecordActivity.class, new Intent());
		ListView others = list(senders, R.id.give_integral_record_list, 1);
		View zheng = others.getAdapter().getView(0, null, others);
		// The receiver's row shows the 500 received, while the window's header field shows the
		// seller's remainder computed above.
		assertEquals("郑十", text(zheng, R.id.gold_detail_num));
		assertEquals("剩余500个", text(zheng, R.id.gold_detail_time));
		assertEquals("剩余" + left + "个", text(senders.getWindow().getDecorView(), R.id.gold_detail_time));
	}

	@Test
	public void anOrderFoundByItsCodeIsConfirmedAndMovesToProcessed() {
		SellerOrderActivity orders = open(SellerOrderActivity.class, new Intent().putExtra("status", 0));
		AppTestSetup.waitUntil(() -> ((ListView) orders.findViewById(R.id.lv_order_neirong)).getAdapter() != null);
		// done counts orders already in state "1", so one confirmation must turn the processed tab
		// label to done + 1.
		int done = AppTestSetup.server().data().where("dealer_orders", "state", "1").size();
		type(orders, R.id.seller_edit_orderSn, "738215");
		orders.findViewById(R.id.tv_commit).performClick();
		ListView found = list(orders, R.id.lv_order_neirong, 1);
		// the search's answer is the list whose row offers the confirm button (the code searched for)
		AppTestSetup.waitUntil(() -> found.getAdapter().getView(0, null, found).findViewById(R.id.seller_dd_sure).getVisibility() == View.VISIBLE);
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("2024051201", text(row, R.id.seller_dd_ddh));
		assertEquals(View.VISIBLE, row.findViewById(R.id.seller_dd_sure).getVisibility());
		row.findViewById(R.id.seller_dd_sure).performClick();
		// Confirming goes through an alert dialog; its positive button sends the confirm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("确认成功");
		AppTestSetup.waitUntil(() -> text(orders.getWindow().getDecorView(), R.id.radio_push).equals("已处理（" + (done + 1) + "）"));
		// Order 501, the one code 738215 found, now has state "1" on the server.
		assertEquals("1", AppTestSetup.server().data().find("dealer_orders", "order_id", "501").get("state"));
	}

	@Test
	public void anExchangeABuyerMadeIsFoundByItsCodeAndConfirmed() {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10911");
		// As buyer 10911, the test opens goods 107 and buys it; the order screen is built from the
		// intent the detail screen started.
		HPExchangePointDetailActivity detail = open(HPExchangePointDetailActivity.class, new Intent().putExtra("goods_id", "107"));
		AppTestSetup.waitUntil(() -> !text(detail.getWindow().getDecorView(), R.id.exc_txt_goodname).isEmpty());
		detail.findViewById(R.id.btn_buy).performClick();
		HPExchangePointComOrder order = Robolectric.buildActivity(HPExchangePointComOrder.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Waits for the buyer's name to fill the order form, so its data has loaded before buying.
		AppTestSetup.waitUntil(() -> "兑换小林".equals(text(order.getWindow().getDecorView(), R.id.edit_order_name)));
		order.findViewById(R.id.btn_buy).performClick();
		// A started activity from the order screen marks the order as placed; its server rows are
		// read next.
		AppTestSetup.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		Map<String, String> bought = AppTestSetup.server().data().find("user_order_goods", "goods_id", "107");
		// The seller types the code from user_order_goods, and the list then shows the order_sn
		// read here.
		String orderSn = AppTestSetup.server().data().find("user_orders", "order_id", bought.get("order_id")).get("order_sn");

		// Switches back to seller 10001 for the confirming half.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10001");
		SellerOrderActivity orders = open(SellerOrderActivity.class, new Intent().putExtra("status", 0));
		AppTestSetup.waitUntil(() -> ((ListView) orders.findViewById(R.id.lv_order_neirong)).getAdapter() != null);
		type(orders, R.id.seller_edit_orderSn, bought.get("code"));
		orders.findViewById(R.id.tv_commit).performClick();
		ListView found = list(orders, R.id.lv_order_neirong, 1);
		// Waits until row 0 shows this order_sn, so the confirm applies to the bought order and
		// not to a row from the unfiltered list.
		AppTestSetup.waitUntil(() -> orderSn.equals(text(found.getAdapter().getView(0, null, found), R.id.seller_dd_ddh)));
		found.getAdapter().getView(0, null, found).findViewById(R.id.seller_dd_sure).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("确认成功");
		// The user_order_goods row found earlier must now hold state "1".
		assertEquals("1", bought.get("state"));
	}

	@Test
	public void aReturnedOrderGivesThePointsBackToTheBuyer() {
		SellerOrderActivity orders = open(SellerOrderActivity.class, new Intent().putExtra("status", 0));
		AppTestSetup.waitUntil(() -> ((ListView) orders.findViewById(R.id.lv_order_neirong)).getAdapter() != null);
		type(orders, R.id.seller_edit_orderSn, "551902");
		orders.findViewById(R.id.tv_commit).performClick();
		ListView rows = list(orders, R.id.lv_order_neirong, 1);
		Map<String, String> buyer = AppTestSetup.server().data().find("users", "aigo_id", "10502");
		// Buyer 10502 holds 0 points before the return.
		assertEquals("0", buyer.get("points"));
		// The return button is on the found order's row; after the alert's positive button, the
		// buyer holds 1200 points and the list is empty.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.seller_dd_dhbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("退单成功");
		assertEquals("1200", buyer.get("points"));
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void sellerInfoNeedsAPhoneAndIsSaved() {
		// the dealer bound on this device (the seller centre's own dealer is read by other screens' tests)
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "seller_dealer_id", "3006");
		// mobile is passed empty, so the first submit fails the phone check.
		SellerZLActivity info = open(SellerZLActivity.class, new Intent().putExtra("dealer_username", "chaxiang")
				.putExtra("dealer_business", "茶香坊").putExtra("mobile", "").putExtra("address", "浙江省杭州市西湖区龙井路1号")
				.putExtra("work_time", "08:30-18:00").putExtra("traffic_memo", "公交龙井茶室站").putExtra("buy_memo", "凭兑换码到店领取"));
		assertEquals("茶香坊", text(info.getWindow().getDecorView(), R.id.seller_edit_sellname));
		submit(info);
		// Read at once, because the empty-phone check happens on the screen before any request.
		assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
		type(info, R.id.seller_edit_telphone, "05718709999");
		submit(info);
		toast("提交成功");
		// The saved mobile lands on dealer 3006, the dealer set as seller_dealer_id on the device.
		assertEquals("05718709999", AppTestSetup.server().data().find("dealers", "dealer_id", "3006").get("mobile"));
	}

	@Test
	public void bindingNeedsTheDealersPassword() {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10503");
		// User 10503 binds to a dealer by its username and password.
		SellerBindActivity bind = open(SellerBindActivity.class, new Intent().putExtra("btype", 0));
		type(bind, R.id.shop_name, "tongqu");
		// the eye shows the typed password, a second tap hides it again
		EditText pswd = (EditText) bind.findViewById(R.id.shop_pswd);
		// Each tap on the eye flips the password field between the visible-password and password
		// input types.
		bind.findViewById(R.id.img_pwd).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pswd.getInputType());
		bind.findViewById(R.id.img_pwd).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pswd.getInputType());
		// The wrong password gives the failure toast; the right one binds dealer 3004, both on the
		// device and as dealer_aigo_user on the server.
		type(bind, R.id.shop_pswd, "wrong");
		submit(bind);
		toast("绑定失败");
		type(bind, R.id.shop_pswd, "tq1234");
		submit(bind);
		toast("绑定成功");
		assertEquals("3004", UserInfoContext.GetSeller_Dealer_ID(bind));
		assertEquals("10503", AppTestSetup.server().data().find("dealers", "dealer_id", "3004").get("dealer_aigo_user"));
	}
}
