/*
 * Describes a seller site and converts between JSON from the server, a database row and
 * ContentValues for writing that row. The JSON constructor flattens nested data: up to three
 * detail strings into detail_1 to detail_3, least and fare from the shipprice object, and the
 * first two about strings joined into one. The Cursor constructor reads the same column names
 * toContentValues writes.
 */
package com.syrerix.android.cosbuyer.datamodle;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.syrerix.android.cosbuyer.util.CursorUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComInfo implements IDataStore,Serializable{


	private static final long serialVersionUID = 928193748092831092L;
	public String id = "";
	public String company = "";
	public String type = "";
	public String detail_1 = "";
	public String detail_2 = "";
	public String detail_3 = "";
	public String buy = "";
	public String logourl = "";
	public String least = "";
	public String fare = "";
	public String about = "";
	public String fulCt = "";
	
	/**
	 * Neither constructor sets this field; the JSON constructor fills a local array of the same
	 * name instead.
	 */
	String[] detail = null;
	
	public ComInfo(Cursor c){
		id = CursorUtils.getStringColumn(c, "id");
		company = CursorUtils.getStringColumn(c, "company");
		buy = CursorUtils.getStringColumn(c, "buy");
		detail_1 = CursorUtils.getStringColumn(c, "detail_1");
		detail_2 = CursorUtils.getStringColumn(c, "detail_2");
		detail_3 = CursorUtils.getStringColumn(c, "detail_3");
		logourl = CursorUtils.getStringColumn(c, "logourl");
		least = CursorUtils.getStringColumn(c, "least").replace("\uffe5", "");
		fare = CursorUtils.getStringColumn(c, "fare").replace("\uffe5", "");
		about = CursorUtils.getStringColumn(c, "about");
		fulCt = CursorUtils.getStringColumn(c, "fulCt");
		type = CursorUtils.getStringColumn(c, "type");
	}
	
	public ComInfo(JSONObject json) throws JSONException{
		JSONArray detailJson = json.getJSONArray("detail");
		JSONArray aboutJson = json.getJSONArray("about");
		JSONObject priceJson = json.getJSONObject("shipprice");
		this.id = json.getString("id");
		this.type = json.getString("type");
		this.company = json.getString("company");
		this.buy = json.getString("buy");
		this.logourl = json.getString("logourl");
		this.fulCt = json.getString("fulCt");
		
		// Fixed at three slots: with fewer detail entries the remaining fields become null, for
		// example two entries leave detail_3 null, and more than three entries throw
		// ArrayIndexOutOfBoundsException.
		String[] detail = new String[3];
		
		for(int i=0;i<detailJson.length();i++){
			detail[i] = detailJson.getString(i);
		}
		detail_1 = detail[0];
		detail_2 = detail[1];
		detail_3 = detail[2];
		
		this.least = priceJson.getString("least");
		this.fare = priceJson.getString("fare");
		
		// about stays empty for an empty array and is the single entry for one; with two or more
		// only the first two are joined with no separator, so a, b, c gives ab.
		if(aboutJson.length()>0){
			this.about = aboutJson.getString(0);
		}
		if(aboutJson.length()>1){
			this.about += aboutJson.getString(1);
		}
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("company", company);
		cv.put("buy", buy);
		cv.put("detail_1", detail_1);
		cv.put("detail_2", detail_2);
		cv.put("detail_3", detail_3);
		cv.put("logourl", logourl);
		// Stripping here as well as in the Cursor constructor keeps the character out of the
		// column whichever constructor built the object.
		cv.put("least", least.replace("\uffe5", ""));
		cv.put("fare", fare.replace("\uffe5", ""));
		cv.put("about", about);
		cv.put("fulCt", fulCt);
		cv.put("type", type);
		
		Log.i("cursor","id : " + id + "company : " + company + "buy : " + buy + "detail_1 : " + detail_1 + "logourl : " + logourl + "least" + least +"fare : " + fare);
		return cv;
	}
}
