package com.syrerix.android.cosbuyer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListAdapter;

import com.syrerix.android.cosbuyer.database.CosBuyerDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Province → city → area → address over the addresstable of CosBuyerDB: each step lists the
 * places under the one picked before, and the last sends "province city area address" as the
 * setaddress broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {

	Application app;

	@Before
	public void fillAddressTable() {
		app = RuntimeEnvironment.getApplication();
		CosBuyerDB.db = null;
		CosBuyerDB db = CosBuyerDB.getInstant(app);
		db.cleanTable("addresstable");
		addPlace(db, "深圳", "南山区", "科技园", 1);
		addPlace(db, "深圳", "南山区", "蛇口", 2);
		addPlace(db, "广州", "天河区", "石牌", 3);
		shadowOf(app).clearBroadcastIntents();
	}

	private void addPlace(CosBuyerDB db, String city, String area, String address, int shunxu) {
		ContentValues values = new ContentValues();
		values.put("province", "广东");
		values.put("city", city);
		values.put("area", area);
		values.put("address", address);
		values.put("shunxu", shunxu);
		db.addAddr(values);
	}

	@Test
	public void cityAreaAddressChainSendsTheChosenDistrict() {
		CityActivity city = Robolectric.buildActivity(CityActivity.class,
				new Intent(app, CityActivity.class).putExtra("province", "广东")).setup().get();
		ListAdapter cities = city.listView.getAdapter();
		assertEquals(2, cities.getCount());
		assertEquals("深圳", cities.getItem(0));
		city.listView.performItemClick(null, 0, 0);
		Intent toArea = shadowOf(city).getNextStartedActivity();
		assertEquals(AreaActivity.class.getName(), toArea.getComponent().getClassName());
		assertEquals("深圳", toArea.getStringExtra("city"));

		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, toArea).setup().get();
		assertEquals(1, area.listView.getAdapter().getCount());
		area.listView.performItemClick(null, 0, 0);
		Intent toAddress = shadowOf(area).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), toAddress.getComponent().getClassName());
		assertEquals("南山区", toAddress.getStringExtra("area"));

		AddressActivity address = Robolectric.buildActivity(AddressActivity.class, toAddress).setup().get();
		ListAdapter addresses = address.listView.getAdapter();
		assertEquals(2, addresses.getCount());
		assertEquals("蛇口", addresses.getItem(1));
		address.listView.performItemClick(null, 1, 1);

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent setAddress = sent.get(sent.size() - 1);
		assertEquals("com.syrerix.android.buyer.setaddress", setAddress.getAction());
		assertEquals("广东 深圳 南山区 蛇口", setAddress.getStringExtra("address"));
		assertTrue(address.isFinishing());
	}
}
