/*
 * Column names and create statement for the shop-info table, whose columns are all text with no
 * key, read and filled through CosBuyerDB.
 */
package com.syrerix.android.cosbuyer.database.tables;

public class ComInfoTable {
	/**
	 * The table is literally named tablename, and DataBase and CosBuyerDB reach it only through
	 * this constant.
	 */
	public static final String TABLENAME = "tablename";
	public static final String ID = "id";
	public static final String COMPANY = "company";
	public static final String LOGO = "logourl";
	public static final String DETAIL_1 = "detail_1";
	public static final String DETAIL_2 = "detail_2";
	public static final String DETAIL_3 = "detail_3";
	public static final String BUY = "buy";
	public static final String LEAST = "least";
	public static final String FARE = "fare";
	public static final String FULCT = "fulCt";

	public static final String TYPE = "type";
	public static final String ABOUT = "about";

	/**
	 * With no unique key, inserting the same id twice stores two rows, and getInfo(comid) returns
	 * both.
	 */
	public static final String SQL_CREATE_TABLE = "create table " + TABLENAME
			+ " (" + ID + " text," + COMPANY + " text," + LOGO + " text,"
			+ DETAIL_1 + " text," + DETAIL_2 + " text," + DETAIL_3 + " text,"
			+ BUY + " text," + LEAST + " text," + FARE + " text," + FULCT + " text," + TYPE
			+ " text," + ABOUT + " text)";
}
