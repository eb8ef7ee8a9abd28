package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrerix.android.cosbuyer.adapter.MyAdpter;
import com.syrerix.android.cosbuyer.datamodle.BigKind;
import com.syrerix.android.cosbuyer.datamodle.MiddleKind;
import com.syrerix.android.cosbuyer.datamodle.SmallKind;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Middle categories of the big category given in the "bigkind" extra, titled with its name, each
 * followed by its small categories (indented). A tap opens the goods list of that big and middle
 * category, or of that small one, in the current tab.
 */
public class MidleKindActivity extends KindActivity {

	BigKind bigKind = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bigKind = (BigKind) getIntent().getSerializableExtra("bigkind");
		text.setText(bigKind.kind_name);

		List<String> names = new ArrayList<String>();
		final List<MiddleKind> middles = new ArrayList<MiddleKind>();
		final List<SmallKind> smalls = new ArrayList<SmallKind>();
		for (MiddleKind middle : bigKind.middleKindList) {
			names.add(middle.kind_name);
			middles.add(middle);
			smalls.add(null);
			for (SmallKind small : middle.smallKindList) {
				names.add("\u3000\u3000" + small.kind_name);
				middles.add(middle);
				smalls.add(small);
			}
		}
		list.setAdapter(new MyAdpter(names, this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				MiddleKind middle = middles.get(pos);
				SmallKind small = smalls.get(pos);
				Intent intent = new Intent(MidleKindActivity.this,
						GoodsListActivity.class);
				intent.putExtra("bigid", bigKind.id);
				intent.putExtra("midleid", middle.id);
				intent.putExtra("head", small == null ? middle.kind_name : small.kind_name);
				if (small != null) {
					intent.putExtra("samllid", small.id);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(MidleKindActivity.this, intent,
						GoodsListActivity.class.getName(), ActivityUtils.state);
			}
		});
		showLoadingClose();
	}
}
