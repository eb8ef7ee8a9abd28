/*
 * A form for adding or editing one delivery address. The "action" intent extra chooses the mode;
 * in edit mode (1) the "object" extra fills the fields. The area text can come from the
 * ProvinceActivity result or from the setaddress broadcast. Save checks the fields and returns a
 * SendAddress under "object" with RESULT_OK, without writing to the database.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.SendActivityCast;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;

import java.util.Date;

public class SetAddressActivity extends BaseActivity {

	Button right = null;
	EditText setName = null;
	EditText setStreet = null;
	EditText setPost = null;
	EditText setTel = null;
	TextView setArea = null;
	public static final int ADRE = 5;
	RelativeLayout chooseArea = null;
	private String street;
	private String post;
	private String tel;
	private String area;
	private String name;
	int action = 0;
	public static final int ADD = 0, EDIT = 1;

	SendAddress sendAddress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_send_address);
		Bundle bundle = getIntent().getExtras();
		// getExtras() must not be null here. A missing "action" key reads as 0, which is ADD.
		action = bundle.getInt("action");
		if (action == 1) {
			// In add mode sendAddress stays null, and the code only reads it when action is EDIT.
			sendAddress = (SendAddress) bundle.getSerializable("object");
		}
		initViews();
	}

	public void initViews() {
		right = (Button) findViewById(R.id.righritem);

		setName = (EditText) findViewById(R.id.setname);
		setStreet = (EditText) findViewById(R.id.setstreet);
		setPost = (EditText) findViewById(R.id.setpost);
		setTel = (EditText) findViewById(R.id.settel);
		setName = (EditText) findViewById(R.id.setname);
		setArea = (TextView) findViewById(R.id.setarea);
		chooseArea = (RelativeLayout) findViewById(R.id.chooseArea);
		chooseArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent k = new Intent(SetAddressActivity.this,
						ProvinceActivity.class);
				SetAddressActivity.this.startActivityForResult(k, ADRE);
			}
		});
		if (action == 1) {
			setName.setText(sendAddress.name);
			setStreet.setText(sendAddress.street);
			setTel.setText(sendAddress.tel);
			setArea.setText(sendAddress.area);
		}
		// The area picker answers with the setaddress broadcast.
		areaCast = new SendActivityCast(setArea);
		// Registered in initViews and removed in onDestroy.
		registerReceiver(areaCast, new IntentFilter(
				"com.syrerix.android.buyer.setaddress"));
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkMessageOk()) {
					// Editing keeps the original id; a new address gets the current time as id.
					String id = action == EDIT ? sendAddress.id : new Date().getTime() + "";
					Intent intent = new Intent();
					// The post code field is not part of the returned address.
					intent.putExtra("object", new SendAddress(id, setName.getText().toString(),
							setStreet.getText().toString(), setArea.getText().toString(),
							setTel.getText().toString()));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showConfirm(getString(R.string.isnull), "", null);
				}
			}
		});

	}

	/**
	 * Only empty strings fail this check. The post code field is not checked.
	 */
	public boolean checkMessageOk() {
		if (setName.getText().toString().equals("")
				|| setStreet.getText().toString().equals("")
				|| setTel.getText().toString().equals("")
				|| setArea.getText().toString().equals("")) {

			return false;
		} else {
			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code rather than the request code. Any RESULT_OK result is
		// expected to carry a "word" bundle holding a "mes" string.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getBundleExtra("word");
			String addrmes = bundle.getString("mes");
			setArea.setText(addrmes);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// TCAgent pause and resume calls are paired with this activity's own lifecycle.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	SendActivityCast areaCast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(areaCast);
	}
}
