/*
 * Schema of the bill table: two text columns, with id used by CosBuyerDB for lookups and updates.
 */
package com.syrerix.android.cosbuyer.database.tables;

public class BillTable {
	public static final String TABLE_NAME = "bill";
	public static final String ID = "id";
	public static final String NAME = "name";

	public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
			+ " ("+ ID + " text," + NAME + " text)";
}
