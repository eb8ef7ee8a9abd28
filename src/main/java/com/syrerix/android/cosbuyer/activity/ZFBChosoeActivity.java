package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.pay.PayChannel;

/**
 * 选择支付方式 for the orders in the "tradeOrders" extra. The cosB balance goes to
 * PayByCosBActivity; every other channel goes to the outside payment channel, and only a paid
 * answer sends the paysuccess broadcast and closes this page.
 */
public class ZFBChosoeActivity extends Activity {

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
				finish();
			}
		});
		View.OnClickListener payListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PayChannel.pay(ZFBChosoeActivity.this, tradeOrders)) {
					sendBroadcast(new Intent(BroadCast.ACTION_PAY_SUCCESS));
					finish();
				} else {
					new AlertDialog.Builder(ZFBChosoeActivity.this).setTitle("提示")
							.setMessage("支付未完成").setPositiveButton(R.string.ok, null).show();
				}
			}
		};
		findViewById(R.id.paysafe).setOnClickListener(payListener);
		findViewById(R.id.paysafeweb).setOnClickListener(payListener);
		findViewById(R.id.paysafezhuzhi).setOnClickListener(payListener);
		findViewById(R.id.paysafexinyong).setOnClickListener(payListener);
		findViewById(R.id.daifu).setOnClickListener(payListener);
	}
}
