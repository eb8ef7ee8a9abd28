/*
 * Serves as the main screen's command bus: each action string maps to one BeautyBuyerActivity
 * call, such as starting an update, refreshing the cart count, opening voice search, favourites,
 * cart or product details, clearing cached data or questions, and showing recommended products.
 * Extras such as the update message, URL, product id and question id are read only for the actions
 * that use them.
 */
package com.syrerix.android.cosbuyer.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerix.android.cosbuyer.BeautyBuyerActivity;

public class ShowCarReciver extends BroadcastReceiver {
	
	/**
	 * Declared as Activity, but it is only ever set from the BeautyBuyerActivity constructor
	 * argument, so the casts in onReceive cannot fail.
	 */
	Activity activity = null;
	
	public static final String ACTION_ADD_UPDATA = "com.syrerix.android.buyer.updata";  //更新软件
	public static final String ACTION_ADD_CARNUM = "com.syrerix.android.buyer.carnum";  //更新购物车数量
    public static final String ACTION_VOICE   	 = "com.syrerix.android.buyer.voice";   //语音识别
	public static final String ACTION_SHOUCANG   = "com.syrerix.android.buyer.shoucang"; //收藏
	public static final String ACTION_PUSH_INFO  = "com.syrerix.android.buyer.goodsinfo"; //查看产品详情
	public static final String ACTION_PUSH_CART  = "com.syrerix.android.buyer.cart";  //显示购物车
	public static final String ACTION_CLEAR_DATA = "com.syrerix.android.buyer.beauty.clear";  //清除缓存数据
    /**
     * Same string as AskCast.ACTION_CLEAR_UNREAD, so one broadcast can clear questions here and
     * unread state in the ask screen.
     */
    public static final String ACTION_CLEAR_QUESTION = "com.syrerix.android.buyer.beauty.clear.question";  //清除咨询

	public static final String ACTION_CLEAR_SHOWPDT   = "com.syrerix.android.buyer.beauty.showpdt";    //显示推荐产品 
    
    public static final String ACTION_CLOSE_GOODSINFO = "com.syrerix.android.buyer.beauty.closeigoodsinfo";    //关闭显示产品详情
    
	public static final String ACTION_ADD_CAR_SUCCESS = "com.syrerix.android.buyer.addcar";


	
	public   ShowCarReciver(BeautyBuyerActivity act){
		activity = act;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action  = intent.getAction();		

		// Add-to-cart success is matched first but leads to no activity call.
		if(action.equals(ACTION_ADD_CAR_SUCCESS)){

		}else if(action.equals(ACTION_ADD_UPDATA)){
			
			String updatames = intent.getStringExtra("updatames");
			String url       = intent.getStringExtra("url");
			
			((BeautyBuyerActivity)activity).startUpData(updatames, url);			
		
		}else if(action.equals(ACTION_ADD_CARNUM)){
			((BeautyBuyerActivity)activity).setCarNum();		
		}else if(action.equals(ACTION_VOICE)){
			((BeautyBuyerActivity)activity).startVoiceRecognitionActivity();	
		}else if(action.equals(ACTION_SHOUCANG)){
			((BeautyBuyerActivity)activity).startShouCangView();	
		}else if(action.equals(ACTION_PUSH_CART)){
			((BeautyBuyerActivity)activity).startCartActivity();
			
		}else if(action.equals(ACTION_PUSH_INFO)){
				
			String pdtId = intent.getStringExtra("pdtId");
			
			((BeautyBuyerActivity)activity).startGoodInfo(pdtId); 
			
		}else if(action.equals(ACTION_CLEAR_DATA)){ 
			
			((BeautyBuyerActivity)activity).clearSD();		    
		}else if(action.equals(ACTION_CLEAR_QUESTION)){ 			
			((BeautyBuyerActivity)activity).clearQuestion();
		}else if(action.equals(ACTION_CLEAR_SHOWPDT)){ 
			
			// This action uses the lowercase "pdtid" key, unlike the "pdtId" key read for product
			// info; senders must match each spelling.
			String pdtid = intent.getStringExtra("pdtid");
			String qid   = intent.getStringExtra("qid");
			
			((BeautyBuyerActivity)activity).showTuiJianView(pdtid, qid);
			
		}else if(action.equals(ACTION_CLOSE_GOODSINFO)){	
			((BeautyBuyerActivity)activity).goShouCang();   //显示收藏夹
		}
		
	}
}
