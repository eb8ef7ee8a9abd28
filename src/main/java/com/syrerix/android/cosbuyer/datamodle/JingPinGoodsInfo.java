package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the home recommended list. type picks what a tap opens: "0" detail, "1" timed
 * sale, "2" detail, "3" promotion list of relatedId, "4" flash-sale zone relatedId. pdtId, pdtName,
 * price, minPrice, imgUrl and type are required, the rest optional.
 */
public class JingPinGoodsInfo {
	public String pdtId = "";
	public String pdtName = "";
	public String price = "";
	public String minPrice = "";
	public String imgUrl = "";
	public String type = "";
	public String siteId = "";
	public String siteName = "";
	public String relatedId = "";
	public String pdtScore = "";
	public String pdtScoreNum = "";
	public String buyNum = "";
	public String phrase = "";

	public JingPinGoodsInfo(JSONObject json) throws JSONException {
		pdtId = json.getString("pdtId");
		pdtName = json.getString("pdtName");
		price = json.getString("price");
		minPrice = json.getString("minPrice");
		imgUrl = json.getString("imgUrl");
		type = json.getString("type");
		siteId = json.optString("siteId");
		siteName = json.optString("siteName");
		relatedId = json.optString("relatedId");
		pdtScore = json.optString("pdtScore");
		pdtScoreNum = json.optString("pdtScoreNum");
		buyNum = json.optString("buyNum");
		phrase = json.optString("phrase");
	}
}
