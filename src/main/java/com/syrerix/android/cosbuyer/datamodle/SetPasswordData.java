package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to setting the pay password: code "1" = failed with msg; both optional ("" = ok).
 */
public class SetPasswordData {
	public String code = "";
	public String msg = "";

	public SetPasswordData(JSONObject json) throws JSONException {
		code = json.optString("code");
		msg = json.optString("msg");
	}
}
