/*
 * Lets the user choose between two options and returns the choice to the caller with RESULT_OK.
 * The workday row returns "1" and the weekend row returns "0", each inside a Bundle stored under
 * the "paytype" extra. The incoming "paytype" extra decides which check icon is shown.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;

public class PayTypeActivity extends Activity {

	RelativeLayout workButton = null;
	RelativeLayout weekendButton = null;
	ImageView imageWork = null;
	ImageView imageWeek = null;
	String paytype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_pay);
		// The caller must supply extras containing a "paytype" string, because initViews calls
		// equals on it.
		paytype = getIntent().getExtras().getString("paytype");
		initViews();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PayTypeActivity.this, OrderActivity.class);
			switch (v.getId()) {
			case R.id.workday:
				paytype = getString(R.string.workday);
				Bundle b = new Bundle();
				b.putString("paytype", "1");
				// The result is a nested Bundle, so the receiver has to read the "paytype" extra
				// as a Bundle and then take its "paytype" string.
				intent.putExtra("paytype", b);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.weekend:
				paytype = getString(R.string.weekend);
				Bundle b1 = new Bundle();
				b1.putString("paytype", "0");
				intent.putExtra("paytype", b1);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	public void initViews() {

		workButton = (RelativeLayout) findViewById(R.id.workday);
		weekendButton = (RelativeLayout) findViewById(R.id.weekend);
		imageWork = (ImageView) findViewById(R.id.imageworkday);// 勾的图标
		imageWeek = (ImageView) findViewById(R.id.imageweekend);
		workButton.setOnClickListener(listener);
		weekendButton.setOnClickListener(listener);

		// payonline checks the workday row and payarrive checks the weekend row; any other value
		// leaves both icons as laid out.
		if (paytype.equals(getString(R.string.payonline))) {
			imageWork.setVisibility(View.VISIBLE);
		} else if (paytype.equals(getString(R.string.payarrive))) {
			imageWeek.setVisibility(View.VISIBLE);
		}
	}
}
