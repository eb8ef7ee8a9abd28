/*
 * Shows the coupon-claim page, where the back button calls ActivityUtils.removePersonView and the
 * scan button starts CaptureActivity and then calls removePersonView as well.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

public class CartGetActivity extends BaseActivity {

	/** 二维码扫描 */
	Button barButton = null;

	/** 后退 */
	Button button = null;

	/**
	 * 创建时，初始化控件，注册监听事件
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.getcart);

		button = (Button) findViewById(R.id.leftbutton);
		barButton = (Button) findViewById(R.id.bar);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.removePersonView();
			}
		});

		barButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CartGetActivity.this,
						CaptureActivity.class);
				// removePersonView runs only after CaptureActivity has been started, so this page
				// is taken away once the scanner launch is requested.
				startActivity(i);
				ActivityUtils.removePersonView();
			}
		});
	}
}
