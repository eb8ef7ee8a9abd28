/*
 * Builds a profile menu screen: onCreate binds the views, wires each row to open another screen,
 * registers one broadcast receiver, and starts a background fetch of the user's score. The public
 * methods dataLoad, clear and cancleClear start or stop background tasks. ClearData deletes a
 * directory off the UI thread while the loading view is shown, and the static clearing flag
 * records that a clear is in progress. The Back key is caught and asks for confirmation, then
 * uploads the log when a network is available and ends the process.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.PersonCast;
import com.syrerix.android.cosbuyer.datamodle.jiFen;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.FileUitls;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.util.SysAppUitls;

import java.util.HashMap;

/**
 * Screen that hosts the menu rows and owns the two AsyncTask subclasses, which read and write its
 * view fields directly.
 */
public class PersonActivity extends Activity {

	TextView score = null;
	Button call = null;

	RelativeLayout lianxi = null;
	RelativeLayout dingDan = null;
	RelativeLayout guanYu = null;
	RelativeLayout jiFen = null;
	RelativeLayout cart = null;
	RelativeLayout jianyi = null;
	RelativeLayout comment = null;
	RelativeLayout dataButton = null;

	RelativeLayout clearButton = null;
	LinearLayout scoreView = null;
	LinearLayout loadingView = null;
	Bitmap map = null;

	WebApi lib = null;
	private Button leftButton;
	/**
	 * Static, so it is shared across instances. It is set to true when ClearData starts and reset
	 * to false only on cancellation; a clear that finishes normally leaves it true.
	 */
	public static boolean clearing = false;
	/**
	 * Latest ClearData started by clear(), kept so cancleClear can stop it; stays null until
	 * clear() has run once.
	 */
	ClearData clearLoad = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_page);
		// Registered before the views are bound; onDestroy unregisters the same personCast
		// instance.
		registerBoradcastReceiver();
		lib = new WebApi();
		loadingView = (LinearLayout) findViewById(R.id.loading);
		clearButton = (RelativeLayout) findViewById(R.id.clear);
		scoreView = (LinearLayout) findViewById(R.id.scoreview);
		score = (TextView) findViewById(R.id.score);
		lianxi = (RelativeLayout) findViewById(R.id.lianxi);
		cart = (RelativeLayout) findViewById(R.id.cart);
		dingDan = (RelativeLayout) findViewById(R.id.dingdan);

		guanYu = (RelativeLayout) findViewById(R.id.guanyu);
		jiFen = (RelativeLayout) findViewById(R.id.jifen);
		jianyi = (RelativeLayout) findViewById(R.id.jianyi);
		comment = (RelativeLayout) findViewById(R.id.comment);
		dataButton = (RelativeLayout) findViewById(R.id.data);

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear row does not delete anything itself; it only sends this broadcast
				// action.
				Intent mIntent = new Intent("com.syrerix.android.buyer.beauty.clear");
				// 发送广播
				sendBroadcast(mIntent);
			}
		});
		dataButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonActivity.this,DataActivity.class);
				// With CLEAR_TOP, if DataActivity is already in the task, the activities above it
				// are closed and it is brought forward instead of a second copy being stacked; the
				// same flag is used for the other rows.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity.this, intent, DataActivity.class.getName(), ActivityUtils.state);
			}
		});
		
		lianxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonActivity.this, EventCode.EVENT_CONTACTUS);
				Intent intent = new Intent(PersonActivity.this, ContactActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity.this, intent, ContactActivity.class.getName(), ActivityUtils.state);
			}
		});

		dingDan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonActivity.this, EventCode.EVENT_TOMYORDER);
				Intent intent = new Intent(PersonActivity.this, HistoryActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity.this, intent, HistoryActivity.class.getName(), ActivityUtils.state);
			}
		});

		guanYu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonActivity.this, AboutActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity.this, intent, AboutActivity.class.getName(), ActivityUtils.state);
			}
		});

		jiFen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonActivity.this, EventCode.EVENT_TOSCORE);
				OptLog.addEventLog(EventCode.EVENT_TOSCORE, "");
				// Unlike the other rows, the score row goes through the plain startActivity call
				// and passes the page address to WebActivity under the "str" extra.
				Intent intent = new Intent(PersonActivity.this, WebActivity.class);
				intent.putExtra("str", AppInfo.jiFenUrl);
				startActivity(intent);
			}
		});

		cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonActivity.this, EventCode.EVENT_TOCART);
				Intent intent = new Intent(PersonActivity.this, CartActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity.this, intent, CartActivity.class.getName(), ActivityUtils.state);
			}
		});

		jianyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonActivity.this, JianYiActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity.this, intent, JianYiActivity.class.getName(), ActivityUtils.state);
			}
		});

		comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonActivity.this, MyCommentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity.this, intent, MyCommentActivity.class.getName(), ActivityUtils.state);
			}
		});

		leftButton = (Button) findViewById(R.id.leftitem);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left header button removes the current page through ActivityUtils rather
				// than calling finish().
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		// The empty HashMap array only satisfies the varargs signature; DataLoader ignores its
		// parameters.
		new DataLoader().execute(new HashMap[0]);
	}

	public void registerBoradcastReceiver() {
		// A single filter carries all three actions, so one PersonCast instance receives each of
		// them; it is constructed with this activity.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.cancleclear");
		myIntentFilter.addAction("com.syrerix.android.buyer.data");
		myIntentFilter.addAction("com.syrerix.android.buyer.clear");
		// 注册广播
		personCast = new PersonCast(this);
		registerReceiver(personCast, myIntentFilter);
	}

	PersonCast personCast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(personCast);
	}

	public void dataLoad() {
		new DataLoader().execute(new HashMap[0]);
	}

	/**
	 * Acts only if the task has not already been cancelled. It hides the loading view and clears
	 * the flag first. cancel(true) may interrupt the worker thread, and onCancelled later repeats
	 * the same two steps.
	 */
	public void cancleClear() {
		if (!clearLoad.isCancelled()) {
			loadingView.setVisibility(View.GONE);
			clearing = false;
			clearLoad.cancel(true);
		}
	}

	public void clear() {
		// A new task is made on each call, because an AsyncTask instance can be executed only
		// once.
		clearLoad = new ClearData();
		clearLoad.execute(new HashMap[0]);
	}

	private class ClearData extends AsyncTask<HashMap<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the loading view is visible for the
			// whole deletion.
			clearing = true;
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			// The slow file deletion runs on the background thread, and its result is discarded.
			FileUitls.delDirs("/cosbuyer");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the loader after a normal finish but leaves clearing set to true.
			loadingView.setVisibility(View.GONE);
		}

		protected void onCancelled() {
			super.onCancelled();
			loadingView.setVisibility(View.GONE);
			clearing = false;
		}

	}

	private class DataLoader extends AsyncTask<HashMap<String, String>, Integer, jiFen> {
		/**
		 * Written by the RequestListener callbacks inside doInBackground and read in
		 * onPostExecute: 0 means complete, 1 an IO exception, 2 a service error. Because the field
		 * defaults to 0, a request that fires no callback is treated as complete.
		 */
		private int state;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected jiFen doInBackground(HashMap<String, String>... params) {
			jiFen scoreData = null;
			ParamBuilder param = UrlManage.getJiFenParams();
			// The listener does not receive the data; it only records which outcome the request
			// reported, and the parsed jiFen comes back as the return value.
			scoreData = lib.getJiFen(param.getParamList(), new RequestListener() {
				@Override
				public void onComplete(int what, String result) {
					state = 0;
				}

				@Override
				public void onIOException(int what, Exception exception) {
					state = 1;
				}

				@Override
				public void onWeiboError(int what, String error) {
					state = 2;
				}

			});

			// With no data the image fetch is skipped. The bitmap is downloaded into the map field
			// only when imageUrl is non-empty, so an empty string means no image.
			if (scoreData == null) {
				scoreData = null;
			} else if (!scoreData.imageUrl.equals("")) {
				map = lib.getBitmap(scoreData.imageUrl);
			}
			return scoreData;

		}

		@Override
		protected void onPostExecute(jiFen result) {
			// Only state 0 reveals scoreView and fills in the score text; states 1 and 2 leave the
			// layout as it was.
			switch (state) {
			case 0:
				scoreView.setVisibility(View.VISIBLE);
				score.setText(result.score);
				break;
			}

		}

		protected void onCancelled() {
			super.onCancelled();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for Back consumes the key, so the activity is not finished by the default
		// handling while the dialog is up.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MMAlert.showAlert(PersonActivity.this, R.string.exittitel, R.string.tishi, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 退出
					if (SysAppUitls.isNetworkAvailable(PersonActivity.this)) {
						// The collected operation log and the device id are handed to the log
						// service by action name, and this happens only when a network is
						// available.
						Intent service = new Intent("com.syrerix.android.cosbuyer.service.LogService");
						service.putExtra("log", OptLog.getResult());
						service.putExtra("deviceId", AppInfo.deviceId);
						startService(service);
					}
					PersonActivity.this.onDestroy();
					// Terminates the whole process rather than only this activity.
					System.exit(0);
				}
			}, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
