package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counters of one question: qid required; visitedCount, replyCount and unReadReplyCount (int)
 * optional.
 */
public class QRefreshData {
	public String qid = "";
	public String visitedCount = "";
	public String replyCount = "";
	public int unReadReplyCount = 0;

	public QRefreshData(JSONObject json) throws JSONException {
		qid = json.getString("qid");
		visitedCount = json.optString("visitedCount");
		replyCount = json.optString("replyCount");
		unReadReplyCount = json.optInt("unReadReplyCount");
	}
}
