/*
 * Holds one discount card parsed from JSON with the same keys as CarData's cartInfos, as a
 * standalone class without its own equals; every key is required.
 */
package com.syrerix.android.cosbuyer.datamodle;

import com.syrerix.android.cosbuyer.util.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Cart {
	public String type = "";
	public String id = "";
	public String shipStatus = "";
	public String siteId = "";
	public String siteName = "";
	public String fulAt = "";
	public String disAt = "";
	public String endTime = "";
	public String disHtml = "";
	public Date date = null;
	
	public Cart(JSONObject json)throws JSONException{
		this.id = json.getString("id");
		this.type = json.getString("type");
		this.shipStatus = json.getString("shipStatus");
		this.siteId = json.getString("siteId");
		this.siteName = json.getString("siteName");
		this.fulAt = json.getString("fulAt");
		this.disAt = json.getString("disAt");
		this.endTime = json.getString("endTime");
		this.disHtml = json.getString("disHtml");
		
		// Must come after endTime is assigned, otherwise DateUtil would receive the empty default.
		this.date = DateUtil.getDateOfStr(endTime);
	}
}
