package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Points of the user: score required, imageUrl optional ("" = none).
 */
public class jiFen {
	public String score = "";
	public String imageUrl = "";

	public jiFen(JSONObject json) throws JSONException {
		score = json.getString("score");
		imageUrl = json.optString("imageUrl");
	}
}
