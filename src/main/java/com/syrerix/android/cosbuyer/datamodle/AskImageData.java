/*
 * Holds one image entry read from JSON; a missing id or imgUrl key throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public  class AskImageData {
		public String id = "";
		public String imgUrl = "";
		
		public AskImageData (JSONObject json) 
		throws JSONException{
			this.id = json.getString("id");
			this.imgUrl = json.getString("imgUrl");
		}
		
	}
