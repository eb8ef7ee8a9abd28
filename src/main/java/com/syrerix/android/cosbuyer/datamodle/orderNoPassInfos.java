package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One site's part of an order reply: siteId, siteName and pdtsList are required.
 */
public class orderNoPassInfos implements Serializable {

	private static final long serialVersionUID = 1L;
	public String siteId = "";
	public String siteName = "";
	public List<pdt> pdtsList = new ArrayList<pdt>();

	public orderNoPassInfos(JSONObject json) throws JSONException {
		siteId = json.getString("siteId");
		siteName = json.getString("siteName");
		JSONArray arr = json.getJSONArray("pdtsList");
		for (int i = 0; i < arr.length(); i++) {
			pdtsList.add(new pdt(arr.getJSONObject(i)));
		}
	}

	/**
	 * shipStatus (optional) says why a line was refused: "1"/"4" online payment only, "2" no
	 * stock in the area, "3" area not served.
	 */
	public static class pdt implements Serializable {

		private static final long serialVersionUID = 1L;
		public String pdtId = "";
		public String pdtName = "";
		public String count = "";
		public String shipStatus = "";

		public pdt(JSONObject json) throws JSONException {
			pdtId = json.getString("pdtId");
			pdtName = json.getString("pdtName");
			count = json.getString("count");
			shipStatus = json.optString("shipStatus");
		}
	}
}
