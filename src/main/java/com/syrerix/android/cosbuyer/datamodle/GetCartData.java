package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to taking a coupon: code "0" = got it, msg, and the coupon cart. All are required: the
 * coupon is shown even when code is not "0".
 */
public class GetCartData {
	public String code = "";
	public String msg = "";
	public Cart cart = null;

	public GetCartData(JSONObject json) throws JSONException {
		code = json.getString("code");
		msg = json.getString("msg");
		cart = new Cart(json.getJSONObject("cart"));
	}
}
