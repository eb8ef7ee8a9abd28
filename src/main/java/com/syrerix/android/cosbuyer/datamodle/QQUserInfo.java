/*
 * Reads a QQ profile reply into nickname and figureurl_2; getString throws JSONException when
 * either key is missing, so both are required.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ user profile (graph.qq.com get_simple_userinfo).
 */
public class QQUserInfo {
	public String nickname = "";
	public String figureurl_2 = "";

	public QQUserInfo(JSONObject json) throws JSONException {
		nickname = json.getString("nickname");
		figureurl_2 = json.getString("figureurl_2");
	}
}
