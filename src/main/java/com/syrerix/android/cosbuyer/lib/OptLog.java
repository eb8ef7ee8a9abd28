/*
 * Collects operation events in one static JSON array shared by the whole process. On request it
 * wraps them, with a timestamp, in a single log object.
 */
package com.syrerix.android.cosbuyer.lib;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptLog {

	public static JSONObject logJSON = new JSONObject();
	public static JSONArray enventJSON = new JSONArray();

	/**
	 * 增加操作
	 * 
	 * @param k
	 *            操作标符
	 * @param v
	 *            备注
	 */
	public static void addEventLog(String k, String v) {
		// Stores key, note and current epoch milliseconds as text. A failed put is swallowed, and
		// the partly filled object is still appended.
		JSONObject object = new JSONObject();
		try {
			Date date = new Date();
			String t = date.getTime() + "";
			object.put("k", k);
			object.put("v", v);
			object.put("t", t);
		} catch (Exception e) {

		}

		enventJSON.put(object);
	}

	/**
	 * 获取结果 记录时间处理完后调用此方法回传记录结果
	 * 
	 * @return 结果JSon串
	 */

	public static String getResult() {
		// Each call re-stamps "t" and attaches the same array again. Events are never cleared, so
		// each result holds all earlier events.
		Date date = new Date();
		String t = date.getTime() + "";
		try {
			logJSON.put("t", t);
			logJSON.put("opts", enventJSON);
		} catch (Exception e) {
		}
		return logJSON.toString();

	}
}
