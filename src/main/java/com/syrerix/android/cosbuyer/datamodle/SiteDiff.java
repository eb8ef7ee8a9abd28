package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One site's offer for a product. siteId and price are required ("" price = no stock); the price
 * check reply also sends pdtId. The other keys are optional and default to "".
 */
public class SiteDiff {
	public String pdtId = "";
	public String siteId = "";
	public String price = "";
	public String siteUrl = "";
	public String state = "";
	public String hasFullMinus = "";
	public DeInfo deInfo = new DeInfo(null);

	public SiteDiff(JSONObject json) throws JSONException {
		pdtId = json.optString("pdtId");
		siteId = json.getString("siteId");
		price = json.getString("price");
		siteUrl = json.optString("siteUrl");
		state = json.optString("state");
		hasFullMinus = json.optString("hasFullMinus");
		deInfo = new DeInfo(json.optJSONObject("deInfo"));
	}

	/**
	 * Full-minus promotion text, shown when hasFullMinus is "y". A missing object leaves desc "".
	 */
	public static class DeInfo {
		public String desc = "";

		DeInfo(JSONObject json) {
			if (json != null) {
				desc = json.optString("desc");
			}
		}
	}
}
