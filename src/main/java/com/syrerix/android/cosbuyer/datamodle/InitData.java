package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-up data: banners (data, required), hot search words and share text, and the newest app
 * version with its description and download URL (all optional, "" or empty when missing).
 */
public class InitData {
	public List<ImageData> data = new ArrayList<ImageData>();
	public List<String> hotList = new ArrayList<String>();
	public String shareMsg = "";
	public String appVersion = "";
	public String upGradeDesc = "";
	public String appDownurl = "";

	public InitData(JSONObject json) throws JSONException {
		JSONArray arr = json.getJSONArray("data");
		for (int i = 0; i < arr.length(); i++) {
			data.add(new ImageData(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("hotList");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			hotList.add(arr.getString(i));
		}
		shareMsg = json.optString("shareMsg");
		appVersion = json.optString("appVersion");
		upGradeDesc = json.optString("upGradeDesc");
		appDownurl = json.optString("appDownurl");
	}
}
