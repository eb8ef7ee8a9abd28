package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the home recommended list. count, totalCount (text) and goodsList are required;
 * every other array-valued key is a filter list, as in GoodsListModle.
 */
public class TuiJianGoods {
	public String count = "";
	public String totalCount = "";
	public List<JingPinGoodsInfo> goodsList = new ArrayList<JingPinGoodsInfo>();
	public HashMap<String, List<Choose>> chooseHash = new HashMap<String, List<Choose>>();

	public TuiJianGoods(JSONObject json) throws JSONException {
		count = json.getString("count");
		totalCount = json.getString("totalCount");
		JSONArray arr = json.getJSONArray("goodsList");
		for (int i = 0; i < arr.length(); i++) {
			goodsList.add(new JingPinGoodsInfo(arr.getJSONObject(i)));
		}
		chooseHash = GoodsListModle.readChoose(json);
	}
}
