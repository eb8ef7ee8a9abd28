/*
 * Describes one historical cart for a site: its amount, status messages, and a list of goods built
 * from the orders array. It can be built field by field or from JSON. Only the JSON constructor
 * fills list.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryItem {
	public String siteId = "";

	public String isShowCancel = "";

	public String cartId = "";

	public String createTime = "";

	public String siteName = "";

	public double orderAmount = 0;

	public String payStMsg = "";

	public String orderStMsg = "";

	public List<goods> list = new ArrayList<goods>();

	public OrderHistoryItem(String siteId, String isShowCancel, String cartId,
			String createTime, String siteName, double orderAmount,
			String payStMsg, String orderStMsg) {
		super();
		this.siteId = siteId;
		this.isShowCancel = isShowCancel;
		this.cartId = cartId;
		this.createTime = createTime;
		this.siteName = siteName;
		this.orderAmount = orderAmount;
		this.payStMsg = payStMsg;
		this.orderStMsg = orderStMsg;
	}

	public OrderHistoryItem(JSONObject json) throws JSONException {

		siteId = json.getString("siteId");
		isShowCancel = json.getString("isShowCancel");
		cartId = json.getString("cartId");
		createTime = json.getString("createTime");
		siteName = json.getString("siteName");
		// org.json getDouble also accepts a numeric string, so orderAmount parses either form.
		orderAmount = json.getDouble("orderAmount");
		payStMsg = json.getString("payStMsg");
		orderStMsg = json.getString("orderStMsg");

		JSONArray jsonArray = json.getJSONArray("orders");

		for (int i = 0; i < jsonArray.length(); i++) {
			// Each element of orders becomes one goods entry, kept in array order.
			list.add(new goods(jsonArray.getJSONObject(i)));
		}

	}

}
