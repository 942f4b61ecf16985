/*
 * Tests the profile, password, partner earnings, order list and read-asset screens under
 * Robolectric, signed in as aigo_id 10301. Screens are built from the intents their entries start,
 * form helpers type values and press submit, and outcomes are read from toasts, list rows and
 * finishing state. Toasts raised before any reply are asserted at once, later ones through
 * toastSays.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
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

@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10301");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toastSays(String message) {
		AppTestSetup.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** types the name and confirms it in the dialog the screen opens */
	private static void submitName(ModifyUserNameActivity a, String name) {
		((EditText) a.findViewById(R.id.xiugaiyonghuming_xdyhm)).setText(name);
		// The dialog shown before submitting is kept so the wait ends only on a new dialog with a
		// commit button; the previous submit's dialog also has one and would otherwise be clicked
		// again.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.xiugaiyonghuming_tijiao).performClick();
		AppTestSetup.waitUntil(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.commit) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
	}

	@Test
	public void informationShowsTheUserAndItsNameChangesOnce() {
		// The information screen takes the name and phone as extras and reads the id from the
		// signed-in user.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class)
				.putExtra("user_name", "赵六").putExtra("mobile", "13400000001");
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, in).setup().get();
		assertEquals("赵六", text(info, R.id.user_name));
		assertEquals("10301", text(info, R.id.tv_information_weiid));
		assertEquals("13400000001", text(info, R.id.tv_information_phone));
		info.findViewById(R.id.rl_information_name).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(ModifyUserNameActivity.class.getName(), next.getComponent().getClassName());

		ModifyUserNameActivity a = Robolectric.buildActivity(ModifyUserNameActivity.class, next).setup().get();
		AppTestSetup.waitUntil(() -> text(a, R.id.xiugaiyonghuming_yi).contains("当前用户名：赵六"));
		// A name already taken and a name with a symbol are refused; the third name succeeds.
		submitName(a, "孙七");
		toastSays("该用户名已被使用");
		submitName(a, "六!");
		toastSays("修改失败，请检查您输入的用户名格式");
		submitName(a, "赵小六");
		toastSays("修改成功");
		// Back sets the edit screen's result, but a separately built information screen does not
		// receive it, so receiveResult hands the code and intent over and the new name then shows.
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		shadowOf(info).receiveResult(next, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("赵小六", text(info, R.id.user_name));

		// A fresh edit screen says the name was already changed and hides the submit, so a name
		// changes only once.
		ModifyUserNameActivity again = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
		AppTestSetup.waitUntil(() -> text(again, R.id.xiugaiyonghuming_yi).contains("您已修改过"));
		assertEquals(View.GONE, again.findViewById(R.id.xiugaiyonghuming_tijiao).getVisibility());
	}

	/**
	 * Builds a new screen for each attempt, so every attempt starts from an empty form.
	 */
	private static NewChangePasswordActivity changePassword(String old, String password, String again) {
		NewChangePasswordActivity a = Robolectric.buildActivity(NewChangePasswordActivity.class).setup().get();
		((EditText) a.findViewById(R.id.rl_set_oldpassword)).setText(old);
		((EditText) a.findViewById(R.id.rl_set_newpassword)).setText(password);
		((EditText) a.findViewById(R.id.rl_set_querenword)).setText(again);
		a.findViewById(R.id.tv_changepassword_send).performClick();
		return a;
	}

	@Test
	public void passwordChangesWithTheOldOneOnly() {
		ChangePasswordActivity entry = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		entry.findViewById(R.id.tv_changepassword_send).performClick();
		assertEquals(NewChangePasswordActivity.class.getName(),
				shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

		// A 3-letter password is under the 6 minimum and a mismatched confirmation is refused;
		// both toasts are read at once.
		changePassword("zhao666", "abc", "abc");
		assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
		changePassword("zhao666", "newpass1", "newpass2");
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());

		// The change succeeds and finishes the screen; the old password no longer matches
		// afterwards, so repeating it fails and the screen stays open.
		NewChangePasswordActivity ok = changePassword("zhao666", "newpass1", "newpass1");
		AppTestSetup.waitUntil(ok::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		NewChangePasswordActivity stale = changePassword("zhao666", "other99", "other99");
		toastSays("修改密码失败");
		assertTrue(!stale.isFinishing());
	}

	@Test
	public void partnerSeesItsEarningsNewestFirstAndItsDealers() {
		EarningsDetailActivity e = Robolectric.buildActivity(EarningsDetailActivity.class).setup().get();
		ListView earnings = (ListView) e.findViewById(R.id.earningsdetail_noScrollListView);
		AppTestSetup.waitUntil(() -> earnings.getAdapter() != null);
		// 15 earnings rows once footers are subtracted, and row 0 is the newest.
		assertEquals(15, earnings.getAdapter().getCount() - earnings.getFooterViewsCount());
		View newest = earnings.getAdapter().getView(0, null, earnings);
		assertEquals("爱国者商家销售返还您10.00元", ((TextView) newest.findViewById(R.id.tv_earnings_detail_return)).getText().toString());
		assertEquals("2026-11-17 10:16:00", ((TextView) newest.findViewById(R.id.tv_earnings_detail_time)).getText().toString());

		MerchantQueryActivity q = Robolectric.buildActivity(MerchantQueryActivity.class).setup().get();
		ListView dealers = (ListView) q.findViewById(R.id.merchant_query_noScrollListView);
		AppTestSetup.waitUntil(() -> dealers.getAdapter() != null);
		assertEquals(2, dealers.getAdapter().getCount());
		// Row 1 of the two dealers is the tea shop, with its name and its province and city
		// address.
		View tea = dealers.getAdapter().getView(1, null, dealers);
		assertEquals("茶香坊", ((TextView) tea.findViewById(R.id.tv_merchant_query_item_return)).getText().toString());
		assertEquals("浙江省杭州市", ((TextView) tea.findViewById(R.id.tv_merchant_query_item_address)).getText().toString());
	}

	/**
	 * Scans rows but not footers, building each view and matching the order id by its end, and
	 * returns null when none matches, which the waits use to tell whether the list holds the order
	 * yet.
	 */
	private static View orderRow(ListView orders, String sn) {
		for (int i = 0; i < orders.getAdapter().getCount() - orders.getFooterViewsCount(); i++) {
			View row = orders.getAdapter().getView(i, null, orders);
			if (((TextView) row.findViewById(R.id.tv_myorder_id)).getText().toString().endsWith(sn)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void goodsOrdersAreReceivedOrReturnedAndMoveTab() {
		// opened on the goods orders' tab to receive, the list holds that tab's orders once
		Intent toReceive = new Intent(RuntimeEnvironment.getApplication(), MyNewOrderListActivity.class)
				.putExtra("sel", 1).putExtra("sel_tab", 2);
		// sel 1 with sel_tab 2 opens on the goods orders' receive tab, with radio4 checked and two
		// orders listed.
		MyNewOrderListActivity r = Robolectric.buildActivity(MyNewOrderListActivity.class, toReceive).setup().get();
		ListView received = (ListView) r.findViewById(R.id.nolv_myorder);
		AppTestSetup.waitUntil(() -> received.getAdapter() != null && orderRow(received, "2026112010001") != null);
		assertEquals(2, received.getAdapter().getCount() - received.getFooterViewsCount());
		assertTrue(((RadioButton) r.findViewById(R.id.radio4)).isChecked());

		// Opened with no extras the list shows one order; the my_ly tab then shows three,
		// including the one received and the one returned below.
		MyNewOrderListActivity a = Robolectric.buildActivity(MyNewOrderListActivity.class).setup().get();
		ListView orders = (ListView) a.findViewById(R.id.nolv_myorder);
		AppTestSetup.waitUntil(() -> orders.getAdapter() != null && orderRow(orders, "2026111510004") != null);
		assertEquals(1, orders.getAdapter().getCount() - orders.getFooterViewsCount());
		a.findViewById(R.id.my_ly).performClick();
		AppTestSetup.waitUntil(() -> orders.getAdapter() != null && orderRow(orders, "2026112010001") != null);
		assertEquals(3, orders.getAdapter().getCount() - orders.getFooterViewsCount());

		orderRow(orders, "2026112010001").findViewById(R.id.tv_myorders_qrsh).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		toastSays("您的订单确认收货成功。");

		// The return dialog refuses an empty reason at once; with a reason typed the request is
		// sent, and the row's return button is hidden once the list reloads.
		orderRow(orders, "2026112110002").findViewById(R.id.tv_myorders_sqtd).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		reason.findViewById(R.id.commit).performClick();
		assertEquals("请您填写退货原因或者要求", ShadowToast.getTextOfLatestToast());
		((EditText) reason.findViewById(R.id.edit_msg_al)).setText("尺寸不合适");
		reason.findViewById(R.id.commit).performClick();
		toastSays("您的退单申请已经提交。");
		AppTestSetup.waitUntil(() -> orderRow(orders, "2026112110002") != null
				&& orderRow(orders, "2026112110002").findViewById(R.id.tv_myorders_sqtd).getVisibility() == View.GONE);

		// radio5 then lists only the received order, and radio6 only the returned one.
		a.findViewById(R.id.radio5).performClick();
		AppTestSetup.waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() - orders.getFooterViewsCount() == 1);
		assertTrue(orderRow(orders, "2026112010001") != null);
		a.findViewById(R.id.radio6).performClick();
		AppTestSetup.waitUntil(() -> orders.getAdapter() != null && orderRow(orders, "2026112110002") != null);
		assertEquals(1, orders.getAdapter().getCount() - orders.getFooterViewsCount());
	}

	@Test
	public void readAssetShowsWhatAPartnerOrASellerIs() {
		// isSeller 1 selects the seller title and text; with no extra the screen explains a
		// partner instead.
		Intent seller = new Intent(RuntimeEnvironment.getApplication(), PersonReadAssetActivity.class).putExtra("isSeller", 1);
		PersonReadAssetActivity a = Robolectric.buildActivity(PersonReadAssetActivity.class, seller).setup().get();
		assertEquals("什么是商家", text(a, R.id.tv_title));
		assertTrue(text(a, R.id.tv_content).startsWith("商家是在联盟开店"));
		PersonReadAssetActivity p = Robolectric.buildActivity(PersonReadAssetActivity.class).setup().get();
		assertTrue(text(p, R.id.tv_content).startsWith("搭档是与联盟合作"));
	}
}
