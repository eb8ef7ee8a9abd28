package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to paying with the balance: code "1" = failed with msg; both optional ("" = paid).
 */
public class PayByCosBData1 {
	public String code = "";
	public String msg = "";

	public PayByCosBData1(JSONObject json) throws JSONException {
		code = json.optString("code");
		msg = json.optString("msg");
	}
}
