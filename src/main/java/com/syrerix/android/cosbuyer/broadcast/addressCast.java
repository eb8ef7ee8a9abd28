/*
 * Receives the choices made for an order (delivery address, delivery time and bill), stores each
 * one's key value in the private "config" preferences, then shows it on the OrderActivity given at
 * construction.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.syrerix.android.cosbuyer.activity.OrderActivity;
import com.syrerix.android.cosbuyer.datamodle.Bill;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;

public class addressCast extends BroadcastReceiver {
	
	OrderActivity activity = null;
	
	
	public static final String ACTION_ADDRESS_OK = "com.syrerix.android.buyer.address";
	public static final String ACTION_TIME_OK    = "com.syrerix.android.buyer.time";
	
	public static final String ACTION_BILL_OK    = "com.syrerix.android.buyer.bill";
	
	public  addressCast(OrderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(ACTION_ADDRESS_OK )){
			Bundle bundle = intent.getExtras();
			
			SendAddress address = (SendAddress)bundle.getSerializable("address");			
			// The address id is saved as the current selection before the view is updated; a
			// missing "address" extra makes address null and fails here.
			savedata("currentid", address.id);
			
			((OrderActivity)activity).setAddressView(address);			
		}else if(action.equals(ACTION_TIME_OK )){
			// Unlike the other two actions, the time arrives in a nested Bundle stored under the
			// "time" extra, which itself holds the "time" string.
			Bundle bundle = intent.getBundleExtra("time");
			String time = bundle.getString("time");
			savedata("time",time);
			((OrderActivity)activity).timeview.setText(time);
			
		}else if(action.equals( ACTION_BILL_OK  )){
			Bundle bundle = intent.getExtras();			
			Bill address = (Bill)bundle.getSerializable("bill");
			savedata("currentbill", address.id);			
			((OrderActivity)activity).setBillView(address);
		}
	}
	/**
	 * Each call replaces any earlier value under that key, and a null value removes the key;
	 * commit writes synchronously on the calling thread.
	 */
	protected void savedata(String name,String place)
	{
		SharedPreferences preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(name, place);
		editor.commit();
	}

}
