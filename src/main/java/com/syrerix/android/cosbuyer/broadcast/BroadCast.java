/*
 * Dispatches goods-list and navigation broadcasts to the activity given at construction, casting
 * it per action: pay success and cart go to a BeautyBuyerActivity, filter choices to a
 * GoodsListActivity. A receiver built around one kind of activity must therefore only receive the
 * actions meant for that kind.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrerix.android.cosbuyer.BeautyBuyerActivity;
import com.syrerix.android.cosbuyer.activity.GoodsListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BroadCast extends BroadcastReceiver{

	
	//选择栏改变，产品列表更新
	public static final String ACTION_CHOOSE      = "com.syrerix.android.buyer.goodlist.choose";
	//跳转至购物车栏
	public static final String ACTION_TO_CART     = "com.syrerix.android.buyer.tocart";
	//支付成功，下订单以后去首页
    public static final String ACTION_PAY_SUCCESS = "com.syrerix.android.buyer.paysuccess";
	
    
    public static final String ACTION_ADD_CAR_SUCCESS = "com.syrerix.android.buyer.addcar";

	Activity activity = null;
	
	public BroadCast(Activity act){
		activity = act;
		
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(ACTION_PAY_SUCCESS)){
			//单独显示首页
			((BeautyBuyerActivity)activity).payOk();
		}else if(action.equals(ACTION_CHOOSE)){//结果返回到产品列表
			
			// The "data" extra must hold a HashMap of String to List<String>; only the HashMap
			// part of the cast is checked at runtime, so wrong element types fail later, when the
			// map's contents are used.
			Bundle bundle = intent.getExtras();
			Serializable temp = bundle.getSerializable("data");
			HashMap<String, List<String>> data = 
				(HashMap<String, List<String>>)temp;
			
			((GoodsListActivity)activity).refreshChoose(data);	
			
		}else if (action.equals(ACTION_TO_CART)){			
			String cartId = intent.getStringExtra("cartId");
			((BeautyBuyerActivity)activity).goCart(cartId);
					
		}								
	}

}
