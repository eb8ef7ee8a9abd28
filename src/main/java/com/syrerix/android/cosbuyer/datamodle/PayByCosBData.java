package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A balance-payment trade: all keys required; totalFee and buyerAmount (the balance) are numbers.
 */
public class PayByCosBData {
	public String tradeOrderNo = "";
	public String subject = "";
	public double totalFee = 0;
	public double buyerAmount = 0;

	public PayByCosBData(JSONObject json) throws JSONException {
		tradeOrderNo = json.getString("tradeOrderNo");
		subject = json.getString("subject");
		totalFee = json.getDouble("totalFee");
		buyerAmount = json.getDouble("buyerAmount");
	}
}
