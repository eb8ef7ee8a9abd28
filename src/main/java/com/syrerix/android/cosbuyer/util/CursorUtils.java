package com.syrerix.android.cosbuyer.util;

import android.database.Cursor;

/**
 * 读取Cursor中的数据
 */
public class CursorUtils {

	/**
	 * Text of the named column in the cursor's current row. Gives "" when the cursor is not on a
	 * row (for example an empty cursor after moveToFirst), when the column does not exist, or
	 * when the value is NULL.
	 */
	public static String getStringColumn(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isBeforeFirst() || c.isAfterLast()) {
			return "";
		}
		String value = c.getString(index);
		return value == null ? "" : value;
	}
}
