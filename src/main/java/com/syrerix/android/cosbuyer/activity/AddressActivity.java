package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.syrerix.android.cosbuyer.adapter.AddressAdapter;
import com.syrerix.android.cosbuyer.broadcast.SendActivityCast;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of the address picker: lists the addresses of the province, city and area given in the
 * intent extras. Picking one sends "province city area address" as the String extra "address" of
 * the setaddress broadcast (SendActivityCast writes it into the area field) and closes the picker.
 */
public class AddressActivity extends PlaceActivity {
	List<String> addressList = new ArrayList<String>();
	String province = "";
	String city = "";
	String area = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		area = getIntent().getStringExtra("area");
		initViews();
		closeLoading();
	}

	private void initViews() {
		Cursor cursor = CosBuyerDB.getInstant(this).getAddress(province, city, area);
		while (cursor.moveToNext()) {
			addressList.add(cursor.getString(0));
		}
		cursor.close();

		final AddressAdapter adapter = new AddressAdapter(addressList, this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String address = (String) adapter.getItem(position);
				Intent intent = new Intent(SendActivityCast.ACTION_SET_ADDRESS_OK);
				intent.putExtra("address", province + " " + city + " " + area + " " + address);
				sendBroadcast(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
