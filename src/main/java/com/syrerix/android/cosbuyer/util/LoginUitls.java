package com.syrerix.android.cosbuyer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrerix.android.cosbuyer.datamodle.Login;

/**
 * 登录状态. The signed-in account is kept in the "login" preferences file, so it survives a
 * restart (AppInfo.initAppInfo reads it back), and AppInfo.loginInfo follows it.
 */
public class LoginUitls {

	private static final String FILE = "login";
	private static final String IS_LOGIN = "isLogin";

	/**
	 * True while an account is signed in.
	 */
	public static boolean checkLogin(Context context) {
		return prefs(context).getBoolean(IS_LOGIN, false);
	}

	/**
	 * The stored account, or null when nobody is signed in. A null field comes back as "".
	 */
	public static Login getLoginInfo(Context context) {
		SharedPreferences sp = prefs(context);
		if (!sp.getBoolean(IS_LOGIN, false)) {
			return null;
		}
		Login login = new Login(sp.getString("userName", ""), sp.getString("userAccount", ""),
				sp.getString("userImgUrl", ""), sp.getString("passwordMd5", ""),
				sp.getString("accessToken", ""), sp.getString("userId", ""),
				sp.getString("maishouUserId", ""));
		login.isCompleteInfo = sp.getString("isCompleteInfo", "");
		login.hasSetPassword = sp.getString("hasSetPassword", "");
		return login;
	}

	/**
	 * Signs login in: stores it and makes it AppInfo.loginInfo.
	 */
	public static void login(Context context, Login login) {
		SharedPreferences.Editor editor = put(prefs(context).edit(), login);
		editor.putBoolean(IS_LOGIN, true);
		editor.commit();
		AppInfo.loginInfo = login;
	}

	/**
	 * Stores changed fields of the signed-in account (avatar, password flag, profile flag).
	 */
	public static void updataLoginInfo(Context context, Login login) {
		put(prefs(context).edit(), login).commit();
		AppInfo.loginInfo = login;
	}

	/**
	 * Signs out: forgets the stored account and AppInfo.loginInfo. The auto-share targets
	 * ("share", "zan") belong to the account's QQ/Sina/Tencent login, so they are turned off
	 * ("n") too. The caller puts the device ids back into AppInfo.
	 */
	public static void Logout(Context context) {
		prefs(context).edit().clear().commit();
		AppInfo.loginInfo = null;
		ShareprefrencesUitls.savedata(context, "share", "n");
		ShareprefrencesUitls.savedata(context, "zan", "n");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor put(SharedPreferences.Editor editor, Login login) {
		editor.putString("userName", login.userName);
		editor.putString("userAccount", login.userAccount);
		editor.putString("userImgUrl", login.userImgUrl);
		editor.putString("passwordMd5", login.passwordMd5);
		editor.putString("accessToken", login.accessToken);
		editor.putString("userId", login.userId);
		editor.putString("maishouUserId", login.maishouUserId);
		editor.putString("isCompleteInfo", login.isCompleteInfo);
		editor.putString("hasSetPassword", login.hasSetPassword);
		return editor;
	}
}
