/*
 * Routes personal-info broadcasts to the activity passed in. That activity must be a
 * PersonInfoActtivity for the clear, refresh and recharge-success actions, because those branches
 * cast it. Refresh and recharge success both end in the same refresh call.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerix.android.cosbuyer.activity.PersonInfoActtivity;
import com.syrerix.android.cosbuyer.util.LogUtil;

public class PersonCast extends BroadcastReceiver{
	
	Activity activity = null;
	
	//刷新界面 
	public static final String ACTION_REFRESH = "com.syrerix.android.buyer.refresh";    
	
	public static final String ACTION_ADD_DATA = "com.syrerix.android.buyer.data";  //添加数据

    public static final String ACTION_CLEAR = "com.syrerix.android.buyer.clear";
    
    public static final String ACTION_ADD_CANCLE = "com.syrerix.android.buyer.cancleclear";
    
    public static final String ACTION_HIDE_PERSON = "com.syrerix.android.hideperson";
    
    public static final String ACTION_COSB_SUCCESS = "com.syrerix.android.buyer.cosbchongzhi.success"; //充值成功
    
    public PersonCast(Activity activity){
    	this.activity = activity;    	
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		// The cancel action only writes a log line. Neither it nor the add-data and hide-person
		// actions touch the activity, so none of them needs a PersonInfoActtivity.
		if(action.equals(ACTION_ADD_CANCLE)){
			LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>PersonCast");
		}else if(action.equals(ACTION_ADD_DATA)){
		}else if(action.equals(ACTION_CLEAR)){
			((PersonInfoActtivity)activity).clear();
		}else if(action.equals(ACTION_REFRESH)){
			((PersonInfoActtivity)activity).refresh();
		}else if(action.equals(ACTION_HIDE_PERSON)){
		}else if(action.equals(ACTION_COSB_SUCCESS)){
			((PersonInfoActtivity)activity).refresh();
		}
	}	

}
