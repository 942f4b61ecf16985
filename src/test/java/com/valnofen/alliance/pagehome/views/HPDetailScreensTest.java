/*
 * Robolectric tests for the goods list, goods detail and exchange-point detail screens, run
 * against the data behind AppTestSetup.server(). Each test opens a screen through open() with one
 * string extra. It waits for the screen's load to show, then checks the displayed text, the server
 * rows the screen changed, and the next activity it started. Tests that need a user call signIn()
 * first. cartRow and the collects queries filter on the same aigo_id that signIn writes, so the
 * two must stay in step.
 */
package com.valnofen.alliance.pagehome.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.ExchangePointlUserList;
import com.valnofen.alliance.home.views.OtherShopActivity;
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
public class HPDetailScreensTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test begins from AppTestSetup's starting state rather
		// than from whatever an earlier test left behind.
		AppTestSetup.start();
	}

	/**
	 * Builds an intent with a single string extra and drives the activity through Robolectric's
	 * setup() lifecycle. Content that loads later may not be on screen when this returns, which is
	 * why each open is followed by a waitUntil.
	 */
	private static <T extends Activity> T open(Class<T> screen, String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void signIn() {
		// Writes aigo_id 1001 into the app's user info. cartRow and the collects assertions query
		// rows for that same id.
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", "1001");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toastAfterTapping(Activity a, int id) {
		// The toast record is cleared first, so the wait below cannot be satisfied by a toast that
		// an earlier tap left behind.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		AppTestSetup.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Scans user 1001's cart rows and returns the first one whose goods_id matches. It returns
	 * null when there is none, and the tests use that to mean the good is not in the cart.
	 */
	private static Map<String, String> cartRow(String goodsId) {
		for (Map<String, String> row : AppTestSetup.server().data().where("cart", "aigo_id", "1001")) {
			if (goodsId.equals(row.get("goods_id"))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void dealerGoodsListShowsItsShopGoodsSortedAndOpensOne() {
		HPChinaGoodsListActivity list = open(HPChinaGoodsListActivity.class, "dealer_id", "3001");
		ListView lv = (ListView) list.findViewById(R.id.china_goods_lv);
		// Waits for the adapter itself to hold all 6 rows, the same number the header hint
		// reports.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6);
		assertEquals("  共有6条记录", ((TextView) list.findViewById(R.id.title_tv1_new)).getHint().toString());
		// best sellers first; the newest on the 新品 tab, and a tap opens its detail
		assertEquals("竹纤维毛巾", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.today_dd_name)).getText().toString());
		list.findViewById(R.id.new_radio).performClick();
		// Changing tabs reloads the list, so the test polls until the first row's name becomes the
		// expected one instead of reading it straight away.
		AppTestSetup.waitUntil(() -> "不锈钢汤勺".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.today_dd_name)).getText().toString()));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_today_dd_btn).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(HPChinaGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 312 is the goods_id of the first row on the new tab, so the row button passes its own
		// row's id to the detail screen.
		assertEquals("312", detail.getStringExtra("goods_id"));
	}

	@Test
	public void goodsDetailShowsTheGoodAddsItToTheCartAndCollectsIt() {
		signIn();
		HPChinaGoodsDetailActivity detail = open(HPChinaGoodsDetailActivity.class, "goods_id", "201");
		// The name view stays empty until the detail has loaded, so a non-empty name marks the
		// point where the other fields can be read.
		AppTestSetup.waitUntil(() -> !text(detail, R.id.gh_txt_goodname).isEmpty());
		assertEquals("纯棉四件套", text(detail, R.id.gh_txt_goodname));
		assertEquals("￥199.00", text(detail, R.id.goods_price));
		assertEquals("￥399.00", text(detail, R.id.market_price));
		assertEquals("库存50件", text(detail, R.id.stock_num));
		assertEquals("美家居", text(detail, R.id.shops_info));
		assertEquals("全部商品6", text(detail, R.id.tv_count));

		// two of it into the cart
		Map<String, String> before = cartRow("201");
		// Records the quantity already in the cart, or 0 when there is no row, so the check holds
		// either way. For example, with 3 already there the expected value is "5".
		int had = before == null ? 0 : Integer.parseInt(before.get("goods_number"));
		// One tap on right_add is expected to add 2, so the quantity starts at 1 and this tap
		// raises it to 2.
		detail.findViewById(R.id.right_add).performClick();
		assertEquals("商品已加入购物车", toastAfterTapping(detail, R.id.btn_addtocar));
		assertEquals(String.valueOf(had + 2), cartRow("201").get("goods_number"));

		// collect, then the second tap takes it out again
		assertEquals("收藏成功", toastAfterTapping(detail, R.id.collect_layout));
		assertTrue(detail.findViewById(R.id.collect_icon).isSelected());
		// Collecting writes exactly one collects row for the user, and the second tap below
		// removes it again.
		assertEquals(1, AppTestSetup.server().data().where("collects", "aigo_id", "1001").size());
		assertEquals("取消收藏", toastAfterTapping(detail, R.id.collect_layout));
		assertFalse(detail.findViewById(R.id.collect_icon).isSelected());
		assertEquals(0, AppTestSetup.server().data().where("collects", "aigo_id", "1001").size());

		// the shop's goods list, for its dealer
		detail.findViewById(R.id.liear_exc_point_phone).performClick();
		// The shop link passes the dealer of good 201, which is the same 3001 the list test opens.
		assertEquals("3001", shadowOf(detail).getNextStartedActivity().getStringExtra("dealer_id"));
	}

	@Test
	public void exchangeDetailShowsPointsSellerCommentsAndNearSellers() {
		signIn();
		HPExchangePointDetailActivity detail = open(HPExchangePointDetailActivity.class, "goods_id", "101");
		AppTestSetup.waitUntil(() -> !text(detail, R.id.exc_txt_goodname).isEmpty());
		assertEquals("保温杯500ml", text(detail, R.id.exc_txt_goodname));
		assertEquals("1200积分", text(detail, R.id.exc_txt_expoints));
		assertEquals("美家居", text(detail, R.id.exc_tv_dealer_name));
		assertEquals("已兑2", text(detail, R.id.exc_txt_sellcount));
		NoScrollListView comments = (NoScrollListView) detail.findViewById(R.id.comment_list);
		AppTestSetup.waitUntil(() -> comments.getAdapter() != null);
		assertEquals("保温效果不错，到店就能领", ((TextView) comments.getAdapter().getView(0, null, comments)
				.findViewById(R.id.commen_content)).getText().toString());
		// the dealers within 5 km, nearest first, on the 附近商圈 tab
		detail.findViewById(R.id.excinfo_tv_circle).performClick();
		// The near-seller list is looked up only after it exists, because it appears after the
		// 附近商圈 tab is tapped.
		AppTestSetup.waitUntil(() -> detail.findViewById(R.id.excinfo_nolv_nearseller) != null);
		NoScrollListView near = (NoScrollListView) detail.findViewById(R.id.excinfo_nolv_nearseller);
		assertEquals(2, near.getAdapter().getCount());
		assertEquals("优品数码", ((TextView) near.getAdapter().getView(0, null, near)
				.findViewById(R.id.excinfo_nearsellername_tv)).getText().toString());

		// asking the seller: a chat account, then the chat list with the dealer's user
		detail.findViewById(R.id.zixun_layout).performClick();
		// The chat screen starts only after an intermediate step completes, so the test peeks
		// until a start is recorded and only then takes it.
		AppTestSetup.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ExchangePointlUserList.class.getName(), chat.getComponent().getClassName());
		assertEquals("10001", chat.getStringExtra("dealer_aigo_user"));
	}

	@Test
	public void exchangeDetailsOtherShopsListTheDealersBranches() {
		signIn();
		HPExchangePointDetailActivity detail = open(HPExchangePointDetailActivity.class, "goods_id", "101");
		AppTestSetup.waitUntil(() -> !text(detail, R.id.exc_txt_goodname).isEmpty());
		detail.findViewById(R.id.gh_linear_sellcount).performClick();
		Intent shops = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherShopActivity.class.getName(), shops.getComponent().getClassName());
		// The started intent is handed straight to buildActivity, so the branches screen receives
		// exactly the extras the detail screen put on it.
		OtherShopActivity list = Robolectric.buildActivity(OtherShopActivity.class, shops).setup().get();
		assertEquals("2店通用", text(list, R.id.tv_home_othershop));
		ListView lv = (ListView) list.findViewById(R.id.home_othershop_list_lv);
		// The expected branch name keeps its trailing space as the screen shows it.
		assertEquals("美家居望京店 ", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_subbranch_abh)).getText().toString());
	}

	@Test
	public void goodsDetailAnswersUnknownGoodsStockAndSignedOutUsers() {
		HPChinaGoodsDetailActivity unknown = open(HPChinaGoodsDetailActivity.class, "goods_id", "999");
		AppTestSetup.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("该商品暂无详情信息", ShadowToast.getTextOfLatestToast());
		// For an unknown goods_id, the toast is the only result and the name field stays empty.
		assertEquals("", text(unknown, R.id.gh_txt_goodname));

		HPChinaGoodsDetailActivity detail = open(HPChinaGoodsDetailActivity.class, "goods_id", "312");
		AppTestSetup.waitUntil(() -> !text(detail, R.id.gh_txt_goodname).isEmpty());
		detail.findViewById(R.id.btn_addtocar).performClick();
		// While signed out, add-to-cart starts the sign-in screen instead of adding anything.
		assertEquals(NewLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// more than its stock of 80 is refused
		signIn();
		// Eighty taps raise the quantity from 1 to 81, one past the stock of 80.
		for (int i = 1; i < 81; i++) {
			detail.findViewById(R.id.right_add).performClick();
		}
		assertEquals("请检查商品信息", toastAfterTapping(detail, R.id.btn_addtocar));
		// A refused add leaves no cart row for 312 at all.
		assertEquals(null, cartRow("312"));
	}
}
