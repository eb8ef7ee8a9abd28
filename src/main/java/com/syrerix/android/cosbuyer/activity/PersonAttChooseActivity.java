/*
 * onCreate reads the serialized value list from the intent and shows it through
 * PersonAttChooseAdapter. A tapped value goes back to the caller through setResult before
 * finishing, while the back button finishes without setting a result.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.PersonAttChooseAdapter;
import com.syrerix.android.cosbuyer.datamodle.PersonAttiItemValue;

import java.util.ArrayList;

/**
 * Lists the values of one profile attribute, given as the "list" extra. A tap returns RESULT_OK
 * with the chosen PersonAttiItemValue as "result"; back returns RESULT_CANCELED.
 */
public class PersonAttChooseActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_personatt);
		// The extra must hold an ArrayList of PersonAttiItemValue; the cast is unchecked, so a
		// wrong element type fails only when an item is used.
		ArrayList<PersonAttiItemValue> list = (ArrayList<PersonAttiItemValue>) getIntent()
				.getSerializableExtra("list");

		final PersonAttChooseAdapter adapter = new PersonAttChooseAdapter(list, this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();
				// The value is taken from the adapter by position, so the adapter's order must
				// match the tapped row.
				intent.putExtra("result", adapter.getItem(pos));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		((Button) findViewById(R.id.leftbutton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
