package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of a profile attribute; passed to the choice page in an Intent.
 */
public class PersonAttiItemValue implements Serializable {

	private static final long serialVersionUID = 1L;
	public String key = "";
	public String value = "";

	public PersonAttiItemValue(JSONObject json) throws JSONException {
		key = json.getString("key");
		value = json.getString("value");
	}
}
