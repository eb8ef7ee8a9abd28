/*
 * Holds one brand read from JSON; the id and three name keys are required, while imgUrl is read
 * only when present.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandsItem {
	/**
	 * The constructor never sets hasHead or head, so they stay false and empty until assigned
	 * elsewhere.
	 */
	public boolean hasHead = false;
	public String head = "";
	public String brandId = "";
	public String brandName = "";
	public String brandEnName = "";
	public String brandPingName = "";
	public String imgUrl = "";
	
	public BrandsItem(JSONObject json) throws JSONException{
		this.brandId = json.getString("brandId");
		this.brandName = json.getString("brandName");
		this.brandEnName = json.getString("brandEnName");
		this.brandPingName = json.getString("brandPingName");

		// imgUrl is optional
		try{
			// On any failure here the field keeps its empty default.
			this.imgUrl = json.getString("imgUrl");
		}catch(Exception e){
		}
		
	}
}
