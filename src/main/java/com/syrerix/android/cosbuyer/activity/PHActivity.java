/*
 * Loads a list of kind entries in the background and shows their names in `list` through MyAdpter;
 * tapping a row opens GoodsListActivity for that entry. The WebApi listener records the outcome in
 * the activity's `state` field (1 complete, 2 IO exception, 3 error), and onPostExecute branches
 * on it on the UI thread. Both failure codes show the same network message with `netException`.
 * `data` is written by the worker thread and later read by toArray and the click handler, so rows
 * and entries share one index order.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.MyAdpter;
import com.syrerix.android.cosbuyer.datamodle.PHData;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class PHActivity extends KindActivity {
	/**
	 * Filled in doInBackground and read on the UI thread afterwards; row position i in the adapter
	 * corresponds to data.get(i).
	 */
	List<PHData> data = null;
	InitialDataLoader loader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = new InitialDataLoader();
		loader.execute(new String[0]);
	}

	/**
	 * Builds the row labels in the same order as data, so a click at position index maps straight
	 * back to data.get(index); it needs data to be non-null and is only reached from the success
	 * branch.
	 */
	private List<String> toArray() {
		List<String> array = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			array.add(data.get(i).kindName);
		}
		return array;
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, List<PHData>> {
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected List<PHData> doInBackground(String... params) {
			ParamBuilder param = UrlManage.getPaiHangNameParams();
			// The callbacks only set state; the list itself comes from the return value of phList.
			data = new WebApi().phList(param.getParamList(), new RequestListener() {
				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3;
				}
			});
			return data;
		}

		@Override
		protected void onPostExecute(List<PHData> result) {
			// Any state other than 1, 2 or 3 binds nothing and shows no dialog, and only the
			// loading indicator is closed.
			switch (state) {
			case 1:
				MyAdpter adapter = new MyAdpter(toArray(), PHActivity.this);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
						String rankingKindId = data.get(index).id;
						Intent intent = new Intent(PHActivity.this, GoodsListActivity.class);
						// Passes from=2 and the entry's id, and passes the entry's name twice,
						// under "titelMes" and "head".
						intent.putExtra("from", 2);
						intent.putExtra("titelMes", data.get(index).kindName);
						intent.putExtra("rankingKindId", rankingKindId);
						intent.putExtra("head", data.get(index).kindName);
						startActivity(intent);
					}
				});
				break;

			case 2: {
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
			}
				break;
			case 3: {
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
			}
				break;
			default:
				break;
			}
			// Runs after every branch, so the loading indicator opened in onPreExecute is closed
			// whatever the outcome.
			showLoadingClose();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
