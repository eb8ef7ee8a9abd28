/*
 * Handles JPush broadcasts. Registration, custom messages and received notifications are only
 * logged. When a notification is opened, its EXTRA_EXTRA JSON is parsed into PushData and the
 * action depends on type. Types "1" and "9" broadcast the shoucang action and open
 * BeautyBuyerActivity with state 2. Type "5" opens action in a browser. Type "8" broadcasts the
 * cart action and opens the activity with flag 0. Type "4" broadcasts goodsinfo and opens the
 * activity with flag 1, both carrying pdtId. Other types do nothing.
 */
package com.syrerix.android.cosbuyer.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.syrerix.android.cosbuyer.BeautyBuyerActivity;
import com.syrerix.android.cosbuyer.util.SysAppUitls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册 ID 不做处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"接受到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			String str = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			JSONObject data = null;
			try {
				data = new JSONObject(str);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// If the JSON fails to parse, data stays null and nothing is opened.
			if (data != null) {
				PushData pushData = new PushData(data);
				// 跳转到相应模块的代码
				if (pushData.type.equals("1")) {
					// 我的收藏
					Intent intent1 = new Intent(
							"com.syrerix.android.buyer.shoucang");

					context.sendBroadcast(intent1);

					Intent i = new Intent(context, BeautyBuyerActivity.class);
					// A receiver context is not an activity, so the activity needs a new task to
					// start.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("state", 2);
					context.startActivity(i);

				} else if (pushData.type.equals("5")) { // 打开页面类型

					Log.i("test", pushData.action);
					SysAppUitls.openBrowse(context, pushData.action);
				} else if (pushData.type.equals("9")) {
					// 我的收藏
					Intent intent1 = new Intent(
							"com.syrerix.android.buyer.shoucang");

					context.sendBroadcast(intent1);

					Intent i = new Intent(context, BeautyBuyerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("state", 2);
					context.startActivity(i);

				} else if (pushData.type.equals("8")) { // 购物车类型
					// 发送广播
					Intent intent1 = new Intent("com.syrerix.android.buyer.cart");

					context.sendBroadcast(intent1);

					Intent i = new Intent(context, BeautyBuyerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("flag", 0);
					context.startActivity(i);

				} else if (pushData.type.equals("4")) {
					
					// 发送广播
					Intent intent1 = new Intent(
							"com.syrerix.android.buyer.goodsinfo");

					// The same product id goes both into the broadcast and into the activity
					// intent below.
					intent1.putExtra("pdtId", pushData.pdtId);

					context.sendBroadcast(intent1);

					// 进入到商品详情页面

					Intent i = new Intent(context, BeautyBuyerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					i.putExtra("flag", 1);
					i.putExtra("pdtId",pushData.pdtId);
					Log.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>"+pushData.pdtId);
					context.startActivity(i);

				}
			}

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each value is read with getString, so extras that are not strings show as null in the
		// log.
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		return sb.toString();
	}

}
