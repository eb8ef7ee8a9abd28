/*
 * Collects the elements of the cardList array as Cart objects in array order; an empty array
 * yields an empty list and a missing key throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartData {
	public List<Cart> list = new ArrayList<Cart>();
	
	public CartData(JSONObject json) throws JSONException{
		JSONArray jsonArr = json.getJSONArray("cardList");
		for(int i=0;i<jsonArr.length();i++){
			JSONObject o = jsonArr.getJSONObject(i);
			Cart c = new Cart(o);
			list.add(c);
		}
	}
}
