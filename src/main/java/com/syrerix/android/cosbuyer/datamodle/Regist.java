package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a registration: code "0" = ok, else msg says why.
 */
public class Regist {
	public String code = "";
	public String msg = "";

	public Regist(JSONObject json) throws JSONException {
		code = json.getString("code");
		msg = json.getString("msg");
	}
}
