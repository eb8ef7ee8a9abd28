/*
 * Shows the user's profile page: a round head picture, counters for comments, favourites, orders,
 * cart and points, and buttons that open the related screens. LoginLoader fetches the profile on
 * create and on every resume. It keys the request by the logged-in user's id, or else by the
 * device id, and its result switches the page between the logged-in and logged-out panels. A
 * picked or captured photo is rounded in onActivityResult, kept in bitmap1 and uploaded by
 * SetHeadImg. Each background task reports success or failure through the shared state field,
 * which its request listener sets and its onPostExecute reads.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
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
import com.syrerix.android.cosbuyer.util.MMAlert;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class PersonActivity1 extends BaseActivity{

	/**
	 * Set to true when a ClearData run starts; only that task's onCancelled sets it back to false.
	 * It is public and static, so it can be read without an instance.
	 */
	public static boolean clearing = false;
	private ImageView headView = null;
	private Button beMaishouButton = null;
	private TextView commentButton = null;
	private TextView shoucangButton = null;
	private TextView ordersButton = null;
	private TextView cartsButton = null;
	private TextView jifenButton = null;
	private TextView peronButton = null;
	RelativeLayout loginView = null;
	RelativeLayout logoutView = null;
	TextView dengjiView =null;
	TextView beMaiShouView = null;
	TextView maishouNum = null;
	TextView nameView = null;
	TextView currentScore = null;
	Button rightButton = null;
	Button leftButton = null;
	/**
	 * onCreate and each LoginLoader.onPreExecute refresh this flag, and doInBackground reads it to
	 * choose which id to query.
	 */
	boolean isLogin = false;
	/**
	 * Its maishouUserId keys the profile request when isLogin is true.
	 */
	Login loginData = null;
	WebApi lib = null;
	/**
	 * bitmap holds the raw picked or captured image only until it is rounded into bitmap1, and is
	 * then recycled; bitmap1 is what SetHeadImg uploads and then shows.
	 */
	Bitmap bitmap = null;
	Bitmap bitmap1 = null;
	LinearLayout loadingView = null;
	ClearData clearLoad = null;
	
	/**
	 * Set in onCreate and replaced by refresh; the loads started from onResume are not stored
	 * here.
	 */
	LoginLoader loader = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person1_page);
		// The receiver is registered before the views are looked up and stays live until onDestroy
		// unregisters it.
		registerBoradcastReceiver();
		
		loadingView = (LinearLayout)findViewById(R.id.loading);
		rightButton = (Button)findViewById(R.id.righritem);
		
		headView = (ImageView) findViewById(R.id.imageView1);
		beMaishouButton = (Button) findViewById(R.id.bemaishou);
		peronButton = (TextView) findViewById(R.id.personinfo);
		commentButton = (TextView) findViewById(R.id.comment);
		shoucangButton = (TextView) findViewById(R.id.shoucang);
		ordersButton = (TextView) findViewById(R.id.orders);
		cartsButton = (TextView) findViewById(R.id.carts);
		jifenButton = (TextView) findViewById(R.id.jifen);
		loginView = (RelativeLayout)findViewById(R.id.logincontent);
		logoutView = (RelativeLayout)findViewById(R.id.logoutcontent);
		
		dengjiView = (TextView)findViewById(R.id.dengji);
		beMaiShouView = (TextView)findViewById(R.id.bemaishoumes);
		maishouNum = (TextView)findViewById(R.id.num);
		nameView = (TextView)findViewById(R.id.name);
		currentScore = (TextView)findViewById(R.id.currentscore);
		BitmapDrawable map = (BitmapDrawable) getResources().getDrawable(
				R.drawable.aa);
		int w = map.getBitmap().getWidth();
		
		// Passes the width as both size arguments and half the width as the last, e.g. a 120-pixel
		// wide drawable gives 120, 120, 60; every head image below is rounded the same way.
		Bitmap bitamap = BitMapUtils.toRoundCorner(map.getBitmap(),
				w, w, w / 2);
		
		headView.setImageBitmap(bitamap);

		// This one WebApi instance serves the network calls of all the tasks below.
		lib = new WebApi();
		
		
		peronButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(PersonActivity1.this,PersonInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", 1);
				ActivityUtils.startActivity(PersonActivity1.this, intent, PersonInfoActivity.class.getName(), ActivityUtils.state);
				
			}
		});
		cartsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				TCAgent.onEvent(PersonActivity1.this, EventCode.EVENT_TOCART);
				Intent intent = new Intent(PersonActivity1.this, CartActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity1.this, intent, CartActivity.class.getName(), ActivityUtils.state);
				
			}
		});
		
		jifenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(PersonActivity1.this, EventCode.EVENT_TOSCORE);
				OptLog.addEventLog(EventCode.EVENT_TOSCORE, "");
				// Unlike the other buttons, this one opens WebActivity with plain startActivity
				// and passes the points page URL from AppInfo under the "str" extra.
				Intent intent = new Intent(PersonActivity1.this,
						WebActivity.class);
				intent.putExtra("str", AppInfo.jiFenUrl);
				PersonActivity1.this.startActivity(intent);
			}
		});
		ordersButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				TCAgent.onEvent(PersonActivity1.this, EventCode.EVENT_TOMYORDER);
				Intent intent = new Intent(PersonActivity1.this,HistoryActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity1.this, intent, HistoryActivity.class.getName(), ActivityUtils.state);
				
			}
		});
		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(PersonActivity1.this, MyCommentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity1.this, intent, MyCommentActivity.class.getName(), ActivityUtils.state);

			}
		});
		beMaishouButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(PersonActivity1.this,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityUtils.startActivity(PersonActivity1.this, intent, LoginActivity.class.getName(), 4);
			}
		});
		shoucangButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(PersonActivity1.this, ShouCangActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(PersonActivity1.this, intent, RegisterActivity.class.getName(), 4);
			}
		});
		
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				
				// The picture-change dialog is offered only to a logged-in user; otherwise the tap
				// does nothing.
				boolean re = LoginUitls.checkLogin(PersonActivity1.this);
				if(re){
				String[] arr = { "从相册选择", "调用照相机"};
				com.syrerix.android.cosbuyer.util.MMAlert.showAlert(PersonActivity1.this, "提示", arr, null, new MMAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int whichButton) {
						
						// Index 0 is the first alert item (gallery picker, request code 1) and
						// index 1 is the second (camera, request code 0); onActivityResult must
						// keep these codes in step.
						switch(whichButton){
						
						case 0:
							Intent intent = new Intent();
							   /* 开启Pictures画面Type设定为image */
			                intent.setType("image/*");
			                // The crop extras ask the picker for a 1:1 crop at 300 by 300; the
			                // image is still read from the returned Uri in onActivityResult.
			                intent.putExtra("crop", "true");
			                intent.putExtra("aspectX", 1);
			                intent.putExtra("aspectY", 1);
			                intent.putExtra("outputX", 300);
			                intent.putExtra("outputY", 300);
			                /* 使用Intent.ACTION_GET_CONTENT这个Action */
			                intent.setAction(Intent.ACTION_GET_CONTENT); 
				            // An output file is requested here, but onActivityResult reads the
				            // image from data.getData() and never opens this file.
				            intent.putExtra(MediaStore.EXTRA_OUTPUT,  
				                     Uri.fromFile(new File("sdcard/cosbuyer/a.jpg")));  
				            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
			                /* 取得相片后返回本画面 */
			                PersonActivity1.this.startActivityForResult(intent, 1);
			                break;
						case 1:
							 Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");  
							 
					            // With no EXTRA_OUTPUT the camera returns a small bitmap in the
					            // result extras under "data", and that is what case 0 of
					            // onActivityResult reads.
					            startActivityForResult(intent1, 0);
							break;
						
						
						}
						
					}
				});
				}
				
			}
		});
		
		// Sets the first layout before any network data arrives: when logged in the logged-out
		// panel is hidden, and when logged out both the login panel and the profile button are
		// hidden.
		isLogin = LoginUitls.checkLogin(PersonActivity1.this);
		if(isLogin){
			
			peronButton.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.GONE);
			loginData = LoginUitls.getLoginInfo(PersonActivity1.this);
			
		}else{
			
			peronButton.setVisibility(View.INVISIBLE);
			loginView.setVisibility(View.GONE);
			logoutView.setVisibility(View.VISIBLE);
			
		}
		
		loader = new LoginLoader();
		loader.execute(new String[]{});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		LogUtil.i("test", "Person onresume");
		// Each return to this screen reloads the profile, so the counts and the login panels are
		// rebuilt from fresh data.
		new LoginLoader().execute(new String[]{});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// Request codes come from the head-picture dialog: 0 for the camera and 1 for the gallery.
		// Any result other than RESULT_OK is ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {

				bitmap =( Bitmap) data.getExtras().get(
								"data");
				// For example, a 160-wide thumbnail gives toRoundCorner(160, 160, 80). The source
				// is recycled straight after, so only bitmap1 may be used from here on.
				int w = bitmap.getWidth();
				bitmap1 = BitMapUtils.toRoundCorner(bitmap,
						w, w, w / 2);
				bitmap.recycle();
				new SetHeadImg().execute(new String[]{});
		
		        
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				

			
				Uri uri = data.getData();
				ContentResolver cr = getContentResolver();
				try {
					// Default options decode the image at its full stored size.
					BitmapFactory.Options options = new BitmapFactory.Options();

                    // Reads the picture at the Uri the picker returned.
                    InputStream in = cr.openInputStream(uri);
                    // The stream is closed even when decoding throws; the outer catch then prints
                    // the error and no upload starts.
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }

			        int w = bitmap.getWidth();
					bitmap1 = BitMapUtils.toRoundCorner(bitmap,
							w, w, w / 2);
					
					bitmap.recycle();
					new SetHeadImg().execute(new String[]{});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		}
	
	}
	
	
	@Override
	public void clear(){
		
		// Each call builds a new ClearData task, and clearLoad keeps the latest one.
		clearLoad = new ClearData();
		clearLoad.execute(new HashMap[] {});
		
		
	}
	
	public void refresh(){
		
		// A new load starts only when the stored task exists and was not cancelled; the stored
		// reference is then replaced by the new task.
		if(loader != null && !loader.isCancelled()){
			
			loader = new LoginLoader();
			loader.execute(new String[]{});
			
		}
		
		
	}
	public void hidePerson(){
		peronButton.setVisibility(View.INVISIBLE);
	}
	
	private class LoginLoader extends
			AsyncTask<String, Integer, PersonInfo> {

		@Override
		protected void onPreExecute() {
			
			// Runs on the UI thread before the request, so doInBackground sees the current login
			// flag and user data.
			isLogin = LoginUitls.checkLogin(PersonActivity1.this);
			if(isLogin){
				loginData = LoginUitls.getLoginInfo(PersonActivity1.this);
			}
		}
		@Override
		protected PersonInfo doInBackground(String... params) {
			
			ParamBuilder param;
			// A logged-in user is queried by maishouUserId and anyone else by the device id, so
			// one request serves both layouts.
			if(isLogin){
				
				param = UrlManage.getPersonInfo(loginData.maishouUserId);
				
			}else{
				
				param = UrlManage.getPersonInfo(AppInfo.deviceId);
				
			}
			
			// The callbacks only record the outcome in state (1 complete, 2 I/O failure, 3 server
			// error); onPostExecute acts on that value, not on whether re is null.
			PersonInfo re = lib.getPersonInfo(param
					.getParamList(), new RequestListener() {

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
			

			return re;

		}

		@Override
		protected void onPostExecute(PersonInfo result) {

			switch (state) {
			case 1:
				// Login is read again from storage here, so the panels follow the state at finish
				// time, while the name and head branch below still uses isLogin from onPreExecute.
				if(LoginUitls.checkLogin(PersonActivity1.this)){
					
					loginView.setVisibility(View.VISIBLE);
					logoutView.setVisibility(View.GONE);
					loginData = LoginUitls.getLoginInfo(PersonActivity1.this);
					peronButton.setVisibility(View.VISIBLE);
					
				}else{
					peronButton.setVisibility(View.INVISIBLE);
					loginView.setVisibility(View.GONE);
					logoutView.setVisibility(View.VISIBLE);
					
				}
				// Each counter puts the number on one line and its label on the next, e.g. a count
				// of 3 becomes "3" above the label.
				commentButton.setText(result.ctCount+"\n"+getResources().getString(R.string.commentgoods));
				shoucangButton.setText(result.faCount+"\n"+getResources().getString(R.string.shou));
				ordersButton.setText(result.orderCount+"\n"+getResources().getString(R.string.orders));
				cartsButton.setText(result.cardCount+"\n"+getResources().getString(R.string.youhuiquan));
				jifenButton.setText(result.integral+"\n"+getResources().getString(R.string.jifen1));
				if(isLogin){
					nameView.setText(result.userName);
					currentScore.setText(result.currentAddedGral);
					// The head picture is fetched separately from the returned logUrl.
					new HeadImageLoader().execute(new String[]{
						
							result.logUrl
					});
				}else{
					// When logged out, the returned name and total user count go to dengjiView and
					// maishouNum instead.
					dengjiView.setText(result.userName);
					maishouNum.setText(result.totalUser);
					
				}
				break;
			// Both failure kinds show the same network-error dialog.
			case 2:
				String mes = PersonActivity1.this.getString(
						R.string.netexception);
				showConfirm(mes, "", netException);

				break;
			case 3:
				mes = PersonActivity1.this.getString(
						R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			}

		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	private class HeadImageLoader extends
	AsyncTask<String, Integer, Bitmap> {

@Override
protected void onPreExecute() {

}
@Override
protected Bitmap doInBackground(String... params) {
	
	// Downloads the picture at params[0], which is the logUrl passed by LoginLoader.
	return lib.getBitmap(params[0]);

}

@Override
protected void onPostExecute(Bitmap result) {

	// This task never writes state, so it acts on the value left by the last task that did; the
	// picture is shown only when that value is 1 and the download returned a bitmap.
	switch (state) {
	case 1:
		if(result != null){
			
			int w= result.getWidth();
			Bitmap bitamap = BitMapUtils.toRoundCorner(result,
					w,w, w / 2);
			headView.setImageBitmap(bitamap);
			
		}
		
		break;
	
	}

}

protected void onCancelled() {
	super.onCancelled();
}
}
	
	private class SetHeadImg extends
	AsyncTask<String, Integer, String> {

@Override
protected void onPreExecute() {
}
@Override
protected String doInBackground(String... params) {
	
	LogUtil.i("test", "user id : "+AppInfo.deviceId);
	// The upload is keyed by the device id whatever the login state.
	ParamBuilder param = UrlManage.getHead(AppInfo.deviceId);
	
	String data = null;
	try {
		// Sends bitmap1 as set in onActivityResult. The listener sets state as in LoginLoader, and
		// a thrown protocol or I/O error also counts as state 2.
		data = lib.setHeadImg(param
				.getParamList(), bitmap1, new RequestListener() {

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
	} catch (ClientProtocolException e) {
		e.printStackTrace();
		state = 2;
	} catch (IOException e) {
		e.printStackTrace();
		state = 2;
	}
	
	

	return data;

}

@Override
protected void onPostExecute(String result) {

	switch (state) {
	case 1:
		LogUtil.i("test", "result.contains(su) : "+result);
			
			// On success the response is stored as the new picture URL in the shared login info
			// and saved again through LoginUitls.login. The local rounded bitmap is then shown,
			// with no download.
			AppInfo.loginInfo.userImgUrl = result;
			LoginUitls.login(PersonActivity1.this, AppInfo.loginInfo);
			headView.setImageBitmap(bitmap1);
		
		break;
	case 2:
		String mes = PersonActivity1.this.getString(
				R.string.netexception);
		showConfirm(mes, "", netException);

		break;
	case 3:
		mes = PersonActivity1.this.getString(
				R.string.netexception);
		showConfirm(mes, "", netException);
		break;
	}

}

protected void onCancelled() {
	super.onCancelled();
}
}
	
	public void registerBoradcastReceiver() {
		// Covers five actions, and the PersonCast receiver is given this activity.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.cancleclear");
		myIntentFilter.addAction("com.syrerix.android.buyer.data");
		myIntentFilter.addAction("com.syrerix.android.buyer.clear");
		myIntentFilter.addAction("com.syrerix.android.buyer.refresh");
		myIntentFilter.addAction("com.syrerix.android.hideperson");
		// 注册广播
		personCast = new PersonCast(this);
		registerReceiver(personCast, myIntentFilter);
	}

	PersonCast personCast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		unregisterReceiver(personCast);
	}


private class ClearData extends
AsyncTask<HashMap<String, String>, Integer, String> {
@Override
protected void onPreExecute() {
	
	LogUtil.i("test", "onPreExecute");
	// Marks the clear as running and shows the loading overlay before the delete starts in the
	// background.
	clearing = true;
	
	loadingView.setVisibility(View.VISIBLE);
}
@Override
protected String doInBackground(HashMap<String, String>... params) {

// Deletes the cosbuyer directory tree off the UI thread; the task returns no data.
FileUitls.delDirs("/cosbuyer");
	return null;

}

@Override
protected void onPostExecute(String scoreData) {
	
	// Hides the overlay when the delete finishes; clearing keeps its value here.
	loadingView.setVisibility(View.GONE);
		LogUtil.i("test", "onPostExecute");
		
	
}
protected void onCancelled() {
	super.onCancelled();
	// A cancelled clear hides the overlay and resets clearing to false.
	loadingView.setVisibility(View.GONE);
	clearing = false;
}
}
}
