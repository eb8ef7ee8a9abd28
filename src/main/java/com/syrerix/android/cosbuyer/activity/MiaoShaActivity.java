/*
 * onCreate reads the zone and heading extras, wires the back button to
 * ActivityUtils.removeCurrentPage for the current tab, registers the refresh receiver and starts
 * the first InitialDataLoader. Each load, first or refreshed, shows the loading view and fetches
 * the zone's MiaoSha data with a listener that writes the inherited state field. Then, on the UI
 * thread, it either swaps in a new MiaoShaAdapter or shows the inherited network-error confirm.
 * onDestroy undoes onCreate: it unregisters the receiver, cancels the current loader and releases
 * the adapter.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.MiaoShaAdapter;
import com.syrerix.android.cosbuyer.datamodle.MiaoSha;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

/**
 * 秒杀专区: the flash-sale products of the zone given in the "zoneId" extra, titled with "head",
 * one MiaoShaView row each. The list is loaded again on the miaosharefresh broadcast, which the
 * product pages send when the user comes back from them.
 */
public class MiaoShaActivity extends BaseActivity {

	public static final String ACTION_MIAOSHA_REFRESH = "com.syrerix.android.buyer.miaosharefresh";

	String zoneId = "";
	ListView list = null;
	LinearLayout loading = null;
	MiaoShaAdapter adapter = null;
	InitialDataLoader loader = null;

	/**
	 * Each refresh broadcast starts a new load and replaces loader, so loader names the most
	 * recently started task.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loader = new InitialDataLoader();
			loader.execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miaosha);
		zoneId = getIntent().getStringExtra("zoneId");
		((TextView) findViewById(R.id.mes)).setText(getIntent().getStringExtra("head"));
		list = (ListView) findViewById(R.id.listview);
		loading = (LinearLayout) findViewById(R.id.loading);
		((Button) findViewById(R.id.leftbutton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		// Registered for the activity's whole life and unregistered in onDestroy; the two calls
		// must stay paired, since unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(refreshReceiver, new IntentFilter(ACTION_MIAOSHA_REFRESH));
		loader = new InitialDataLoader();
		loader.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
		// Only the task held in loader is cancelled; cancel(true) also interrupts its background
		// thread if it is still running.
		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}
		if (adapter != null) {
			adapter.onRelease();
		}
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, MiaoSha> {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected MiaoSha doInBackground(String... params) {
			ParamBuilder param = UrlManage.getMiaoShao(zoneId, 0);
			return new WebApi().miaoshaData(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					// state, the STATE_ constants, showConfirm and netException are all inherited
					// from BaseActivity.
					state = STATE_SUCCESS;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = STATE_EXCEPTION;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = STATE_ERR;
				}
			});
		}

		@Override
		protected void onPostExecute(MiaoSha result) {
			loading.setVisibility(View.GONE);
			if (state == STATE_SUCCESS && result != null) {
				// The previous adapter is released before a refresh replaces it, so it is not left
				// unreleased when the field moves on to the new one.
				if (adapter != null) {
					adapter.onRelease();
				}
				adapter = new MiaoShaAdapter(result, MiaoShaActivity.this, zoneId);
				list.setAdapter(adapter);
			} else {
				showConfirm(getString(R.string.netexception), "", netException);
			}
		}
	}
}
