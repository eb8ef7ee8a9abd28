/*
 * Passes a site change, carried as a serialized dtl object under the "dtl" extra, to the
 * CarActivity given at construction.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrerix.android.cosbuyer.activity.CarActivity;
import com.syrerix.android.cosbuyer.datamodle.dtl;

import java.io.Serializable;

public class CarActCast extends BroadcastReceiver {

	Activity activity = null;
	
	
	public static final String ACTION_SITE_CHANGE = "com.syrerix.android.buyer.car.sitechange";
	
	public CarActCast(Activity act){
		activity = act;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(ACTION_SITE_CHANGE)){
			
			Bundle bundle   = intent.getExtras();
			// getExtras must be non-null here; a missing "dtl" entry yields null, which is passed
			// on to changeSite as is.
			Serializable temp = bundle.getSerializable("dtl");
			dtl data = (dtl)temp;
		
			((CarActivity)activity).changeSite(data);			
			
		}
	}

}
