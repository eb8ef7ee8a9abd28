/*
 * Flattens a map from site id to cars into a JSON array with one pdtId and siteId object per car,
 * taking the site from the map key rather than from car.siteId.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckPriceValues {
	HashMap<String,List<Car>> hash = null;
	
	public CheckPriceValues(HashMap<String,List<Car>> hash){
		this.hash= hash;
	}
	
	public JSONArray toJsonArray() throws JSONException{
		JSONArray json = new JSONArray();
		Set<String> siteKeys = hash.keySet();
		// Order across sites follows HashMap iteration and is not fixed; within a site it follows
		// the list.
		for(String key : siteKeys){
			List<Car> list = hash.get(key);
			for(Car car:list){
				CheckItem item = new CheckItem(car.id,key);
				json.put(item.toJsonObject());
			}
		}
		return json;
	}
	
	@Override
	public String toString(){
		String res = "";
		try {
			res = this.toJsonArray().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
}
