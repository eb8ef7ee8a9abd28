/*
 * Writes the address string from a set-address broadcast into the TextView handed to the
 * constructor.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SendActivityCast extends BroadcastReceiver {
	
	TextView text = null;
	
	public static final String ACTION_SET_ADDRESS_OK = "com.syrerix.android.buyer.setaddress";
		
	public SendActivityCast(TextView view){
		text = view;		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		

		if (action.equals( ACTION_SET_ADDRESS_OK  )){
			Bundle bundle   = intent.getExtras();
			// A missing "address" entry gives null, which setText shows as empty text; getExtras
			// must not be null.
			String mes = bundle.getString("address");
			
			text.setText(mes);			
			
		}	
		
	}

}
