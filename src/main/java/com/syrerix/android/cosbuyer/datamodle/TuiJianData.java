package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended apps/sites (getRecommendPds): the required array list of TuiJian.
 */
public class TuiJianData {
	public ArrayList<TuiJian> list = new ArrayList<TuiJian>();

	public TuiJianData(JSONObject json) throws JSONException {
		JSONArray arr = json.getJSONArray("list");
		for (int i = 0; i < arr.length(); i++) {
			list.add(new TuiJian(arr.getJSONObject(i)));
		}
	}

	/**
	 * id, name and url are required; logo and desc optional.
	 */
	public static class TuiJian {
		public String id = "";
		public String logo = "";
		public String name = "";
		public String desc = "";
		public String url = "";

		public TuiJian(JSONObject json) throws JSONException {
			id = json.getString("id");
			name = json.getString("name");
			url = json.getString("url");
			logo = json.optString("logo");
			desc = json.optString("desc");
		}
	}
}
