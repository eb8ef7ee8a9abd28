/*
 * Parses the user summary in its constructor without converting anything, so the counts and the
 * balance stay text for display and must be parsed before any arithmetic.
 */
package com.syrerix.android.cosbuyer.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User summary. userName is required; the others (shown as text; hasSetPass "y"/"n") are
 * optional, "" when missing.
 */
public class PersonInfo {
	public String userName = "";
	/**
	 * Read with optString, so a numeric JSON value becomes its string form.
	 */
	public String buyerAmount = "";
	public String logUrl = "";
	public String hasSetPass = "";
	public String ctCount = "";
	public String faCount = "";
	public String orderCount = "";
	public String cardCount = "";
	public String integral = "";
	public String currentAddedGral = "";
	public String totalUser = "";

	public PersonInfo(JSONObject json) throws JSONException {
		// The only required key: its absence throws JSONException and no object is built.
		userName = json.getString("userName");
		buyerAmount = json.optString("buyerAmount");
		logUrl = json.optString("logUrl");
		hasSetPass = json.optString("hasSetPass");
		ctCount = json.optString("ctCount");
		faCount = json.optString("faCount");
		orderCount = json.optString("orderCount");
		cardCount = json.optString("cardCount");
		integral = json.optString("integral");
		currentAddedGral = json.optString("currentAddedGral");
		totalUser = json.optString("totalUser");
	}
}
