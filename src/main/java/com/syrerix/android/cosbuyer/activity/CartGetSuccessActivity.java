/*
 * Shows the result of claiming one coupon, whose id arrives in the cartId extra. A background
 * loader requests that coupon through WebApi and sets state through its listener; on success it
 * inflates a CartItemView for the coupon, switches its background to cart_un when code is not "0",
 * and shows the server message, while states 2 and 3 hide the message and show the network error
 * dialog. The back button broadcasts the cart refresh action, which CartActivity registers for,
 * before leaving the page.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.GetCartData;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.views.CartItemView;

public class CartGetSuccessActivity extends BaseActivity {

	/** 显示优惠卷布局 */
	LinearLayout cartView = null;

	/** 优惠券id */
	String cartId = "";

	/** 显示成功与否内容 */
	TextView getOkView = null;

	/** 后退按钮 */
	Button leftButton = null;

	WebApi lib = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.getcar_success);
		
		// Replaces the empty default; getStringExtra returns null when the caller set no cartId
		// extra.
		cartId = getIntent().getStringExtra("cartId");
		
		leftButton = (Button) findViewById(R.id.leftbutton);
		cartView = (LinearLayout) findViewById(R.id.cart);
		getOkView = (TextView) findViewById(R.id.getok);
		lib = new WebApi();

		// lib is created just above because doInBackground uses it.
		new InitialDataLoader().execute(new String[] {});

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh action is broadcast before the page is removed.
				Intent intent = new Intent("com.syrerix.android.buyer.cart.refresh");
				sendBroadcast(intent);
				ActivityUtils.removePersonView();
			}
		});
	}

	/**
	 * 优惠券领取情况加载
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, GetCartData> {

		/**
		 * No loading box is shown; the page stays without a coupon until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected GetCartData doInBackground(String... params) {
			ParamBuilder param = UrlManage.getCart(cartId);
			GetCartData data = lib.getCart(param.getParamList() , new RequestListener(){

				@Override
				public void onComplete(int reqId, String response) {
					// The listener sets state to 1 on completion, 2 on an IO exception and 3 on a
					// server-reported error.
					state = 1 ;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2 ;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3 ;
				}});
			return data;
		}

		@Override
		protected void onPostExecute(GetCartData result) {
			switch (state) {
			case 1:
				CartItemView view = CartItemView.inflate(
						CartGetSuccessActivity.this, R.layout.cart_item);
				view.setShow(result.cart);
				// Only code "0" keeps the normal card background; any other code, e.g. "1",
				// switches the card to cart_un.
				if (!result.code.equals("0")) {
					RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.linearLayout1);
					layout.setBackgroundResource(R.drawable.cart_un);
				}
				cartView.addView(view);
				// The server's msg is shown for either code, so the result text always comes from
				// the response.
				getOkView.setText(result.msg);
				break;
			case 2:
				// On failure the result text is hidden and only the network error dialog is shown;
				// both failure states behave the same.
				getOkView.setVisibility(View.GONE);
				String mes =CartGetSuccessActivity.this
				.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				getOkView.setVisibility(View.GONE);
				String mes1 =CartGetSuccessActivity.this
				.getString(R.string.netexception);
				showConfirm(mes1, "", netException);
				break;
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
