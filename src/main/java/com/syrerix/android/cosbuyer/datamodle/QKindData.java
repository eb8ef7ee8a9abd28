package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question category; both keys required. The name-only form is the local home entry.
 */
public class QKindData {
	public String id = "";
	public String name = "";

	public QKindData(JSONObject json) throws JSONException {
		id = json.getString("id");
		name = json.getString("name");
	}

	public QKindData(String name) {
		this.name = name;
	}
}
