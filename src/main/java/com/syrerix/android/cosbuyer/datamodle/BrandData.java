/*
 * Parses a class together with its brands: classId and className are read, then each element of
 * the brands array becomes a BrandsItem appended in order.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandData {
	
	public String classId = "";
	public String className = "";
	public List<BrandsItem> brandsList = new ArrayList<BrandsItem>();
	
	/**
	 * Throws JSONException if classId, className or brands is missing.
	 */
	public BrandData (JSONObject json) 
	throws JSONException{
		this.classId = json.getString("classId");
		this.className = json.getString("className");
		
		JSONArray array = json.getJSONArray("brands");
		for(int i=0; i<array.length(); i++){
			JSONObject jsonObject = array.getJSONObject(i);
			BrandsItem brandItem = new BrandsItem(jsonObject);
			brandsList.add(brandItem);
		}
	}
	
	

}
