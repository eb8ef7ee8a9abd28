/*
 * Stand-in for the JPush SDK: init and setDebugMode contact no server. A push is
 * delivered by sending a broadcast with one of the ACTION_* actions below (and the
 * EXTRA_* extras) to push/MyReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "com.syrerix.android.cosbuyer.push.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "com.syrerix.android.cosbuyer.push.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "com.syrerix.android.cosbuyer.push.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.syrerix.android.cosbuyer.push.NOTIFICATION_OPENED";
	/** Text of a custom message (ACTION_MESSAGE_RECEIVED). */
	public static final String EXTRA_MESSAGE = "message";
	/** JSON payload of a notification (ACTION_NOTIFICATION_OPENED). */
	public static final String EXTRA_EXTRA = "extra";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
