/*
 * Tests HttpUtil.postRequest against the login endpoint under BASE_URL. The reply text is parsed
 * with CkxTrans to check both a right and a wrong password. An error status, or a file that does
 * not exist, makes the call return null.
 */
package com.valnofen.alliance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valnofen.alliance.AppTestSetup;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	@Test
	public void postWithParametersRoundTrip() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", "13800000000");
		params.put("password", "123456");
		Map answer = CkxTrans.getMap(HttpUtil.postRequest(HttpUtil.BASE_URL + "new_user.php?act=login", params));
		assertEquals("ok", answer.get("code"));
		assertEquals("张三", CkxTrans.getMap("" + answer.get("data")).get("user_name"));
		// Reuses the same map, so only the password differs from the successful call.
		params.put("password", "wrong");
		answer = CkxTrans.getMap(HttpUtil.postRequest(HttpUtil.BASE_URL + "new_user.php?act=login", params));
		assertEquals("passwordwrong", answer.get("msg"));
	}

	@Test
	public void anErrorStatusGivesNull() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("a", "1");
		// the stand-in answers 404 for an act it does not have
		assertNull(HttpUtil.postRequest(HttpUtil.BASE_URL + "new_user.php?act=no_such_act", params));
		// A null parameter map is accepted as well.
		assertNull(HttpUtil.postRequest(HttpUtil.BASE_URL + "no_such_file.php", null));
	}
}
