package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unread replies to the user's questions: count (int) required, id optional.
 */
public class UnReadData {
	public int count = 0;
	public String id = "";

	public UnReadData(JSONObject json) throws JSONException {
		count = json.getInt("count");
		id = json.optString("id");
	}
}
