package com.syrerix.android.cosbuyer.datamodle;

import android.content.ContentValues;

/**
 * A model stored as one row of a database table. The keys are the table's column names.
 */
public interface IDataStore {
	public ContentValues toContentValues();
}
