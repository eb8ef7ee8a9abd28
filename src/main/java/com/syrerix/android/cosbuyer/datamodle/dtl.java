package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One site's offer for a cart product; passed in Intents. siteId, siteName and price are
 * required. isCkOut ("y" = out of stock) and shipStatus are optional, "" when missing. derate is
 * the site's full-minus rule: zoneId "" (or a missing derate) means none; with a zoneId, fulAt
 * and disAt must be numbers.
 */
public class dtl implements Serializable {

	private static final long serialVersionUID = 1L;
	public String siteId = "";
	public String siteName = "";
	public String price = "";
	public String isCkOut = "";
	public String shipStatus = "";
	public Derate derate = null;

	public dtl(JSONObject json) throws JSONException {
		siteId = json.getString("siteId");
		siteName = json.getString("siteName");
		price = json.getString("price");
		isCkOut = json.optString("isCkOut");
		shipStatus = json.optString("shipStatus");
		derate = new Derate(json.optJSONObject("derate"));
	}

	public static class Derate implements Serializable {

		private static final long serialVersionUID = 1L;
		public String id = "";
		public String zoneId = "";
		public String fulAt = "";
		public String disAt = "";
		public String desc = "";

		Derate(JSONObject json) {
			if (json != null) {
				id = json.optString("id");
				zoneId = json.optString("zoneId");
				fulAt = json.optString("fulAt");
				disAt = json.optString("disAt");
				desc = json.optString("desc");
			}
		}
	}
}
