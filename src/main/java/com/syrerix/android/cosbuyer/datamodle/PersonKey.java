package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A profile attribute: key, its title name (selectName) and the current choice selectKey with
 * its text selectValue (showValue). key and name are required; selectKey and selectValue are
 * optional, "" = not chosen yet.
 */
public class PersonKey {
	public String key = "";
	public String selectName = "";
	public String selectKey = "";
	public String showValue = "";

	public PersonKey(JSONObject json) throws JSONException {
		key = json.getString("key");
		selectName = json.getString("name");
		selectKey = json.optString("selectKey");
		showValue = json.optString("selectValue");
	}
}
