package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product at a site in an address check; read and written with the same keys.
 */
public class PdtInfo {
	public String pdtId = "";
	public String siteId = "";

	public PdtInfo(JSONObject json) throws JSONException {
		pdtId = json.getString("pdtId");
		siteId = json.getString("siteId");
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("pdtId", pdtId);
		json.put("siteId", siteId);
		return json;
	}
}
