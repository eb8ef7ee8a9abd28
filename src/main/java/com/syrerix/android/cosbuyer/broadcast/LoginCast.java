/*
 * Hands the OAuthV2 object from a successful-login broadcast to the LoginActivity that created
 * this receiver, which then runs its Weibo login with it.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.syrerix.android.cosbuyer.activity.LoginActivity;

import java.io.Serializable;

public class LoginCast extends BroadcastReceiver {
	LoginActivity activity = null;
	
	
	public static final String ACTION_TX_LOGIN_SUCCESS = "com.syrerix.android.buyer.txlogin.success";
    
	public LoginCast(LoginActivity act){
		activity = act;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(ACTION_TX_LOGIN_SUCCESS)){
			Bundle bundle   = intent.getExtras();
			// The "oauth" extra must be an OAuthV2 instance, otherwise the cast below throws
			// ClassCastException.
			Serializable temp = bundle.getSerializable("oauth");
			OAuthV2 data = (OAuthV2)temp;
		
			activity.txWeiboLogin(data);	
			
		}
		
	}

}
