/*
 * Two AsyncTasks drive the page. BalanceLoader starts from onCreate and fetches the person info
 * for AppInfo.deviceId. PayLoader starts from the pay button with the typed amount. Both pass a
 * RequestListener whose callbacks only record the outcome in the shared state field (1 completed,
 * 2 I/O exception, 3 error reply). Each onPostExecute then reads state on the UI thread and either
 * shows data, continues to the payment channel, or shows the network error dialog.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.PersonCast;
import com.syrerix.android.cosbuyer.datamodle.PersonInfo;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.pay.PayChannel;
import com.syrerix.android.cosbuyer.util.AppInfo;

/**
 * 我的账户: shows the cosB balance and tops it up: the top-up trade (the amount as tradeOrders,
 * tradeType 1) goes to the shop, then to the outside payment channel. Only a paid answer sends
 * the cosbchongzhi.success broadcast (the person page and PayByCosBActivity refresh on it) and
 * closes this page.
 */
public class AcountActivity extends Activity {

	/**
	 * Outcome code written by both loaders' listeners and read in their onPostExecute. It is 0
	 * until a request reports, then keeps the last value written, so a later request overwrites an
	 * earlier one's outcome.
	 */
	protected int state = 0;
	TextView balanceView = null;
	EditText amountView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acount_page);
		balanceView = (TextView) findViewById(R.id.num);
		amountView = (EditText) findViewById(R.id.paynum);

		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before the empty check, so " 50 " is sent as "50", and input
				// of only spaces gets the prompt instead of a request.
				String amount = amountView.getText().toString().trim();
				if (amount.equals("")) {
					showMes("请输入充值金额");
				} else {
					new PayLoader().execute(amount);
				}
			}
		});
		// The balance is loaded once per creation; a successful top-up closes the page rather than
		// reloading it.
		new BalanceLoader().execute(new String[0]);
	}

	private void showMes(String mes) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(mes)
				.setPositiveButton(R.string.ok, null).show();
	}

	/** Sends the top-up trade to the shop, then hands it to the payment channel. */
	private class PayLoader extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The typed amount becomes the top-up trade parameters; the return value of zhiFuModle
			// is not kept, only whether the request completed.
			ParamBuilder param = UrlManage.getPayAcountParams(params[0]);
			new WebApi().zhiFuModle(param.getParamList(), new RequestListener() {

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
			// The amount is passed through to onPostExecute, where PayChannel.pay needs it.
			return params[0];
		}

		@Override
		protected void onPostExecute(String amount) {
			// Any state other than 1 stops here, before the payment channel is opened.
			if (state != 1) {
				showMes(getString(R.string.netexception));
			} else if (PayChannel.pay(AcountActivity.this, amount)) {
				sendBroadcast(new Intent(PersonCast.ACTION_COSB_SUCCESS));
				finish();
			} else {
				showMes("充值未完成");
			}
		}
	}

	private class BalanceLoader extends AsyncTask<String, Integer, PersonInfo> {

		@Override
		protected PersonInfo doInBackground(String... params) {
			ParamBuilder param = UrlManage.getPersonInfo(AppInfo.deviceId);
			return new WebApi().getPersonInfo(param.getParamList(), new RequestListener() {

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
		}

		@Override
		protected void onPostExecute(PersonInfo result) {
			// This needs both a completed request and a non-null PersonInfo; a buyerAmount of 30
			// is shown as ￥30.
			if (state == 1 && result != null) {
				balanceView.setText("￥" + result.buyerAmount);
			} else {
				showMes(getString(R.string.netexception));
			}
		}
	}
}
