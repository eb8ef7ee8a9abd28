/*
 * Parses a JSON object whose keys map to arrays of objects that Area parses; every Area from every
 * key is appended to areaList, and cityName keeps the last key iterated.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City {
	String cityName = "";
	List<Area> areaList = new ArrayList<Area>();
	public City(JSONObject json)  throws JSONException {
		Iterator<String> proArray = json.keys();
		while (proArray.hasNext()) {
			cityName = proArray.next();
			// The cast throws ClassCastException, not JSONException, when the value is not an
			// array.
			JSONArray areaArr = (JSONArray) json.get(cityName);
			for (int i = 0; i < areaArr.length(); i++) {
				JSONObject areaObject = areaArr.getJSONObject(i);
				Area area = new Area(areaObject);
				areaList.add(area);
			}
		}		
	}

}
