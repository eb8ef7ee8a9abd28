/*
 * Holds three strings read from a JSON reply; each key is required, so a missing one throws
 * JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSendResult {
	
	public String commentPreIntegral = "";
	public String vsinsShareCommentUrl = "";
	public String shareWeiboMsg = "";
	
	public CommentSendResult(JSONObject json) throws JSONException{
		this.commentPreIntegral = json.getString("commentPreIntegral");
		this.vsinsShareCommentUrl = json.getString("vsinsShareCommentUrl");
		this.shareWeiboMsg = json.getString("shareWeiboMsg");
	}
	
}
