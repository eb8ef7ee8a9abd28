package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to posting an answer: the stored reply under the required key item.
 */
public class ReplyResult {
	public QRpleyItem item = null;

	public ReplyResult(JSONObject json) throws JSONException {
		item = new QRpleyItem(json.getJSONObject("item"));
	}
}
