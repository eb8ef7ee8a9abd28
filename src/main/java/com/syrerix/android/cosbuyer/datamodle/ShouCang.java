package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A favourite product with its current prices. pdtId, pdtName, imgUrl, price and minPrice are
 * required; isOffShelf and isOn ("y"/"n") and notice are optional, "" when missing.
 */
public class ShouCang {
	public String pdtId = "";
	public String pdtName = "";
	public String imgUrl = "";
	public String price = "";
	public String minPrice = "";
	public String isOffShelf = "";
	public String isOn = "";
	public String notice = "";

	public ShouCang(JSONObject json) throws JSONException {
		pdtId = json.getString("pdtId");
		pdtName = json.getString("pdtName");
		imgUrl = json.getString("imgUrl");
		price = json.getString("price");
		minPrice = json.getString("minPrice");
		isOffShelf = json.optString("isOffShelf");
		isOn = json.optString("isOn");
		notice = json.optString("notice");
	}
}
