package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home banner, passed to the web page as an Intent extra. type (a number as text), id and
 * imgUrl are required. name ("ios7" is hidden), action, siteId and the share object d are
 * optional; a missing d has empty fields.
 */
public class ImageData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String type = "";
	public String id = "";
	public String name = "";
	public String imgUrl = "";
	public String action = "";
	public String siteId = "";
	public Share d = null;

	public ImageData(JSONObject json) throws JSONException {
		type = json.getString("type");
		id = json.getString("id");
		imgUrl = json.getString("imgUrl");
		name = json.optString("name");
		action = json.optString("action");
		siteId = json.optString("siteId");
		d = new Share(json.optJSONObject("d"));
	}

	/**
	 * What the web page shares: link, title, text and thumbnail.
	 */
	public static class Share implements Serializable {

		private static final long serialVersionUID = 1L;
		public String action = "";
		public String title = "";
		public String comment = "";
		public String imgUrl = "";

		Share(JSONObject json) {
			if (json != null) {
				action = json.optString("action");
				title = json.optString("title");
				comment = json.optString("comment");
				imgUrl = json.optString("imgUrl");
			}
		}
	}
}
