/*
 * Holds the database file name and schema version; raising the version makes DataBase rebuild all
 * tables.
 */
package com.syrerix.android.cosbuyer.database;

public class DataBaseInfo {
	public static final String DATABASE_NAME = "cosbuer.db";
	public static final int DATABASE_NEWVERSION = 0x09;
}
