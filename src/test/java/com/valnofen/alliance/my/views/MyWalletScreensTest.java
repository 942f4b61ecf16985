/*
 * Robolectric tests that drive the my-tab screens for collections, the wallet, shaking and the
 * turntable. They check the fake backend reached through AppTestSetup.server(), which
 * AppTestSetup.start() prepares in setUp before every test. Each test stores the logged-in aigo_id
 * before building an activity, clicks and types into its views, then waits for a toast, dialog or
 * list state. It then checks the backend tables (users, collects, money_orders, cash_banks,
 * cash_requests, moneytree_log, zhuanpan_log) for the effect. A screen launched by another is
 * opened from the recorded next-started intent, so extras pass from screen to screen. Pop-up lists
 * are laid out by hand before a row is tapped, and shakes arrive as accelerometer events with real
 * sleeps between them.
 */
package com.valnofen.alliance.my.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The my tab's collect, wallet (recharge card, aigo money top-up and withdrawal), shake and turntable screens. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private static <T extends Activity> T open(String aigoId, Class<T> cls, Intent intent) {
		// The aigo_id is stored before the activity is built, so whatever the activity reads
		// during the lifecycle that setup() drives already sees this user.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
		// A null intent means a plain launch with no extras; setup() takes the activity through
		// create, start and resume to visible before it is returned.
		return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
	}

	private static Intent started(Activity from) {
		// Returns the intent the activity asked to start, as Robolectric recorded it; callers
		// check its target and extras, or pass it to open to launch the next screen.
		return shadowOf(from).getNextStartedActivity();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void toast(String expected) {
		// Waits on the latest toast's text instead of reading it once, so a toast raised some time
		// after the click still counts.
		AppTestSetup.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the dialog shown last once it is one holding the view id (not the loading one) */
	private static Dialog dialogWith(int id) {
		AppTestSetup.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static Map<String, String> user(String aigoId) {
		// The user's row in the backend users table, used to check balances after an action.
		return AppTestSetup.server().data().find("users", "aigo_id", aigoId);
	}

	@Test
	public void collectListsTheGoodsAndRemovesOne() {
		Intent from = new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class).putExtra("col", "0");
		MyCollectActivity a = open("10211", MyCollectActivity.class, from);
		ListView list = a.findViewById(R.id.lv_my_collect);
		// Both conditions are needed: the adapter alone does not mean rows exist as children, and
		// the test reads child 0 next.
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		View row = list.getChildAt(0);
		assertEquals("保温杯500ml", text(row, R.id.collect_sp_name));
		assertEquals("1200积分", text(row, R.id.collect_sp_jq));
		// Tapping the row body must start the goods detail screen with goods_id 101.
		row.findViewById(R.id.collect_sp_layout).performClick();
		Intent detail = started(a);
		assertEquals(ExchangePointDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("goods_id"));
		// The delete control only opens a confirm dialog; the collect goes away after its commit
		// button is pressed, leaving one row on screen and one collects row for user 10211.
		row.findViewById(R.id.collect_sp_sc).performClick();
		dialogWith(R.id.commit).findViewById(R.id.commit).performClick();
		AppTestSetup.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, AppTestSetup.server().data().where("collects", "aigo_id", "10211").size());
		// the right header lists the cards the user collected
		ViewGroup bar = a.findViewById(R.id.topbar_mycollect);
		// The right header word switches the same list to collected cards; the wait needs one
		// adapter item and one laid-out child.
		bar.findViewById(R.id.linear_header_right_tv).performClick();
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
	}

	@Test
	public void rechargeCardAddsPointsOnceAndUnknownCardsAreRefused() {
		MyAigoBagActivity bag = open("10212", MyAigoBagActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAigoBagActivity.class)
				.putExtra("points", "100").putExtra("aigo_money", "0"));
		// The points extra of 100 appears inside the radio label's parentheses.
		assertEquals("爱国积分(100)", text(bag.getWindow().getDecorView(), R.id.radio2));
		bag.findViewById(R.id.linear_my_aigobag_jf_cz).performClick();
		Intent next = started(bag);
		assertEquals(IntegralTopActivity.class.getName(), next.getComponent().getClassName());
		// The recorded intent is opened directly, so IntegralTopActivity gets exactly what the bag
		// screen sent.
		IntegralTopActivity top = open("10212", IntegralTopActivity.class, next);
		EditText number = top.findViewById(R.id.et_my_initegraltop_number);
		number.setText("AG20261211");
		top.findViewById(R.id.header_title_right_tv).performClick();
		toast("充值成功");
		// After the first valid card the user's stored points are 300.
		assertEquals("300", user("10212").get("points"));
		// The same card number a second time must give the already-used toast, and an unknown
		// number the wrong-number toast; the last check shows that neither changed the 300 points.
		top.findViewById(R.id.header_title_right_tv).performClick();
		toast("充值失败，充值卡号已使用");
		number.setText("NOSUCHCARD");
		top.findViewById(R.id.header_title_right_tv).performClick();
		toast("充值失败，充值卡号错误");
		assertEquals("300", user("10212").get("points"));
	}

	@Test
	public void topUpMakesAnOrderThatThePaymentAnswersUnpaid() {
		MyAigoBagActivity bag = open("10212", MyAigoBagActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAigoBagActivity.class)
				.putExtra("points", "100").putExtra("aigo_money", "0"));
		bag.findViewById(R.id.linear_my_aigobag_aigom_cz).performClick();
		AigoMoneyTopActivity top = open("10212", AigoMoneyTopActivity.class, started(bag));
		TextView money = top.findViewById(R.id.et_my_aigomoneytop_money);
		money.performClick();
		// Row 1 of the amount pop-up sets the field to 100.
		popupRow(1).performClick();
		assertEquals("100", money.getText().toString());
		// The order count is taken before paying, so the check below needs exactly one new
		// money_orders row, whatever the seed data holds.
		int orders = AppTestSetup.server().data().table("money_orders").size();
		top.findViewById(R.id.header_title_right_tv).performClick();
		toast("支付失败");
		List<Map<String, String>> after = AppTestSetup.server().data().table("money_orders");
		assertEquals(orders + 1, after.size());
		// The newest order keeps paid "0" because payment answers failure, and the screen stays
		// open.
		assertEquals("0", after.get(after.size() - 1).get("paid"));
		assertFalse(top.isFinishing());
	}

	/** rows of the amount / bank pop-up list, laid out so that they can be tapped */
	private static View popupRow(int position) {
		// The list sits in the pop-up the application shadow recorded last.
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.s_lv);
		// measure(0, 0) passes UNSPECIFIED specs, and laying out at 400 by 1000 creates the child
		// views; without this, getChildAt finds no row.
		rows.measure(0, 0);
		rows.layout(0, 0, 400, 1000);
		return rows.getChildAt(position).findViewById(R.id.baidumap_list_search_tv);
	}

	@Test
	public void withdrawWithoutABankCardLetsTheUserAddOne() {
		AigoMoneyTXActivity tx = open("10212", AigoMoneyTXActivity.class, null);
		// Waits for linear_2 to be visible before tapping it; its click must start the card
		// editor, which is then opened from the recorded intent.
		AppTestSetup.waitUntil(() -> tx.findViewById(R.id.linear_2).getVisibility() == View.VISIBLE);
		tx.findViewById(R.id.linear_2).performClick();
		AigoMoneyEditActivity edit = open("10212", AigoMoneyEditActivity.class, started(tx));
		TextView bank = edit.findViewById(R.id.shezhiyinhangka_kaihuhangqingxuanze);
		bank.performClick();
		// Row 3 of the bank pop-up fills the field with the bank name that is later checked as
		// bank_name in cash_banks.
		popupRow(3).performClick();
		assertEquals("建设银行", bank.getText().toString());
		((EditText) edit.findViewById(R.id.shezhiyinhangka_kahaoshurukuang)).setText("6227000011112222333");
		((EditText) edit.findViewById(R.id.shezhiyinhangka_humingshurukuang)).setText("李充值");
		((EditText) edit.findViewById(R.id.shezhiyinhangka_shenfenzhenghaoshurukuang)).setText("11010119900101123X");
		edit.findViewById(R.id.header_title_right_tv).performClick();
		toast("提交成功");
		assertEquals("建设银行", AppTestSetup.server().data().find("cash_banks", "aigo_id", "10212").get("bank_name"));
	}

	@Test
	public void withdrawShowsTheBankCardAndRefusesMoreThanTheBalance() {
		MyAigoBagActivity bag = open("10216", MyAigoBagActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAigoBagActivity.class)
				.putExtra("points", "0").putExtra("aigo_money", "8000"));
		bag.findViewById(R.id.linear_my_aigobag_aigom_tx).performClick();
		AigoMoneyTXActivity tx = open("10216", AigoMoneyTXActivity.class, started(bag));
		// Waits until the balance reads 8000 before checking the card's tail and trying to
		// withdraw.
		AppTestSetup.waitUntil(() -> "8000".equals(text(tx.getWindow().getDecorView(), R.id.aiguobitixian_aiguobishumu)));
		assertEquals("尾号4321", text(tx.getWindow().getDecorView(), R.id.tx_bank_id_card));
		((EditText) tx.findViewById(R.id.sq_aigob)).setText("9000");
		// 9000 exceeds the 8000 balance, so the submit is refused with a toast and the stored
		// aigo_money stays 8000.
		tx.findViewById(R.id.sq_tj).performClick();
		toast("您的爱国币不足");
		assertEquals("8000", user("10216").get("aigo_money"));
	}

	@Test
	public void withdrawWithinTheBalanceIsAccepted() {
		AigoMoneyTXActivity tx = open("10213", AigoMoneyTXActivity.class, null);
		// Any non-empty balance text will do; the test only needs the screen loaded before typing
		// 5000.
		AppTestSetup.waitUntil(() -> !"".equals(text(tx.getWindow().getDecorView(), R.id.aiguobitixian_aiguobishumu)));
		((EditText) tx.findViewById(R.id.sq_aigob)).setText("5000");
		// The arrival amount follows the typed text before any submit: 5000 typed shows 4000.00.
		assertEquals("4000.00", text(tx.getWindow().getDecorView(), R.id.sq_sjdz));
		tx.findViewById(R.id.sq_tj).performClick();
		toast("提现申请已提交");
		// One cash_requests row for user 10213 shows the request reached the backend once.
		assertEquals(1, AppTestSetup.server().data().where("cash_requests", "aigo_id", "10213").size());
	}

	/** shakes the phone: a still reading, then a hard move; the listener samples the wall clock, 70 ms apart at least; the result is asked for 2 s after */
	private static void shake(Activity a) {
		SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer that openShake added to the shadow manager before setup.
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 0 then 300 on every axis: a still reading followed by a large jump, each sent after a
		// 100 ms pause.
		for (float value : new float[] {0, 300}) {
			try {
				// A real sleep is used because it moves the wall clock that the listener samples.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of sending the two readings too close
				// together.
				throw new AssertionError(e);
			}
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {value, value, value}).build());
		}
		// Runs the main-looper tasks due within the next 2 s of Robolectric time, which covers the
		// delayed request for the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	private static ShakeActivity openShake(String aigoId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
		// The activity is built without running its lifecycle yet, so the sensor can be added
		// first.
		ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class).putExtra("user_name", "摇树小刘"));
		SensorManager sensors = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
		// Added before setup() so the activity already finds an accelerometer during create and
		// resume.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return c.setup().get();
	}

	@Test
	public void shakeGivesTheDrawnPrizeThenTheFansRule() {
		ShakeActivity a = openShake("10214");
		// the top bar shows the transparent colour itself
		assertEquals(a.getResources().getColor(R.color.transparent1),
				((ColorDrawable) a.findViewById(R.id.topbar_shake).getBackground()).getColor());
		shake(a);
		// One moneytree_log row marks the first shake's draw; the dialog expected next depends on
		// what that row holds.
		AppTestSetup.waitUntil(() -> AppTestSetup.server().data().where("moneytree_log", "aigo_id", "10214").size() == 1);
		Map<String, String> prize = AppTestSetup.server().data().where("moneytree_log", "aigo_id", "10214").get(0);
		// Fields are checked in order points, aigo_money, goods_id, and the first one not "0"
		// picks the message; for example points "20" expects the points message with 20 in it.
		if (!"0".equals(prize.get("points"))) {
			assertEquals("恭喜您摇到 " + prize.get("points") + " 积分", text(dialogWith(R.id.edit_msg_al).getWindow().getDecorView(), R.id.edit_msg_al));
		} else if (!"0".equals(prize.get("aigo_money"))) {
			assertEquals("恭喜您摇到 " + prize.get("aigo_money") + " 爱国币", text(dialogWith(R.id.edit_msg_al).getWindow().getDecorView(), R.id.edit_msg_al));
		} else if (!"0".equals(prize.get("goods_id"))) {
			assertEquals("保温杯500ml", text(dialogWith(R.id.tv_goods_name).getWindow().getDecorView(), R.id.tv_goods_name));
		} else {
			// nothing drawn: no prize dialog shows
			AppTestSetup.waitUntil(() -> !HttpUtil.DWAsyncTask.proDia.isShowing());
			// With nothing drawn, the wait above lets the loading dialog close, then no dialog
			// shown so far may hold either prize view.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertNull(d.findViewById(R.id.edit_msg_al));
				assertNull(d.findViewById(R.id.tv_goods_name));
			}
		}
		// the day's free shake is used and no fan came since: the fans dialog with the user's code
		shake(a);
		// The second shake must bring up the dialog holding img_erweima, and the log still has one
		// row, so no second draw was recorded.
		dialogWith(R.id.img_erweima);
		assertEquals(1, AppTestSetup.server().data().where("moneytree_log", "aigo_id", "10214").size());
	}

	@Test
	public void turntableSpinsOnceThenRefusesTheSameDay() {
		BigTurntableActivity a = open("10215", BigTurntableActivity.class, null);
		// Waits until the count text shows one spin left, then taps the wheel's last child to
		// spin.
		AppTestSetup.waitUntil(() -> "今天还可以转1次".equals(text(a.getWindow().getDecorView(), R.id.circle_textView4)));
		ViewGroup wheel = a.findViewById(R.id.Lottery);
		wheel.getChildAt(wheel.getChildCount() - 1).performClick();
		String msg = text(dialogWith(R.id.edit_msg).getWindow().getDecorView(), R.id.edit_msg);
		// The prize comes from the single zhuanpan_log row: "0" expects the no-win text, and any
		// other value such as "50" expects the text with 50 inserted.
		String won = AppTestSetup.server().data().where("zhuanpan_log", "aigo_id", "10215").get(0).get("points");
		assertEquals("0".equals(won) ? "谢谢参与，明天再来" : "恭喜您获得" + won + "积分", msg);
		// A fresh activity for the same user shows zero spins left; its spin gives the
		// already-spun toast and adds no log row.
		BigTurntableActivity again = open("10215", BigTurntableActivity.class, null);
		AppTestSetup.waitUntil(() -> "今天还可以转0次".equals(text(again.getWindow().getDecorView(), R.id.circle_textView4)));
		ViewGroup wheel2 = again.findViewById(R.id.Lottery);
		wheel2.getChildAt(wheel2.getChildCount() - 1).performClick();
		toast("今天已经转过了，明天再来吧");
		assertEquals(1, AppTestSetup.server().data().where("zhuanpan_log", "aigo_id", "10215").size());
	}
}
