package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile attributes from a top-level array of PersonKey objects, each with its choices in the
 * required array "values". infoHash maps each attribute to its choices.
 */
public class PersonAtt {
	public List<PersonKey> keyList = new ArrayList<PersonKey>();
	public HashMap<PersonKey, ArrayList<PersonAttiItemValue>> infoHash =
			new HashMap<PersonKey, ArrayList<PersonAttiItemValue>>();

	public PersonAtt(JSONArray json) throws JSONException {
		for (int i = 0; i < json.length(); i++) {
			JSONObject o = json.getJSONObject(i);
			PersonKey key = new PersonKey(o);
			ArrayList<PersonAttiItemValue> values = new ArrayList<PersonAttiItemValue>();
			JSONArray arr = o.getJSONArray("values");
			for (int j = 0; j < arr.length(); j++) {
				values.add(new PersonAttiItemValue(arr.getJSONObject(j)));
			}
			keyList.add(key);
			infoHash.put(key, values);
		}
	}
}
