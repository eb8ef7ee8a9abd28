/*
 * Holds one delivery address in three forms: a database row read through CursorUtils, a server
 * reply object, and ContentValues written back by toContentValues. Each form uses the same six
 * names, so an address can pass from reply to table to object without renaming.
 */
package com.syrerix.android.cosbuyer.datamodle;

import android.content.ContentValues;
import android.database.Cursor;

import com.syrerix.android.cosbuyer.util.CursorUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivery address stored in sendaddresstable (columns id, name, post, tel, street, area). The
 * reply keys are the same names; post is optional.
 */
public class SendAddress implements IDataStore, Serializable {

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public String post = "";
	public String tel = "";
	public String street = "";
	public String area = "";

	public SendAddress(Cursor c) {
		id = CursorUtils.getStringColumn(c, "id");
		name = CursorUtils.getStringColumn(c, "name");
		post = CursorUtils.getStringColumn(c, "post");
		tel = CursorUtils.getStringColumn(c, "tel");
		street = CursorUtils.getStringColumn(c, "street");
		area = CursorUtils.getStringColumn(c, "area");
	}

	/**
	 * Builds an address from user input, so post stays "". Note that street comes before area
	 * here, unlike the field order.
	 */
	public SendAddress(String id, String name, String street, String area, String tel) {
		this.id = id;
		this.name = name;
		this.street = street;
		this.area = area;
		this.tel = tel;
	}

	/**
	 * If id, name, tel, street or area is missing, JSONException is thrown, so a partial reply
	 * yields no object.
	 */
	public SendAddress(JSONObject json) throws JSONException {
		id = json.getString("id");
		name = json.getString("name");
		post = json.optString("post");
		tel = json.getString("tel");
		street = json.getString("street");
		area = json.getString("area");
	}

	@Override
	public ContentValues toContentValues() {
		// The keys match the column names the Cursor constructor reads, so a stored row reads back
		// into the same fields.
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("name", name);
		cv.put("post", post);
		cv.put("tel", tel);
		cv.put("street", street);
		cv.put("area", area);
		return cv;
	}

	/**
	 * Same address when name, street, area and tel match; id and post are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		// Also false for null, since instanceof fails on null.
		if (!(o instanceof SendAddress)) {
			return false;
		}
		SendAddress a = (SendAddress) o;
		// Two entries that differ only in id or post compare equal, for example the same address
		// stored under two ids.
		return a.name.equals(name) && a.street.equals(street) && a.area.equals(area)
				&& a.tel.equals(tel);
	}
}
