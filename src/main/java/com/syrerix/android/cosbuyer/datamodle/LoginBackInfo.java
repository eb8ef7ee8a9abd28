package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a sign-in: code "0" = ok, else msg says why. isCompleteInfo ("0" = profile complete)
 * and userImg ("" keeps the local avatar) are optional.
 */
public class LoginBackInfo {
	public String code = "";
	public String msg = "";
	public String isCompleteInfo = "";
	public String userImg = "";

	public LoginBackInfo(JSONObject json) throws JSONException {
		code = json.getString("code");
		msg = json.getString("msg");
		isCompleteInfo = json.optString("isCompleteInfo");
		userImg = json.optString("userImg");
	}
}
