/*
 * Menu page that leads either to data upload or to data download. Each choice builds an intent
 * with FLAG_ACTIVITY_CLEAR_TOP and hands it, together with the target class name and
 * ActivityUtils.state, to ActivityUtils.startActivity instead of starting it directly. The back
 * button removes the current page through ActivityUtils.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

public class DataActivity extends BaseActivity {

	RelativeLayout upButton = null;
	RelativeLayout downButton = null;

	Button leftButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_change_page);

		upButton = (RelativeLayout) findViewById(R.id.updata);
		downButton = (RelativeLayout) findViewById(R.id.downdata);
		leftButton = (Button) findViewById(R.id.leftbutton);
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});

		upButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent= new Intent(DataActivity.this,
						DataUpLoadActivity.class);
				// With CLEAR_TOP, if the target is already in the task, the activities above it
				// are closed and that instance receives the intent, so no second copy is stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(DataActivity.this, intent, DataUpLoadActivity.class.getName(), ActivityUtils.state);
			}
		});

		downButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				Intent intent=new Intent(DataActivity.this,
						DataDownActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(DataActivity.this, intent, DataDownActivity.class.getName(), ActivityUtils.state);
			}
		});

	}

}
