/*
 * Carries search-screen results back to the activity given at construction: a scanned barcode goes
 * to a KindBrandActivity, while filter choices and address changes go to a SearchActivity. Which
 * actions can be handled thus depends on the activity type the receiver was built with.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrerix.android.cosbuyer.activity.KindBrandActivity;
import com.syrerix.android.cosbuyer.activity.SearchActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SearchBroadCast extends BroadcastReceiver {
	
	//选择栏改变，产品列表更新
	public static final String ACTION_CHOOSE = "com.syrerix.android.buyer.choose";
		
	Activity activity = null;
	
	//调用外部输入法
	public static final String ACTION_KEY_WORD = "com.syrerix.android.buyer.keyword";
	//调用条码
	public static final String ACTION_BARCODE  = "com.syrerix.android.buyer.barcode";
	//选择送货地址
 	public static final String ACTION_ADDRESS  = "com.syrerix.android.buyer.choose.address";
	
	public SearchBroadCast(Activity act){
		activity = act;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// The keyword action is matched, but nothing is done with it.
		if(action.equals(ACTION_KEY_WORD)){
			
		}else if(action.equals(ACTION_BARCODE)){      
			
			String code = intent.getStringExtra("barcode");			
			((KindBrandActivity)activity).startGoodsInfoActivity(code);	
			
		}else if(action.equals(ACTION_CHOOSE)){//结果返回到产品列表
			
			Bundle bundle = intent.getExtras();
			Serializable temp = bundle.getSerializable("data");
			// Same unchecked map cast as in BroadCast; -1 is passed as refreshChoose's second
			// argument for every choose broadcast.
			HashMap<String, List<String>> data = 
				(HashMap<String, List<String>>)temp;
			
			((SearchActivity)activity).refreshChoose(data, -1);
		}else if(action.equals(ACTION_ADDRESS)){
			((SearchActivity)activity).refreshAddress();
		}		
	}	
}
