package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product line of a past order; passed to the comment page in an Intent. state "4" with
 * ctStatus "-1" means it can be commented, for integral points (optional).
 */
public class goods implements Serializable {

	private static final long serialVersionUID = 1L;
	public String orderId = "";
	public String pdtName = "";
	public String pdtImg = "";
	public String price = "";
	public String num = "";
	public String state = "";
	public String ctStatus = "";
	public String integral = "";

	public goods(JSONObject json) throws JSONException {
		orderId = json.getString("orderId");
		pdtName = json.getString("pdtName");
		pdtImg = json.getString("pdtImg");
		price = json.getString("price");
		num = json.getString("num");
		state = json.getString("state");
		ctStatus = json.getString("ctStatus");
		integral = json.optString("integral");
	}
}
