/*
 * Payment screen for the orders passed in the "tradeOrders" extra. BuyLoader fetches the subject,
 * fee and balance, then either shows the password field and pay button when the balance covers the
 * fee, or shows a recharge prompt that leads to AcountActivity. Pressing pay runs BuyByCosBLoader,
 * which sends the order number, the fee and the hashed password, and reports the outcome in a
 * dialog; after success is confirmed it broadcasts the paysuccess action and finishes. Both
 * loaders record their outcome in the shared `state` field through RequestListener callbacks. A
 * receiver for the recharge-success action lives from onCreate to onDestroy, and refresh reruns
 * BuyLoader.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.PayByCosCast;
import com.syrerix.android.cosbuyer.datamodle.PayByCosBData;
import com.syrerix.android.cosbuyer.datamodle.PayByCosBData1;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MD5andKL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活币支付
 */
public class PayByCosBActivity extends Activity {
	/**
	 * Outcome codes written to state by the listener callbacks; each loader's onPostExecute
	 * switches on them, and state 0 falls through to default.
	 */
	static public final int STATE_SUCCESS = 1;
	static public final int STATE_EXCEPTION = 2;
	static public final int STATE_ERR = 3;

	static public final int STATE_LOADING = 5;
	/**
	 * Shared by both loaders, so the callback of the most recent request decides what its
	 * onPostExecute shows.
	 */
	protected int state = 0;
	private Button leftButton;

	/**
	 * Order identifiers from the launching intent, sent with both the lookup request and the
	 * payment request.
	 */
	private String tradeOrders = "";
	TextView nameView = null;
	TextView shouldPayView = null;
	TextView cosBView = null;
	LinearLayout passWordView = null;
	RelativeLayout nomoneyView = null;
	Button payButton = null;
	LinearLayout buttonView = null;
	Button chongzhiButton = null;
	EditText passView = null;
	/**
	 * Set by BuyLoader and read by BuyByCosBLoader for tradeOrderNo and totalFee; the pay button
	 * is only wired in BuyLoader's success branch, so a payment cannot start before this is
	 * loaded.
	 */
	PayByCosBData zhifuModle = null;

	/**
	 * Set when a payment task starts and cleared when its result arrives, so repeated taps while a
	 * request is pending start nothing.
	 */
	boolean payIng = false;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.paybycosb);

		registerBoradcastReceiver();

		tradeOrders = getIntent().getStringExtra("tradeOrders");
		LogUtil.i("payCos", "tradeOrders : " + tradeOrders);

		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				PayByCosBActivity.this.finish();
			}

		});

		passView = (EditText) findViewById(R.id.password);
		nameView = (TextView) findViewById(R.id.name);
		shouldPayView = (TextView) findViewById(R.id.shouldpay);
		cosBView = (TextView) findViewById(R.id.cosb);
		passWordView = (LinearLayout) findViewById(R.id.passwordview);
		nomoneyView = (RelativeLayout) findViewById(R.id.nomoney);
		payButton = (Button) findViewById(R.id.paybutton);
		buttonView = (LinearLayout) findViewById(R.id.buttonview);
		buttonView = (LinearLayout) findViewById(R.id.buttom);
		chongzhiButton = (Button) findViewById(R.id.chongzhi);
		new BuyLoader().execute(new String[0]);
	}

	public void refresh() {
		new BuyLoader().execute(new String[0]);
	}

	/**
	 * Registers for the recharge-success action only, and keeps the receiver in payCast so
	 * onDestroy unregisters the same instance.
	 */
	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.cosbchongzhi.success");
		// 注册广播
		payCast = new PayByCosCast(this);
		registerReceiver(payCast, myIntentFilter);
	}

	PayByCosCast payCast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; each created activity registers exactly one
		// receiver.
		unregisterReceiver(payCast);
	}

	/**
	 * Dialog with a single positive button, so only onOK is ever invoked from here; a null
	 * listener just dismisses, and errors while showing are caught and printed.
	 */
	protected void showConfirm(String mes, String title, final AleterListener listener) {
		try {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setMessage(mes);
			builder.setTitle(title);
			builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (listener != null)
						listener.onOK();
				}
			});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取活币支付数据
	 * 
	 */
	public class BuyLoader extends AsyncTask<String, Integer, PayByCosBData> {

		@Override
		protected PayByCosBData doInBackground(String... params) {
			ParamBuilder param = UrlManage.getZhiFuCosBParams(tradeOrders);
			zhifuModle = new WebApi().payByCosB(param.getParamList(), new RequestListener() {
				@Override
				public void onComplete(int reqId, String response) {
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

			return zhifuModle;
		}

		@Override
		protected void onPostExecute(PayByCosBData result) {
			switch (state) {
			case STATE_SUCCESS:
				// Equal amounts count as enough: buyerAmount 30 with totalFee 30 shows the
				// password field, while 20 against 30 shows the recharge prompt instead.
				if (result.buyerAmount >= result.totalFee) {
					passWordView.setVisibility(View.VISIBLE);
					nomoneyView.setVisibility(View.GONE);
					buttonView.setVisibility(View.VISIBLE);
					// The click handler is set again each time BuyLoader succeeds, for example
					// after refresh.
					payButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (payIng == false) {
								payIng = true;
								new PayByCosBActivity.BuyByCosBLoader().execute(new String[0]);
							}
						}
					});
				} else {
					passWordView.setVisibility(View.GONE);
					nomoneyView.setVisibility(View.VISIBLE);
					buttonView.setVisibility(View.GONE);
					chongzhiButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PayByCosBActivity.this, AcountActivity.class);
							startActivity(intent);
						}
					});
				}
				nameView.setText(result.subject);
				// Both amounts are shown with a ￥ prefix exactly as the server returned them.
				shouldPayView.setText("￥" + result.totalFee);
				cosBView.setText("￥" + result.buyerAmount);
				break;
			default:
				break;
			}
		}
	}

	public class BuyByCosBLoader extends AsyncTask<String, Integer, PayByCosBData1> {

		@Override
		protected PayByCosBData1 doInBackground(String... params) {
			JSONObject o = new JSONObject();
			try {
				// The typed password is passed through MD5andKL.MD5 before it goes into the
				// request body; if a JSONException occurs, the partly filled object is still sent.
				String pwd = MD5andKL.MD5(passView.getText().toString());

				o.put("tradeOrderNo", zhifuModle.tradeOrderNo);
				o.put("totalFee", zhifuModle.totalFee);
				o.put("buyerPayPwd", pwd);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The JSON body carrying tradeOrderNo, totalFee and buyerPayPwd travels as a string
			// alongside tradeOrders.
			ParamBuilder param = UrlManage.getPayByCosBParams(tradeOrders, o.toString());
			// This local variable hides the field, so the field keeps the data from BuyLoader.
			PayByCosBData1 zhifuModle = new WebApi().payByCosB1(param.getParamList(), new RequestListener() {
				@Override
				public void onComplete(int reqId, String response) {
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

			return zhifuModle;
		}

		@Override
		protected void onPostExecute(PayByCosBData1 result) {
			switch (state) {
			case STATE_SUCCESS:
				// Code "1" is treated as a refusal and its msg is shown; any other code is
				// reported as a successful payment.
				if (result.code.equals("1")) {
					showConfirm(result.msg, "提示", null);
				} else {
					showConfirm("支付成功", "提示", new AleterListener() {
						@Override
						public void onOK() {
							// Announces success through the paysuccess action before closing this
							// screen.
							Intent mIntent = new Intent("com.syrerix.android.buyer.paysuccess");
							sendBroadcast(mIntent);
							finish();
							payIng = false;
						}

						@Override
						public void onCancle() {
							payIng = false;
						}
					});
				}
				break;
			case STATE_EXCEPTION:
				payIng = false;
				showConfirm("网络异常，请重试", "提示", null);
				break;
			case STATE_ERR:
				payIng = false;
				showConfirm("网络异常，请重试", "提示", null);
				break;
			default:
				break;
			}
			// Cleared on every path here, so pay can be tapped again as soon as the result is
			// shown, even before the dialog is dismissed.
			payIng = false;
		}
	}

}
