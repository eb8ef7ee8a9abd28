/*
 * Shows the account page: a header that switches between logged-in and logged-out views, rows that
 * open other screens, and buttons for logout, top-up and cache clearing. onCreate binds the views
 * and listeners, registers a broadcast receiver, then starts LoginLoader, which fetches profile
 * data in the background and fills the header; a successful fetch starts HeadImageLoader for the
 * avatar. The tasks share the state field, which RequestListener callbacks set (1 complete, 2 I/O
 * error, 3 server error) and onPostExecute reads. LogoutLoader calls LoginUitls.Logout and points
 * the user ids back at AppInfo.srcDeviceId; ClearData deletes the image cache directory while the
 * loading view is visible.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.weibo.sdk.android.util.Utility;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.PersonCast;
import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.datamodle.PersonInfo;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.BitMapUtils;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.FileUitls;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.LoginUitls;

import java.util.HashMap;

public class PersonInfoActtivity extends BaseActivity {
	private ImageView headView = null;
	private Button beMaishouButton = null;
	private Button zhuXiaoButton = null;
	private Button chongzhiButton = null;
	private RelativeLayout setView = null;

	TextView acountView = null;

	private RelativeLayout commentButton = null;
	private RelativeLayout shoucangButton = null;
	private RelativeLayout ordersButton = null;
	private RelativeLayout cartsButton = null;
	private RelativeLayout jifenButton = null;
	private RelativeLayout lianxi = null;
	private RelativeLayout jianyi = null;
	private RelativeLayout about = null;
	RelativeLayout loginView = null;
	RelativeLayout logoutView = null;
	RelativeLayout clearView = null;
	
	
	TextView dengjiView = null;
	TextView beMaiShouView = null;
	TextView maishouNum = null;
	TextView nameView = null;
	TextView currentScore = null;
	Button rightButton = null;
	/**
	 * Login status captured in LoginLoader.onPreExecute; its onPostExecute uses this snapshot, not
	 * a fresh check, to decide whether to show name, balance and avatar.
	 */
	boolean isLogin = false;
	/**
	 * Stored login record, read only when isLogin is true; its maishouUserId keys the profile
	 * request.
	 */
	Login loginData = null;

	WebApi lib = null;
	Bitmap bitmap = null;
	Bitmap bitmap1 = null;
	
	LinearLayout loadingView = null;
	
	/**
	 * Task instances are kept in fields so refresh() and clear() can start new ones.
	 */
	ClearData clearLoad = null;
	LoginLoader loader = null;
	/**
	 * Last profile returned by the server, also handed to onPostExecute as its result.
	 */
	PersonInfo info = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_page2);
		// Registered before the views are bound and unregistered in onDestroy, so the two calls
		// must stay paired.
		registerBoradcastReceiver();
		acountView = (TextView) findViewById(R.id.acount);
		chongzhiButton = (Button) findViewById(R.id.chongzhi);
		zhuXiaoButton = (Button) findViewById(R.id.zhuxiao);
		commentButton = (RelativeLayout) findViewById(R.id.comment);
		shoucangButton = (RelativeLayout) findViewById(R.id.shoucang);
		ordersButton = (RelativeLayout) findViewById(R.id.orders);
		cartsButton = (RelativeLayout) findViewById(R.id.cart);
		jifenButton = (RelativeLayout) findViewById(R.id.jifen);
		beMaishouButton = (Button) findViewById(R.id.login);
		loginView = (RelativeLayout) findViewById(R.id.loginhead);
		logoutView = (RelativeLayout) findViewById(R.id.logouthead);
		nameView = (TextView) findViewById(R.id.headname);

		headView = (ImageView) findViewById(R.id.headpic);
		setView = (RelativeLayout) findViewById(R.id.headview);
		clearView = (RelativeLayout)findViewById(R.id.clear);
		loadingView = (LinearLayout)findViewById(R.id.loading);
		lianxi = (RelativeLayout)findViewById(R.id.lianxi);
		jianyi = (RelativeLayout)findViewById(R.id.jianyi);
		about = (RelativeLayout)findViewById(R.id.about);
		// Most rows below start their screen through ActivityUtils.startActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, so if that screen is already in the task the activities above
		// it are cleared.
		about.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActtivity.this,
						AboutActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonInfoActtivity.this, intent,
						AboutActivity.class.getName(), ActivityUtils.state);
				
			}
		});
		jianyi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActtivity.this,
						JianYiActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonInfoActtivity.this, intent,
						JianYiActivity.class.getName(), ActivityUtils.state);
				
			}
		});
		lianxi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonInfoActtivity.this, EventCode.EVENT_CONTACTUS);
				Intent intent = new Intent(PersonInfoActtivity.this,
						ContactActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonInfoActtivity.this, intent,
						ContactActivity.class.getName(), ActivityUtils.state);
				
			}
		});
		chongzhiButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActtivity.this,
						AcountActivity.class);
				startActivity(intent);
			}
		});
		zhuXiaoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task on each click, because an AsyncTask instance can execute only once.
				LogoutLoader logoutLoader = new LogoutLoader();
				logoutLoader.execute();
			}
		});

		setView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Settings open only when checkLogin returns true.
				if (LoginUitls
						.checkLogin(PersonInfoActtivity.this)) {
					Intent intent = new Intent(PersonInfoActtivity.this,
							SetActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(PersonInfoActtivity.this,
							intent, SetActivity.class.getName(),
							ActivityUtils.state);
				}

			}
		});
		beMaishouButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActtivity.this,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// setFlags replaces the whole flag set, so after this line the intent carries only
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		cartsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonInfoActtivity.this, EventCode.EVENT_TOCART);
				Intent intent = new Intent(PersonInfoActtivity.this,
						CartActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonInfoActtivity.this, intent,
						CartActivity.class.getName(), ActivityUtils.state);
			}
		});
		jifenButton.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				//goto jifen
				TCAgent.onEvent(PersonInfoActtivity.this, EventCode.EVENT_TOSCORE);
				OptLog.addEventLog(EventCode.EVENT_TOSCORE,
						"");
				// Called before jiFenUrl is read, so any value it sets is the one passed to
				// WebActivity under "str".
				AppInfo.setJifen();
				Intent intent = new Intent(PersonInfoActtivity.this,
						WebActivity.class);
				intent.putExtra("str",AppInfo.jiFenUrl);
				startActivity(intent);
			}
		});
		ordersButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonInfoActtivity.this, EventCode.EVENT_TOMYORDER);
				Intent intent = new Intent(PersonInfoActtivity.this,
						HistoryActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonInfoActtivity.this, intent,
						HistoryActivity.class.getName(), ActivityUtils.state);
			}
		});
		commentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActtivity.this,
						MyCommentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonInfoActtivity.this, intent,
						MyCommentActivity.class.getName(), ActivityUtils.state);
			}
		});
		shoucangButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActtivity.this,
						ShouCangActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonInfoActtivity.this, intent,
						RegisterActivity.class.getName(), 4);
			}
		});
		clearView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Cache clearing is requested by broadcast rather than by starting ClearData
					// directly.
					Intent mIntent = new Intent("com.syrerix.android.buyer.beauty.clear");
					sendBroadcast(mIntent);
			}
		});

		lib = new WebApi();
		// The first profile load starts as soon as the screen is built, whether or not a user is
		// logged in; guests are looked up by device id.
		loader = new LoginLoader();
		loader.execute();

	}

	
	public void refresh()
	{
		// Restarts only when a task already exists and was not cancelled; a fresh LoginLoader is
		// needed because a finished AsyncTask cannot run again.
		if(loader!=null && !loader.isCancelled())
		{
			loader = new LoginLoader();
			loader.execute();
		}
	}
	
	@Override
	public void clear()
	{
		// A new ClearData each time for the same reason; clearing and the loading overlay are set
		// in its onPreExecute.
		clearLoad = new ClearData();
		clearLoad.execute();
	}
	
	public void registerBoradcastReceiver() {
		// All six actions below are delivered to one PersonCast bound to this activity.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.cancleclear");
		myIntentFilter.addAction("com.syrerix.android.buyer.data");
		myIntentFilter.addAction("com.syrerix.android.buyer.clear");
		myIntentFilter.addAction("com.syrerix.android.buyer.refresh");
		myIntentFilter.addAction("com.syrerix.android.hideperson");
		myIntentFilter.addAction("com.syrerix.android.buyer.cosbchongzhi.success");
		// 注册广播
		personCast = new PersonCast(this);
		registerReceiver(personCast, myIntentFilter);
	}

	PersonCast personCast = null;
	
	private class HeadImageLoader extends
	AsyncTask<String, Integer, Bitmap> {

@Override
protected void onPreExecute() {

}

@Override
protected Bitmap doInBackground(String... params) {

	// Runs off the UI thread; params[0] is the avatar URL passed by LoginLoader.
	return lib.getBitmap(params[0]);
}

@Override
protected void onPostExecute(Bitmap result) {
	// Reads the shared state left by the last request; only state 1 sets the image, and a null
	// bitmap leaves the current picture in place.
	switch (state) {
	case 1:
		if (result != null) {
			int w = result.getWidth();
			// The width is used for both target sides and half of it as the last argument; for a
			// 120 px wide bitmap the call gets 120, 120 and 60.
			Bitmap bitamap = BitMapUtils.toRoundCorner(result, w, w,
					w / 2);
			headView.setImageBitmap(bitamap);
		}
	

		break;
	
	}

}

@Override
protected void onCancelled() {
	super.onCancelled();
}
}

	private class LoginLoader extends AsyncTask<String, Integer, PersonInfo> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, so isLogin and loginData stay fixed for
			// the whole task.
			isLogin = LoginUitls.checkLogin(PersonInfoActtivity.this);
			if (isLogin) {
				loginData = LoginUitls.getLoginInfo(PersonInfoActtivity.this);
			}

		}

		@Override
		protected PersonInfo doInBackground(String... params) {

			ParamBuilder param = null;

			// Logged-in users are looked up by maishouUserId, guests by AppInfo.deviceId.
			if (isLogin) {
				param = UrlManage.getPersonInfo(loginData.maishouUserId);
			} else {
				param = UrlManage.getPersonInfo(AppInfo.deviceId);
			}

			// The listener sets state as a side effect; onPostExecute branches on that, not on
			// whether info is null.
			info = lib.getPersonInfo(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3;
				}

			});

			return info;
		}

		@Override
		protected void onPostExecute(PersonInfo result) {

			switch (state) {
			case 1:
				// Login is checked again here, so the header follows the current login even if it
				// changed while the request ran; when logged in, the server's hasSetPass is copied
				// into AppInfo.loginInfo and saved.
				if (LoginUitls
						.checkLogin(PersonInfoActtivity.this)) {
					loginView.setVisibility(View.VISIBLE);
					logoutView.setVisibility(View.GONE);
					loginData = LoginUitls
							.getLoginInfo(PersonInfoActtivity.this);
					AppInfo.loginInfo.hasSetPassword = result.hasSetPass;
					LoginUitls
							.updataLoginInfo(PersonInfoActtivity.this, AppInfo.loginInfo);
				} else {
					loginView.setVisibility(View.GONE);
					logoutView.setVisibility(View.VISIBLE);
				}
				// Name, balance (labelled and followed by the 元 unit) and avatar use isLogin from
				// onPreExecute.
				if (isLogin) {
					nameView.setText(result.userName);
					acountView.setText("账户余额： "+result.buyerAmount+"元");
					HeadImageLoader loader = new HeadImageLoader();
					loader.execute(result.logUrl);
				}

				break;
			// I/O errors and server errors show the same network-error dialog.
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private class LogoutLoader extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Read inside doInBackground; the stored login's maishouUserId is what the logout
			// request sends.
			Login login = LoginUitls.getLoginInfo(PersonInfoActtivity.this);
			ParamBuilder param = UrlManage.getLogout(login.maishouUserId);

			String res = lib.getLogout(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3;
				}

			});
			// This check runs after the listener, so it decides the final state: 1 when the
			// response contains "su", 2 otherwise; state 3 is never left in place here.
			if (res.contains("su")) {
				state = 1;
			} else {
				state = 2;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			switch (state) {
			case 1:
				// After local logout the saved "address" value becomes "1", "currentid" is
				// emptied, a choose.address broadcast is sent, and all three user ids fall back to
				// AppInfo.srcDeviceId.
				LoginUitls.Logout(PersonInfoActtivity.this);
				savedata("address", "1");
				savedata("currentid","");
				Intent i = new Intent("com.syrerix.android.buyer.choose.address");
				sendBroadcast(i);
				Utility.showToast("退出成功!)",
						getApplicationContext());
				AppInfo.userId = AppInfo.srcDeviceId;
				AppInfo.deviceId = AppInfo.srcDeviceId;
				AppInfo.maishouUserId = AppInfo.srcDeviceId;
				loginView.setVisibility(View.GONE);
				logoutView.setVisibility(View.VISIBLE);
				
				// hideperson is also one of the actions this activity's own receiver listens for,
				// so this activity receives the broadcast too.
				Intent hidePersonIntent = new Intent("com.syrerix.android.hideperson");
				sendBroadcast(hidePersonIntent);
				// Puts the default drawable back in place of the user's avatar.
				headView.setImageDrawable(getResources().getDrawable(R.drawable.aa));
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Static, so other classes can see whether a cache clear is running; set true when ClearData
	 * starts and false only in its onCancelled.
	 */
	public static boolean clearing = false;
	private class ClearData extends AsyncTask<HashMap<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			LogUtil.i("test", "onPreExecute");
			clearing = true;
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			
				// Passed to FileUitls.delDirs as given; how it maps to storage is up to that
				// helper.
				String sdFile = "/cosbuyer";

				FileUitls.delDirs(sdFile);//清除缓存图片 

			return null;
		}

		@Override
		protected void onPostExecute(String scoreData) {
			loadingView.setVisibility(View.GONE);
			LogUtil.i("test", "onPostExecute");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancelling hides the overlay and resets clearing.
			loadingView.setVisibility(View.GONE);
			clearing = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.i("destroy","on destroy info PersonInfoActtivity");
		
		super.onDestroy();
		// Unregisters the receiver from registerBoradcastReceiver; an activity destroyed with a
		// receiver still registered leaks it.
		unregisterReceiver(personCast);
	}
}
