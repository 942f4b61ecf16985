package com.valnofen.alliance.media.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.util.CkxTrans;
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
public class MediaScreensTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
		ShadowToast.reset();
	}

	private void signIn(String aigoId, String userId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "userId", userId);
	}

	/** the signed-in user's card as the media page reads it (the "data" its editors are handed) */
	private String card(String aigoId, String userId) {
		return MediaService.getInstance().newVcardVshows(aigoId, userId);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void companyInfoEditedIsWhatTheNextReadShows() {
		signIn("10003", "3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaCompanyInfoActivity.class)
				.putExtra("data", card("10003", "3"));
		Activity edit = Robolectric.buildActivity(MediaCompanyInfoActivity.class, intent).setup().get();
		assertEquals("五号数码", text(edit, R.id.et_media_company));
		assertEquals("手机配件", text(edit, R.id.et_media_trade));
		assertEquals("徐汇区", text(edit, R.id.et_media_city));

		((EditText) edit.findViewById(R.id.et_media_company)).setText("五号数码配件行");
		edit.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		Map data = CkxTrans.getMap("" + CkxTrans.getMap(card("10003", "3")).get("data"));
		assertEquals("五号数码配件行", data.get("company"));
		// the fields this screen does not edit are kept
		assertEquals("供应手机配件", data.get("provide"));
		Activity again = Robolectric.buildActivity(MediaCompanyInfoActivity.class,
				intent.putExtra("data", card("10003", "3"))).setup().get();
		assertEquals("五号数码配件行", text(again, R.id.et_media_company));
	}

	@Test
	public void creatingACardNeedsANameAndThenTheCardIsRead() {
		signIn("10002", "2");
		assertEquals("no_create", CkxTrans.getMap(card("10002", "2")).get("msg"));
		Activity create = Robolectric.buildActivity(NoCreateMeidaActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edit_phone)).setText("13900000000");
		create.findViewById(R.id.btn_finish).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		assertEquals("no_create", CkxTrans.getMap(card("10002", "2")).get("msg"));

		((EditText) create.findViewById(R.id.edit_name)).setText("李四");
		create.findViewById(R.id.btn_finish).performClick();
		AppTestSetup.waitUntil(create::isFinishing);
		assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
		Map data = CkxTrans.getMap("" + CkxTrans.getMap(card("10002", "2")).get("data"));
		assertEquals("李四", data.get("vname"));
		assertEquals("13900000000", data.get("mobile"));
	}

	@Test
	public void complaintIsStoredWithItsKind() {
		signIn("10001", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpendResourceTSActivity.class)
				.putExtra("infoId", "2");
		Activity ts = Robolectric.buildActivity(SpendResourceTSActivity.class, intent).setup().get();
		ts.findViewById(R.id.cb_4).performClick();
		assertTrue(((android.widget.RadioButton) ts.findViewById(R.id.cb_4)).isChecked());
		assertTrue(!((android.widget.RadioButton) ts.findViewById(R.id.cb_1)).isChecked());
		ts.findViewById(R.id.header_title_right_tv).performClick();
		AppTestSetup.waitUntil(() -> !AppTestSetup.server().data().table("resource_complaints").isEmpty());
		Map<String, String> row = AppTestSetup.server().data().table("resource_complaints").get(0);
		assertEquals("2", row.get("infoId"));
		assertEquals("广告骚扰", row.get("c_type"));
		assertNull(ShadowToast.getLatestToast());
	}
}
