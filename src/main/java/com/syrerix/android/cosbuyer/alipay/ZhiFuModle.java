package com.syrerix.android.cosbuyer.alipay;

import org.json.JSONObject;

/**
 * Reply to baoPayTrade (Alipay client payment). The payment itself is done by a stand-in and no
 * caller reads a field, so nothing is kept.
 */
public class ZhiFuModle {

	public ZhiFuModle(JSONObject json) {
	}
}
