/*
 * Runs LoginUitls against Robolectric's application context. signIn stores a Login through
 * LoginUitls.login, and each test then reloads, clears or changes that Login. Setting AppInfo's
 * fields to null and "" before initAppInfo stands in for a restart, so the assertions show what
 * initAppInfo reads back from storage rather than what login left in memory.
 */
package com.syrerix.android.cosbuyer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrerix.android.cosbuyer.datamodle.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in account is kept across a restart and forgotten on sign-out.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class LoginUitlsTest {

	private Context context = RuntimeEnvironment.getApplication();

	private Login signIn() {
		Login login = new Login("Ann", "ann@mail", "http://img", "md5", "token", "ann@mail",
				"ann@mail");
		login.setIsCompleteInfo("0");
		LoginUitls.login(context, login);
		return login;
	}

	@Test
	public void signInIsKeptAcrossRestart() {
		signIn();
		// Blanking both fields makes the following checks prove they were read back, not left over
		// from login.
		AppInfo.loginInfo = null;
		AppInfo.deviceId = "";

		AppInfo.initAppInfo(context);

		assertTrue(LoginUitls.checkLogin(context));
		assertEquals("0", LoginUitls.getLoginInfo(context).isCompleteInfo);
		assertEquals("Ann", AppInfo.loginInfo.userName);
		// deviceId is restored to ann@mail, a value the stored Login was built with.
		assertEquals("ann@mail", AppInfo.deviceId);
	}

	@Test
	public void signOutForgetsTheAccount() {
		signIn();

		LoginUitls.Logout(context);
		AppInfo.initAppInfo(context);

		assertFalse(LoginUitls.checkLogin(context));
		assertNull(LoginUitls.getLoginInfo(context));
		assertNull(AppInfo.loginInfo);
		assertNotNull(AppInfo.srcDeviceId);
		assertFalse(AppInfo.srcDeviceId.equals(""));
		// After sign-out, deviceId falls back to srcDeviceId, which must be present and non-empty.
		assertEquals(AppInfo.srcDeviceId, AppInfo.deviceId);
	}

	@Test
	public void changedFieldsAreStored() {
		Login login = signIn();
		// The field is changed after login, so only updataLoginInfo can have written the new
		// value.
		login.hasSetPassword = "y";

		LoginUitls.updataLoginInfo(context, login);

		assertEquals("y", LoginUitls.getLoginInfo(context).hasSetPassword);
	}
}
