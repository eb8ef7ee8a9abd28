/*
 * Groups the brands listed under one initial character: firstChar becomes head and each brands
 * element becomes a BrandsItem, kept in array order.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandAllData {
	/**
	 * Set from the JSON key firstChar.
	 */
	public String head = "";
	public List<BrandsItem> brandsList = new ArrayList<BrandsItem>();
	
	public BrandAllData (JSONObject json) throws JSONException {
		this.head = json.getString("firstChar");
		JSONArray array = json.getJSONArray("brands");
		for(int i=0; i < array.length(); i++){
			JSONObject jsonObject = array.getJSONObject(i);
			BrandsItem brandItem= new BrandsItem(jsonObject);
			this.brandsList.add(brandItem);
		}
	}
}
