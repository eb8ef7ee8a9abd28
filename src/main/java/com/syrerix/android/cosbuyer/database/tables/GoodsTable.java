/*
 * Column names and create statement for the saved-goods table, whose rows CosBuyerDB adds, lists,
 * looks up by id and deletes by id.
 */
package com.syrerix.android.cosbuyer.database.tables;

public class GoodsTable {
	public static final String TABLE_NAME = "goodtable";

	public static final String COM_VER = "companyVer";
	/**
	 * There is no unique constraint on id, so getExitGoods reports true for one or more matches
	 * and delShouCang removes all of them.
	 */
	public static final String ID = "id";
	public static final String BRAND_ID = "brandId";
	public static final String KIND_ID = "kindId";
	public static final String TAG_ID = "tagId";
	public static final String SUBTAG_ID = "subtagId";
	public static final String PDT_NAME = "pdtName";
	public static final String IMG_URL = "imgUrl";
	public static final String BAR_CODE = "barCode";
	public static final String PDT_SIZE = "pdtSize";
	public static final String PDT_UNITE = "pdtUnit";
	public static final String PDT_STORE = "pdtScore";
	public static final String PDT_SCORENUM = "pdtScoreNum";
	public static final String PRICR = "price";
	public static final String PDT_INFO = "pdtInfo";
	public static final String PDT_INFOALL = "pdtInfoAll";
	public static final String HAS_GIFT = "hasGift";
	public static final String HASH_SPECIL = "hasSpecial";
	public static final String MIN_PRICE = "minprice";
	public static final String HAS_FULLMINUS = "hasFullMinus";

	/**
	 * The column order here differs from the field order, for example price comes before
	 * pdtScoreNum. ContentValues inserts go by column name, so the order does not affect them.
	 */
	public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
			+ " (" + COM_VER + " text," + ID + " text," + BRAND_ID + " text,"
			+ KIND_ID + " text," + TAG_ID + " text," + SUBTAG_ID + " text,"
			+ PDT_NAME + " text," + IMG_URL + " text," + BAR_CODE + " text,"
			+ PDT_SIZE + " text," + PDT_UNITE + " text," + PDT_STORE + " text,"
			+ PRICR + " text," + PDT_SCORENUM + " text," + PDT_INFO + " text,"
			+ PDT_INFOALL + " text," + HAS_GIFT + " text," + HASH_SPECIL + " text,"
			+ MIN_PRICE + " text," + HAS_FULLMINUS + " text)";

}
