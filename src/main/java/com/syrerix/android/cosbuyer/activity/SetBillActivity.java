/*
 * A one-field form that creates or renames a Bill. With "action" set to ADD, it builds a new Bill
 * whose id is the current time in milliseconds. With EDIT, it renames the Bill passed in "object".
 * Both paths return the Bill under "object" with RESULT_OK and close the page. An empty name shows
 * the isnull message instead.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Bill;

import java.util.Date;

public class SetBillActivity extends BaseActivity {

	Button right = null;
	EditText setName = null;
	EditText setStreet = null;
	EditText setPost = null;
	EditText setTel = null;
	TextView setArea = null;
	public static final int ADRE = 5;
	RelativeLayout chooseArea = null;
	private String name;

	int action = 0;
	public static final int ADD = 0, EDIT = 1;

	Bill bill = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_bill);
		Bundle bundle = getIntent().getExtras();
		// A missing "action" key reads as 0, which is ADD.
		action = bundle.getInt("action");
		if (action == 1) {
			// Only edit mode reads the passed Bill, so in add mode bill stays null until save
			// builds one.
			bill = (Bill) bundle.getSerializable("object");
		}
		initViews();
	}

	public void initViews() {
		right = (Button) findViewById(R.id.righritem);
		setName = (EditText) findViewById(R.id.setbill);
		if (action == 1) {
			setName.setText(bill.name);
		}
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The name is captured before validation and is used by both branches below.
				name = setName.getText().toString();
				if (checkMessageOk()) {
					switch (action) {
					case ADD:
						Date date = new Date();
						String id = date.getTime() + "";
						bill = new Bill(id, name);
						// The component set here is not used to start anything; the caller only
						// receives the extras through setResult.
						Intent it = new Intent(SetBillActivity.this,
								BillChooseActivity.class);
						Bundle data = new Bundle();
						data.putSerializable("object", bill);
						it.putExtras(data);
						setResult(RESULT_OK, it);
						finish();
						break;
					case EDIT:
						// Only the name changes, so the returned Bill keeps the id it was passed
						// with.
						bill.name = name;
						Intent intent = new Intent(SetBillActivity.this,
								BillChooseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("object", bill);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
						break;

					default:
						break;
					}
				} else {
					String isnull = getString(R.string.isnull);
					showConfirm(isnull, "", null);
				}
			}
		});

	}

	public boolean checkMessageOk() {
		// Only the empty string is rejected, so a name made only of spaces is accepted.
		if (setName.getText().toString().equals("")) {
			return false;
		} else {
			return true;
		}
	}

}
