/*
 * Represents one cart product that moves between three forms: a database row, read by the Cursor
 * constructor and written by toContentValues; explicit values passed to the field-by-field
 * constructor; and the JSON sent with an order from toJsonObject. The column names read in the
 * Cursor constructor must match those written by toContentValues, so the two change together.
 * Equality looks only at id, pdtName and siteId.
 */
package com.syrerix.android.cosbuyer.datamodle;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.syrerix.android.cosbuyer.util.CursorUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Car implements IDataStore, Serializable{

	private static final long serialVersionUID = 109012912030L;
	public String id = "";
	public String pdtName = "";
	public String price = "";
	public String siteId = "";
	public String siteName = "";
	public String num = "";
	public String imgurl = "";
	public String pmt = "";
	public String fare = "";
	public String minprice = "";
	public String beforePrice="";
	
	public Car(Cursor c){
		id = CursorUtils.getStringColumn(c, "id");
		pdtName = CursorUtils.getStringColumn(c,"pdtname");
		price = CursorUtils.getStringColumn(c,"price");
		siteId = CursorUtils.getStringColumn(c,"siteid");
		siteName = CursorUtils.getStringColumn(c,"sitename");
		num = CursorUtils.getStringColumn(c,"number");
		imgurl = CursorUtils.getStringColumn(c,"imgurl");
		pmt = CursorUtils.getStringColumn(c,"pmt");
		fare = CursorUtils.getStringColumn(c,"fare");
		minprice = CursorUtils.getStringColumn(c,"minprice");
		// The column is named before while the field is beforePrice.
		beforePrice=CursorUtils.getStringColumn(c,"before");
	}
	
	public Car (String id,String pdtname,String price,String siteid,String sitename,String num,String imgurl,String pmt,String fare,String minprice,String beforePrice){
		this.id = id;
		this.pdtName = pdtname;
		this.price = price ;
		this.siteId = siteid ;
		this.siteName = sitename;
		this.num = num;
		this.imgurl = imgurl;
		this.pmt = pmt;
		this.fare = fare;
		this.minprice = minprice;
		this.beforePrice=beforePrice;
	}

	/**
	 * num is stored under the column number and siteId under siteid; the Cursor constructor reads
	 * the same names back.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("number", num);
		cv.put("pdtname",pdtName);
		cv.put("siteid",siteId);
		cv.put("price",price);
		cv.put("sitename",siteName);
		cv.put("imgurl",imgurl);
		cv.put("pmt",pmt);
		cv.put("fare",fare);
		cv.put("minprice",minprice);
		cv.put("before",beforePrice);
		return cv;
	}

	/**
	 * Every instance hashes to 0, so hash-based collections fall back to equals for every lookup.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Two cars match when id, pdtName and siteId are equal; price, num and every other field are
	 * ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		Car car = (Car)o;
		result = car.id.equals(id) && car.pdtName.equals(pdtName) && car.siteId.equals(siteId);
		return result;
	}

	
	/**
	 * Uses order key names: id goes out as pdtId, num as count and fare as shipPrice; imgurl,
	 * minprice and beforePrice are not included.
	 */
	public JSONObject toJsonObject() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("pdtId", id);
		jsonObject.put("pdtName", pdtName);
		jsonObject.put("count", num);
		jsonObject.put("price", price);
		jsonObject.put("pmt", pmt);
		jsonObject.put("siteId",siteId);
		// Appending an empty string makes the value a String; a null fare becomes the text null.
		jsonObject.put("shipPrice",fare+"");
		jsonObject.put("siteName",siteName);
		
		Log.i("order","shipPrice : " + fare);
		return jsonObject;
	}
	
}
