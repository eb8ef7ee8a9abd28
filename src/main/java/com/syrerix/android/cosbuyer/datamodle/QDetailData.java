package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question with one page of its replies. id, userId, userName, content, createTime, pageCount
 * (page size, int) and qReList are required; the other keys are optional, "" when missing.
 */
public class QDetailData {
	public String id = "";
	public String pdtId = "";
	public String userId = "";
	public String userName = "";
	public String userImg = "";
	public String content = "";
	public String createTime = "";
	public String imgUrl = "";
	public String properties = "";
	public String visitedCount = "";
	public String replyCount = "";
	public int pageCount = 0;
	public List<QRpleyItem> qReList = new ArrayList<QRpleyItem>();

	public QDetailData(JSONObject json) throws JSONException {
		id = json.getString("id");
		userId = json.getString("userId");
		userName = json.getString("userName");
		content = json.getString("content");
		createTime = json.getString("createTime");
		pageCount = json.getInt("pageCount");
		pdtId = json.optString("pdtId");
		userImg = json.optString("userImg");
		imgUrl = json.optString("imgUrl");
		properties = json.optString("properties");
		visitedCount = json.optString("visitedCount");
		replyCount = json.optString("replyCount");
		JSONArray arr = json.getJSONArray("qReList");
		for (int i = 0; i < arr.length(); i++) {
			qReList.add(new QRpleyItem(arr.getJSONObject(i)));
		}
	}
}
