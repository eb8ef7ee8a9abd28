/*
 * Receives broadcasts for the activity given at construction and, on the history-refresh action,
 * calls refresh on it; that activity must be a HistoryActivity or the cast fails.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerix.android.cosbuyer.activity.HistoryActivity;

public class HistoryCast extends BroadcastReceiver {

	Activity activity = null;

	//刷新订单列表
	public static final String ACTION_HISTORY_REFRESH = "com.syrerix.android.buyer.historyrefresh";

	public HistoryCast(Activity act){
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Other actions are ignored.
		if(action.equals(ACTION_HISTORY_REFRESH)){
			((HistoryActivity)activity).refresh();
		}
	}

}
