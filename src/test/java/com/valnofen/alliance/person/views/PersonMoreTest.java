/*
 * Covers the remaining personal-centre flows under Robolectric: feedback, the circle of
 * collections and messages, the media card editors, settings, the seller and partner entries and
 * the cooperation hotline. Every test runs as aigo_id 10961 and userId 961, written after
 * AppTestSetup.start, with toasts cleared. The helpers open screens from intents, follow the
 * intent a click started after checking its class, and read rows back from the test server's data,
 * so a test can assert both what a screen shows and what was stored.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.media.views.MediaGXInfoActivity;
import com.valnofen.alliance.media.views.MediaGXInfoEditActivity;
import com.valnofen.alliance.media.views.MediaSaveConActivity;
import com.valnofen.alliance.my.views.ChangePasswordActivity;
import com.valnofen.alliance.my.views.CollectAddressActivity;
import com.valnofen.alliance.my.views.SellerCenterActivity;
import com.valnofen.alliance.my.views.SetActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonMoreTest {

	/**
	 * Toasts are reset so the latest toast starts empty; the two user entries are the same ids
	 * card() passes to the media service.
	 */
	@Before
	public void setUp() {
		AppTestSetup.start();
		ShadowToast.reset();
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10961");
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "userId", "961");
	}

	/**
	 * Reads a view inside a list row or dialog; the overload below reads a view of an activity.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setup() drives the built screen to resumed before it is returned.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent in) {
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/**
	 * Takes the intent the last click started, fails unless it targets class c, and builds that
	 * screen from it; if nothing was started the intent is null and the call throws.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		return open(c, in);
	}

	/**
	 * Returns the matching row as a column map, or null when none matches, which the delete tests
	 * rely on.
	 */
	private static Map<String, String> row(String table, String key, String value) {
		return AppTestSetup.server().data().find(table, key, value);
	}

	/** the card as the media page hands it to its editors */
	private static Intent card(Class<?> c) {
		// Built with the ids set in setUp, so the editors open the signed-in user's card.
		return new Intent(RuntimeEnvironment.getApplication(), c)
				.putExtra("data", MediaService.getInstance().newVcardVshows("10961", "961"));
	}

	/**
	 * A null kind skips the kind dialog and leaves no kind chosen; otherwise the radio whose label
	 * equals kind is clicked, and a kind matching no label clicks none. The content is typed after
	 * the dialog closes, then the top bar's right text sends it.
	 */
	private static PersonFaqAskActivity ask(String kind, String content) {
		PersonFaqAskActivity a = open(PersonFaqAskActivity.class, new Intent());
		if (kind != null) {
			a.findViewById(R.id.linear_cz).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			for (int id : new int[] { R.id.rb_gn, R.id.rb_page, R.id.rb_newyq, R.id.rb_cz }) {
				RadioButton rb = (RadioButton) d.findViewById(id);
				if (kind.equals(rb.getText().toString())) {
					rb.performClick();
				}
			}
			d.findViewById(R.id.commit).performClick();
		}
		((EditText) a.findViewById(R.id.et_explor_matter_title)).setText(content);
		a.findViewById(R.id.header_title_right_tv).performClick();
		return a;
	}

	@Test
	public void feedbackOfTheChosenKindIsSent() {
		PersonActivity p = open(PersonActivity.class, new Intent());
		p.findViewById(R.id.rl_person_yjfk).performClick();
		assertEquals(PersonFaqAskActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

		// The chosen kind shows as the screen's title and is stored as the faq row's title, with
		// cat_id 99 for this kind.
		PersonFaqAskActivity a = ask("操作意见", "订单页面返回键太小");
		assertEquals("操作意见", text(a, R.id.tv_title));
		AppTestSetup.waitUntil(a::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> stored = row("faq", "content", "订单页面返回键太小");
		assertEquals("操作意见", stored.get("title"));
		assertEquals("99", stored.get("cat_id"));
	}

	@Test
	public void feedbackNeedsAKindAndAText() {
		// The faq table's size is taken first so the test can show that the refused attempts add
		// no row.
		int before = AppTestSetup.server().data().table("faq").size();
		// With no kind the screen asks for a title, and with a kind but empty content it asks for
		// the content; both refusals happen at once and leave the screen open.
		assertFalse(ask(null, "没有选类别").isFinishing());
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertFalse(ask("功能意见", "").isFinishing());
		assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
		assertEquals(before, AppTestSetup.server().data().table("faq").size());
	}

	/**
	 * Builds the first row's view and reads one of its text views; the list must hold at least one
	 * row.
	 */
	private static String firstName(ListView list, int id) {
		return text(list.getAdapter().getView(0, null, list), id);
	}

	@Test
	public void myCircleListsCollectedGoodsByKindThenCardsAndRemovesACard() {
		// col 1 opens the collected goods, one of each kind, and radio3 switches to the other
		// kind; rela_sort then switches to collected cards and renames radio2.
		MyCircleActivity c = open(MyCircleActivity.class, new Intent().putExtra("col", "1"));
		ListView list = (ListView) c.findViewById(R.id.lv_my_collect);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("保温杯500ml", firstName(list, R.id.collect_sp_name));
		c.findViewById(R.id.radio3).performClick();
		AppTestSetup.waitUntil(() -> "竹纤维毛巾".equals(firstName(list, R.id.collect_sp_name)));
		assertEquals(1, list.getAdapter().getCount());

		c.findViewById(R.id.rela_sort).performClick();
		AppTestSetup.waitUntil(() -> "我收藏过谁".equals(text(c, R.id.radio2)));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", firstName(list, R.id.collect_name));
		// Deleting the only card through the dialog empties the list and removes its
		// vcard_collects row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.collect_sc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		AppTestSetup.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertNull(row("vcard_collects", "aigo_id", "10961"));
	}

	@Test
	public void supplyEditedFromTheCardMenuIsSavedAndTheDemandKept() {
		// The card shows the supply text, and its editor opens preloaded with it; saving writes
		// provide and leaves requests as it was.
		MediaGXInfoActivity gx = open(MediaGXInfoActivity.class, card(MediaGXInfoActivity.class));
		assertEquals("供应明前龙井", text(gx, R.id.tv_media_provide));
		gx.findViewById(R.id.rl_media_gx_edit_g).performClick();
		MediaGXInfoEditActivity edit = next(gx, MediaGXInfoEditActivity.class);
		assertEquals("供应明前龙井", text(edit, R.id.et_media_gx));
		((EditText) edit.findViewById(R.id.et_media_gx)).setText("供应明前龙井、碧螺春");
		edit.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("供应明前龙井、碧螺春", row("vcards", "aigo_id", "10961").get("provide"));
		assertEquals("求购紫砂壶", row("vcards", "aigo_id", "10961").get("requests"));

		// A fresh card screen is built; its demand entry opens the same editor class, this time
		// preloaded with the demand text.
		gx = open(MediaGXInfoActivity.class, card(MediaGXInfoActivity.class));
		gx.findViewById(R.id.rl_media_gx_edit_x).performClick();
		assertEquals("求购紫砂壶", text(next(gx, MediaGXInfoEditActivity.class), R.id.et_media_gx));
	}

	@Test
	public void whoSeesThePhoneIsSavedAsTheHideCode() {
		// The stored card starts with the vip box checked and goods unchecked, and checking all
		// clears vip; with all and goods checked the save writes mobile_ishide as 0,3,4 and keeps
		// the company.
		MediaSaveConActivity a = open(MediaSaveConActivity.class, card(MediaSaveConActivity.class));
		assertTrue(((CheckBox) a.findViewById(R.id.check_vip)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.check_goods)).isChecked());
		((CheckBox) a.findViewById(R.id.check_all)).setChecked(true);
		assertFalse(((CheckBox) a.findViewById(R.id.check_vip)).isChecked());
		((CheckBox) a.findViewById(R.id.check_goods)).setChecked(true);
		a.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0,3,4", row("vcards", "aigo_id", "10961").get("mobile_ishide"));
		assertEquals("一号茶行", row("vcards", "aigo_id", "10961").get("company"));

		// nothing checked is saved as "0" and shown again with nothing checked
		MediaSaveConActivity none = open(MediaSaveConActivity.class, card(MediaSaveConActivity.class));
		((CheckBox) none.findViewById(R.id.check_all)).setChecked(false);
		((CheckBox) none.findViewById(R.id.check_goods)).setChecked(false);
		// The previous save's success toast is still the latest, so it is reset; otherwise the
		// wait below would end at once.
		ShadowToast.reset();
		none.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing checked is saved as 0, and a screen opened afterwards shows the all box
		// unchecked.
		assertEquals("0", row("vcards", "aigo_id", "10961").get("mobile_ishide"));
		MediaSaveConActivity again = open(MediaSaveConActivity.class, card(MediaSaveConActivity.class));
		assertFalse(((CheckBox) again.findViewById(R.id.check_all)).isChecked());
	}

	@Test
	public void settingsOpenAddressesAndPasswordAndLogOutOnConfirm() {
		SetActivity s = open(SetActivity.class, new Intent());
		// The address entry passes type 1 as a string extra.
		s.findViewById(R.id.ll_my_set_shdz).performClick();
		Intent addresses = shadowOf(s).getNextStartedActivity();
		assertEquals(CollectAddressActivity.class.getName(), addresses.getComponent().getClassName());
		assertEquals("1", addresses.getStringExtra("type"));
		s.findViewById(R.id.ll_my_set_xgmm).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		s.findViewById(R.id.ll_my_set_tczh).performClick();
		// The negative button only closes the dialog and keeps the stored id; the positive one
		// clears it, finishes settings and starts the main screen with isGo 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTestSetup.waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("10961", UserInfoContext.getAigo_ID(s));
		s.findViewById(R.id.ll_my_set_tczh).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSetup.waitUntil(s::isFinishing);
		assertEquals("", UserInfoContext.getAigo_ID(s));
		Intent main = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("isGo", 0));
		assertTrue(s.isFinishing());
	}

	@Test
	public void sellerEntryIsNotOpenAndManagementOpensTheDealerCentre() {
		PersonSellerCenterActivity hub = open(PersonSellerCenterActivity.class, new Intent());
		android.widget.Gallery pages = (android.widget.Gallery) hub.findViewById(R.id.gallery);
		// Gallery items are clicked by position with no view: 0 opens the partner centre entry and
		// 1 the seller centre.
		pages.performItemClick(null, 0, 0);
		assertEquals(AigoDadangCenterActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		pages.performItemClick(null, 1, 1);
		AigoSellerCenterActivity a = next(hub, AigoSellerCenterActivity.class);
		// The shop-entry item only shows a not-open toast and starts nothing, so the next started
		// intent is null; the management item opens the seller centre.
		a.findViewById(R.id.ll_seller_center_sjrz).performClick();
		assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.ll_seller_center_sjgl).performClick();
		assertEquals(SellerCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Registering opens the new seller centre.
		RegisterSellerCenterActivity reg = open(RegisterSellerCenterActivity.class, new Intent());
		reg.findViewById(R.id.tv_register_seller_center_reg).performClick();
		assertEquals(NewSellerCenterActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myCircleMessagesShowBothWaysAndOneLeftForMeIsDeleted() {
		// The default list is awaited before the messages radio is checked, so the waits below see
		// the message tab's data.
		MyCircleActivity c = open(MyCircleActivity.class, new Intent());
		ListView list = (ListView) c.findViewById(R.id.lv_my_collect);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null);
		((RadioButton) c.findViewById(R.id.my_ly)).setChecked(true);
		// The tab labels carry the counts, one message each way; the first tab lists the message
		// left for me with its sender's name.
		AppTestSetup.waitUntil(() -> text(c, R.id.radio2).startsWith("Ta留给我"));
		assertEquals("Ta留给我(1)", text(c, R.id.radio2));
		assertEquals("我留给Ta(1)", text(c, R.id.radio3));
		assertEquals("周老板，龙井还有货吗", firstName(list, R.id.tv_content));
		assertEquals("张三", firstName(list, R.id.tv_vname));

		c.findViewById(R.id.radio3).performClick();
		AppTestSetup.waitUntil(() -> "张总，茶样已寄出".equals(firstName(list, R.id.tv_content)));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_del).getVisibility());

		c.findViewById(R.id.radio2).performClick();
		AppTestSetup.waitUntil(() -> "周老板，龙井还有货吗".equals(firstName(list, R.id.tv_content)));
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		AppTestSetup.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertNull(row("liuyan", "logId", "9611"));
		assertEquals("张总，茶样已寄出", row("liuyan", "logId", "9612").get("content"));
	}

	@Test
	public void newSellerCentreOffersTheBindingWithoutADealerAndShowsTheDealerWithOne() {
		// Without a dealer the screen shows the unbind row and hides the orders row, and clicking
		// it opens the binding screen with btype 0; with id 10001 the dealer's name shows and the
		// two rows swap.
		NewSellerCenterActivity free = open(NewSellerCenterActivity.class, new Intent());
		AppTestSetup.waitUntil(() -> free.findViewById(R.id.rl_unbind).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, free.findViewById(R.id.rl_my_sellercenter_shdd).getVisibility());
		free.findViewById(R.id.rl_unbind).performClick();
		Intent bind = shadowOf(free).getNextStartedActivity();
		assertEquals(com.valnofen.alliance.my.views.SellerBindActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(0, bind.getIntExtra("btype", -1));

		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "10001");
		NewSellerCenterActivity dealer = open(NewSellerCenterActivity.class, new Intent());
		AppTestSetup.waitUntil(() -> "美家居".equals(text(dealer, R.id.tv_dealer_name)));
		assertEquals(View.VISIBLE, dealer.findViewById(R.id.rl_my_sellercenter_shdd).getVisibility());
		assertEquals(View.GONE, dealer.findViewById(R.id.rl_unbind).getVisibility());
	}

	@Test
	public void recommendingACooperationDialsTheHotline() {
		// The recommend screen opens from the top bar of the partner centre entry; its first text
		// view starts an ACTION_DIAL intent, which opens the dialler without placing a call, and
		// the return view finishes the screen.
		AigoDadangCenterActivity partners = open(AigoDadangCenterActivity.class, new Intent());
		partners.findViewById(R.id.header_title_right_tv).performClick();
		RecommendCooperateActivity a = next(partners, RecommendCooperateActivity.class);
		a.findViewById(R.id.textView1).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		a.findViewById(R.id.tv_recommend_cooperate_return).performClick();
		assertTrue(a.isFinishing());
	}
}
