/*
 * Creates and upgrades the SQLite schema that CosBuyerDB uses. On first open all eight tables are
 * created. On any version upgrade every table is dropped, the config preferences are cleared and
 * the tables are built again, so local data does not survive an upgrade.
 */
package com.syrerix.android.cosbuyer.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrerix.android.cosbuyer.database.tables.BillTable;
import com.syrerix.android.cosbuyer.database.tables.CarTable;
import com.syrerix.android.cosbuyer.database.tables.ComInfoTable;
import com.syrerix.android.cosbuyer.database.tables.GoodsTable;
import com.syrerix.android.cosbuyer.database.tables.SendAddressTable;
import com.syrerix.android.cosbuyer.database.tables.TuiJianTable;
import com.syrerix.android.cosbuyer.database.tables.WordsHisTable;

public class DataBase extends SQLiteOpenHelper {
	/**
	 * Kept so that clearShareData can reach the app's preferences during onUpgrade.
	 */
	Context context = null;

	public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建店铺INFO库
		creatInfTable(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops run before onCreate because the create statements have no IF NOT EXISTS and
		// would fail on tables that already exist.
		dropTable(ComInfoTable.TABLENAME, db);

		// 删除地址信息的表
		dropTable("addresstable", db);

		// 删除收藏的表
		dropTable(GoodsTable.TABLE_NAME, db);

		// 购物发送地址表

		dropTable(SendAddressTable.TABLE_NAME, db);

		// 车车
		dropTable(CarTable.TABLE_NAME, db);

		dropTable(BillTable.TABLE_NAME, db);

		dropTable(TuiJianTable.TABLE_NAME, db);

		dropTable(WordsHisTable.TABLE_NAME, db);

		// 清除 SP
		clearShareData();

		onCreate(db);

	}

	/**
	 * The addresstable schema is written inline here, and its column names must match the literal
	 * names that CosBuyerDB queries.
	 */
	private void creatInfTable(SQLiteDatabase db) {
		// 创建店铺信息的表
		db.execSQL(ComInfoTable.SQL_CREATE_TABLE);

		// 创建地址信息的表
		db.execSQL("create table addresstable (province text,city text,address text,shunxu int,area text)");

		// 创建收藏的表
		db.execSQL(GoodsTable.SQL_CREATE_TABLE);

		// 购物车表
		db.execSQL(CarTable.SQL_CREATE_TABLE);

		// 发送地址表
		db.execSQL(SendAddressTable.SQL_CREATE_TABLE);

		db.execSQL(BillTable.SQL_CREATE_TABLE);

		// 推荐表
		db.execSQL(TuiJianTable.SQL_CREATE_TABLE);

		db.execSQL(WordsHisTable.SQL_CREATE_TABLE);
	}

	void dropTable(String TableName, SQLiteDatabase db) {
		// IF EXISTS lets an upgrade go ahead even when a table was never created under the older
		// schema.
		String delSql = "DROP TABLE IF EXISTS " + TableName;
		db.execSQL(delSql);
	}

	/**
	 * 清除 工程的 sp 本地数据
	 */
	public void clearShareData() {
		// Clears every key in the private config preferences; commit writes the change
		// synchronously before onUpgrade recreates the tables.
		SharedPreferences share = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
	}

}
