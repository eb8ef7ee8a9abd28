package com.syrerix.android.cosbuyer.datamodle;

import android.content.ContentValues;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product recommended with a cart product, stored in tuijiantable. pdtId is not in the reply:
 * the caller sets it to the cart product's id before storing.
 */
public class TuiJianCar implements IDataStore, Serializable {

	private static final long serialVersionUID = 1L;
	public String pdtId = "";
	public String tuiJianId = "";
	public String name = "";
	public String imageUrl = "";
	public String currentPrice = "";
	public String oldPrice = "";

	public TuiJianCar(JSONObject json) throws JSONException {
		tuiJianId = json.getString("tuiJianId");
		name = json.getString("name");
		imageUrl = json.optString("imageUrl");
		currentPrice = json.optString("currentPrice");
		oldPrice = json.optString("oldPrice");
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("id", pdtId);
		cv.put("tuiJianId", tuiJianId);
		cv.put("name", name);
		cv.put("imageUrl", imageUrl);
		cv.put("currentPrice", currentPrice);
		cv.put("oldPrice", oldPrice);
		return cv;
	}
}
