package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to placing an order, passed on in an Intent: the accepted sites (passInfo) and the
 * refused lines (noPassInfo). Both lists are optional and empty when missing.
 */
public class OrderResult1 implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<orderNoPassInfos> passInfo = new ArrayList<orderNoPassInfos>();
	public List<orderNoPassInfos> noPassInfo = new ArrayList<orderNoPassInfos>();

	public OrderResult1(JSONObject json) throws JSONException {
		JSONArray arr = json.optJSONArray("passInfo");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			passInfo.add(new orderNoPassInfos(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("noPassInfo");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			noPassInfo.add(new orderNoPassInfos(arr.getJSONObject(i)));
		}
	}
}
