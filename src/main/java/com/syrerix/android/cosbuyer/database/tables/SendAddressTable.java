/*
 * Schema of the send-address table: six text columns, with id used by CosBuyerDB for lookups and
 * updates.
 */
package com.syrerix.android.cosbuyer.database.tables;

public class SendAddressTable {
	/**
	 * This field is not final, but the create statement below captures its value when the class
	 * loads.
	 */
	public static String TABLE_NAME = "sendaddresstable";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String POST = "post";
	public static final String TEL = "tel";
	public static final String STREET = "street";
	public static final String AREA = "area";
	public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
			+ " (" + ID + " text," + NAME + " text," + POST + " text," + TEL
			+ " text," + STREET + " text," + AREA + " text)";
}
