package com.syrerix.android.cosbuyer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text settings kept in the "config" preferences file, the file BaseActivity's savedata and
 * getData use. Used for the auto-share targets "share" and "zan" ("qq", "sina", "tx" or "n").
 */
public class ShareprefrencesUitls {

	public static void savedata(Context context, String name, String value) {
		SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * Returns "n" (nothing chosen) when the key has never been stored.
	 */
	public static String getShareData(Context context, String name) {
		SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return share.getString(name, "n");
	}
}
