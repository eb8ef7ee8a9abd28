/*
 * Lists the areas of one province and city, read from the local database, and passes the chosen
 * one on. onCreate reads province and city from the launching intent, and initViews loads the
 * matching rows into cityList and binds them to the inherited list view. A tap starts
 * AddressActivity with all three values. A RESULT_OK from a child screen is sent back up with its
 * "word" bundle.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.AddressAdapter;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends PlaceActivity {
	List<String> cityList = new ArrayList<String>();
	String province = "";
	String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra is null if the launching intent lacks it; the value is used unchanged in
		// the query and in the next intent.
		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		initViews();
		closeLoading();
	}

	private void initViews() {
		String areaStr = getString(R.string.diqu);
		Cursor area = CosBuyerDB.getInstant(this).getArea(province, city);
		// Only column 0 of each row is read as the area name, and rows keep the cursor's order.
		while (area.moveToNext()) {
			String areaString = area.getString(0);
			cityList.add(areaString);
		}
		area.close();

		final AddressAdapter adapter = new AddressAdapter(cityList, this);

		listView.setAdapter(adapter);

		listView.setVisibility(View.VISIBLE);

		closeLoading();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter was built from cityList, so the item at the tapped position is the
				// area string.
				String selectArea = (String) adapter.getItem(position);
				Intent intent = new Intent(AreaActivity.this,AddressActivity.class);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("area", selectArea);
				
				AreaActivity.this.startActivity(intent);
				
				// Finishing removes this picker, so Back from AddressActivity skips it.
				finish();

			}
		});
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			Intent intent = new Intent(AreaActivity.this, CityActivity.class);
			// The child's "word" bundle is forwarded under the same key to the screen that started
			// this one.
			Bundle bundle = data.getBundleExtra("word");
			intent.putExtra("word", bundle);
			setResult(Activity.RESULT_OK, intent);
			LogUtil.i("result", " area finish");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Only Back is handled here; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
