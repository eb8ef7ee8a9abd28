package com.syrerix.android.cosbuyer.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	/**
	 * Info log. A null message is written as "null".
	 */
	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}
}
