/*
 * Loads the saved delivery addresses from the database and shows one item view per address,
 * marking the one whose id equals the stored "currentid". Tapping an item stores that id as the
 * new current id. The right button checks that all four form fields are filled, saves a new
 * address to the database and broadcasts it. Tapping the area field opens ProvinceActivity. A
 * receiver built around the area view listens for the setaddress action from onCreate until
 * onDestroy.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.SendActivityCast;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.views.AddressItemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the saved delivery addresses and also lets the user enter a new one. Either choice is
 * broadcast with action "com.syrerix.android.buyer.address", and then the page is closed.
 */
public class SendActivity extends BaseActivity {

	Button rightButton = null;
	Button leftButton = null;
	LinearLayout addressList = null;
	public static final int ADRE = 5;
	EditText name = null;
	TextView address = null;
	EditText phone = null;
	TextView area = null;

	public static final int ADD = 0, EDIT = 1;
	List<SendAddress> list = null;
	HashMap<String, SendAddress> hash = new HashMap<String, SendAddress>();
	/**
	 * Maps each address id to the row view built for it, filled while onCreate builds the list.
	 */
	HashMap<String, AddressItemView> hashView = new HashMap<String, AddressItemView>();
	/**
	 * These four hold the form text, read only when the right button is pressed.
	 */
	String nameText = "";
	String addressText = "";
	String telText = "";
	String areaText = "";

	OnDownClickListener<SendAddress> itemtListener = new OnDownClickListener<SendAddress>() {

		@Override
		public void DownClick(SendAddress state) {
			Intent k = new Intent("com.syrerix.android.buyer.address");
			Bundle data = new Bundle();
			data.putSerializable("address", state);
			k.putExtras(data);
			// The id is stored before the broadcast so that the next onCreate compares against it
			// and marks this address as selected.
			savedata("currentid", state.id);
			sendBroadcast(k);
			ActivityUtils.removeCurrentPage(ActivityUtils.state);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_address_choose);
		leftButton = (Button) findViewById(R.id.leftbutton);
		addressList = (LinearLayout) findViewById(R.id.addresslist);
		rightButton = (Button) findViewById(R.id.righritem);
		name = (EditText) findViewById(R.id.choosename);
		address = (EditText) findViewById(R.id.chooseaddress);
		phone = (EditText) findViewById(R.id.choosetel);
		area = (TextView) findViewById(R.id.choosearea);
		// The list must be loaded before the loop below builds the rows.
		list = geSendAddressList();
		// Registered here so that the unregister call in onDestroy always has a receiver to
		// remove.
		registerBoradcastReceiver();
		for (SendAddress address : list) {
			// Returns "" when no current id has been stored yet.
			String s = getData("currentid", "");
			boolean boo = s.equals(address.id);
			AddressItemView addressitem = AddressItemView.inflate(this,
					R.layout.address_item);
			addressitem.setShow(boo, address);
			addressitem.setOnItemClick(itemtListener);
			hashView.put(address.id, addressitem);
			addressList.addView(addressitem);
		}
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				nameText = name.getText().toString();
				addressText = address.getText().toString();
				telText = phone.getText().toString();
				areaText = area.getText().toString();
				if (checkMessageOk()) {
					Date date = new Date();
					// The id is the current time in milliseconds written as a decimal string.
					String id = date.getTime() + "";
					SendAddress send = new SendAddress(id, nameText,
							addressText, areaText, telText);
					// The address is stored in the database before it is broadcast, so the list
					// shows it the next time this page opens.
					CosBuyerDB.getInstant(SendActivity.this).addSendAddress(
							send.toContentValues());
					Intent k = new Intent("com.syrerix.android.buyer.address");
					Bundle data = new Bundle();
					data.putSerializable("address", send);
					k.putExtras(data);
					sendBroadcast(k);
					ActivityUtils.removeCurrentPage(ActivityUtils.state);
				} else {
					String isnull = getString(R.string.isnull);
					// A null listener is passed, so closing the dialog leaves the form open for
					// correction.
					showConfirm(isnull, "", null);
				}
			}
		});
		area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent k = new Intent(SendActivity.this, ProvinceActivity.class);
				// This class defines no onActivityResult, so the chosen area reaches the area view
				// only through the setaddress receiver.
				SendActivity.this.startActivityForResult(k, ADRE);
			}
		});
	}

	/**
	 * Walks the cursor from the first row until isLast() is true, building one SendAddress per
	 * row. When the count is zero the loop is skipped and an empty list is returned.
	 */
	private List<SendAddress> geSendAddressList() {
		List<SendAddress> addresses = new ArrayList<SendAddress>();
		Cursor c = CosBuyerDB.getInstant(this).getSendAddress();
		c.moveToFirst();
		if (c.getCount() > 0) {
			while (true) {
				SendAddress address = new SendAddress(c);
				addresses.add(address);
				if (c.isLast()) {
					break;
				}
				c.moveToNext();
			}
		}
		return addresses;
	}

	/**
	 * Reads the views directly rather than the saved text fields. Any empty field fails the check,
	 * while text made only of spaces passes.
	 */
	public boolean checkMessageOk() {
		if (name.getText().toString().equals("")
				|| address.getText().toString().equals("")
				|| phone.getText().toString().equals("")
				|| area.getText().toString().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The receiver is given the area view and listens for "com.syrerix.android.buyer.setaddress".
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.setaddress");
		areaCast = new SendActivityCast(area);
		registerReceiver(areaCast, myIntentFilter);
	}

	/**
	 * Stays null until registerBoradcastReceiver runs in onCreate.
	 */
	SendActivityCast areaCast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver that onCreate registered.
		unregisterReceiver(areaCast);
	}

}
