package com.syrerix.android.cosbuyer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.lib.UrlManage;

import java.util.List;
import java.util.UUID;

/**
 * 应用的全局信息: the device and request fields every server request carries, the signed-in
 * account, the page state shared between screens, and the keys of the share SDKs.
 */
public class AppInfo {

	/** Version of this app; the same value UrlManage sends as appVersion. */
	public static final String VERSION = "4.0.2";

	/**
	 * Request fields, filled by initAppInfo. deviceId is the key the server keeps a user's data
	 * under: the account key (maishouUserId) while signed in, else srcDeviceId, this install's id.
	 */
	public static String deviceId = "";
	public static String srcDeviceId = "";
	public static String phoneNumber = "";
	public static String module = "";
	public static String deviceType = "android";
	public static String platForm = "";
	public static String from = "android";

	/** The signed-in account, null while nobody is signed in; see LoginUitls. */
	public static Login loginInfo = null;
	public static String userId = "";
	public static String maishouUserId = "";

	/** Where the product page was opened from, for the page's way back. */
	public static boolean fromMain = false;
	public static String bidId = "";
	public static String middleId = "";
	public static String smallId = "";
	public static String brandId = "";

	/** Unread answers: how many, and the question kind they belong to. */
	public static int count = 0;
	public static String mId = "";

	/** From the home init reply: hot search words and the default share text. */
	public static List<String> hotList = null;
	public static String WeiboMessageDefault = "";

	/** 积分商城 page, built by setJifen. */
	public static String jiFenUrl = "";
	/** 找回密码 page. */
	public static String findPasswordUrl = UrlManage.URL + "/wap/findPassword.html";

	/** Share SDK keys (placeholders: the real keys are the app owner's). */
	public static String weixinId = "YOUR_WEIXIN_APP_ID";
	public static String qq_appkey = "YOUR_QQ_APP_KEY";
	public static String weibo_appkey = "YOUR_WEIBO_APP_KEY";
	public static String weibo_secret = "YOUR_WEIBO_APP_SECRET";
	public static String REDIRECT_URL = "http://www.shop.example";
	/** Tencent Weibo */
	public static String clientId = "YOUR_TX_CLIENT_ID";
	public static String clientSecret = "YOUR_TX_CLIENT_SECRET";
	public static String redirectUri = "http://www.shop.example";

	/**
	 * Fills the request fields from the device, and the account fields from the stored sign-in
	 * (LoginUitls), so a signed-in user stays signed in after a restart.
	 */
	public static void initAppInfo(Context context) {
		srcDeviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (srcDeviceId == null || srcDeviceId.equals("")) {
			// No system id: a random id, made once and kept for this install.
			SharedPreferences sp = context.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
			srcDeviceId = sp.getString("srcDeviceId", "");
			if (srcDeviceId.equals("")) {
				srcDeviceId = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("srcDeviceId", srcDeviceId).commit();
			}
		}
		module = Build.MODEL;
		platForm = Build.VERSION.RELEASE;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = StringUtil.getNullStr(tm.getLine1Number());
		} catch (Exception e) {
			// No telephony or no permission to read the number.
			phoneNumber = "";
		}
		loginInfo = LoginUitls.getLoginInfo(context);
		if (loginInfo != null) {
			userId = loginInfo.userId;
			maishouUserId = loginInfo.maishouUserId;
			deviceId = loginInfo.maishouUserId;
		} else {
			userId = srcDeviceId;
			maishouUserId = srcDeviceId;
			deviceId = srcDeviceId;
		}
		setJifen();
	}

	/**
	 * True when version, the newest version the server names, is newer than this app's
	 * VERSION. Versions compare part by part as numbers: "4.1" is newer than "4.0.2".
	 */
	public static boolean checkVersion(String version) {
		if (version == null) {
			return false;
		}
		String[] server = version.trim().split("\\.");
		String[] local = VERSION.split("\\.");
		for (int i = 0; i < server.length || i < local.length; i++) {
			int s = i < server.length ? StringUtil.strToIntAllStr(server[i]) : 0;
			int l = i < local.length ? StringUtil.strToIntAllStr(local[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	/**
	 * Builds jiFenUrl, the points-mall page of the current user (deviceId).
	 */
	public static void setJifen() {
		jiFenUrl = StringUtil.parseGetUrl(UrlManage.BASE_URL,
				UrlManage.getJiFenUrlParams().getParamList());
	}
}
