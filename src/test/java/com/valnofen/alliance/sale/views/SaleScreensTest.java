package com.valnofen.alliance.sale.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaleScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void insidePageShowsTheSaleGoodsGrid() {
		SaleInsideActivity a = Robolectric.buildActivity(SaleInsideActivity.class).setup().get();
		assertEquals("特卖详情", text(a.findViewById(R.id.topbar_saleinside), R.id.header_title));
		GridView grid = (GridView) a.findViewById(R.id.saleinside_noScrollgv);
		assertEquals(10, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("唐兹妈妈装秋装新品特卖", text(cell, R.id.tv_saleinsideadapter_name));
		assertEquals("2折起", text(cell, R.id.tv_saleinsideadapter_dz));
	}
}
