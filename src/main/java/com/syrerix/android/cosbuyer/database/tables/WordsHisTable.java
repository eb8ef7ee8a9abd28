/*
 * A single-column table of stored search words, listed whole or matched exactly by getWordByName.
 */
package com.syrerix.android.cosbuyer.database.tables;

public class WordsHisTable {
	public static final String TABLE_NAME = "wordstable";
	public static final String WORDS = "words";
	public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
			+ " (" + WORDS + " text)";
}
