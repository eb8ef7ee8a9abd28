/*
 * Switches the BeautyBuyerActivity given at construction to its main view after an order succeeds,
 * or to its order view on request.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerix.android.cosbuyer.BeautyBuyerActivity;

public class OrderReciver extends BroadcastReceiver{

	public static final String ACTION_ORDER_SUCCESS = "com.syrerix.android.buyer.order";
	
	public static final String ACTION_SHOW_ORDER = "com.syrerix.android.buyer.order.show";
		
	BeautyBuyerActivity activity = null;
	
	public OrderReciver(BeautyBuyerActivity act){
		activity = act;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// The field is already typed BeautyBuyerActivity, so neither branch can fail on a cast.
		if(action.equals(ACTION_ORDER_SUCCESS)){
			activity.startMainView();
		}else if(action.equals(ACTION_SHOW_ORDER)){
			((BeautyBuyerActivity)activity).startOrderView();
		}
		
	}	
}
