/*
 * Receives broadcasts for the activity given at construction and, on the cart-refresh action,
 * calls refresh on it, which requires that activity to be a CartActivity.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerix.android.cosbuyer.activity.CartActivity;

public class CartBroadCast extends BroadcastReceiver {

	Activity activity = null;

	//刷新优惠券列表
	public static final String ACTION_CART_REFRESH = "com.syrerix.android.buyer.cart.refresh";

	public CartBroadCast(Activity act){
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Other actions are ignored.
		if(action.equals(ACTION_CART_REFRESH)){
			((CartActivity)activity).refresh();
		}
	}

}
