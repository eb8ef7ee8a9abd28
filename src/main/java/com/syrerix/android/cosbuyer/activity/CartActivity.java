/*
 * Lists the user's coupons, fetched in the background through WebApi and shown through
 * CartAdapter, with an empty-state layout when there are none. The right title button opens
 * CartGetActivity only when LoginUitls reports a login, and otherwise shows a login prompt. A
 * CartBroadCast receiver, given this activity, is registered for the cart refresh action that
 * CartGetSuccessActivity broadcasts, and refresh() restarts the load with a new loader. onDestroy
 * unregisters that receiver.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.CartAdapter;
import com.syrerix.android.cosbuyer.broadcast.CartBroadCast;
import com.syrerix.android.cosbuyer.datamodle.CartData;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.LoginUitls;

public class CartActivity extends BaseActivity {

	/**
	 * 优惠券ListView
	 */
	private ListView listView = null;

	/**
	 * 刷新框
	 */
	LinearLayout loading = null;

	/**
	 * 标题上的左侧按钮
	 */
	Button leftButton = null;

	/**
	 * 标题上的右侧按钮
	 */
	Button rightButton = null;

	/**
	 * 优惠券为空时，显示的布局
	 */
	LinearLayout emp = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.cart_activity);

		// 初始化控件
		rightButton = (Button) findViewById(R.id.righritem);
		emp = (LinearLayout) findViewById(R.id.emp);
		listView = (ListView) findViewById(R.id.cart);
		loading = (LinearLayout) findViewById(R.id.loading);
		leftButton = (Button) findViewById(R.id.leftbutton);

		// 注册广播
		registerBoradcastReceiver();

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back by removing the current page through ActivityUtils, using its shared
				// state value.
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});

		// 当点击可领优惠券时，跳转到领取优惠券页面
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Claiming coupons requires a login; without one only the prompt dialog appears
				// and no page is opened.
				if (LoginUitls.checkLogin(CartActivity.this)) {
					Intent intent = new Intent(CartActivity.this,
							CartGetActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(CartActivity.this, intent,
							CartGetActivity.class.getName(), ActivityUtils.state);
				} else {
					showConfirm("要领用优惠券必须先登录!", "提示", null);
				}
			}
		});

		// The loader ignores its params, so an empty array is passed.
		new InitialDataLoader().execute(new String[] {});
	}

	/**
	 * 异步加载（本地AsyncTask）
	 * 
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, CartData> {

		/**
		 * 获取数据前，执行此方法，显示刷新框
		 */
		@Override
		protected void onPreExecute() {
			CartActivity.this.showLoading();
		}

		/**
		 * 在异步多线程中执行的代码块
		 */
		@Override
		protected CartData doInBackground(String... params) {
			ParamBuilder param = UrlManage.getPmtCards();
			WebApi lib = new WebApi();
			CartData list = lib.getCartList(param.getParamList(),
					new RequestListener() {

						@Override
						public void onWeiboError(int reqId, String e) {
							// The listener maps a server-reported error to 3, an IO exception to 2
							// and completion to 1; onPostExecute reads state after the request
							// returns.
							state = 3;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}
					});
			return list;
		}

		/**
		 * doInBackground方法执行完后执行，将需要显示的数据转换到LISTVIEW中显示
		 */
		@Override
		protected void onPostExecute(CartData result) {
			// Only state 1 changes the list; for states 2 and 3 the switch does nothing and the
			// loading box is simply closed below.
			switch (state) {
			case 1:
				// A completed request can still yield no data; the box is closed and the switch is
				// left, and closeLoading after the switch only sets GONE again.
				if (result == null) {
					closeLoading();
					break;
				}
				CartAdapter adapter = new CartAdapter(CartActivity.this,
						result.list);
				listView.setAdapter(adapter);
				// An empty list still gets an adapter but shows the emp layout; a non-empty list
				// hides it again, which matters when refresh reloads after the list was empty.
				if (result.list.size() == 0) {
					emp.setVisibility(View.VISIBLE);
				} else {
					emp.setVisibility(View.GONE);
				}
				break;
			}
			closeLoading();
		}

	}

	/**
	 * 显示刷新框
	 */
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭刷新框
	 */
	private void closeLoading() {
		loading.setVisibility(View.GONE);
	}

	/**
	 * 刷新优惠券列表
	 */
	public void refresh() {
		// Each call starts a new task because an AsyncTask instance can be executed only once.
		new InitialDataLoader().execute(new String[] {});
	}

	/**
	 * 动态注册广播
	 */
	public void registerBoradcastReceiver() {
		// Created and registered in onCreate before the first load; onDestroy unregisters this
		// same instance.
		carReciver = new CartBroadCast(this);
		IntentFilter orderIntentFilter = new IntentFilter();
		orderIntentFilter.addAction("com.syrerix.android.buyer.cart.refresh");
		registerReceiver(carReciver, orderIntentFilter);
	}

	/**
	 * Holds the receiver between registration in onCreate and unregistration in onDestroy.
	 */
	CartBroadCast carReciver = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(carReciver);
	}

}
