package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a goods list. count (text) and goodsList are required, srotList (the sort options)
 * is optional. Every other key whose value is an array is a filter list of {id,name} entries,
 * kept in chooseHash under that key (e.g. brandList, brandListMore, effList).
 */
public class GoodsListModle {
	public String count = "";
	public List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
	public List<Sort> srotList = new ArrayList<Sort>();
	public HashMap<String, List<Choose>> chooseHash = new HashMap<String, List<Choose>>();

	public GoodsListModle(JSONObject json) throws JSONException {
		count = json.getString("count");
		JSONArray arr = json.getJSONArray("goodsList");
		for (int i = 0; i < arr.length(); i++) {
			goodsList.add(new GoodsInfo(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("srotList");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			srotList.add(new Sort(arr.getJSONObject(i)));
		}
		chooseHash = readChoose(json);
	}

	/**
	 * Filter lists: every array-valued key except goodsList and srotList.
	 */
	static HashMap<String, List<Choose>> readChoose(JSONObject json) throws JSONException {
		HashMap<String, List<Choose>> hash = new HashMap<String, List<Choose>>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONArray arr = json.optJSONArray(key);
			if (arr == null || key.equals("goodsList") || key.equals("srotList")) {
				continue;
			}
			List<Choose> list = new ArrayList<Choose>();
			for (int i = 0; i < arr.length(); i++) {
				list.add(new Choose(key, arr.getJSONObject(i)));
			}
			hash.put(key, list);
		}
		return hash;
	}

	/**
	 * A sort option; id is sent back as orderBy.
	 */
	public static class Sort {
		public String id = "";
		public String name = "";

		public Sort(JSONObject json) throws JSONException {
			id = json.getString("id");
			name = json.getString("name");
		}
	}
}
