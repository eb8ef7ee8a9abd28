package com.syrerix.android.cosbuyer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;

/**
 * Base of the address picker steps (province, city, area, address): the address_list layout, its
 * list (hidden until a step fills it) and its loading view (shown until closeLoading()).
 */
public class PlaceActivity extends BaseActivity {

	protected ListView listView = null;
	protected LinearLayout loading = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		listView = (ListView) findViewById(R.id.addrview);
		loading = (LinearLayout) findViewById(R.id.loading);
		listView.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}

	protected void closeLoading() {
		loading.setVisibility(View.GONE);
	}
}
