/*
 * Restores data from the server using a code the user types. A click with a non-blank code starts
 * InitialDataLoader, which hides the button, shows a spinner and fetches a Data result on a
 * background thread. The listener callbacks record the outcome in the inherited state field, and
 * onPostExecute then switches the visible views. When optStatus is not "1", it shows the done view
 * and sends the "com.syrerix.android.buyer.data" broadcast; every other handled outcome restores
 * the form and button so the user can retry.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Data;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.MMAlert;

/**
 * 数据下载界面
 */
public class DataDownActivity extends BaseActivity {

	RelativeLayout showView = null;
	LinearLayout loadingView = null;
	LinearLayout loadokView = null;

	LinearLayout downokView = null;

	Button leftButton = null;
	Button button = null;
	EditText editText = null;
	Data data = null;
	WebApi lib = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_data_page);
		editText = (EditText) this.findViewById(R.id.passtext);
		button = (Button) this.findViewById(R.id.upload);
		loadokView = (LinearLayout) this.findViewById(R.id.loadok);

		showView = (RelativeLayout) this.findViewById(R.id.mesview);

		loadingView = (LinearLayout) this.findViewById(R.id.loading);

		downokView = (LinearLayout) this.findViewById(R.id.downloadsuccess);

		lib = new WebApi();

		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means a code made only of spaces is rejected with an alert, and the
				// same trimmed text becomes the task's only parameter.
				if (editText.getText().toString().trim().equals("")) {

					MMAlert.showAlert(DataDownActivity.this, "保密码不能为空", "提示");
				} else {
					new InitialDataLoader().execute(editText.getText()
							.toString().trim());
				}
			}
		});

	}

	private class InitialDataLoader extends AsyncTask<String, Integer, Data> {

		@Override
		protected void onPreExecute() {

			loadokView.setVisibility(View.GONE);

			loadingView.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
		}

		@Override
		protected Data doInBackground(String... params) {
			// params[0] is the trimmed code passed by the click handler.
			ParamBuilder param = UrlManage.regetDataDown(params[0]);
			data = lib.downData(param.getParamList(),
					new RequestListener() {
						@Override
						public void onComplete(int type, String response) {
							state = 1;
						}

						@Override
						public void onIOException(int type, Exception e) {
							state = 2;
						}

						@Override
						public void onWeiboError(int type, String e) {
							state = 3;
						}
					});

			return data;
		}

		@Override
		protected void onPostExecute(Data result) {

			switch (state) {
			case 1:
				if (result != null) {
					// optStatus "1" is handled as a failure: the server's errMsg is shown in an
					// alert and the form comes back for another try.
					if (result.optStatus.equals("1")) {
						MMAlert.showAlert(DataDownActivity.this, result.errMsg,
								"提示");
						loadokView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						button.setVisibility(View.VISIBLE);

					} else {

						showView.setVisibility(View.VISIBLE);
						loadokView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);

						downokView.setVisibility(View.VISIBLE);

						button.setVisibility(View.GONE);

						// Receivers registered for this exact action string are notified once the
						// download succeeds.
						Intent intent = new Intent("com.syrerix.android.buyer.data");
						sendBroadcast(intent);
					}
				} else {
					// The request completed but returned no Data, so the form is restored without
					// a message.
					loadokView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					button.setVisibility(View.VISIBLE);
				}
				break;
			// Errors reported through onIOException (2) and through onWeiboError (3) are handled
			// alike: a network-error dialog is shown and the form is restored.
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				loadokView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				loadokView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
