/*
 * Schema of the recommendation table. Each row belongs to a cart product through the column named
 * id and has its own tuiJianId, and CosBuyerDB deletes these rows when their product leaves the
 * cart.
 */
package com.syrerix.android.cosbuyer.database.tables;

public class TuiJianTable {
	public static String TABLE_NAME = "tuijiantable";
	public static final String PDTID = "id";
	public static final String TUIJIANID = "tuiJianId";
	public static final String NAME = "name";
	public static final String IMAGE_URL = "imageUrl";
	public static final String CURRENT_PRICE = "currentPrice";
	public static final String OLD_PRICE = "oldPrice";
	public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
			+ " (" + PDTID + " text," + TUIJIANID + " text," + NAME + " text,"
			+ IMAGE_URL + " text," + CURRENT_PRICE + " text," + OLD_PRICE
			+ " text)";
}
