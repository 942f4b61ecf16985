/*
 * Robolectric tests that drive the sale screens: the inside page's goods grid, the sale list's
 * category radios, and the buttons and rows that start the shop and topic screens. They also cover
 * the topic page's goods list, which leads to a goods detail screen. Each click is checked through
 * the Intent it starts, and the last test uses that Intent to build the next activity.
 */
package com.valnofen.alliance.sale.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.home.views.TopicActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaleScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private static String text(View parent, int id) {
		// Searches inside parent, so the same id can be read from a top bar, a grid cell or a list
		// row. A missing id, or a view that is not a TextView, throws and fails the test.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void insidePageShowsTheSaleGoodsGrid() {
		SaleInsideActivity a = Robolectric.buildActivity(SaleInsideActivity.class).setup().get();
		assertEquals("特卖详情", text(a.findViewById(R.id.topbar_saleinside), R.id.header_title));
		GridView grid = (GridView) a.findViewById(R.id.saleinside_noScrollgv);
		assertEquals(10, grid.getAdapter().getCount());
		// Builds the third cell (position 2) with no view to reuse, so the cell is bound whatever
		// the grid has laid out.
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("唐兹妈妈装秋装新品特卖", text(cell, R.id.tv_saleinsideadapter_name));
		assertEquals("2折起", text(cell, R.id.tv_saleinsideadapter_dz));
	}

	@Test
	public void saleListShowsEveryPositionThenOneAndOpensAnEntrysScreen() {
		SaleActivity a = Robolectric.buildActivity(SaleActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_sale);
		// Waits because the adapter may not be set or filled when setup() returns. All 4 entries
		// show before a category radio is picked.
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
		a.findViewById(R.id.sale_radio_gh).performClick();
		AppTestSetup.waitUntil(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("国货精品周", text(row, R.id.tv_sale_name));
		row.findViewById(R.id.bt_sale_go).performClick();
		Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HPChinaGoodsListActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3001", shop.getStringExtra("dealer_id"));

		a.findViewById(R.id.sale_radio_exc).performClick();
		AppTestSetup.waitUntil(() -> lv.getAdapter().getCount() == 2);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.linear_sale).performClick();
		Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("9", topic.getStringExtra("ad_id"));
	}

	@Test
	public void topicPageShowsItsGoodsAndOpensOne() {
		// the sale list's 九块九包邮 entry opens the topic with ad_id 9
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("ad_id", "9");
		TopicActivity a = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.new_goods_lv);
		AppTestSetup.waitUntil(() -> lv.getAdapter() != null);
		assertEquals("九块九包邮", text(a.findViewById(R.id.topbar_home), R.id.header_title));
		// When a ListView has header views, its adapter counts them too, so they are subtracted to
		// leave the 3 goods rows.
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		// Position headers + 1 is the second goods row, because the header views come first in the
		// adapter.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
		assertEquals("硅胶厨房手套", text(row, R.id.goods_name));
		assertEquals("￥9.9", text(row, R.id.goods_price));
		row.findViewById(R.id.recom_item_info_layout).performClick();
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(HPChinaGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("302", goods.getStringExtra("goods_id"));
		// Built from the very Intent the click started, so the goods_id 302 it carries is what the
		// detail screen loads. The name appears only later, hence the wait.
		HPChinaGoodsDetailActivity detail = Robolectric.buildActivity(HPChinaGoodsDetailActivity.class, goods).setup().get();
		AppTestSetup.waitUntil(() -> "硅胶厨房手套".equals(text(detail.getWindow().getDecorView(), R.id.gh_txt_goodname)));
	}
}
