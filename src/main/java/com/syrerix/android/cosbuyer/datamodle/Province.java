package com.syrerix.android.cosbuyer.datamodle;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds cities from a JSON object whose key is the province name and whose value is an array of
 * city objects (see City and Area).
 */
public class Province {
	String provinceName = "";
	List<City> cityList = new ArrayList<City>();

	public Province(JSONObject json) throws JSONException {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			provinceName = keys.next();
			JSONArray cityArr = json.getJSONArray(provinceName);
			for (int i = 0; i < cityArr.length(); i++) {
				cityList.add(new City(cityArr.getJSONObject(i)));
			}
		}
	}

	/**
	 * One addresstable row per address, in reply order; shunxu counts the rows of this province
	 * from 0 so cities, areas and addresses read back in that order.
	 */
	public List<ContentValues> toValuesList() {
		List<ContentValues> list = new ArrayList<ContentValues>();
		int shunxu = 0;
		for (City city : cityList) {
			for (Area area : city.areaList) {
				for (String address : area.addressList) {
					ContentValues cv = new ContentValues();
					cv.put("province", provinceName);
					cv.put("city", city.cityName);
					cv.put("area", area.areaName);
					cv.put("address", address);
					cv.put("shunxu", shunxu++);
					list.add(cv);
				}
			}
		}
		return list;
	}
}
