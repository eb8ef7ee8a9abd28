package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.MoreSizeAdapter;
import com.syrerix.android.cosbuyer.datamodle.Standards;

import java.util.List;

/**
 * 其他规格: lists the specs in the "sdandarsList" extra, the one of "pdtId" marked. A tap returns
 * RESULT_OK with the chosen spec's "pdtId"; back returns RESULT_CANCELED.
 */
public class MoreSizeActivity extends Activity {

	List<Standards> sdandarsList = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_size_page);
		sdandarsList = (List<Standards>) getIntent().getSerializableExtra("sdandarsList");
		String pdtId = getIntent().getStringExtra("pdtId");

		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new MoreSizeAdapter(this, sdandarsList, pdtId));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// MoreSizeAdapter.getItem returns null, so the spec is read by position.
				Intent intent = new Intent();
				intent.putExtra("pdtId", sdandarsList.get(pos).pdtId);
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
