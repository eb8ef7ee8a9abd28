package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another size of the same product; the list goes to the size page as an Intent extra.
 */
public class Standards implements Serializable {

	private static final long serialVersionUID = 1L;
	public String pdtId = "";
	public String pdtName = "";
	public String pdtSize = "";

	public Standards(JSONObject json) throws JSONException {
		pdtId = json.getString("pdtId");
		pdtName = json.getString("pdtName");
		pdtSize = json.getString("pdtSize");
	}
}
