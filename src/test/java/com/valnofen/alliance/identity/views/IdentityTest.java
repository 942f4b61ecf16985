/*
 * Robolectric tests run sign-in, registration, password recovery and binding against the backend
 * that AppTestSetup starts. Helpers type into fields while moving the focus, tap the sign-in
 * button, read the SMS code the backend stored for a phone, and capture the first toast an action
 * shows. Each flow checks the toast text, whether the screen finished, what UserInfoContext holds
 * after a sign-in, and the users and sms_codes rows, including that refused steps leave the stored
 * data as it was.
 */
package com.valnofen.alliance.identity.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** Sign-in, registration, password recovery and binding on the identity screens. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

	/**
	 * The application context, used to read what sign-in wrote to UserInfoContext.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	/** the first toast that the action shows, after its backend round trip if it makes one */
	public static String toast(Runnable action) {
		// Clearing earlier toasts first means the wait below can only end on a toast from this
		// action.
		ShadowToast.reset();
		action.run();
		AppTestSetup.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** the SMS code that the stand-in backend issued for the phone */
	public static String codeFor(String mobile) {
		// find returns null when no row matches, as the registration test shows, so this throws
		// for a phone that was never sent a code.
		return AppTestSetup.server().data().find("sms_codes", "mobile", mobile).get("code");
	}

	public static void type(Activity a, int id, String text) {
		EditText edit = (EditText) a.findViewById(id);
		edit.setText(text);
		shadowOf(a).setCurrentFocus(edit); // the field typed in holds the focus
	}

	/**
	 * Does not wait; callers either wait on isFinishing or wrap the call in toast to see the
	 * outcome.
	 */
	static NewLoginActivity signIn(String account, String psw) {
		NewLoginActivity a = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		type(a, R.id.et_identity_loginview_phone, account);
		type(a, R.id.et_identity_loginview_pass, psw);
		a.findViewById(R.id.tv_identity_loginview_Loginimmediately).performClick();
		return a;
	}

	/**
	 * getNextStartedActivity consumes the intent, so successive calls see successive navigations.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void signInHoldsTheUserInUserInfoContext() {
		NewLoginActivity a = signIn("13800000000", "123456");
		AppTestSetup.waitUntil(a::isFinishing);
		// A successful sign-in stores both ids and the session id from the users row and, with
		// remember-password on, the account and password exactly as typed.
		assertEquals("10001", UserInfoContext.getAigo_ID(context));
		assertEquals("1", UserInfoContext.getUser_ID(context));
		assertEquals(AppTestSetup.server().data().find("users", "aigo_id", "10001").get("session_id"),
				UserInfoContext.getSession_ID(context));
		assertTrue(UserInfoContext.GetIsRememberPsw(context));
		assertEquals("13800000000", UserInfoContext.getAccount(context));
		assertEquals("123456", UserInfoContext.getPassword(context));

		// Both links are still tried on the finished activity, and each should start its own
		// screen.
		a.findViewById(R.id.tv_identity_loginview_forgetpas).performClick();
		assertEquals(NewFindPasswordActivity.class.getName(), next(a));
		a.findViewById(R.id.header_title_right_tv).performClick();
		assertEquals(NewRegistActivity.class.getName(), next(a));
	}

	@Test
	public void signInRefusesAWrongPasswordAnUnknownAccountAndEmptyFields() {
		assertEquals("登录失败:密码错误", toast(() -> signIn("13800000000", "654321")));
		assertEquals("登录失败:用户名或手机号错误", toast(() -> signIn("13811112222", "123456")));
		assertEquals("请输入登录账号！", toast(() -> signIn("", "123456")));
		assertEquals("请输入密码！", toast(() -> signIn("13800000000", "")));
		// None of the refused attempts stored a user id.
		assertEquals("", UserInfoContext.getAigo_ID(context));
	}

	@Test
	public void newUserRegistersWithTheIssuedCodeThenSignsInWithThatPasswordOnly() {
		NewRegistActivity r = Robolectric.buildActivity(NewRegistActivity.class).setup().get();
		type(r, R.id.et_identity_registview_phone, "13800000001");
		assertEquals("发送成功", toast(() -> r.findViewById(R.id.timebtn_uptatepwd_commit).performClick()));
		// Getting a code is expected to select the register button.
		assertTrue(r.findViewById(R.id.tv_identity_registview_registernow).isSelected());
		type(r, R.id.et_identity_registview_importcode, codeFor("13800000001"));
		type(r, R.id.et_identity_registview_pass, "pass01");
		assertEquals("注册成功", toast(() -> r.findViewById(R.id.tv_identity_registview_registernow).performClick()));
		assertTrue(r.isFinishing());

		// The attempt with a different password fails, so the account accepts only the password it
		// was registered with.
		assertEquals("登录失败:密码错误", toast(() -> signIn("13800000001", "pass02")));
		NewLoginActivity a = signIn("13800000001", "pass01");
		AppTestSetup.waitUntil(a::isFinishing);
		assertEquals(AppTestSetup.server().data().find("users", "mobile", "13800000001").get("aigo_id"),
				UserInfoContext.getAigo_ID(context));
	}

	@Test
	public void registrationRefusesAMalformedOrTakenPhoneAndAWrongCode() {
		NewRegistActivity r = Robolectric.buildActivity(NewRegistActivity.class).setup().get();
		Runnable getCode = () -> r.findViewById(R.id.timebtn_uptatepwd_commit).performClick();
		Runnable register = () -> r.findViewById(R.id.tv_identity_registview_registernow).performClick();
		assertEquals("请输入手机号", toast(getCode));
		type(r, R.id.et_identity_registview_phone, "1380000");
		assertEquals("很抱歉您输入的手机号格式不正确", toast(getCode));
		type(r, R.id.et_identity_registview_phone, "13800000000");
		assertEquals("很抱歉，该手机号已注册过", toast(getCode));

		type(r, R.id.et_identity_registview_phone, "13800000003");
		assertEquals("发送成功", toast(getCode));
		// Picks whichever of two six-digit codes differs from the issued one, so the typed code
		// never matches.
		type(r, R.id.et_identity_registview_importcode, codeFor("13800000003").equals("000000") ? "111111" : "000000");
		type(r, R.id.et_identity_registview_pass, "pass03");
		assertEquals("注册失败", toast(register));
		assertFalse(r.isFinishing());
		// The failed registration leaves no users row for the phone.
		assertEquals(null, AppTestSetup.server().data().find("users", "mobile", "13800000003"));
	}

	@Test
	public void recoverThePasswordWithTheCodeThenSignInWithTheNewOne() {
		NewFindPasswordActivity f = Robolectric.buildActivity(NewFindPasswordActivity.class).setup().get();
		type(f, R.id.et_identity_findpasswordview_phone, "13900000000");
		f.findViewById(R.id.timebtn_uptatepwd_commit).performClick();
		// No toast is checked here, so the test waits for the sms_codes row instead.
		AppTestSetup.waitUntil(() -> AppTestSetup.server().data().find("sms_codes", "mobile", "13900000000") != null);
		String code = codeFor("13900000000");
		type(f, R.id.et_identity_findpasswordview_importcode, code.equals("000000") ? "111111" : "000000");
		Runnable nextStep = () -> f.findViewById(R.id.tv_identity_findpasswordview_nextstep).performClick();
		// A wrong code keeps the screen open; the right one finishes it and starts the reset
		// screen with the phone as an extra.
		assertEquals("很抱歉验证失败", toast(nextStep));
		type(f, R.id.et_identity_findpasswordview_importcode, code);
		nextStep.run();
		AppTestSetup.waitUntil(f::isFinishing);
		Intent reset = shadowOf(f).getNextStartedActivity();
		assertEquals("13900000000", reset.getStringExtra("phone"));

		NewResetPasswordActivity rs = Robolectric.buildActivity(NewResetPasswordActivity.class, reset).setup().get();
		type(rs, R.id.et_identity_resetpasswordview_pass, "newpass1");
		type(rs, R.id.et_identity_resetpasswordview_affirmpass, "newpass1");
		assertEquals("恭喜您重置成功，请牢记新密码",
				toast(() -> rs.findViewById(R.id.tv_identity_resetpasswordview_accomplish).performClick()));
		assertTrue(rs.isFinishing());

		// The old password no longer works after the reset.
		assertEquals("登录失败:密码错误", toast(() -> signIn("13900000000", "abc123")));
		NewLoginActivity a = signIn("13900000000", "newpass1");
		AppTestSetup.waitUntil(a::isFinishing);
		assertEquals("10002", UserInfoContext.getAigo_ID(context));
	}

	@Test
	public void recoveryRefusesAnUnknownPhoneAndAResetWithoutAConfirmedCode() {
		NewFindPasswordActivity f = Robolectric.buildActivity(NewFindPasswordActivity.class).setup().get();
		type(f, R.id.et_identity_findpasswordview_phone, "13811112222");
		assertEquals("很抱歉，该手机号不存在", toast(() -> f.findViewById(R.id.timebtn_uptatepwd_commit).performClick()));

		// The reset screen is opened directly, skipping the code step, so the backend is expected
		// to refuse and keep the stored password.
		Intent intent = new Intent(context, NewResetPasswordActivity.class).putExtra("phone", "13800000000");
		NewResetPasswordActivity rs = Robolectric.buildActivity(NewResetPasswordActivity.class, intent).setup().get();
		Runnable accomplish = () -> rs.findViewById(R.id.tv_identity_resetpasswordview_accomplish).performClick();
		type(rs, R.id.et_identity_resetpasswordview_pass, "other99");
		type(rs, R.id.et_identity_resetpasswordview_affirmpass, "other98");
		assertEquals("两次密码输入不同，请确认", toast(accomplish));
		// A mismatch clears the password field, so both fields are typed again.
		assertEquals("", ((EditText) rs.findViewById(R.id.et_identity_resetpasswordview_pass)).getText().toString());
		type(rs, R.id.et_identity_resetpasswordview_pass, "other99");
		type(rs, R.id.et_identity_resetpasswordview_affirmpass, "other99");
		assertEquals("很抱歉重置密码失败", toast(accomplish));
		assertEquals("123456", AppTestSetup.server().data().find("users", "mobile", "13800000000").get("password"));
	}

	@Test
	public void bindingScreenShowsItsFormAndGoesBack() {
		// Touches no backend: it checks only the title, that both fields are showing, and that the
		// back image finishes the screen.
		NewBindingActivity b = Robolectric.buildActivity(NewBindingActivity.class).setup().get();
		assertEquals("绑定账号", ((TextView) b.findViewById(R.id.header_title)).getText().toString());
		assertTrue(b.findViewById(R.id.et_identity_bindingview_phone).isShown());
		assertTrue(b.findViewById(R.id.et_identity_bindingview_securitycode).isShown());
		b.findViewById(R.id.header_title_left_img).performClick();
		assertTrue(b.isFinishing());
	}
}
