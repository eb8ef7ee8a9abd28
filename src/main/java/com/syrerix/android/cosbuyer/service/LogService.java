/*
 * Runs as a started service whose onStart reads two string extras from the launching intent, turns
 * them into request parameters with UrlManage.getLogParams and hands those to WebApi.sendLog.
 * Nothing binds to it, and the request's outcome is ignored.
 */
package com.syrerix.android.cosbuyer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;

public class LogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override  
	public void onCreate() {  
		super.onCreate();  
		Log.v("service","onCreate");  
	}
	

	@Override  
	public void onStart(Intent intent, int startId) { 
		String imei = "";
		String deviceId="";
		// A null intent ends the call before any request is built.
		if (intent == null) {
			return;
		}
		try{
			// The extra named "log" goes into imei, which becomes the second argument of
			// getLogParams.
			imei = intent.getStringExtra("log");
			deviceId=intent.getStringExtra("deviceId");
		}catch (Exception e) {
		}
		ParamBuilder param =UrlManage.getLogParams(deviceId, imei);
		// All three callbacks are empty, so success and failure leave no trace here.
		new WebApi().sendLog(param.getParamList(),new RequestListener(){

			public void onComplete(int what, String json) {
			}

			public void onIOException(int what, Exception e) {
			}

			public void onWeiboError(int what, String e) {
			}});
		
	}  

}
