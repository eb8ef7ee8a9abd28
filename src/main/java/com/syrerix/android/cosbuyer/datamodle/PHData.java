package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ranking kind; id is sent as rankingKindId.
 */
public class PHData {
	public String id = "";
	public String kindName = "";

	public PHData(JSONObject json) throws JSONException {
		id = json.getString("id");
		kindName = json.getString("kindName");
	}
}
