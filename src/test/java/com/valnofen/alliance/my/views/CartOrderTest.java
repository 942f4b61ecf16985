package com.valnofen.alliance.my.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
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

@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		signIn("10901");
	}

	private static void signIn(String aigoId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "session_id", "sess" + aigoId);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void toast(String expected) {
		AppTestSetup.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView cartList(HPChinaGoodsShopCarListActivity cart, int rows) {
		ListView lv = (ListView) cart.findViewById(R.id.mlistview_reddetil);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	@Test
	public void cartShowsWhatWasAddedChangesItsNumberAndDeletesIt() {
		HPChinaGoodsDetailActivity detail = open(HPChinaGoodsDetailActivity.class, intent(HPChinaGoodsDetailActivity.class).putExtra("goods_id", "201"));
		AppTestSetup.waitUntil(() -> !text(detail, R.id.gh_txt_goodname).isEmpty());
		detail.findViewById(R.id.btn_addtocar).performClick();
		toast("商品已加入购物车");

		HPChinaGoodsShopCarListActivity cart = open(HPChinaGoodsShopCarListActivity.class, intent(HPChinaGoodsShopCarListActivity.class));
		ListView lv = cartList(cart, 2);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("纯棉四件套", text(row, R.id.goods_name));
		assertEquals("1", text(row, R.id.goods_num));
		assertEquals("合计：￥208.9", text(cart, R.id.money));

		row.findViewById(R.id.right_add).performClick();
		cart.findViewById(R.id.header_title_right_tv).performClick();
		toast("您的购物车已更新");
		assertEquals("合计：￥407.90", text(cart, R.id.money));
		assertEquals("2", AppTestSetup.server().data().find("cart", "goods_id", "201").get("goods_number"));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.update_shop_car).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		AppTestSetup.waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertNull(AppTestSetup.server().data().find("cart", "rec_id", "901"));
		assertEquals("合计：￥398.0", text(cart, R.id.money));
	}
}
