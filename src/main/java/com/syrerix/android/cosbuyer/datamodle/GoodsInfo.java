package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a goods list. pdtScore's first character is the star count; pdtScore and
 * pdtScoreNum are optional.
 */
public class GoodsInfo {
	public String pdtId = "";
	public String pdtName = "";
	public String imgUrl = "";
	public String price = "";
	public String minPrice = "";
	public String pdtScore = "";
	public String pdtScoreNum = "";

	public GoodsInfo(JSONObject json) throws JSONException {
		pdtId = json.getString("pdtId");
		pdtName = json.getString("pdtName");
		imgUrl = json.getString("imgUrl");
		price = json.getString("price");
		minPrice = json.getString("minPrice");
		pdtScore = json.optString("pdtScore");
		pdtScoreNum = json.optString("pdtScoreNum");
	}
}
