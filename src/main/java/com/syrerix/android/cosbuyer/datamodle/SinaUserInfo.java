/*
 * Reads a Sina Weibo profile into screen_name and profile_image_url; both keys are required, so a
 * reply lacking either throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sina Weibo user profile (users/show).
 */
public class SinaUserInfo {
	public String screen_name = "";
	public String profile_image_url = "";

	public SinaUserInfo(JSONObject json) throws JSONException {
		screen_name = json.getString("screen_name");
		profile_image_url = json.getString("profile_image_url");
	}
}
