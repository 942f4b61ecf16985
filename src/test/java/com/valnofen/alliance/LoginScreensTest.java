package com.valnofen.alliance;

import static com.valnofen.alliance.identity.views.IdentityTest.codeFor;
import static com.valnofen.alliance.identity.views.IdentityTest.toast;
import static com.valnofen.alliance.identity.views.IdentityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.valnofen.alliance.identity.views.NewFindPasswordActivity;
import com.valnofen.alliance.identity.views.NewRegistActivity;
import com.valnofen.alliance.identity.views.NewResetPasswordActivity;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first generation of the sign-in, registration and recovery screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	@Test
	public void signInByUserNameWithoutRememberingThePassword() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.edit_username, "张三");
		type(a, R.id.edit_psw, "123456");
		a.findViewById(R.id.btn_login).performClick();
		AppTestSetup.waitUntil(a::isFinishing);
		assertEquals("10001", UserInfoContext.getAigo_ID(context));
		assertFalse(UserInfoContext.GetIsRememberPsw(context));
		assertEquals("", UserInfoContext.getPassword(context));

		a.findViewById(R.id.btn_register).performClick();
		assertEquals(NewRegistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_findpsw).performClick();
		assertEquals(NewFindPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerOnTheLoginLayoutWithTheIssuedCode() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertTrue(r.findViewById(R.id.edit_yzm).isShown());
		type(r, R.id.edit_username, "13800000002");
		assertEquals("发送成功", toast(() -> r.findViewById(R.id.get_yanzm).performClick()));
		type(r, R.id.edit_yzm, codeFor("13800000002"));
		type(r, R.id.edit_psw, "pass02");
		assertEquals("恭喜您注册成功", toast(() -> r.findViewById(R.id.btn_login).performClick()));
		assertTrue(r.isFinishing());
		assertEquals("pass02", AppTestSetup.server().data().find("users", "mobile", "13800000002").get("password"));
	}

	@Test
	public void recoverThroughThePhoneAndCodeStepsThenReset() {
		FindPswActivity f = Robolectric.buildActivity(FindPswActivity.class).setup().get();
		type(f, R.id.edit_phone, "13700000000");
		f.findViewById(R.id.findpaswnext).performClick();
		AppTestSetup.waitUntil(f::isFinishing);
		Intent codeStep = shadowOf(f).getNextStartedActivity();

		FindPswCodeActivity c = Robolectric.buildActivity(FindPswCodeActivity.class, codeStep).setup().get();
		assertFalse(c.findViewById(R.id.edit_phone).isShown());
		type(c, R.id.edit_yzm, codeFor("13700000000"));
		c.findViewById(R.id.findpaswnext).performClick();
		AppTestSetup.waitUntil(c::isFinishing);
		Intent reset = shadowOf(c).getNextStartedActivity();
		assertEquals(NewResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

		ResetPswActivity rs = Robolectric.buildActivity(ResetPswActivity.class,
				new Intent(context, ResetPswActivity.class).putExtras(reset)).setup().get();
		type(rs, R.id.edit_psw, "wang12");
		type(rs, R.id.edit_pswagn, "wang12");
		assertEquals("恭喜您重置成功，请牢记新密码", toast(() -> rs.findViewById(R.id.reset_psw).performClick()));
		assertEquals("wang12", AppTestSetup.server().data().find("users", "mobile", "13700000000").get("password"));
	}
}
