package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply to a question. id, userId, userName, content and createTime are required; the rest
 * optional: rId (id for a tip), qid, askerId, userImg, qaType ("1" = plain answer),
 * pdtId/pdtName/pdtImg ("" pdtId = no product), tipCount, hasTiped ("y").
 */
public class QRpleyItem {
	public String id = "";
	public String userId = "";
	public String userName = "";
	public String content = "";
	public String createTime = "";
	public String rId = "";
	public String qid = "";
	public String askerId = "";
	public String userImg = "";
	public String qaType = "";
	public String pdtId = "";
	public String pdtName = "";
	public String pdtImg = "";
	public String tipCount = "";
	public String hasTiped = "";

	public QRpleyItem(JSONObject json) throws JSONException {
		id = json.getString("id");
		userId = json.getString("userId");
		userName = json.getString("userName");
		content = json.getString("content");
		createTime = json.getString("createTime");
		rId = json.optString("rId");
		qid = json.optString("qid");
		askerId = json.optString("askerId");
		userImg = json.optString("userImg");
		qaType = json.optString("qaType");
		pdtId = json.optString("pdtId");
		pdtName = json.optString("pdtName");
		pdtImg = json.optString("pdtImg");
		tipCount = json.optString("tipCount");
		hasTiped = json.optString("hasTiped");
	}
}
