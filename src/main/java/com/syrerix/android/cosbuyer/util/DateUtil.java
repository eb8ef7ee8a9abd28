package com.syrerix.android.cosbuyer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串的转换
 */
public class DateUtil {

	/**
	 * 把yyyy-MM-dd HH:mm:ss字符串转换为DATE. The server sends currentTime, endTime and startTime
	 * in this form. Gives null when the text does not match.
	 */
	public static Date getDate(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把yyyy-MM-dd字符串转换为DATE (coupon end dates). Text after the date, such as a time, is
	 * ignored, so "2013-05-01 10:00:00" gives the start of 2013-05-01. Gives null when the text
	 * does not start with a date.
	 */
	public static Date getDateOfStr(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把DATE转换为yyyy-MM-dd字符串
	 */
	public static String getStringDateShort(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
