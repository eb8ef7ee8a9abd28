/*
 * Holds an invoice title that moves between the bill table and memory: the cursor constructor
 * reads a row, and toContentValues writes the same two columns back.
 */
package com.syrerix.android.cosbuyer.datamodle;

import android.content.ContentValues;
import android.database.Cursor;

import com.syrerix.android.cosbuyer.util.CursorUtils;

import java.io.Serializable;

/**
 * Invoice title stored in the bill table (columns id, name).
 */
public class Bill implements IDataStore, Serializable {

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";

	/**
	 * Reads the row the cursor is on, using the column names that toContentValues writes.
	 */
	public Bill(Cursor c) {
		id = CursorUtils.getStringColumn(c, "id");
		name = CursorUtils.getStringColumn(c, "name");
	}

	public Bill(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("name", name);
		return cv;
	}
}
