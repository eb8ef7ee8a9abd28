/*
 * Lists the statistics event ids as 34 string constants, sorted by name within and across their
 * groups; no two constants share a value, so each id stands for exactly one event.
 */
package com.syrerix.android.cosbuyer.util;

/**
 * 统计事件标识. Each name is passed to TCAgent.onEvent and OptLog.addEventLog as the event id;
 * the value is the name in lower case without the EVENT_ prefix.
 */
public class EventCode {
	/**
	 * Static final fields set from literals are compile-time constants that Java copies into every
	 * class reading them, so a changed value takes effect only where those classes are compiled
	 * again.
	 */
	public static final String EVENT_CAR_ADDGOOD = "car_addgood";
	public static final String EVENT_CAR_BUY = "car_buy";
	public static final String EVENT_CAR_ORDERCONFIRM = "car_orderconfirm";
	public static final String EVENT_CAR_SEEORDERHIS = "car_seeorderhis";
	public static final String EVENT_CAR_SHANGJIAN_HUODONG = "car_shangjian_huodong";
	public static final String EVENT_CAR_TUIJIAN = "car_tuijian";
	public static final String EVENT_CONTACTUS = "contactus";
	public static final String EVENT_EDIT = "edit";
	public static final String EVENT_EDIT_OK = "edit_ok";
	public static final String EVENT_GOODLIST_TOINFO = "goodlist_toinfo";
	/**
	 * Each value keeps the constant's spelling letter for letter, so renaming a constant without
	 * its value, or the reverse, breaks the naming rule the class states.
	 */
	public static final String EVENT_HISTORY_CANCLE = "history_cancle";
	public static final String EVENT_INFO_ADDCAR = "info_addcar";
	public static final String EVENT_INFO_BACK = "info_back";
	public static final String EVENT_INFO_COMMENTS = "info_comments";
	public static final String EVENT_INFO_WEIXIN = "info_weixin";
	public static final String EVENT_ORDER_ADDRESSCHOOSE = "order_addresschoose";
	public static final String EVENT_ORDER_BILL = "order_bill";
	public static final String EVENT_ORDER_TIME = "order_time";
	public static final String EVENT_PAYALL = "payall";
	public static final String EVENT_SEARCH_BRAND = "search_brand";
	public static final String EVENT_SEARCH_KINF = "search_kinf";
	public static final String EVENT_SEARCH_SHOWCANG_TO_INFO = "search_showcang_to_info";
	public static final String EVENT_SEARCH_WORDS_BRAND_TO_GOODSLIST = "search_words_brand_to_goodslist";
	public static final String EVENT_SEARCH_WORDS_GOODSLISTA = "search_words_goodslista";
	/**
	 * The EVENT_TEJIA_ ids share the "tejia_" prefix, as the car_, info_, order_ and search_
	 * groups share theirs, which keeps each screen's events together in name order.
	 */
	public static final String EVENT_TEJIA_JIAGE = "tejia_jiage";
	public static final String EVENT_TEJIA_LISTTOINFO = "tejia_listtoinfo";
	public static final String EVENT_TEJIA_RENQI = "tejia_renqi";
	public static final String EVENT_TEJIA_SANXUAN = "tejia_sanxuan";
	public static final String EVENT_TEJIA_TRUNTOBROASW = "tejia_truntobroasw";
	public static final String EVENT_TEJIA_TRUNTOINFO = "tejia_truntoinfo";
	public static final String EVENT_TEJIA_ZHEKOU = "tejia_zhekou";
	/**
	 * These three ids, like contactus, edit and payall, carry no group prefix and no underscore in
	 * their values.
	 */
	public static final String EVENT_TOCART = "tocart";
	public static final String EVENT_TOMYORDER = "tomyorder";
	public static final String EVENT_TOSCORE = "toscore";
}
