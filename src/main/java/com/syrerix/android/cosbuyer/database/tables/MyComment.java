/*
 * Parses one page of the user's comments from a JSON object: the page and total counts, optional
 * tip figures, and an array of comment objects, each built into an inner comment. Required keys
 * are read with get methods, so a missing key throws JSONException and the whole page fails to
 * build.
 */
package com.syrerix.android.cosbuyer.database.tables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComment {

	int pageCount = 0;
	int count = 0;
	int tipPerCount = 0;
	int tipIntegral = 0;

	public ArrayList<comment> commentList = new ArrayList<comment>();

	/**
	 * An inner, non-static class, so each comment is built through a MyComment instance, as the
	 * outer constructor does.
	 */
	public class comment {

		public String orderId = "";
		public String siteName = "";
		public String pdtName = "";
		public String pdtId = "";
		public String price = "";
		public String imgUrl = "";
		public String status = "";
		public String reason = "";
		public String passRal = "";
		public String tipRal = "";
		public String tipCount = "";
		public String usrComment = "";
		public String createTime = "";
		public List<String> lables = new ArrayList<String>();
		public List<String> imgs = new ArrayList<String>();

		public comment(JSONObject object) throws JSONException {
			orderId = object.getString("orderId");
			siteName = object.getString("siteName");
			pdtName = object.getString("pdtName");
			pdtId = object.getString("pdtId");
			price = object.getString("price");
			imgUrl = object.getString("imgUrl");
			status = object.getString("status");
			reason = object.getString("reason");
			passRal = object.getString("passRal");
			tipRal = object.getString("tipRal");
			tipCount = object.getString("tipCount");
			usrComment = object.getString("usrComment");
			createTime = object.getString("createTime");
			// labels is an array of arrays, flattened in order: [["a","b"],["c"]] gives a, b, c.
			JSONArray jsonArr = object.getJSONArray("labels");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONArray jsonAr = jsonArr.getJSONArray(i);
				for (int j = 0; j < jsonAr.length(); j++) {
					lables.add(jsonAr.getString(j));
				}
			}
			JSONArray jsonImgs = object.getJSONArray("imgs");
			for (int i = 0; i < jsonImgs.length(); i++) {
				imgs.add(jsonImgs.getString(i));
			}

		}
	}

	public MyComment(JSONObject object) throws JSONException {
		pageCount = object.getInt("pageCount");
		count = object.getInt("count");
		// The tip fields are optional. If tipPerCount is missing, both stay 0, because tipIntegral
		// is then never read; if only tipIntegral is missing, tipPerCount keeps its parsed value.
		try {
			tipPerCount = object.getInt("tipPerCount");
			tipIntegral = object.getInt("tipIntegral");
		} catch (Exception e) {
		}
		JSONArray jsonArr = object.getJSONArray("comments");
		for (int i = 0; i < jsonArr.length(); i++) {
			commentList.add(new comment(jsonArr.getJSONObject(i)));
		}
	}

}
