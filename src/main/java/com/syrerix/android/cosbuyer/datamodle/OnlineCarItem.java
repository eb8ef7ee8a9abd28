/*
 * Holds one cart entry for a single site and receiving address, parsed from JSON, with its line
 * items in list. The fields are package-private, so OnLineGoods reads siteId, the address, the
 * discount and the free-card flag directly while grouping orders.
 */
package com.syrerix.android.cosbuyer.datamodle;

import com.syrerix.android.cosbuyer.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCarItem implements Serializable {
	String cartId = "";
	String siteId = "";
	String siteName = "";
	String shipPrice = "";

	/**
	 * Kept as text; OnLineGoods converts it with StringUtil.strToDouble.
	 */
	String pmtAmount = "";
	String createTime = "";
	String shipMan = "";
	String shipAddr = "";
	/**
	 * OnLineGoods treats the value "1" as a free-shipping card having been used for this address.
	 */
	String usedFreeCard="";
	
	
	
	List<dtl> list = new ArrayList<dtl>();

	public OnlineCarItem(JSONObject json) throws JSONException {
		cartId = json.getString("cartId");
		siteId = json.getString("siteId");
		siteName = json.getString("siteName");
		shipPrice = json.getString("shipPrice");
		pmtAmount = json.getString("pmtAmount");
		createTime = json.getString("createTime");
		shipMan = json.getString("shipMan");
		shipAddr = json.getString("shipAddr");
		usedFreeCard=json.getString("usedFreeCard");

		JSONArray jsonArray = json.getJSONArray("dtls");
		JSONObject jsonObject;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.getJSONObject(i);

			list.add(new dtl(jsonObject));
		}

	}

	public class dtl implements Serializable {
		public String orderId = "";
		public String pdtId = "";
		public String pdtName = "";
		public String pdtImg = "";// 商品图片URL
		public int pdtCount = 0;
		public double pdtPrice = 0;// 商品价格

		public dtl(JSONObject json) throws JSONException {
			orderId = json.getString("orderId");
			pdtId = json.getString("pdtId");
			pdtName = json.getString("pdtName");
			pdtImg = json.getString("pdtImg");
			// pdtCount is read as a JSON int, while pdtPrice arrives as a string and is converted
			// to a double.
			pdtCount = json.getInt("pdtCount");
			pdtPrice = StringUtil.strToDouble(json.getString("pdtPrice"));

		}

	}

}
