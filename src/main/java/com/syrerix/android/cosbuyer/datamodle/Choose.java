/*
 * Holds an id and name read from JSON, tagged with a type supplied by the caller rather than by
 * the JSON.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Choose implements Serializable {

	private static final long serialVersionUID = -70602105446004681L;
	
	public String type = "";
	public String id = "";
	public String name = "";

	public Choose(String type, JSONObject json) throws JSONException {
		this.type = type;
		this.id = json.getString("id");
		this.name = json.getString("name");
	}
}
