/*
 * Builds a third-level category from one reply entry plus the ids of its big and middle parents,
 * which the entry itself does not carry.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third-level category. Keys as in MiddleKind; bigId and middleId come from the parents.
 */
public class SmallKind implements Serializable {
	public String id = "";
	public String kind_name = "";
	public String classId = "";
	public String type = "";
	public String bigId = "";
	public String middleId = "";

	public SmallKind(JSONObject json, String bigId, String middleId) throws JSONException {
		id = json.getString("id");
		// The reply key name is stored as kind_name; all four keys are required, so a missing one
		// throws JSONException.
		kind_name = json.getString("name");
		classId = json.getString("classId");
		type = json.getString("type");
		this.bigId = bigId;
		this.middleId = middleId;
	}
}
