/*
 * Lets the user pick a province for an address. On create it starts InitialDataLoader, which
 * compares the address-data version stored in shared data with the server's and, only when the
 * server's is newer, downloads the full address list into the addresstable database table. When
 * the final request state is 1, province names are read back from the database into a list;
 * choosing one opens CityActivity with that name and closes this screen.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.AddressAdapter;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.MiddleKind;
import com.syrerix.android.cosbuyer.datamodle.Province;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends PlaceActivity {
	InitialDataLoader loader = null;
	/**
	 * Starts at -2, the same default used when no version is stored, so on a first run any server
	 * version above -2 counts as newer.
	 */
	private int version = -2;
	private WebApi lib = null;
	private List<Province> list = new ArrayList<Province>();
	private List<String> provinces= new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getString(R.string.province);
		lib = new WebApi();
		loader = new InitialDataLoader();
		loader.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the loader if the screen closes while it runs; cancel(true) may interrupt the
		// background thread.
		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back only finishes this screen; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class InitialDataLoader extends
		AsyncTask<String, Integer, List<MiddleKind>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<MiddleKind> doInBackground(String... params) {
			ParamBuilder paramsAddrVersion = UrlManage.getAddrVersion();
			version = getShareData("addrversion", -2);
			// The server's version replaces the value just read; state after this call comes from
			// this listener.
			version = lib.addrVersion(paramsAddrVersion.getParamList(), new RequestListener() {
				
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
			int oldAddrVersion = getShareData("addrversion", -2);
			Log.i("version", new StringBuilder(String.valueOf(oldAddrVersion)).toString()); 
			// Example: stored 3 and server 5 triggers a download; stored 5 and server 5 skips it
			// and the existing table is used.
			if (oldAddrVersion < version) {
				ParamBuilder paramsAddr = UrlManage.getAddrInfo();
				list = lib.addrInfo(paramsAddr.getParamList(), new RequestListener() {
					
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
				// The table is wiped and refilled, and the new version saved, only when the list
				// request completed; on failure the old rows and old version stay, so the next run
				// tries again.
				if (state == 1) {
					CosBuyerDB.getInstant(ProvinceActivity.this).cleanTable("addresstable");
					CosBuyerDB.getInstant(ProvinceActivity.this).addAddrs(list);
					addShareData("addrversion", version);
				}
				
				
				Log.i("list","list lenght is : " + list.size());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<MiddleKind> result) {
			closeLoading();
			
			// When no download was needed, state is whatever the version request left.
			switch (state) {
			case 1:

				setShow();

				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;

			}
			
		}
		
		/**
		 * 设置界面
		 */
		private void setShow() {
			
			//访问数据库返回省列表
			Cursor cursor = CosBuyerDB.getInstant(ProvinceActivity.this).getProvince();
			// Column 0 of each row is taken as the province name.
			while (cursor.moveToNext()) {
				provinces.add(cursor.getString(0));
				Log.i("res", cursor.getString(0));
			}
			cursor.close();
			
			AddressAdapter adapter = new AddressAdapter(provinces, ProvinceActivity.this);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					// The clicked province is passed to CityActivity under "province", then this
					// screen finishes so back does not return to it.
					String province = (String) adapter.getItem(pos);
				    Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
				    intent.putExtra("province", province);
				    startActivity(intent);
				    finish();
				}

			});

		}
		
		@Override
		protected void onCancelled() {

			super.onCancelled();
		}
	}
	

}
