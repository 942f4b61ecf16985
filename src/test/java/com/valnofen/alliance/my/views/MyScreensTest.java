/*
 * Robolectric tests for the screens under "my": renaming, addresses, password change, system
 * messages, points detail, the QR code screen and shake prizes. Each test runs signed in as user
 * 10201 unless it switches the stored user id first. It checks both the screen's texts and toasts
 * and the rows the fake backend holds. Waits on adapters, visibility or toast text let the
 * asynchronous loads settle before each assertion.
 */
package com.valnofen.alliance.my.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
public class MyScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		// The default user for every test. Tests that need another account overwrite the id before
		// opening a screen.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10201");
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Runs create, start and resume, so the first load has begun when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for a toast with exactly this text. It does not reset earlier toasts, so the same text
	 * shown earlier in a test would end the wait at once.
	 */
	private static void toast(String expected) {
		AppTestSetup.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** types a new name on the rename screen and confirms it in the dialog */
	private static ModificationUserNameActivity rename(String name) {
		// The rename form becomes visible only after the screen has loaded the user. Typing before
		// that would go into a hidden form.
		ModificationUserNameActivity a = open(ModificationUserNameActivity.class, intent(ModificationUserNameActivity.class));
		AppTestSetup.waitUntil(() -> a.findViewById(R.id.linear_update_username).getVisibility() == View.VISIBLE);
		((EditText) a.findViewById(R.id.xiugaiyonghuming_xdyhm)).setText(name);
		a.findViewById(R.id.xiugaiyonghuming_tijiao).performClick();
		// Submitting shows a confirm dialog. Its commit button is what sends the rename.
		AppTestSetup.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		return a;
	}

	@Test
	public void renameFromTheProfileIsStoredAndTheMyTabReloads() {
		Intent profile = intent(MyMessageActivity.class).putExtra("user_name", "我的小明").putExtra("mobile", "13500000001");
		MyMessageActivity p = open(MyMessageActivity.class, profile);
		assertEquals("我的小明", text(p.getWindow().getDecorView(), R.id.textView3));
		p.findViewById(R.id.rl_mymessage_yhm).performClick();
		assertEquals(ModificationUserNameActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// Cleared first, so the assert below proves the rename is what set the flag that makes the
		// "my" tab reload.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "refresh_my", false);
		rename("小明改名");
		toast("修改成功");
		assertEquals("小明改名", AppTestSetup.server().data().find("users", "aigo_id", "10201").get("user_name"));
		assertTrue(UserInfoContext.isRefreshMy(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void renameRefusesATakenOrMalformedNameAndASecondRename() {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10203");
		// User 10203 tries a name that belongs to another user. Then a one-character name is tried
		// and refused for its format.
		rename("张三");
		toast("该用户名已被使用");
		rename("a");
		toast("修改失败，请检查您输入的用户名格式");
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10202");
		ModificationUserNameActivity a = open(ModificationUserNameActivity.class, intent(ModificationUserNameActivity.class));
		AppTestSetup.waitUntil(() -> a.findViewById(R.id.linear_update_username).getVisibility() == View.VISIBLE);
		// User 10202 gets the form without its submit button. This is how the screen refuses a
		// second rename.
		assertEquals(View.GONE, a.findViewById(R.id.xiugaiyonghuming_tijiao).getVisibility());
	}

	/** fills 王芳, 13600001111 and 东四十条2号 on a new address of the given type, and picks the region the wheels open on */
	private static AddAddressActivity fillAddress(String type) {
		// The `type` extra is passed through unchanged, so callers choose which kind of address is
		// being added.
		AddAddressActivity add = open(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("type", type));
		((EditText) add.findViewById(R.id.et_recv_name)).setText("王芳");
		((EditText) add.findViewById(R.id.et_tel)).setText("13600001111");
		((EditText) add.findViewById(R.id.et_address)).setText("东四十条2号");
		// the region wheels open on the first province, its first city and that city's first district
		add.findViewById(R.id.tv_select_address).performClick();
		// the wheels fill as the regions arrive; committing before that does nothing
		AppTestSetup.tapOnceLoaded(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
		return add;
	}

	@Test
	public void addedAddressShowsInTheList() {
		CollectAddressActivity list = open(CollectAddressActivity.class, intent(CollectAddressActivity.class).putExtra("type", "1"));
		ListView lv = (ListView) list.findViewById(R.id.ly_my_set_address);
		// User 10201 starts with two addresses of type `1`, and the first row joins its region and
		// street.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertEquals("北京市 朝阳区建国路1号", text(lv.getAdapter().getView(0, null, lv), R.id.tv_address));
		AddAddressActivity add = fillAddress("1");
		// The region text joins province, city and district with spaces, as the wheels picked
		// them.
		assertEquals("北京 北京市 东城区", text(add.getWindow().getDecorView(), R.id.tv_select_address));
		add.findViewById(R.id.rl_my_address_save).performClick();
		// A successful save starts another screen. The wait uses that as the sign that the save
		// finished.
		AppTestSetup.waitUntil(() -> shadowOf(add).getNextStartedActivity() != null);
		CollectAddressActivity again = open(CollectAddressActivity.class, intent(CollectAddressActivity.class).putExtra("type", "1"));
		ListView lv2 = (ListView) again.findViewById(R.id.ly_my_set_address);
		AppTestSetup.waitUntil(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 3);
		// After the save there are three rows, and the new address is expected at position 1.
		View row = lv2.getAdapter().getView(1, null, lv2);
		assertEquals("王芳", text(row, R.id.tv_recv_name));
		assertEquals("北京市 东城区东四十条2号", text(row, R.id.tv_address));
	}

	@Test
	public void anAddressTheServerRefusesKeepsTheForm() {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "");
		AddAddressActivity add = fillAddress("2");
		add.findViewById(R.id.rl_my_address_save).performClick();
		toast("地址保存失败");
		// A refused save leaves the screen open, so the typed form is not lost.
		assertTrue(!add.isFinishing());
	}

	@Test
	public void addressWithAMalformedPhoneIsRefused() {
		AddAddressActivity add = open(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("type", "1"));
		((EditText) add.findViewById(R.id.et_recv_name)).setText("王芳");
		((EditText) add.findViewById(R.id.et_tel)).setText("12345");
		((EditText) add.findViewById(R.id.et_address)).setText("东四十条2号");
		add.findViewById(R.id.rl_my_address_save).performClick();
		// The phone check runs before any request, so the toast is read without waiting.
		assertEquals("请填写正确的手机号格式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAddressIsEditedFromTheList() {
		CollectAddressActivity list = open(CollectAddressActivity.class, intent(CollectAddressActivity.class).putExtra("type", "1"));
		ListView lv = (ListView) list.findViewById(R.id.ly_my_set_address);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.linear_my_collect_address).performClick();
		// Builds the edit screen from the intent the list started, so it opens with the tapped
		// address already filled.
		AddAddressActivity edit = open(AddAddressActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("小明", ((EditText) edit.findViewById(R.id.et_recv_name)).getText().toString());
		assertEquals("北京 北京市 朝阳区", text(edit.getWindow().getDecorView(), R.id.tv_select_address));
		((EditText) edit.findViewById(R.id.et_tel)).setText("13500000009");
		edit.findViewById(R.id.rl_my_address_save).performClick();
		AppTestSetup.waitUntil(() -> shadowOf(edit).getNextStartedActivity() != null);
		// Only the phone was changed, and it is written to address 1 in the backend.
		assertEquals("13500000009", AppTestSetup.server().data().find("addresses", "address_id", "1").get("tel"));
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() {
		ChangePasswordActivity a = open(ChangePasswordActivity.class, intent(ChangePasswordActivity.class));
		((EditText) a.findViewById(R.id.rl_set_oldpassword)).setText("wrong1");
		((EditText) a.findViewById(R.id.rl_set_newpassword)).setText("newpass1");
		((EditText) a.findViewById(R.id.rl_set_querenpassword)).setText("newpass1");
		a.findViewById(R.id.rl_set_quedxg).performClick();
		// The first attempt sends a wrong old password and must fail. Only then is the right one
		// typed and the change accepted.
		toast("修改密码失败");
		((EditText) a.findViewById(R.id.rl_set_oldpassword)).setText("ming888");
		a.findViewById(R.id.rl_set_quedxg).performClick();
		toast("修改密码成功");
		assertEquals("newpass1", AppTestSetup.server().data().find("users", "aigo_id", "10201").get("password"));
	}

	@Test
	public void messageCenterListsTheUsersMessagesNewestFirst() {
		MessageActivity a = open(MessageActivity.class, intent(MessageActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.lv_my_sys_msg);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
		// Messages are listed newest first, so this message is the most recent of user 10201's.
		assertEquals("您的订单已发货", text(lv.getAdapter().getView(0, null, lv), R.id.my_sys_msg_tv1));
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10203");
		MessageActivity none = open(MessageActivity.class, intent(MessageActivity.class));
		// A user with no messages gets the empty-state view instead of rows.
		AppTestSetup.waitUntil(() -> none.findViewById(R.id.linear_my_sys_msg_null).getVisibility() == View.VISIBLE);
		// 17 messages: the scroll to the end of the first 15 loads the other 2
		for (int i = 10; i < 27; i++) {
			java.util.Map<String, String> msg = new java.util.LinkedHashMap<String, String>();
			msg.put("msg_id", "9" + i);
			msg.put("aigo_id", "10290");
			msg.put("content", "通知" + i);
			msg.put("add_time", "2026-10-" + i + " 08:00:00");
			msg.put("isread", "0");
			AppTestSetup.server().data().insert("messages", msg);
		}
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10290");
		MessageActivity many = open(MessageActivity.class, intent(MessageActivity.class));
		ListView all = (ListView) many.findViewById(R.id.lv_my_sys_msg);
		// One footer means the first page is shown and more rows remain to be loaded.
		AppTestSetup.waitUntil(() -> all.getAdapter() != null && all.getFooterViewsCount() == 1);
		// the list's scroll listener is told that the last row is in view, as a fling to the end would
		android.widget.AbsListView.OnScrollListener scroll = org.robolectric.util.ReflectionHelpers.getField(all, "mOnScrollListener");
		// Passing first visible 0 and a visible count equal to the total puts the last row in
		// view, which asks for the next page.
		scroll.onScroll(all, 0, all.getAdapter().getCount(), all.getAdapter().getCount());
		AppTestSetup.waitUntil(() -> all.getFooterViewsCount() == 0);
		// The footer is gone and all 17 rows are present. With newest first, row 16 holds the
		// message built from i = 10, whose `add_time` is earliest.
		assertEquals(17, all.getAdapter().getCount());
		assertEquals("通知10", text(all.getAdapter().getView(16, null, all), R.id.my_sys_msg_tv1));
	}

	@Test
	public void pointsDetailShowsIncomeThenExpense() {
		DetailPointAMoneyActivity a = open(DetailPointAMoneyActivity.class, intent(DetailPointAMoneyActivity.class).putExtra("stype", 0));
		ListView lv = (ListView) a.findViewById(R.id.gold_details_list);
		// The income tab's label carries the count of income rows. Waiting on it covers the total
		// and the first row asserted next.
		AppTestSetup.waitUntil(() -> "收入（2)".equals(text(a.getWindow().getDecorView(), R.id.radio2)));
		assertEquals("共收入 1600 个积分", text(a.getWindow().getDecorView(), R.id.tv_my_detail_tips));
		assertEquals("购物返积分", text(lv.getAdapter().getView(0, null, lv), R.id.tv_detail_change_desc));
		a.findViewById(R.id.radio3).performClick();
		AppTestSetup.waitUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_my_detail_tips).startsWith("共支出"));
		// The expense total is expected with a decimal, unlike the whole-number income total.
		assertEquals("共支出 100.0 个积分", text(a.getWindow().getDecorView(), R.id.tv_my_detail_tips));
		assertEquals("兑换保温杯", text(lv.getAdapter().getView(0, null, lv), R.id.tv_detail_change_desc));
	}

	@Test
	public void qrCodeScreenShowsTheMemberGrade() {
		MyTwoDimensionCodeActivity a = open(MyTwoDimensionCodeActivity.class, intent(MyTwoDimensionCodeActivity.class));
		// Passes only once the grade name has arrived from the server.
		AppTestSetup.waitUntil(() -> "金牌会员".equals(text(a.getWindow().getDecorView(), R.id.tv_my_qrcode_name)));
	}

	@Test
	public void shakeRecordsClaimAGoodsPrizeOnce() {
		ShakeDetailActivity a = open(ShakeDetailActivity.class, intent(ShakeDetailActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.gold_details_list);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
		View goods = lv.getAdapter().getView(0, null, lv);
		assertEquals("保温杯500ml", text(goods, R.id.tv_detail_name));
		assertEquals("免费领取兑换", text(goods, R.id.tv_detail_tips));
		// Tapping the claim text sends the claim. After the success toast the same row is expected
		// to show as already claimed, so it cannot be claimed twice.
		goods.findViewById(R.id.tv_detail_tips).performClick();
		toast("领取成功");
		AppTestSetup.waitUntil(() -> "已领取".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_detail_tips)));
	}
}
