/*
 * Parses a checkout response's orders array from JSON. Each OnlineCheckItem is kept both in an
 * ordered list and in priceHash for lookup by order id.
 */
package com.syrerix.android.cosbuyer.datamodle;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCheck {

	public String currentDate = "";
	public String payOlClSec = "";
	public List<OnlineCheckItem> list = new ArrayList<OnlineCheckItem>();
	public HashMap<String, OnlineCheckItem> priceHash = new HashMap<String, OnlineCheckItem>();

	public OnlineCheck(JSONObject json) throws JSONException {

		currentDate = json.getString("currentDate");
		payOlClSec = json.getString("payOlClSec");

		JSONObject jsonObject;

		JSONArray jsonArray = json.getJSONArray("orders");
		for (int i = 0; i < jsonArray.length(); i++) {

			jsonObject = jsonArray.getJSONObject(i);
			OnlineCheckItem item = new OnlineCheckItem(jsonObject);
			list.add(item);
			// A repeated orderId replaces the earlier map entry, but both items remain in list.
			priceHash.put(item.orderId, item);

		}

		Log.i("price", "priceHash" + priceHash);
	}

}
