/*
 * Wraps the app's single SQLite connection and gives the rest of the code named queries, inserts,
 * updates and deletes over the shop-info, address, saved-goods, cart, recommendation, bill,
 * send-address and search-word tables. Every method that returns a Cursor leaves it open for the
 * caller to close. Cart rows are keyed by product id plus site id, and cart deletes reach into the
 * recommendation table, so delCar, cleanCar and changeSiteCar keep the two tables in step. The
 * bulk loaders wrap their inserts in one transaction.
 */
package com.syrerix.android.cosbuyer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrerix.android.cosbuyer.database.tables.BillTable;
import com.syrerix.android.cosbuyer.database.tables.CarTable;
import com.syrerix.android.cosbuyer.database.tables.ComInfoTable;
import com.syrerix.android.cosbuyer.database.tables.GoodsTable;
import com.syrerix.android.cosbuyer.database.tables.SendAddressTable;
import com.syrerix.android.cosbuyer.database.tables.TuiJianTable;
import com.syrerix.android.cosbuyer.database.tables.WordsHisTable;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.Province;
import com.syrerix.android.cosbuyer.util.CursorUtils;

import java.util.List;

public class CosBuyerDB {
	/**
	 * Holds the one shared instance, which the first getInstant call creates and nothing here
	 * resets.
	 */
	public static CosBuyerDB db = null;

	private DataBase dbHelper = null;
	/**
	 * Opened writable once in the constructor and used by every method; nothing here closes it.
	 */
	SQLiteDatabase sqldatabase = null;

	/**
	 * Opening the writable database here makes DataBase run onCreate or onUpgrade at this point if
	 * the file is new or its stored version is older.
	 */
	private CosBuyerDB(Context context) {
		dbHelper = new DataBase(context, DataBaseInfo.DATABASE_NAME, null,
				DataBaseInfo.DATABASE_NEWVERSION);
		sqldatabase = dbHelper.getWritableDatabase();
	}

	/**
	 * 获取单例类
	 */
	public static CosBuyerDB getInstant(Context context) {
		// Only the first call's context builds the helper; later calls return the cached instance
		// and ignore their argument.
		if (db == null) {
			db = new CosBuyerDB(context);
		}
		return db;
	}

	/**
	 * Each address level returns distinct names from addresstable and narrows by the levels above
	 * it: getCity filters by province, getArea by province and city, getAddress by all three.
	 */
	public Cursor getProvince() {
		Cursor c = sqldatabase.rawQuery("select distinct "
				+ "province" + " from " + "addresstable"
				+ " order by " + "shunxu" + " ASC", null);
		return c;
	}

	public Cursor getCity(String province) {
		// String.valueOf turns a null argument into the text null, so a null filter matches only
		// rows that store that literal text.
		Cursor c = sqldatabase.rawQuery("select  distinct "
				+ "city" + " from " + "addresstable"
				+ " where " + "province" + " = ?"
				+ " order by " + "shunxu" + " ASC",
				new String[] { String.valueOf(province) });
		return c;
	}

	public Cursor getArea(String province, String city) {
		Cursor c = sqldatabase.rawQuery("select  distinct "
				+ "area" + " from " + "addresstable"
				+ " where " + "province" + " = ?"
				+ " and  " + "city" + " = ?" + " order by "
				+ "shunxu" + " ASC",
				new String[] { String.valueOf(province), String.valueOf(city) });
		return c;
	}

	public Cursor getAddress(String province, String city, String area) {
		Cursor c = sqldatabase.rawQuery("select  distinct "
				+ "address" + " from " + "addresstable"
				+ " where " + "province" + " = ?"
				+ " and  " + "city" + " = ?" + " and  "
				+ "area" + " = ?" + " order by "
				+ "shunxu" + " ASC",
				new String[] { String.valueOf(province), String.valueOf(city),
						String.valueOf(area) });
		return c;
	}

	public Cursor getInfo(String comid) {
		Cursor c = sqldatabase.query(ComInfoTable.TABLENAME, null, ComInfoTable.ID
				+ "= ?", new String[] { String.valueOf(comid) }, null, null, null);
		return c;
	}

	public Cursor getInfo() {
		Cursor c = sqldatabase.query(ComInfoTable.TABLENAME, null, null, null, null,
				null, null);
		return c;
	}

	public Cursor getGoodInfo() {
		Cursor c = sqldatabase.query(GoodsTable.TABLE_NAME, null, null, null, null,
				null, null);
		return c;
	}

	/**
	 * Counts the rows with the given goods id and closes the cursor itself; the result is true
	 * when at least one row exists.
	 */
	public boolean getExitGoods(String id) {
		Cursor c = sqldatabase.rawQuery("select * from " + GoodsTable.TABLE_NAME
				+ " where " + GoodsTable.ID + "=?", new String[] { String.valueOf(id) });
		boolean exists = c.getCount() > 0;
		c.close();
		return exists;
	}

	/**
	 * Removes every saved-goods row with this id, duplicates included, since the table has no
	 * unique key.
	 */
	public void delShouCang(String id) {
		sqldatabase.delete(GoodsTable.TABLE_NAME, GoodsTable.ID + "= ?",
				new String[] { String.valueOf(id) });
	}

	public void addCar(ContentValues values) {
		// insert reports a failed row by returning -1 rather than throwing, and the add methods
		// discard that value.
		sqldatabase.insert(CarTable.TABLE_NAME, "", values);
	}

	public void addTuiJian(ContentValues values) {
		sqldatabase.insert(TuiJianTable.TABLE_NAME, "", values);
	}

	public Cursor getTuiJian() {
		Cursor c = sqldatabase.query(TuiJianTable.TABLE_NAME, null, null, null, null,
				null, null);
		return c;
	}

	/**
	 * Matches a recommendation by both the cart product id it belongs to and its own id.
	 */
	public Cursor getTuiJian(String pdtId, String tuiJianId) {
		Cursor c = sqldatabase.query(TuiJianTable.TABLE_NAME, null, TuiJianTable.PDTID
				+ " =? " + " and " + TuiJianTable.TUIJIANID + " =?",
				new String[] { String.valueOf(pdtId), String.valueOf(tuiJianId) },
				null, null, null);
		return c;
	}

	public void addSendAddress(ContentValues values) {
		sqldatabase.insert(SendAddressTable.TABLE_NAME, "", values);
	}

	/**
	 * Deletes every send-address row and leaves the table empty.
	 */
	public void clearAddress() {
		sqldatabase.delete(SendAddressTable.TABLE_NAME, null, null);
	}

	public Cursor getSendAddress() {
		Cursor c = sqldatabase.query(SendAddressTable.TABLE_NAME, null, null, null,
				null, null, null);
		return c;
	}

	public Cursor getSendAddress(String id) {
		Cursor c = sqldatabase.query(SendAddressTable.TABLE_NAME, null,
				SendAddressTable.ID + " =?", new String[] { String.valueOf(id) },
				null, null, null);
		return c;
	}

	public void addBill(ContentValues values) {
		sqldatabase.insert(BillTable.TABLE_NAME, "", values);
	}

	public void addWords(ContentValues values) {
		sqldatabase.insert(WordsHisTable.TABLE_NAME, "", values);
	}

	public Cursor getWords() {
		Cursor c = sqldatabase.query(WordsHisTable.TABLE_NAME, null, null, null, null,
				null, null);
		return c;
	}

	public Cursor getWordByName(String name) {
		Cursor c = sqldatabase.query(WordsHisTable.TABLE_NAME, null,
				WordsHisTable.WORDS + " =?", new String[] { String.valueOf(name) },
				null, null, null);
		return c;
	}

	public Cursor getBill() {
		Cursor c = sqldatabase.query(BillTable.TABLE_NAME, null, null, null, null,
				null, null);
		return c;
	}

	public Cursor getBill(String id) {
		Cursor c = sqldatabase.query(BillTable.TABLE_NAME, null, BillTable.ID
				+ " =?", new String[] { String.valueOf(id) }, null, null, null);
		return c;
	}

	/**
	 * 删除购物车的数据
	 */
	public void delCar(String id, String siteId) {
		// Removes only the row for this product at this site; the same product may still be in the
		// cart at other sites.
		sqldatabase.delete(CarTable.TABLE_NAME, CarTable.ID + "= ?"
				+ " and " + CarTable.SITEID + " =?",
				new String[] { String.valueOf(id), String.valueOf(siteId) });
		// 删除商品后，同时删除有可能存在的推荐该商品的购物车的商品
		Cursor c = getCar(id);
		// Recommendations are tied to the product, not to a site, so they are dropped only once no
		// cart row for the product is left at any site. Example: a product at sites A and B keeps
		// its recommendations after delCar(id, A) and loses them after delCar(id, B).
		int count = c.getCount();
		c.close();
		if (count == 0) {
			sqldatabase.delete(TuiJianTable.TABLE_NAME, TuiJianTable.PDTID + "= ?",
					new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Empties the cart and all recommendations together, because recommendation rows belong to
	 * cart products.
	 */
	public void cleanCar() {
		sqldatabase.delete(CarTable.TABLE_NAME, null, null);
		sqldatabase.delete(TuiJianTable.TABLE_NAME, null, null);
	}

	public void upDataCar(String pdtid, String siteid, ContentValues values) {
		sqldatabase.update(CarTable.TABLE_NAME, values, CarTable.ID + "  =? "
				+ " and " + CarTable.SITEID + " = ?",
				new String[] { String.valueOf(pdtid), String.valueOf(siteid) });
	}

	/**
	 * 获取购物车中商品的个数
	 */
	public int getCarNum() {
		int num = 0;
		// Sums the quantity column over all cart rows instead of counting rows: rows holding 2, "
		// 3 " and 1 give 6. Each value is trimmed and parsed as an integer, so a non-numeric
		// quantity throws NumberFormatException.
		Cursor cursor = sqldatabase.query(CarTable.TABLE_NAME, null, null, null,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Walks the rows until isLast. The empty cart is handled in the else branch, because
			// moveToFirst has no row to move to there.
			while (true) {
				String goodsNum = CursorUtils.getStringColumn(cursor, CarTable.NUM);
				num += new Integer(goodsNum.trim());
				if (cursor.isLast()) {
					break;
				} else {
					cursor.moveToNext();
				}
			}
			cursor.close();
			return num;
		} else {
			cursor.close();
			return 0;
		}

	}

	/**
	 * 改变购物车商店
	 */
	public void changeSiteCar(String pdtId, String oldSiteId, String newSiteId,
			String price, String siteName) {
		// With no row at the new site, the old row is copied with the new site, its name and price.
		// Otherwise the quantities merge, for example 2 at the new site plus 3 at the old gives 5,
		// and the new row keeps its own price.
		Cursor cursor = getCar(pdtId, newSiteId);
		cursor.moveToFirst();
		// Only the row count decides the branch; the cursor's row is not read.
		int count = cursor.getCount();
		cursor.close();
		if (count == 0) {
			Cursor cursorOld = getCar(pdtId, oldSiteId);
			cursorOld.moveToFirst();
			Car car = new Car(cursorOld);
			car.siteId = newSiteId;
			car.price = price;
			car.siteName = siteName;
			// The new row is inserted before the old one is deleted, so when delCar checks for
			// remaining rows of this product it finds the new row and keeps the recommendations.
			addCar(car.toContentValues());
			cursorOld.close();
			delCar(pdtId, oldSiteId);
		} else {
			Cursor c = getCar(pdtId, newSiteId);
			c.moveToFirst();
			String newGoodsNum = CursorUtils.getStringColumn(c, CarTable.NUM);
			c.close();
			int num = new Integer(newGoodsNum.trim());
			Cursor cusorOld = getCar(pdtId, oldSiteId);
			cusorOld.moveToFirst();
			String goodsNum = CursorUtils.getStringColumn(cusorOld, CarTable.NUM);
			cusorOld.close();
			int oldNum = new Integer(goodsNum.trim());
			num += oldNum;
			ContentValues values = new ContentValues();
			values.put(CarTable.NUM, num + "");
			// Updating first and deleting second leaves at least one row for the product, so its
			// recommendations survive in this branch too.
			upDataCar(pdtId, newSiteId, values);
			delCar(pdtId, oldSiteId);
		}

	}

	public void upDatSendAddress(String id, ContentValues values) {
		sqldatabase.update(SendAddressTable.TABLE_NAME, values, SendAddressTable.ID
				+ "  =?", new String[] { String.valueOf(id) });
	}

	public void upDataBill(String id, ContentValues values) {
		sqldatabase.update(BillTable.TABLE_NAME, values, BillTable.ID + "  =?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Returns the rows of one product at one site, which act as the cart's key; getCar(pdtid)
	 * below returns that product's rows across all sites.
	 */
	public Cursor getCar(String pdtid, String siteid) {
		return sqldatabase.query(CarTable.TABLE_NAME, null, CarTable.ID + "  =? "
				+ " and " + CarTable.SITEID + " = ?",
				new String[] { String.valueOf(pdtid), String.valueOf(siteid) },
				null, null, null);
	}

	public Cursor getCar(String pdtid) {
		return sqldatabase.query(CarTable.TABLE_NAME, null, CarTable.ID + "  =? ",
				new String[] { String.valueOf(pdtid) }, null, null, null);
	}

	public Cursor getCars() {
		return sqldatabase
				.query(CarTable.TABLE_NAME, null, null, null, null, null, null);
	}

	public void addComInfo(ContentValues values) {
		sqldatabase.insert(ComInfoTable.TABLENAME, "", values);
	}

	public void addComInfos(List<ComInfo> cominfoList) {
		// One transaction commits all the inserts together instead of once per row.
		// setTransactionSuccessful must come before endTransaction, or the inserts are rolled
		// back.
		sqldatabase.beginTransaction();
		for (int i = 0; i < cominfoList.size(); i++) {
			addComInfo(cominfoList.get(i).toContentValues());
		}
		sqldatabase.setTransactionSuccessful();
		sqldatabase.endTransaction();
	}

	public void addAddr(ContentValues values) {
		sqldatabase.insert("addresstable", "", values);
	}

	public void addAddrs(List<Province> list) {
		sqldatabase.beginTransaction();
		for (Province province : list) {
			// Each Province expands into several rows, one ContentValues each, and all of them go
			// in under the same transaction.
			List<ContentValues> contentList = province.toValuesList();
			for (ContentValues values : contentList) {
				sqldatabase.insert("addresstable", "", values);
			}
		}
		sqldatabase.setTransactionSuccessful();
		sqldatabase.endTransaction();

	}

	public void addGoods(ContentValues values) {
		sqldatabase.insert(GoodsTable.TABLE_NAME, "", values);
	}

	/**
	 * Deletes all rows from the named table; the table and its schema remain.
	 */
	public void cleanTable(String name) {
		sqldatabase.delete(name, null, null);
	}
}
