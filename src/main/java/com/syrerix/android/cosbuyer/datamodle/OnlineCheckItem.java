/*
 * Holds one order's id, total price and checkout flag, all read as strings from a JSON object; any
 * missing key throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCheckItem {

	public String orderId = "";
	public String price = "";//订单总价
	public String isCkOut = "";

	public OnlineCheckItem(JSONObject json) throws JSONException {
		orderId = json.getString("orderId");
		price = json.getString("price");
		isCkOut = json.getString("isCkOut");
	}
}
