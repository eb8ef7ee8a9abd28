/*
 * Holds one zone entry parsed from JSON; all eight fields are read as strings, and the constructor
 * throws JSONException if any key is missing.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class CXArea {
	
	public String id = "";
	public String imgUrl = "";
	public String bigImgUrl = "";
	public String name = "";
	public String zoneName = "";
	public String zoneContent = "";
	public String zoneTime = "";
	public String indexer = "";
	
	public CXArea(JSONObject json) throws JSONException{
		id = json.getString("id");
		imgUrl = json.getString("imgUrl");
		bigImgUrl = json.getString("bigImgUrl");
		name = json.getString("name");
		zoneName = json.getString("zoneName");
		zoneContent = json.getString("zoneContent");
		zoneTime = json.getString("zoneTime");
		indexer = json.getString("indexer");
	}
	
}
