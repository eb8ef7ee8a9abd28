package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data-move reply, all keys optional: code ("" = none yet) with endTime, or optStatus ("1" =
 * failed) with errMsg.
 */
public class Data {
	public String code = "";
	public String endTime = "";
	public String optStatus = "";
	public String errMsg = "";

	public Data(JSONObject json) throws JSONException {
		code = json.optString("code");
		endTime = json.optString("endTime");
		optStatus = json.optString("optStatus");
		errMsg = json.optString("errMsg");
	}
}
