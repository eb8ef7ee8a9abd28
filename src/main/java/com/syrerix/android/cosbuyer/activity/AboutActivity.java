package com.syrerix.android.cosbuyer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

/**
 * 关于: the about page, shown inside the current tab; the back button pops it.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		((Button) findViewById(R.id.leftbutton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
	}
}
