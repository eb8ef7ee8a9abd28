package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Comment labels: the reply is an array of label groups, each an array of strings.
 */
public class lables {
	public List<List<String>> list1 = new ArrayList<List<String>>();

	public lables(JSONArray json) throws JSONException {
		for (int i = 0; i < json.length(); i++) {
			JSONArray group = json.getJSONArray(i);
			List<String> list = new ArrayList<String>();
			for (int j = 0; j < group.length(); j++) {
				list.add(group.getString(j));
			}
			list1.add(list);
		}
	}
}
