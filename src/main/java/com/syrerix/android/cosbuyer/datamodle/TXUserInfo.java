/*
 * Reads a Tencent Weibo profile; nick, img_url and openId are all required, so any missing key
 * throws JSONException and no object results.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tencent Weibo user profile.
 */
public class TXUserInfo {
	public String nick = "";
	public String img_url = "";
	public String openId = "";

	public TXUserInfo(JSONObject json) throws JSONException {
		nick = json.getString("nick");
		img_url = json.getString("img_url");
		openId = json.getString("openId");
	}
}
