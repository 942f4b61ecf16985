/*
 * Robolectric tests of the shop detail and exchange-seller screens, each opened by the open helper
 * with a dealer_id extra. They wait until the shop name has loaded, then check the header fields,
 * the goods grid and lists, and that item clicks start the goods detail or another seller page
 * with the right id. An unknown dealer id is expected to end in a failure toast.
 */
package com.valnofen.alliance.home.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPChinaShopDetailActivity;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Only dealer_id is set; both screens load one dealer from it.
	 */
	private static <T extends Activity> T open(Class<T> cls, String dealerId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("dealer_id", dealerId);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void shopDetailShowsTheShopAndItsGoodsBySection() {
		HPChinaShopDetailActivity a = open(HPChinaShopDetailActivity.class, "3001");
		AppTestSetup.waitUntil(() -> "美家居".equals(text(a.getWindow().getDecorView(), R.id.shop_name)));
		assertEquals("电话：01062001001", text(a.getWindow().getDecorView(), R.id.shop_tel));
		// The counts are shown as text, so they are compared as strings.
		assertEquals("6", text(a.getWindow().getDecorView(), R.id.all_num));
		assertEquals("2", text(a.getWindow().getDecorView(), R.id.new_num));
		GridView hot = (GridView) a.findViewById(R.id.hot_good_gv);
		assertEquals(1, hot.getAdapter().getCount());
		assertEquals("纯棉四件套", text(hot.getAdapter().getView(0, null, hot), R.id.gv_name));
		// performItemClick with a null view calls the item listener for position 0 directly, which
		// should start the goods detail with that good's id.
		hot.performItemClick(null, 0, 0);
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(HPChinaGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("201", goods.getStringExtra("goods_id"));
	}

	@Test
	public void exchangeSellerShowsNameAddressPhoneAndTheNearestSellerFirst() {
		ExchageSellerInfoActivity a = open(ExchageSellerInfoActivity.class, "3001");
		AppTestSetup.waitUntil(() -> "美家居".equals(text(a.getWindow().getDecorView(), R.id.excinfo_txt_goodname)));
		assertEquals("北京市海淀区中关村大街1号", text(a.getWindow().getDecorView(), R.id.excinfo_txt_address));
		assertEquals("01062001001", text(a.getWindow().getDecorView(), R.id.excinfo_txt_tel));
		ListView goods = (ListView) a.findViewById(R.id.excinfo_nolv_othergoods);
		// Both lists are read with no further wait once the name is showing, so they are expected
		// to be filled by then.
		assertEquals(2, goods.getAdapter().getCount());
		ListView near = (ListView) a.findViewById(R.id.excinfo_nolv_nearseller);
		assertEquals(5, near.getAdapter().getCount());
		// Row 0 is the nearest of the five sellers, and clicking it opens the same screen again
		// for dealer 3002.
		assertEquals("优品数码", text(near.getAdapter().getView(0, null, near), R.id.excinfo_nearsellername_tv));
		near.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExchageSellerInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3002", next.getStringExtra("dealer_id"));
	}

	@Test
	public void unknownSellerShowsTheFailureToast() {
		// 9999 matches no dealer; a toast is the only visible result, so the test waits for any
		// toast and then checks its text.
		open(ExchageSellerInfoActivity.class, "9999");
		AppTestSetup.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取评论信息失败", ShadowToast.getTextOfLatestToast());
	}
}
