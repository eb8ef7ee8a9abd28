/*
 * Carries a standard value and a list of PdtInfo: it is built either from values or from JSON, and
 * toJsonObject writes the same standard and pdtInfo keys the JSON constructor reads, so output can
 * be parsed back.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAddress {
	public String standard = "";
	public List<PdtInfo> list = new ArrayList<PdtInfo>();
	
	/**
	 * Keeps the caller's list itself, so later changes to that list show up here.
	 */
	public CheckAddress(String standar,List<PdtInfo> list){
		this.standard = standar;
		this.list = list;
	}
	
	public CheckAddress(JSONObject json) throws JSONException{
		this.standard = json.getString("standard");
		JSONArray arr = json.getJSONArray("pdtInfo");
		int len = arr.length();
		for(int i=0;i<len;i++){
			PdtInfo pi = new PdtInfo(arr.getJSONObject(i));
			this.list.add(pi);
		}
	}
	
	public JSONObject toJsonObject() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("standard", standard);
		JSONArray japs = new JSONArray();
		for(PdtInfo pi:list){
			JSONObject jsob = pi.toJsonObject();
			japs.put(jsob);
		}
		json.put("pdtInfo", japs);
		return json;
	}
	
	/**
	 * Returns the JSON text produced by toJsonObject.
	 */
	public String tosString() throws JSONException{
		return this.toJsonObject().toString();
	}
	
	
}
