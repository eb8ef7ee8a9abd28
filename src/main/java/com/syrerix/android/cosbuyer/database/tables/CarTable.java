/*
 * Schema of the shopping-cart table, where each row is one product at one site, found by id plus
 * siteid; every column is text.
 */
package com.syrerix.android.cosbuyer.database.tables;

public class CarTable {
	public static final String TABLE_NAME = "car";
	public static final String ID = "id";
	public static final String SITEID = "siteid";
	public static final String PDTNAME = "pdtname";
	/**
	 * The quantity is kept as text, and CosBuyerDB trims it and parses it as an integer, so it
	 * must hold digits only.
	 */
	public static final String NUM = "number";
	public static final String SITENAME = "sitename";
	public static final String PDT_IMAGE_URL = "imgurl";
	public static final String PMT = "pmt";
	public static final String FARE = "fare";
	public static final String MINPRICE = "minprice";
	public static final String BEFORE_PRICE = "before";
	public static final String PRICE = "price";

	public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
			+ " (" + ID + " text," + SITEID + " text," + PDTNAME + " text,"
			+ NUM + " text," + SITENAME + " text," + PDT_IMAGE_URL + " text,"
			+ PMT + " text," + FARE + " text," + MINPRICE + " text,"
			+ BEFORE_PRICE + " text," + PRICE + " text)";

}
