/*
 * Shows the account settings page: the user name, whether the profile and password are set, and a
 * round head image loaded from the user's image URL. The password row opens either the
 * change-password page or the set-password page, depending on hasSetPassword. When the user is
 * logged in, the head row offers a picture from the album (request 1) or from the camera (request
 * 0). Either result is made round into bitmap1 and uploaded by SetHeadImg. Its callbacks set the
 * state field, which onPostExecute then reads. The share and zan checkboxes store a preference
 * value chosen from the prefix of the user id.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.BitMapUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.util.ShareprefrencesUitls;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

public class SetActivity extends BaseActivity {

	private Button leftButton;
	ImageView headPic = null;
	RelativeLayout headView = null;
	TextView nameView = null;
	RelativeLayout personView = null, passView = null;
	TextView hassetAtt = null, hasssetPass = null;
	CheckBox shareButton = null;
	CheckBox zanButton = null;
	/**
	 * Holds the picture that was picked or captured. It is recycled as soon as the rounded copy
	 * has been made.
	 */
	Bitmap bitmap = null;
	/**
	 * Holds the rounded copy. SetHeadImg uploads it and, on success, shows it.
	 */
	Bitmap bitmap1 = null;
	WebApi lib = null;
	/**
	 * Set in onCreate from the "hassetpass" intent extra.
	 */
	public String hasSetPass = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_page);
		lib = new WebApi();
		headPic = (ImageView) findViewById(R.id.headpic);
		headView = (RelativeLayout) findViewById(R.id.headview);
		nameView = (TextView) findViewById(R.id.nameview);
		personView = (RelativeLayout) findViewById(R.id.personatt);
		passView = (RelativeLayout) findViewById(R.id.passview);
		nameView.setText(AppInfo.loginInfo.userName);
		shareButton = (CheckBox) findViewById(R.id.share);
		zanButton = (CheckBox) findViewById(R.id.zan);
		hassetAtt = (TextView) findViewById(R.id.hasset);
		hasssetPass = (TextView) findViewById(R.id.hassetpass);
		hasSetPass = getIntent().getStringExtra("hassetpass");
		// An isCompleteInfo value of "0" shows "已设置" (set). Any other value shows "未设置" (not set).
		if (AppInfo.loginInfo.isCompleteInfo.equals("0")) {
			hassetAtt.setText("已设置");
		} else {
			hassetAtt.setText("未设置");
		}
		// Only the exact value "y" counts as a password that has been set.
		if (AppInfo.loginInfo.hasSetPassword.equals("y")) {
			hasssetPass.setText("已设置");
		} else {
			hasssetPass.setText("未设置");
		}
		passView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at click time, so it reflects any change to loginInfo made
				// after onCreate.
				if (AppInfo.loginInfo.hasSetPassword.equals("y")) {
					Intent intent = new Intent(SetActivity.this,
							ChangePasswordActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(SetActivity.this, intent,
							ChangePasswordActivity.class.getName(),
							ActivityUtils.state);
				} else {
					Intent intent = new Intent(SetActivity.this,
							SetPassWordActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(SetActivity.this, intent,
							SetPassWordActivity.class.getName(),
							ActivityUtils.state);
				}
			}
		});
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginUitls.checkLogin(SetActivity.this)) {
					// The index of each option is the whichButton value the switch below receives:
					// 0 is the album and 1 is the camera.
					String[] arr = { "从相册选择", "调用照相机" };
					MMAlert.showAlert(SetActivity.this, "提示", arr, null,
							new MMAlert.OnAlertSelectId() {

								@Override
								public void onClick(int whichButton) {
									switch (whichButton) {
									case 0:
										Intent intent = new Intent();
										intent.setType("image/*");
										// These extras ask for a square 300x300 crop written as
										// JPEG to sdcard/cosbuyer/a.jpg. Request code 1 later
										// reads the returned Uri.
										intent.putExtra("crop", "true");
										intent.putExtra("aspectX", 1);
										intent.putExtra("aspectY", 1);
										intent.putExtra("outputX", 300);
										intent.putExtra("outputY", 300);
										intent.setAction(Intent.ACTION_GET_CONTENT);
										intent.putExtra(MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														"sdcard/cosbuyer/a.jpg")));
										intent.putExtra("outputFormat",
												Bitmap.CompressFormat.JPEG
														.toString());
										// Request code 1 is handled in onActivityResult by
										// decoding the picture from the returned Uri.
										startActivityForResult(intent, 1);
										break;
									case 1:
										Intent intent2 = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// Request code 0 expects the camera to return a thumbnail
										// Bitmap in the "data" extra.
										startActivityForResult(intent2, 0);
										break;
									default:
										break;
									}
								}
							});
				}
			}
		});
		personView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						PersonInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Passes "from" = 1 so PersonInfoActivity can tell it was opened from this page.
				intent.putExtra("from", 1);
				ActivityUtils.startActivity(SetActivity.this, intent,
						PersonInfoActivity.class.getName(), ActivityUtils.state);
			}
		});
		shareButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// When checked, the stored value follows the user id prefix; for example
						// "QQ_123" stores "qq". An id with none of the three prefixes stores
						// nothing, so the previous value stays. Unchecking always stores "n".
						if (isChecked) {
							if(AppInfo.loginInfo.maishouUserId.startsWith("QQ_")){
								ShareprefrencesUitls.savedata(SetActivity.this, "share", "qq");
							}else if(AppInfo.loginInfo.maishouUserId.startsWith("sina_")){
								ShareprefrencesUitls.savedata(SetActivity.this, "share", "sina");
							}else if(AppInfo.loginInfo.maishouUserId.startsWith("TX_")){
								ShareprefrencesUitls.savedata(SetActivity.this, "share", "tx");
							}
						} else {
							ShareprefrencesUitls.savedata(SetActivity.this, "share",
									"n");
						}
					}
				});
		// Uses the same prefix-to-value mapping as the share checkbox, under the key "zan".
		zanButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if(AppInfo.loginInfo.maishouUserId.startsWith("QQ_")){
						ShareprefrencesUitls.savedata(SetActivity.this, "zan", "qq");
					}else if(AppInfo.loginInfo.maishouUserId.startsWith("sina_")){
						ShareprefrencesUitls.savedata(SetActivity.this, "zan", "sina");
					}else if(AppInfo.loginInfo.maishouUserId.startsWith("TX_")){
						ShareprefrencesUitls.savedata(SetActivity.this, "zan", "tx");
					}
				} else {
					ShareprefrencesUitls.savedata(SetActivity.this, "zan", "n");
					
				}
			}
		});
		leftButton = (Button) findViewById(R.id.leftitem);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}

		});
		// The head image is fetched only for a logged-in user.
		if (LoginUitls.checkLogin(this)) {
			new HeadImageLoader().execute(AppInfo.loginInfo.userImgUrl);
		}
	}

	private class HeadImageLoader extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("test", ">>>>>>>>headImageurl : " + params[0]);
			// Runs on the background thread. A null result leaves the current image as it is.
			return lib.getBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				int w = result.getWidth();
				// Uses the width for both sides and half of it as the corner radius. For example,
				// w = 300 gives a 300x300 bitmap with radius 150, which is a circle.
				Bitmap bitamap = BitMapUtils
						.toRoundCorner(result, w, w, w / 2);
				headPic.setImageBitmap(bitamap);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the request code: 0 for the camera and 1 for the album.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				bitmap = (Bitmap) data.getExtras().get("data");
				int w = bitmap.getWidth();
				bitmap1 = BitMapUtils.toRoundCorner(bitmap, w, w, w / 2);
				// The original is released once bitmap1 exists, so only the rounded copy stays in
				// memory.
				bitmap.recycle();
				new SetHeadImg().execute();

			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Reads the picture at the Uri the picker returned.
					InputStream in = cr.openInputStream(uri);
					try {
						// The stream is closed in the finally block even if decoding throws. Any
						// exception, including one from a null decode result below, is caught and
						// printed, and no upload starts.
						bitmap = BitmapFactory.decodeStream(in, null, opts);
					} finally {
						in.close();
					}
					int w = bitmap.getWidth();
					bitmap1 = BitMapUtils.toRoundCorner(bitmap, w, w, w / 2);
					bitmap.recycle();
					new SetHeadImg().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	private class SetHeadImg extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			LogUtil.i("test", "user id : " + AppInfo.deviceId);
			// The request parameters are built from the device id.
			ParamBuilder param = UrlManage.getHead(AppInfo.deviceId);
			String data = null;
			try {
				// Uploads bitmap1. The callbacks map completion to state 1, an IO error to 2 and a
				// server-reported error to 3. The protocol and IO exceptions caught below also set
				// 2.
				data = lib.setHeadImg(param.getParamList(), bitmap1,
						new RequestListener() {

							@Override
							public void onIOException(int reqId, Exception e) {
								state = 2;
							}

							@Override
							public void onComplete(int reqId, String response) {
								state = 1;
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
			// The response text is handed to onPostExecute as its result.
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the response text becomes the new image URL, the login info is saved
			// again, and "com.syrerix.android.buyer.refresh" is broadcast. Cases 2 and 3 show the
			// same network message.
			switch (state) {
			case 1:
				LogUtil.i("test", "result.contains(su) : " + result);
				AppInfo.loginInfo.userImgUrl = result;
				LoginUitls.login(SetActivity.this, AppInfo.loginInfo);
				// The local rounded bitmap is shown directly instead of fetching the new URL
				// again.
				headPic.setImageBitmap(bitmap1);
				Intent k = new Intent("com.syrerix.android.buyer.refresh");
				sendBroadcast(k);
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				String mes3 = getString(R.string.netexception);
				showConfirm(mes3, "", netException);
				break;
			default:
				break;
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

}
