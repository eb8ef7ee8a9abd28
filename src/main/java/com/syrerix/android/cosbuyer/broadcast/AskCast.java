/*
 * Receives ask-screen broadcasts and forwards each recognised action to the AskActivity held from
 * construction, reading the question id and title extras only for the actions that carry them.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerix.android.cosbuyer.activity.AskActivity;

public class AskCast extends BroadcastReceiver {		
	
	/**
	 * Must be an AskActivity, since every branch of onReceive casts it to one.
	 */
	Activity activity = null;
	
	public AskCast(Activity act){
		activity = act;
	}
	
	//刷新咨询界面 
	public static final String ACTION_REFRESH_ASK="com.syrerix.android.buyer.ask.refresh";  
	public static final String ACTION_SHOW_UNREAD="com.syrerix.android.buyer.ask.show_unread";
	/**
	 * Same string as ShowCarReciver.ACTION_CLEAR_QUESTION, so one such broadcast matches a branch
	 * in both receivers.
	 */
	public static final String ACTION_CLEAR_UNREAD="com.syrerix.android.buyer.beauty.clear.question";  //清楚未读消息
	public static final String ACTION_REFRESH   ="com.syrerix.android.buyer.beauty.ask.refresh";
	
	@Override
	public void onReceive(Context context, Intent intent) {		
	
		// The action must be non-null because equals is called on it.
		String action = intent.getAction();
		
		if(action.equals(ACTION_REFRESH_ASK)){
			String qid = intent.getStringExtra("qid");
			String title = intent.getStringExtra("title");
			((AskActivity)activity).refresh(qid, title);
			
		}else if(action.equals(ACTION_SHOW_UNREAD)){
			((AskActivity)activity).showUn();			
		}else if(action.equals(ACTION_CLEAR_UNREAD)){
			((AskActivity)activity).clearUn();						
		}else if(action.equals(ACTION_REFRESH)){
			String qid = intent.getStringExtra("qid");
			((AskActivity)activity).refreshData(qid);
		}			
	}
	
}
