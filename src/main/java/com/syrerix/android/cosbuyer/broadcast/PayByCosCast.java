/*
 * Receives broadcasts for the activity given at construction and, on the top-up success action,
 * calls refresh on it; that activity must be a PayByCosBActivity or the cast fails.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerix.android.cosbuyer.activity.PayByCosBActivity;

public class PayByCosCast extends BroadcastReceiver {

	Activity activity = null;

	public static final String ACTION_COSB_SUCCESS = "com.syrerix.android.buyer.cosbchongzhi.success"; //充值成功

	public PayByCosCast(Activity act){
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Other actions pass unhandled.
		if(action.equals(ACTION_COSB_SUCCESS)){
			((PayByCosBActivity)activity).refresh();
		}
	}

}
