/*
 * Builds a top-level category from JSON: its own id, name, classId and type are read, then each
 * nextNodes element becomes a MiddleKind kept in array order.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigKind implements Serializable{
	public String id = "";
	/**
	 * Filled from the JSON key name, not kind_name.
	 */
	public String kind_name = "";
	public String classId = "";
	public List<MiddleKind> middleKindList = new ArrayList<MiddleKind>();
	public String type = "";
	
	public BigKind(JSONObject json) throws JSONException{
		this.id = json.getString("id");
		this.kind_name = json.getString("name");
		this.classId = 	json.getString("classId");
		this.type = 	json.getString("type");
		JSONArray jsonArray = json.getJSONArray("nextNodes");
		for(int i=0; i<jsonArray.length(); i++){
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// id is assigned before this loop, so each child receives this category's id rather
			// than the empty default.
			MiddleKind m = new MiddleKind(jsonObject, id);
			middleKindList.add(m);
		}
	}
}
