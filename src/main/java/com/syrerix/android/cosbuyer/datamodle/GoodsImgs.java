/*
 * Holds one product image URL; a missing imgUrl key throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsImgs {
	public String imgUrl = "";

	public GoodsImgs(JSONObject json) throws JSONException {
		imgUrl = json.getString("imgUrl");
	}
}
