package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONObject;

/**
 * Promotion info of a product at a site (searchPdtPmtInfo). No caller reads a field, so nothing
 * is kept.
 */
public class ZXInfo {

	public ZXInfo(JSONObject json) {
	}
}
