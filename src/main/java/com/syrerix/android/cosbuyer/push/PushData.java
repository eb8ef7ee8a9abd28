/*
 * Pulls the fields that MyReceiver dispatches on out of a push JSON object. type is read first;
 * for "4" pdtId is read from the nested "dic" object, and for "5" action is. Missing keys leave
 * the defaults: type "1" and empty strings.
 */
package com.syrerix.android.cosbuyer.push;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PushData {
	public String type = "1";
	public String pdtId = "";
	public String action = "";

	public PushData(JSONObject data) {
		try {
			type = data.getString("type");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		  if(type.equals("4")){
			try {
				pdtId = data.getJSONObject("dic").getString("pdtId");
				Log.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>"+pdtId);
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		} else if (type.equals("5")) {
			try {
				action = data.getJSONObject("dic").getString("action");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
