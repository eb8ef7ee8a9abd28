package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question in a question list. id, userName, content and createTime are required; the rest
 * optional (isBest "0" = best; unReadReplyCount an int).
 */
public class QItem {
	public String id = "";
	public String userName = "";
	public String content = "";
	public String createTime = "";
	public String userImg = "";
	public String imgUrl = "";
	public String isBest = "";
	public String properties = "";
	public String visitedCount = "";
	public String replyCount = "";
	public int unReadReplyCount = 0;

	public QItem(JSONObject json) throws JSONException {
		id = json.getString("id");
		userName = json.getString("userName");
		content = json.getString("content");
		createTime = json.getString("createTime");
		userImg = json.optString("userImg");
		imgUrl = json.optString("imgUrl");
		isBest = json.optString("isBest");
		properties = json.optString("properties");
		visitedCount = json.optString("visitedCount");
		replyCount = json.optString("replyCount");
		unReadReplyCount = json.optInt("unReadReplyCount");
	}
}
