package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product comment. id, type ("1" plain text) and content are required. The order-comment keys
 * (createTime, at least 10 characters; level "1"/"2"/"3"; shipMan, shipDistrict, siteName,
 * tipCount) and the string arrays imgs and labelsList are optional.
 */
public class Comments {
	public String id = "";
	public String type = "";
	public String content = "";
	public String createTime = "";
	public String level = "";
	public String shipMan = "";
	public String shipDistrict = "";
	public String siteName = "";
	public String tipCount = "";
	public List<String> imgs = new ArrayList<String>();
	public List<String> labelsList = new ArrayList<String>();

	public Comments(JSONObject json) throws JSONException {
		id = json.getString("id");
		type = json.getString("type");
		content = json.getString("content");
		createTime = json.optString("createTime");
		level = json.optString("level");
		shipMan = json.optString("shipMan");
		shipDistrict = json.optString("shipDistrict");
		siteName = json.optString("siteName");
		tipCount = json.optString("tipCount");
		JSONArray arr = json.optJSONArray("imgs");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			imgs.add(arr.getString(i));
		}
		arr = json.optJSONArray("labelsList");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			labelsList.add(arr.getString(i));
		}
	}
}
