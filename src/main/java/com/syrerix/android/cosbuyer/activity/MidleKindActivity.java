package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrerix.android.cosbuyer.adapter.MyAdpter;
import com.syrerix.android.cosbuyer.datamodle.BigKind;
import com.syrerix.android.cosbuyer.datamodle.MiddleKind;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Middle categories of the big category given in the "bigkind" extra, titled with its name. A tap
 * opens the goods list of that big and middle category in the current tab.
 */
public class MidleKindActivity extends KindActivity {

	BigKind bigKind = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bigKind = (BigKind) getIntent().getSerializableExtra("bigkind");
		text.setText(bigKind.kind_name);

		List<String> names = new ArrayList<String>();
		for (MiddleKind middle : bigKind.middleKindList) {
			names.add(middle.kind_name);
		}
		list.setAdapter(new MyAdpter(names, this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				MiddleKind middle = bigKind.middleKindList.get(pos);
				Intent intent = new Intent(MidleKindActivity.this,
						GoodsListActivity.class);
				intent.putExtra("bigid", bigKind.id);
				intent.putExtra("midleid", middle.id);
				intent.putExtra("head", middle.kind_name);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(MidleKindActivity.this, intent,
						GoodsListActivity.class.getName(), ActivityUtils.state);
			}
		});
		showLoadingClose();
	}
}
