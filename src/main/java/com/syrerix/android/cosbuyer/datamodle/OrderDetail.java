/*
 * Parses the full detail of one order from JSON: payment and order status, shipping contact,
 * amounts, and the list of line items. Every amount except price is kept as the raw string. price
 * is summed from the line items while they are parsed, so it is ready once the constructor
 * returns.
 */
package com.syrerix.android.cosbuyer.datamodle;

import android.util.Log;

import com.syrerix.android.cosbuyer.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail {
	public String currentDate = "";
	public String payOlClSec = "";
	public String payArClSec ="";
	public String tradeType = "";
	public String payStatus = "";
	public String payStMsg = "";
	public String orderSt = ""; // 订单状态
	public String orderStMsg = "";// 订单状态说明
	public String siteId = "";
	public String siteName = "";
	public String shipMan = "";
	public String shipMobile = "";
	public String shipDistrict = "";
	public String shipAddr = "";
	public String createTime = "";
	public String orderNo = "";
	public String orderMsg = "";
	public String hotline = "";
	public String orderAmount = "";
	public String pmtAmount = "";
	public String pdtCount = "";
	public String pdtAmount = "";
	public String shipPrice = "";
	public double price = 0;

	/**
	 * Filled only by the constructor, in the order of the dtls array.
	 */
	public List<dtl> list = new ArrayList<OrderDetail.dtl>();

	public OrderDetail(JSONObject json) throws JSONException {
		currentDate = json.getString("currentDate");
		payOlClSec = json.getString("payOlClSec");
		payArClSec=json.getString("payArClSec");
		tradeType = json.getString("tradeType");
		payStatus = json.getString("payStatus");
		payStMsg = json.getString("payStMsg");
		orderSt = json.getString("orderSt");
		orderStMsg = json.getString("orderStMsg");
		siteId = json.getString("siteId");
		siteName = json.getString("siteName");
		shipMan = json.getString("shipMan");
		shipMobile = json.getString("shipMobile");
		shipDistrict = json.getString("shipDistrict");
		shipAddr = json.getString("shipAddr");
		createTime = json.getString("createTime");
		orderNo = json.getString("orderNo");
		orderMsg = json.getString("orderMsg");
		hotline = json.getString("hotline");

		shipMan = json.getString("shipMan");
		shipMobile = json.getString("shipMobile");
		orderAmount = json.getString("orderAmount");
		pmtAmount = json.getString("pmtAmount");
		pdtCount = json.getString("pdtCount");
		pdtAmount = json.getString("pdtAmount");
		shipPrice = json.getString("shipPrice");
		
		Log.i("payArClSec", orderSt);
		
		JSONObject jsonObject;

		JSONArray jsonArray = json.getJSONArray("dtls");
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.getJSONObject(i);

			dtl d = new dtl(jsonObject);
			list.add(d);
			// Adds each line's price without multiplying by count; for example, lines priced "10"
			// and "5.5" give 15.5.
			price += StringUtil.strToDouble(d.price);
		}

	}

	/**
	 * One line item of the order; every field, including price and count, is kept as the raw JSON
	 * string.
	 */
	public class dtl {
		public String pdtId = "";
		public String pdtName = "";
		public String pdtImg = "";
		public String price = "";
		public String count = "";
		public String status = "";

		public dtl(JSONObject json) throws JSONException {
			pdtId = json.getString("pdtId");
			pdtName = json.getString("pdtName");
			pdtImg = json.getString("pdtImg");
			price = json.getString("price");
			count = json.getString("count");
			status = json.getString("status");
		}
	}

}
