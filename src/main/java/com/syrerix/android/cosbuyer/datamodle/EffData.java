package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product effect; id is sent as effId for its goods list.
 */
public class EffData {
	public String id = "";
	public String name = "";

	public EffData(JSONObject json) throws JSONException {
		id = json.getString("id");
		name = json.getString("name");
	}
}
