/*
 * Parses one page of order history from JSON, with one OrderHistoryItem per element of the sites
 * array plus the paging and payment timing fields.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory {

	public String currentDate = "";
	public int totalCount = 0;
	/**
	 * pageCount is not read from the JSON and stays 0.
	 */
	public int pageCount = 0;
	public int start = 0;
	public int payOlClSec = 0;
	/**
	 * 付款限定时间
	 */
	public int payArClSec = 600;
	public List<OrderHistoryItem> list = new ArrayList<OrderHistoryItem>();

	public OrderHistory(JSONObject json) throws JSONException {

		totalCount = json.getInt("totalCount");
		start =json.getInt("start");
		currentDate = json.getString("currentDate");
		payArClSec = json.getInt("payArClSec");
		payOlClSec = json.getInt("payOlClSec");

		

		JSONArray jsonArray;
		jsonArray = json.getJSONArray("sites");
		JSONObject withDrawHistory;

		for (int i = 0; i < jsonArray.length(); i++) {
			withDrawHistory = jsonArray.getJSONObject(i);
			OrderHistoryItem item = new OrderHistoryItem(withDrawHistory);

			list.add(item);
		}

	}

}
