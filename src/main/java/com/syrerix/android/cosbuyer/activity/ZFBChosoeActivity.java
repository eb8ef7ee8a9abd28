/*
 * onCreate keeps the tradeOrders extra, sends the cosB button to PayByCosBActivity, and gives the
 * five other pay buttons one shared listener. That listener picks the ParamBuilder from the
 * clicked view's id and starts a PayLoader with it. PayLoader posts the request on a background
 * thread through a listener that records the outcome in state. Its onPostExecute reads state on
 * the UI thread before opening PayChannel with tradeOrders.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.pay.PayChannel;

/**
 * 选择支付方式 for the orders in the "tradeOrders" extra. The cosB balance goes to
 * PayByCosBActivity; every other channel first sends its trade request to the shop, then goes to
 * the outside payment channel, and only a paid answer sends the paysuccess broadcast and closes
 * this page.
 */
public class ZFBChosoeActivity extends Activity {

	/**
	 * 1 when the request completed, 2 on an I/O exception, 3 on an error reply; it keeps its last
	 * value between payments.
	 */
	protected int state = 0;
	String tradeOrders = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zfb_choose);
		tradeOrders = getIntent().getStringExtra("tradeOrders");

		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.paybycosb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZFBChosoeActivity.this, PayByCosBActivity.class);
				intent.putExtra("tradeOrders", tradeOrders);
				startActivity(intent);
				// This page closes as PayByCosBActivity opens, so leaving that page does not
				// return here.
				finish();
			}
		});
		View.OnClickListener payListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// The view id chooses the parameters; an id matching none of the four tests, which
				// among the wired buttons is only R.id.daifu, gets getDaiFuParams.
				ParamBuilder param = id == R.id.paysafe ? UrlManage.getZhiFuParams(tradeOrders)
						: id == R.id.paysafeweb ? UrlManage.getZhiFuWebParams(tradeOrders)
						: id == R.id.paysafezhuzhi ? UrlManage.getZhiFuChuZhiParams(tradeOrders)
						: id == R.id.paysafexinyong ? UrlManage.getZhiFuXinYongParams(tradeOrders)
						: UrlManage.getDaiFuParams(tradeOrders);
				// The daifu flag makes PayLoader send through getDaifu instead of zhiFuModle.
				new PayLoader(param, id == R.id.daifu).execute(new String[0]);
			}
		};
		findViewById(R.id.paysafe).setOnClickListener(payListener);
		findViewById(R.id.paysafeweb).setOnClickListener(payListener);
		findViewById(R.id.paysafezhuzhi).setOnClickListener(payListener);
		findViewById(R.id.paysafexinyong).setOnClickListener(payListener);
		findViewById(R.id.daifu).setOnClickListener(payListener);
	}

	private void showMes(String mes) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(mes)
				.setPositiveButton(R.string.ok, null).show();
	}

	/** Sends the trade of the chosen channel to the shop, then hands it to the payment channel. */
	private class PayLoader extends AsyncTask<String, Integer, Object> {
		ParamBuilder param;
		boolean daifu;

		PayLoader(ParamBuilder param, boolean daifu) {
			this.param = param;
			this.daifu = daifu;
		}

		@Override
		protected Object doInBackground(String... params) {
			RequestListener listener = new RequestListener() {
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
			};
			// onPostExecute does not read the returned object; only state decides what follows.
			return daifu ? new WebApi().getDaifu(param.getParamList(), listener)
					: new WebApi().zhiFuModle(param.getParamList(), listener);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (state != 1) {
				showMes(getString(R.string.netexception));
			} else if (PayChannel.pay(ZFBChosoeActivity.this, tradeOrders)) {
				sendBroadcast(new Intent(BroadCast.ACTION_PAY_SUCCESS));
				finish();
			} else {
				showMes("支付未完成");
			}
		}
	}
}
