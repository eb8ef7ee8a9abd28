/*
 * Lists the dtl entries passed in the "hash" extra through SiteChangeAdapter. When one is tapped,
 * it is broadcast under the "dtl" key with the action com.syrerix.android.buyer.car.sitechange and
 * the page closes. The chosen entry reaches the caller only through that broadcast, so a receiver
 * must be registered for that action.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.SiteChangeAdapter;
import com.syrerix.android.cosbuyer.datamodle.dtl;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteActicity extends Activity{
	ListView listView = null;
	
	ArrayList<dtl> list = null;
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sitechoose);
		listView = (ListView) this.findViewById(R.id.site);
		Serializable serializable = this.getIntent().getSerializableExtra("hash");
		
		// The extra must be an ArrayList of dtl; this unchecked cast is what the @SuppressWarnings
		// on onCreate covers.
		ArrayList<dtl> list = (ArrayList<dtl>) serializable;
		final SiteChangeAdapter adapter = new SiteChangeAdapter(list, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				dtl dl = adapter.getItem(pos);
				Intent intent = new Intent("com.syrerix.android.buyer.car.sitechange");
				Bundle b = new Bundle();
				b.putSerializable("dtl", dl);
				intent.putExtras(b);
				sendBroadcast(intent);
				finish();
			}
			
			
		});
	
		
		
	}
}
