/*
 * Lists the small kinds under one middle kind, reusing KindActivity's title text, list, loading
 * view and dialogs. onCreate sets the title and passes the four extras to a background task, whose
 * listener records the outcome in state. onPostExecute attaches a SmallKindAdapter only when state
 * is 1, and shows the network-exception dialog for states 2 and 3.
 */
package com.syrerix.android.cosbuyer.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.SmallKindAdapter;
import com.syrerix.android.cosbuyer.datamodle.SmallKind;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class SmallKindActivity extends KindActivity{

	/**
	 * Final and never cleared, so each loader run appends to whatever earlier runs added.
	 */
	final List<SmallKind> smallKinds = new ArrayList<SmallKind>();
	/** Extras: "bigid", "bigname", "midleid", "midlename" of the middle kind whose small kinds are listed. */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		text.setText(getIntent().getStringExtra("midlename"));
		new InitialDataLoader().execute(getIntent().getStringExtra("bigid"), getIntent().getStringExtra("bigname"),
				getIntent().getStringExtra("midleid"), getIntent().getStringExtra("midlename"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	private class InitialDataLoader extends
			AsyncTask<String, Integer, List<SmallKind>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<SmallKind> doInBackground(String... params) {
			// Sends bigid and midleid plus a path joining all four values. For example, bigid "3",
			// bigname "Skin", midleid "12" and midlename "Cream" give "3-Skin_12-Cream".
			ParamBuilder pb  = UrlManage.getSmallParams(params[0],params[2], params[0]+"-"+params[1]+"_"+params[2]+"-"+params[3]);
			
			smallKinds.addAll(new WebApi().smallKinds(pb.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state =2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state =3;
				}
			}));
			return smallKinds;
		}

		@Override
		protected void onPostExecute(List<SmallKind> result) {
			switch (state) {
			case 1:
				SmallKindAdapter adapter = new SmallKindAdapter(result, SmallKindActivity.this);
				list.setAdapter(adapter);
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes,"", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes,"",netException);
				break;
			}
			// Closes the loading view for every outcome, including states outside 1 to 3.
			showLoadingClose();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
	}
	
}
