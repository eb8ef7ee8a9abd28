/*
 * Kind screen that fetches the top-level kinds on a background thread and shows them in the
 * inherited list. The request listener records the outcome in the inherited state field.
 * onPostExecute then either installs a BigKindAdapter or shows a network-error confirmation, and
 * closes the loading view in every case. The loader is cancelled in onDestroy so that it does not
 * outlive the activity.
 */
package com.syrerix.android.cosbuyer.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.BigKindAdapter;
import com.syrerix.android.cosbuyer.datamodle.BigKind;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class BigKindActivity extends KindActivity{

	/**
	 * Filled on the background thread and then handed to the adapter on the UI thread.
	 */
	final List<BigKind> kindList=new ArrayList<BigKind>();
	private InitialDataLoader dataLoader=null;
	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		text.setText(R.string.kind);
		dataLoader=new InitialDataLoader();
		dataLoader.execute();
		
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(dataLoader!=null&&!dataLoader.isCancelled())
		{
			// cancel(true) also interrupts doInBackground if it is still running.
			dataLoader.cancel(true);
		}
	}
	
	private class InitialDataLoader extends AsyncTask<String, Integer, List<BigKind>>
	{

		@Override
		protected void onPreExecute() {
			showLoading();
		}
		@Override
		protected List<BigKind> doInBackground(String... params) {
			ParamBuilder param=UrlManage.getBigKindParams();
			WebApi api=new WebApi();
			// The callbacks only set state; onPostExecute decides what to show from that value,
			// not from the returned list.
			kindList.addAll(api.bigKinds(param.getParamList(),new RequestListener() {
				
				public void onComplete(int reqId, String response) {
					state = STATE_SUCCESS;
				}
				
				public void onIOException(int reqId, Exception ex) {
					state = STATE_EXCEPTION;
				}
				
				public void onWeiboError(int reqId, String ex) {
					state = STATE_ERR;
				}
			}));
			return kindList;
		}
		@Override
		protected void onPostExecute(List<BigKind> result)
		{
			// Both error codes show the same message. A state still at 0 shows nothing, but the
			// loading view is closed below anyway.
			switch(state)
			{
				case STATE_SUCCESS:
					BigKindAdapter adapter=new BigKindAdapter(result,BigKindActivity.this);
					list.setAdapter(adapter);
					break;
				case STATE_EXCEPTION:
					String mes=getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
				case STATE_ERR:
					mes=getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
			}
			showLoadingClose();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
