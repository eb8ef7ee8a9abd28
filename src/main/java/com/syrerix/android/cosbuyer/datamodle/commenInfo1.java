package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a product's comments. count (total), pageCount (page size, int) and commentsList
 * are required.
 */
public class commenInfo1 {
	public String count = "";
	public int pageCount = 0;
	public List<Comments> commentsList = new ArrayList<Comments>();

	public commenInfo1(JSONObject json) throws JSONException {
		count = json.getString("count");
		pageCount = json.getInt("pageCount");
		JSONArray arr = json.getJSONArray("commentsList");
		for (int i = 0; i < arr.length(); i++) {
			commentsList.add(new Comments(arr.getJSONObject(i)));
		}
	}
}
