/*
 * Turns a JSON object whose keys each map to an array of strings into one area: every array's
 * strings are appended in order to addressList, and areaName ends up holding whichever key the
 * iterator returned last.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Area {
	String areaName = "";
	List<String> addressList = new ArrayList<String>();
	public Area(JSONObject json) throws JSONException {
		Iterator<String> interator = json.keys();
		while (interator.hasNext()) {
			areaName = interator.next();
			JSONArray areaArr = json.getJSONArray(areaName);
			for (int i = 0; i < areaArr.length(); i++) {
				String addressName = areaArr.getString(i);
				addressList.add(addressName);
			}
		}
	}
}
