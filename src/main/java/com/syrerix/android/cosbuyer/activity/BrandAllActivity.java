/*
 * Brand index screen. A background task fetches every brand group and stores each group's brand
 * list in hash under its heading. On success, setShow binds hash to a BrandAllAdapter, opens
 * GoodsListActivity for a tapped brand, and links the ListBarView side bar so that choosing a
 * heading scrolls the list. The loading view is hidden and the list shown after every outcome, and
 * the task is cancelled in onDestroy.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.BrandAllAdapter;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.datamodle.BrandAllData;
import com.syrerix.android.cosbuyer.datamodle.BrandsItem;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.ListBarListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.views.ListBarView;

import java.util.HashMap;
import java.util.List;

public class BrandAllActivity extends BaseActivity{
	ListView list=null;
	LinearLayout loading=null;
	/**
	 * Filled in doInBackground and read by setShow on the UI thread after onPostExecute.
	 */
	HashMap<String,List<BrandsItem>> hash=new HashMap<String, List<BrandsItem>>();
	InitialDataLoader loader=null;
	 IntentFilter myIntentFilter	=	null;
	BroadCast reciver=null;
	ListBarView barView=null;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.brand_all_activity);
		barView = (ListBarView)findViewById(R.id.bar);
		list=(ListView)findViewById(R.id.list);
		loading=(LinearLayout)findViewById(R.id.loading);
		loader=new InitialDataLoader();
		loader.execute();

	}
	
	
	 
	public void showLoadingClose()
	{
		loading.setVisibility(View.GONE);
	}
	public void showLoading()
	{
		loading.setVisibility(View.VISIBLE);
	}
	private class InitialDataLoader extends AsyncTask<String, Integer, HashMap<String,List<BrandsItem>>>
	{

		@Override
		protected void onPreExecute() {
			showLoading();
		}
		@Override
		protected HashMap<String,List<BrandsItem>> doInBackground(String... params) {
			
			ParamBuilder pbuilder = UrlManage.getBrandsAllParams();
			WebApi api=new WebApi();
			List<BrandAllData> list=api.brandAll(pbuilder.getParamList(),new RequestListener() {
				
				public void onComplete(int reqId, String response) {
					state = STATE_SUCCESS;
				}
				
				public void onIOException(int reqId, Exception ex) {
					state = STATE_EXCEPTION;
				}
				
				public void onWeiboError(int reqId, String ex) {
					state = STATE_ERR;
				}
			});
			// A heading that appears twice keeps only the brand list of its last occurrence. A
			// null response leaves hash as it was.
			if(list!=null){
				for(BrandAllData data:list){
					hash.put(data.head, data.brandsList);
				}
					return hash;
			}else{
				return null;
			}
		
		}
		@Override
		protected void onPostExecute(HashMap<String,List<BrandsItem>> result)
		{
			// The outcome comes from state, set by the request callbacks. Both error codes show
			// the same message.
			switch(state)
			{
				case STATE_SUCCESS:
					setShow();
					
					break;
				case STATE_EXCEPTION:
					String mes = getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
				case STATE_ERR:
					mes = getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
			}
			showLoadingClose();
			// The list is made visible even after an error, in which case it has no new adapter.
			list.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	public void setShow(){
		 final BrandAllAdapter adapter=new BrandAllAdapter(BrandAllActivity.this,hash);
		 list.setAdapter(adapter);
		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The event is recorded with both TCAgent and OptLog before navigating.
				TCAgent.onEvent(BrandAllActivity.this, EventCode.EVENT_SEARCH_WORDS_BRAND_TO_GOODSLIST);
				OptLog.addEventLog(EventCode.EVENT_SEARCH_WORDS_BRAND_TO_GOODSLIST, "");
				BrandsItem item=(BrandsItem) adapter.getItem(arg2);
				Intent intent=new Intent(BrandAllActivity.this,GoodsListActivity.class);
				intent.putExtra("brandId", item.brandId);
				intent.putExtra("fromMain", false);
				// Passes the brand id and name, plus FLAG_ACTIVITY_CLEAR_TOP, and hands the target
				// class name and 1 to ActivityUtils.startActivity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("head", item.brandName);
				ActivityUtils.startActivity(BrandAllActivity.this, intent, GoodsListActivity.class.getName(),1);
			}
		 });
		 // The bar shows the adapter's headings. On a change, getNumOfPos turns the bar position
		 // into the list position to jump to.
		 barView.setList(adapter.getKeySet());
		 barView.setOnChangeListener(new ListBarListener() {
			
			@Override
			public void onChange(int pos) {
			list.setSelection(adapter.getNumOfPos(pos));
			}
		});
	}


	public void registerBoradcastReceiver(){
		// Listens for "com.syrerix.android.buyer.addcar" through BroadCast.
		// unRegisterBoradcastReceiver must come only after this call, because unregistering a
		// receiver that was never registered throws.
		myIntentFilter =	new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.addcar");
		reciver=new BroadCast(this);
		registerReceiver(reciver,myIntentFilter);
	}
	
	public void unRegisterBoradcastReceiver(){
		unregisterReceiver(reciver);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key skips both BaseActivity's tab-stack Back handling and
		// Activity's own onKeyDown.
		return false;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops a loader that is still running when the activity is destroyed.
		if(loader!=null&&!loader.isCancelled()){
			loader.cancel(true);
		}
	}
}
