/*
 * Signs a user in with an account and password or through Sina Weibo, QQ or Tencent Weibo, then
 * registers the result with the app's own server. Every path ends in LoginLoader. The local form,
 * the Sina dialog, the QQ SDK callback and the Tencent Weibo OAuth page each fill userId,
 * accessToken and type. A per-provider loader then fetches the profile, builds a Login and copies
 * it into the AppInfo statics before starting LoginLoader, which reads AppInfo rather than fields.
 * Each background task reports its outcome through the inherited state field, which its
 * onPostExecute switches on.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.weibo.sdk.android.util.Utility;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.LoginCast;
import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.datamodle.LoginBackInfo;
import com.syrerix.android.cosbuyer.datamodle.QQUserInfo;
import com.syrerix.android.cosbuyer.datamodle.SinaUserInfo;
import com.syrerix.android.cosbuyer.datamodle.TXUserInfo;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MD5andKL;
import com.syrerix.android.cosbuyer.weibo.net.DialogError;
import com.syrerix.android.cosbuyer.weibo.net.Weibo;
import com.syrerix.android.cosbuyer.weibo.net.WeiboDialogListener;
import com.syrerix.android.cosbuyer.weibo.net.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Outcome for a server reply that is null or carries a code other than "0"; its value 9
	 * differs from the 1, 2 and 3 set by the request listeners, so onPostExecute can tell it
	 * apart.
	 */
	static final public int STATE_LOGING_ERR = 9;
	/** 
	 * 从送Q页面进来
	 */
	static final public int FROM_SEND_Q = 0;
	/** 
	 * 从个人中心进来
	 */
	static final public int FROM_PERSON = 1;
	private Tencent mTencent;
	private Weibo mWeibo;
	/**
	 * Read from the "from" extra with FROM_PERSON as fallback; here it is only forwarded to
	 * RegisterActivity.
	 */
	private int from = FROM_PERSON;						
	LinearLayout loading = null;
    
	TextView forgetPass = null;
	TextView noAccount = null;
	Button loginButton = null;
	Button leftButton = null;
	RelativeLayout loginsinaButton = null;
	RelativeLayout loginqqButton = null;
	RelativeLayout logintxButton = null;
	EditText accountView = null;
	EditText passView = null;
	/**
	 * Set by the Sina dialog or the QQ callback and read by the matching profile loader; for
	 * account login accessToken stays as it was and is passed into Login unchanged.
	 */
	String userId = "";
	String accessToken = "";
	WebApi lib = null;
	/**
	 * Login kind sent to the server by LoginLoader: "0" account, "1" Sina, "2" QQ, "3" Tencent
	 * Weibo.
	 */
	String type = "";
	Login login;
	   
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.login_page);
		Intent it = getIntent();
		from = it.getIntExtra("from", FROM_PERSON);
		lib = new WebApi();
		
		//register broadcast.
		registerBoradcastReceiver();
		
		/**
		 * 初始化腾讯微博
		 */
		oAuth = new OAuthV2(AppInfo.redirectUri);
		// These credentials configure the same OAuthV2 object that the Tencent Weibo button hands
		// to the authorize page.
		oAuth.setClientId(AppInfo.clientId);
		oAuth.setClientSecret(AppInfo.clientSecret);
		noAccount = (TextView) findViewById(R.id.noaccount);
		forgetPass = (TextView) findViewById(R.id.forgetpass);
		accountView = (EditText) findViewById(R.id.mail);
		passView = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.login);
		loading = (LinearLayout) findViewById(R.id.loading);
		logintxButton = (RelativeLayout) findViewById(R.id.logintx);
		loginsinaButton = (RelativeLayout) findViewById(R.id.loginsina);
		loginqqButton = (RelativeLayout) findViewById(R.id.loginqq);
		
		
		//创建mTencent
		Log.i("test", "AppInfo.qq_appid : YOUR_QQ_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		
		//忘记密码
		forgetPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags replaces the paint's whole flag set, so both text links keep only the underline
		// flag and lose any others, such as anti-aliasing.
		noAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		forgetPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this,WebActivity.class);
				i.putExtra("str", AppInfo.findPasswordUrl);
				startActivity(i);
			}
		});
		
		noAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this,RegisterActivity.class);
				i.putExtra("from", from);
				// CLEAR_TOP plus finish() replaces this screen with registration instead of
				// stacking registration on top of it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		
		//左边按钮
		leftButton = (Button) findViewById(R.id.leftbutton);		
		leftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				closeBoard(accountView);
				closeBoard(passView);
				finish();
			}
			
		});
		
		logintxButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(LoginActivity.this,OAuthV2AuthorizeWebView.class);
				// The authorize page receives the OAuthV2 object as an extra; on this path the
				// profile fetch starts from txWeiboLogin, not from onActivityResult.
				intent.putExtra("oauth", oAuth);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		
		loginsinaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Weibo mWeibo = Weibo.getInstance();
				mWeibo.setupConsumerConfig(AppInfo.weibo_appkey, AppInfo.weibo_secret);
				mWeibo.setRedirectUrl("http://www.sina.com");
				mWeibo.authorize(LoginActivity.this, new AuthDialogListener());
				
				
			}
		});
		
		loginqqButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Acts as a toggle: with a live QQ session a tap logs out, and a second tap is
				// needed to start a new login.
				if (!mTencent.isSessionValid()) {
			        mTencent.login(LoginActivity.this, "get_simple_userinfo", new BaseUiListener());
			    } else {
				mTencent.logout(LoginActivity.this);
			    }
			}
		});
		//登录
		loginButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				closeBoard(accountView);
				closeBoard(passView);
				// Nothing is sent unless both fields hold text.
				if(checkMes()){					
					// The password text passes through MD5andKL.MD5 before it goes into Login,
					// while the raw account text fills three of the Login arguments.
					String passWord = MD5andKL.MD5(passView.getText().toString());
					type = "0";
					login = new Login("",accountView.getText().toString(),"",passWord,
							accessToken,accountView.getText().toString(),accountView.getText().toString());
					// AppInfo must hold the login before LoginLoader starts, because its
					// doInBackground reads AppInfo.maishouUserId and AppInfo.loginInfo rather than
					// the login field.
					AppInfo.userId = login.userId;
					AppInfo.deviceId = login.maishouUserId;
					AppInfo.maishouUserId = login.maishouUserId;
					AppInfo.loginInfo = login;
					new LoginLoader().execute();
				}
								
			}
			
		});

	}
	
	
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		// Only this action is filtered; the receiver is given this activity so it can call back
		// into it.
		myIntentFilter.addAction("com.syrerix.android.buyer.txlogin.success");
		//注册广播
		loginCast = new LoginCast(this);
		registerReceiver(loginCast, myIntentFilter);
	}

	LoginCast loginCast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(loginCast);
	}
	
	/**
	 * 腾讯登录
	 */
	private OAuthV2 oAuth;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Hands the result to the QQ SDK so it can deliver the login outcome to BaseUiListener.
	    mTencent.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Entry point for the Tencent Weibo path: it stores the authorized OAuthV2 object, which
	 * TxUserDataLoader then uses for the profile request and the access token.
	 */
	public void txWeiboLogin(OAuthV2 oAuth){
		this.oAuth = oAuth;
		new TxUserDataLoader().execute();
	}
	
	/**
	 * 检测文本框输入是否内容
	 */
	private boolean checkMes(){
		// The account is checked first, so with both fields empty only the account toast appears.
		// Text is not trimmed, so a single space counts as input.
		boolean tag = false;
		if(accountView.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_LONG).show();
		}else{
			if(passView.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
			}else{
				tag = true;
			}
		}
		return tag;
	}
	
	/**
	 * Fetches the Sina profile for the uid and token set by AuthDialogListener. The request
	 * listener sets state, and onPostExecute either builds a Login from the screen name and avatar
	 * or shows the network error dialog.
	 */
	private class SinaUserDataLoader extends AsyncTask<String,Integer,SinaUserInfo>{

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected SinaUserInfo doInBackground(String... params) {
			
			
			ParamBuilder builder = UrlManage.getSinaUserInfo(accessToken, userId);
			SinaUserInfo data = lib.getSinaUserInfo(builder.getParamList(), new RequestListener() {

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
			return data;
		}
		
		@Override
		protected void onPostExecute(SinaUserInfo result) {
			// Unlike LoginLoader, none of these cases hides the loading view shown in
			// onPreExecute.
			switch(state){
			case 1:
				// The provider prefix keeps ids from different providers apart; a uid of 123
				// becomes "sina_123".
				login = new Login(result.screen_name,
						"",result.profile_image_url,"",
						accessToken,userId,
						"sina_"+userId);
				AppInfo.userId = login.userId;
				AppInfo.deviceId = login.maishouUserId;
				AppInfo.maishouUserId = login.maishouUserId;
				AppInfo.loginInfo = login;
				new LoginLoader().execute();
				break;
			case 2:
				
				String mes = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				
				String mes1 = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes1, "", netException);
				break;
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Same flow as the Sina loader, but for QQ: it sends the app id together with the openid and
	 * token, and builds the Login from the nickname and figureurl_2 with a "QQ_" prefix.
	 */
	private class QQUserDataLoader extends AsyncTask<String,Integer,QQUserInfo>{

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected QQUserInfo doInBackground(String... params) {
			
			ParamBuilder builder = UrlManage.getQQUserInfo(accessToken, "YOUR_QQ_APP_ID", userId);
			QQUserInfo data = lib.getQQUserInfo(builder.getParamList(), new RequestListener() {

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
			return data;
		}
		
		@Override
		protected void onPostExecute(QQUserInfo result) {
			switch(state){
			case 1:
				login = new Login(result.nickname,
						"",result.figureurl_2,"",
						accessToken,userId,
						"QQ_"+userId);
				AppInfo.userId = login.userId;
				AppInfo.deviceId = login.maishouUserId;
				AppInfo.maishouUserId = login.maishouUserId;
				AppInfo.loginInfo = login;
				new LoginLoader().execute();
				break;
			case 2:
				
				String mes = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				
				String mes1 = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes1, "", netException);
				break;
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	private class TxUserDataLoader extends AsyncTask<String,Integer,TXUserInfo>{

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected TXUserInfo doInBackground(String... params) {
			UserAPI userapi = new UserAPI("2.a");
			
			TXUserInfo data ;
			try {
				// Any failure in the request or the JSON parse sets state 2 and returns null, so
				// onPostExecute shows the network dialog and never reads the null result.
				String response = userapi.info(oAuth, "json");	
				LogUtil.i("test", "response : "+response);
				
				data = new TXUserInfo(new JSONObject(response));
			} catch (Exception e) {				
				e.printStackTrace();
				state = 2;
				return null;
			}
			userapi.shutdownConnection();
			if(data!=null){
				state = 1;
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(TXUserInfo result) {
			switch(state){
			case 1:
				// Uses the openId from the profile and the token held by oAuth instead of the
				// userId and accessToken fields, which this path never sets; an openId of abc
				// yields "TX_abc".
				login = new Login(result.nick,
						"",result.img_url,"",
						oAuth.getAccessToken(),result.openId,
						"TX_"+result.openId);
				AppInfo.userId = login.userId;
				AppInfo.deviceId = login.maishouUserId;
				AppInfo.maishouUserId = login.maishouUserId;
				AppInfo.loginInfo = login;
				// Here type is set only after the profile arrives, whereas the Sina and QQ paths
				// set it in their auth callbacks.
				type = "3";
				new LoginLoader().execute();
				break;
			case 2:
				
				String mes = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				
				String mes1 = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes1, "", netException);
				break;
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Final step of every path. It posts type, id, password hash, avatar and name taken from
	 * AppInfo, and on success stores the login and routes to the next screen.
	 */
	private class LoginLoader extends AsyncTask<String,Integer,LoginBackInfo>{

		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected LoginBackInfo doInBackground(String... params) {
			ParamBuilder builder = UrlManage.getLogin(type,
					AppInfo.maishouUserId,
					AppInfo.loginInfo.passwordMd5,
					AppInfo.loginInfo.userImgUrl,
					AppInfo.loginInfo.userName);
			LoginBackInfo re = lib.getLogin(builder.getParamList(), new RequestListener() {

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
			// The reply replaces whatever state the listener set: null or any code but "0" gives
			// STATE_LOGING_ERR, and "0" gives 1.
			if(re==null){
				state = STATE_LOGING_ERR;
			}else{
				if(re.code.equals("0")){
					state = 1;
				}else{
					state = STATE_LOGING_ERR;
				}
				
			}
			return re;
		}
		
		@Override
		protected void onPostExecute(LoginBackInfo result) {
			switch(state){
			case 1:
				loading.setVisibility(View.GONE);
				// Resets the stored address choice, then broadcasts the choose-address action so
				// that receivers of that action can react to the new account.
				savedata("address", "1");
				savedata("currentid", "");
				Intent i = new Intent("com.syrerix.android.buyer.choose.address");
				sendBroadcast(i);
				login.setIsCompleteInfo(result.isCompleteInfo);
				// The server's avatar is used only when it is non-empty; otherwise the provider's
				// image URL, or the empty one from account login, remains.
				if(!result.userImg.equals("")){
					login.userImgUrl = result.userImg;
				}
				// Login is fully filled in, including isCompleteInfo and the avatar, before it is
				// handed to LoginUitls.login.
				LoginUitls.login(LoginActivity.this, login);
				// The destination follows ActivityUtils.state: 2 returns to QActivity without a
				// toast, 1 returns to QActivity with a toast, and any other value opens
				// PersonInfoActtivity.
				if(ActivityUtils.state==2){
					Intent it = new Intent(LoginActivity.this,QActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(LoginActivity.this,
							it,QActivity.class.getName(),
							ActivityUtils.state);
					finish();
				}else if(ActivityUtils.state==1){
					Intent it = new Intent(LoginActivity.this,QActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Utility.showToast("登录成功!)", LoginActivity.this.getApplicationContext());
					ActivityUtils.startActivity(LoginActivity.this,
							it,QActivity.class.getName(),
							ActivityUtils.state);
					finish();
				}else{
					Intent it = new Intent(LoginActivity.this,PersonInfoActtivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The person stack is emptied before the person screen starts, and
					// PersonActivity1's name is passed as the key, although the intent targets
					// PersonInfoActtivity.
					ActivityUtils.personStack.clear();
					Utility.showToast("登录成功!)", LoginActivity.this.getApplicationContext());
					ActivityUtils.startActivity(LoginActivity.this,
							it,PersonActivity1.class.getName(),
							ActivityUtils.state);
					finish();
				}
				break;
			case 2:
				loading.setVisibility(View.GONE);
				String mes = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				loading.setVisibility(View.GONE);
				String mes1 = LoginActivity.this.getString(R.string.netexception);
				showConfirm(mes1, "", netException);
				break;
			case STATE_LOGING_ERR:
				loading.setVisibility(View.GONE);
				// no response at all: fall back to the network error message
				String errMes = result != null ? result.msg : LoginActivity.this.getString(R.string.netexception);
				showConfirm(errMes, "", netException);
				break;
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	class AuthDialogListener implements WeiboDialogListener {

        @Override
        public void onComplete(Bundle values) {
            // Stores the Sina token and uid and sets type before the loader starts, because
            // SinaUserDataLoader reads those fields in the background.
            accessToken = values.getString("access_token");
            type = "1";
            userId= values.getString("uid");
            new SinaUserDataLoader().execute();
            Log.i("test","sina weibo uid : "+userId);
        }

        @Override
        public void onError(DialogError e) {
            Toast.makeText(getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
        }

		@Override
		public void onWeiboException(WeiboException e) {
			Log.i("test","sina weibo WeiboException : "+e);
			Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

    }
	
	/*
	 * qq 
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			LogUtil.i("test","qq response received");
			try {
				// The openid becomes userId, and with the token it is read by QQUserDataLoader,
				// which is started after this try block.
				userId = response.getString("openid");
				accessToken = response.getString("access_token");
				type="2";
			} catch (JSONException e) {
				e.printStackTrace();
			}
            new QQUserDataLoader().execute();
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			LogUtil.i("test","qq UiError : "+e.errorCode+"  :  "+
					e.errorMessage+" : "+e.errorDetail+"  :  "+e.toString());
		}

		@Override
		public void onCancel() {
			LogUtil.i("test","qq onCancel : ");
		}
	}
	
	
	/*
	 * keyBack 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// finish() then falls through to default; the method returns true for every key code, so
		// no key event reaches the superclass handler.
		case KeyEvent.KEYCODE_BACK:
			  finish();
		default:
			break;
		}
		return true;
		
	}
}
