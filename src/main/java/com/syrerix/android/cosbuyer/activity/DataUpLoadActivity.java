/*
 * Uploads the user's data and shows the resulting code and expiry. onCreate runs InitialDataLoader
 * at once with STATE_GETDATA, and the button runs it again with STATE_RE_GETDATA. The task builds
 * its request from that flag and stores the Data answer. In onPostExecute, the inherited state
 * field set by the listener callbacks decides whether to show the code, a first-upload prompt or a
 * network-error dialog. The button is hidden while a run is in progress and shown again
 * afterwards.
 */
package com.syrerix.android.cosbuyer.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Data;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

public class DataUpLoadActivity extends BaseActivity {

	RelativeLayout showView = null;
	LinearLayout loadingView = null;
	LinearLayout loadokView = null;
	Button button = null;
	Button leftButton = null;
	TextView codeView = null;
	TextView upokText = null;

	Data data = null;
	WebApi lib = null;

	/**
	 * Task flags: STATE_GETDATA selects UrlManage.geDataUp and any other value selects
	 * regetDataUp. Both pass the fixed argument "1".
	 */
	public static final int STATE_GETDATA = 0;
	public static final int STATE_RE_GETDATA = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_page);
		button = (Button) this.findViewById(R.id.upload);
		codeView = (TextView) this.findViewById(R.id.code);
		loadokView = (LinearLayout) this.findViewById(R.id.loadok);

		showView = (RelativeLayout) this.findViewById(R.id.mesview);

		loadingView = (LinearLayout) this.findViewById(R.id.loading);

		upokText = (TextView) this.findViewById(R.id.upok);

		lib = new WebApi();

		// The task is started before leftButton is looked up. This works because onPostExecute is
		// posted to the UI thread and so runs only after onCreate returns.
		new InitialDataLoader().execute(STATE_GETDATA);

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

				new InitialDataLoader().execute(STATE_RE_GETDATA);
			}
		});
	}

	private class InitialDataLoader extends AsyncTask<Integer, Integer, Data> {

		@Override
		protected void onPreExecute() {

			loadokView.setVisibility(View.GONE);

			loadingView.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
		}

		@Override
		protected Data doInBackground(Integer... params) {
			ParamBuilder param = null;
			if (params[0] == STATE_GETDATA) {
				param = UrlManage.geDataUp("1");
			} else {
				param = UrlManage.regetDataUp("1");
			}
			data = lib.dataUp(param.getParamList(),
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
					// An empty code means nothing is stored yet, so the message view stays hidden
					// and only the button remains. Otherwise the code and endTime are shown and
					// the label offers a re-upload.
					if (result.code.equals("")) {
						// 首次还没有上传
						showView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						button.setText("开始上传");
					} else {
						showView.setVisibility(View.VISIBLE);
						loadokView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						codeView.setText("请牢记，保密码 : " + result.code);
						upokText.setText("上传成功！有效期至 " + result.endTime);
						button.setText("重新上传");
					}
				} else {
					// The request completed without Data, so only the spinner is hidden and the
					// button returns below.
					loadingView.setVisibility(View.GONE);
				}
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				loadingView.setVisibility(View.GONE);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				loadingView.setVisibility(View.GONE);
				break;
			}

			// This runs after every branch, including a state that matches no case, so the button
			// always comes back for a retry.
			button.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
