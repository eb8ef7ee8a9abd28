/*
 * Builds a payment summary from the OnLineGoods passed as the "data" extra, adding one PayItemView
 * per site and keeping a running total in price. Each view's choose callback moves that site's
 * orders in or out of removePayList and adjusts price. The pay button runs InitialDataLoader,
 * which checks every order's price and stock against the server. Its request listener sets state,
 * and its comparison sets dataOk; onPostExecute reads both. When both pass, the task builds a
 * tradeOrders JSON of the orders still being paid and opens ZFBChosoeActivity.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.OnLineGoods;
import com.syrerix.android.cosbuyer.datamodle.OnlineCarItem;
import com.syrerix.android.cosbuyer.datamodle.OnlineCheck;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.listener.onChoosePayChange;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.StringUtil;
import com.syrerix.android.cosbuyer.views.PayItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付
 */
public class OnlinePayActivity extends BaseActivity {

	/**
	 * Result of the price and stock check: STATE_OK, STATE_PRICE or STATE_NO; written in
	 * doInBackground and read in onPostExecute.
	 */
	int dataOk = 0;
	LinearLayout listView = null;
	TextView totalPay = null;
	LinearLayout loading = null;

	Button button = null;
	Button leftButton = null;

	/**
	 * Total shown to the user: starts as the sum of every site's price, moves with each choose
	 * toggle, and a value of 0 blocks the pay button.
	 */
	private double price = 0.0;
	public static final int STATE_OK = 0;
	public static final int STATE_PRICE = 1;
	public static final int STATE_NO = 2;
	/**
	 * siteIds and orderIds end up as JSON-style array text, e.g. ["s1","s2"], and are sent with
	 * the check request.
	 */
	String siteIds = "";
	String orderIds = "";
	OnLineGoods onlineData = null;// 订单中的信息
	/**
	 * Order ids whose sites were toggled off; onPostExecute leaves them out of tradeOrders.
	 */
	ArrayList<String> removePayList = new ArrayList<String>();// 不用付款的

	/**
	 * First site view created; its getMap() result is passed on as the "bitmap" extra.
	 */
	PayItemView fristPayItemView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_activity);
		Serializable data = getIntent().getSerializableExtra("data");
		// The "data" extra must be an OnLineGoods, or this cast fails.
		onlineData = (OnLineGoods) data;
		button = (Button) findViewById(R.id.onlinepay);
		listView = (LinearLayout) findViewById(R.id.list);
		totalPay = (TextView) findViewById(R.id.total);
		loading = (LinearLayout) findViewById(R.id.loading);
		// 初始化值
		Set<String> set = onlineData.siteOrdersHash.keySet();
		Iterator<String> setIterator = set.iterator();
		while (setIterator.hasNext()) {
			String siteId = setIterator.next();
			// Comma-joins quoted ids; sites s1 then s2 give "s1" and then "s1","s2", which get
			// bracketed after the loop.
			if (!siteIds.equals("")) {
				siteIds = siteIds + "," + "\"" + siteId + "\"";
			} else {
				siteIds = "\"" + siteId + "\"";
			}
			List<OnlineCarItem.dtl> list = onlineData.siteOrdersHash.get(siteId);
			PayItemView view = PayItemView.inflate(this, R.layout.pay_item_view);
			Log.i("test", view + siteId);
			Cursor cursor = CosBuyerDB.getInstant(this).getInfo(siteId);
			// Only the first row of the site's info is read, to get the logo url.
			cursor.moveToFirst();
			ComInfo comInfo = new ComInfo(cursor);
			// Goods price without fare, rounded to two decimals: 10.3 - 0.1 gives
			// 10.200000000000001, times 100 rounds to 1020, which becomes 10.2.
			double countPrice = (int) Math.round((onlineData.sitePriceHash.get(siteId) - onlineData.siteFareHash.get(siteId))*100)/100.0;
			view.setShow(list, list.size() + "", countPrice, "" + String.valueOf(onlineData.siteFareHash.get(siteId)),
					"" + String.valueOf(onlineData.sitePriceHash.get(siteId)), onlineData.siteInfoHash.get(siteId),
					comInfo.logourl, onlineData.amountHash.get(siteId), siteId);
			listView.addView(view);
			view.setChoosePayChangeListener(new onChoosePayChange() {

				@Override
				public void onChooseClick(boolean isGift, String siteId, double totalPricePay) {
					// true puts the site's orders back into payment and adds its total; false
					// excludes them and subtracts it.
					if (isGift) {

						removePayList.removeAll(onlineData.orderOfSite.get(siteId));
						price += totalPricePay;
						LogUtil.i("test", "onlineData.orderOfSite.get(siteId) : " + siteId + " " + removePayList);
					} else {
						removePayList.addAll(onlineData.orderOfSite.get(siteId));
						price -= totalPricePay;
						LogUtil.i("test", "onlineData.orderOfSite.get(siteId) : " + siteId + " " + removePayList);
					}
					// The "XXX" placeholder in the total string is replaced by price rounded to
					// two decimals.
					totalPay.setText(getResources().getString(R.string.totalpri).replace("XXX",
							"" + ((int) Math.round(price * 100) / 100.0)));
				}
			});
			// Each site's full price, fare included, goes into the starting total.
			price += onlineData.sitePriceHash.get(siteId);// 算出总的价格
			if (fristPayItemView == null) {
				fristPayItemView = view;
			}
		}

		siteIds = "[" + siteIds + "]";
		Set<String> orderset = onlineData.orderPriceHash.keySet();
		Iterator<String> ordersetIterator = orderset.iterator();
		while (ordersetIterator.hasNext()) {
			String orderId = ordersetIterator.next();
			Log.i("test1", orderId);
			if (!orderIds.equals("")) {
				orderIds = orderIds + "," + "\"" + orderId + "\"";
			} else {
				orderIds = "\"" + orderId + "\"";
			}
		}
		orderIds = "[" + orderIds + "]";
		// The starting total is shown unrounded, unlike the rounded value shown after a toggle.
		totalPay.setText(getString(R.string.totalpri).replace("XXX", price + ""));
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With a zero total a warning is shown and no check request is made.
				if (price == 0) {
					showConfirm(getResources().getString(R.string.paynull), getResources().getString(R.string.warn), null);
				} else {
					new InitialDataLoader().execute(new HashMap[0]);
				}
			}
		});
	}

	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loading.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 校验订单的价格和库存，通过后跳转到支付界面
	 */
	private class InitialDataLoader extends AsyncTask<HashMap<String, String>, Integer, String> {

		protected void onPreExecute() {
			// Hidden again by hideLoading at the end of onPostExecute.
			showLoading();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {

			ParamBuilder param = UrlManage.getOnlineCheckParams(siteIds, orderIds);

			OnlineCheck onlineCheck = new WebApi().onlineCheckParams(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String error) {
					state = 3;
				}

			});
			// On a network failure no comparison runs; onPostExecute shows the error dialog from
			// state.
			if (state == 2 || state == 3) {
				return "";
			}

			Set<String> orderset = onlineData.orderPriceHash.keySet();
			Iterator<String> ordersetIterator = orderset.iterator();
			// An order marked out of stock ("y") returns its product name at once and ends the
			// loop. A price mismatch keeps looping: a stored 20.0 against a server "19.5" stores
			// 19.5 and sets STATE_PRICE.
			while (ordersetIterator.hasNext()) {
				String orderId = ordersetIterator.next();
				// 比较价格和是否缺货
				double orderPrice = onlineData.orderPriceHash.get(orderId);
				double newPrice = StringUtil.strToDouble(onlineCheck.priceHash.get(orderId).price);
				if (onlineCheck.priceHash.get(orderId).isCkOut.equals("y")) {
					dataOk = STATE_NO;
					return onlineData.dtlHash.get(orderId).pdtName;
				}
				if (orderPrice != newPrice) {
					dataOk = STATE_PRICE;
					onlineData.orderPriceHash.remove(orderId);
					onlineData.orderPriceHash.put(orderId, newPrice);
					Log.i("compare", orderId);
				}
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a completed request looks at dataOk; the check result decides between paying
			// and the two dialogs.
			switch (state) {
			case 1:
				// 跳转到支付界面
				if (dataOk == STATE_OK) {
					JSONArray orderJSON = new JSONArray();
					JSONObject jsonObject = new JSONObject();
					Set<String> set = onlineData.orderPriceHash.keySet();
					Iterator<String> iterator = set.iterator();
					while (iterator.hasNext()) {
						String orderId = iterator.next();
						// 跳过不用付款的订单
						if (!removePayList.contains(orderId)) {
							String price = "" + String.valueOf(onlineData.orderPriceHash.get(orderId));
							String fare;
							if (onlineData.orderFareHash.get(orderId) == null) {
								fare = "0";
							} else {
								fare = "" + String.valueOf(onlineData.orderFareHash.get(orderId));
							}

							JSONObject object = new JSONObject();
							try {
								object.put("orderId", orderId);
								object.put("price", price);
								object.put("shipPrice", fare);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							orderJSON.put(object);
						}
					}
					try {
						jsonObject.put("orders", orderJSON);
						// The String price declared inside the loop only shadows the field there,
						// so totalPmt is the double field rounded to two decimals, e.g. 100.456
						// becomes "100.46".
						jsonObject.put("totalPmt", (int) Math.round(price * 100) / 100.0 + "");
					} catch (Exception e) {
					}
					Log.i("jsonObject", jsonObject.toString());
					Intent intent = new Intent(OnlinePayActivity.this, ZFBChosoeActivity.class);
					intent.putExtra("bitmap", fristPayItemView.getMap());
					intent.putExtra("tradeOrders", jsonObject.toString());
					startActivity(intent);
				} else if (dataOk == STATE_PRICE) {
					// After a price change, orderPriceHash already holds the server prices, so the
					// next pay attempt compares against them.
					showConfirm("", "", netException);
				} else if (dataOk == STATE_NO) {
					// The out-of-stock dialog names the product from doInBackground's result; OK
					// calls ActivityUtils.removePersonView.
					showConfirm(result + " 现在缺货，该商品已经删除,重新支付即可，亲！", "提示", new AleterListener() {

						@Override
						public void onOK() {
							ActivityUtils.removePersonView();
						}

						@Override
						public void onCancle() {

						}
					});
				}
				break;
			// IO failures and error responses both show the network-exception dialog.
			case 2:
				String mes2 = getString(R.string.netexception);
				showConfirm(mes2, "", netException);
				break;
			case 3:
				String mes3 = getString(R.string.netexception);
				showConfirm(mes3, "", netException);
				break;
			}
			// Runs after every state branch, so the loading view is hidden whichever dialog or
			// screen follows.
			hideLoading();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
