/*
 * Builds a per-site summary of an order attempt from the serialized result passed in the intent,
 * then offers one follow-up button. Each site in passInfo adds a full-success line, and each site
 * in noPassInfo adds lines based on its products' shipStatus. The button's label and action depend
 * on whether any site failed and on the paytype extra: return to the cart, broadcast an order-show
 * request for cash on delivery, or run OnLineGoodsTask. That task makes sure courier info is
 * cached locally, fetches the online-payable orders and opens OnlinePayActivity, with its request
 * callbacks reporting through the shared state code.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.OnLineGoods;
import com.syrerix.android.cosbuyer.datamodle.OrderResult1;
import com.syrerix.android.cosbuyer.datamodle.orderNoPassInfos;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.util.List;

/**
 * 下单成功
 * 
 */
public class OrderSuccessActivity extends BaseActivity {
	Button button = null;
	String paytype = ""; // 0是货到支付，1是在线支付
	WebApi lib = null;
	Button leftButton = null;
	TextView success = null;
	OrderResult1 orderResult = null;
	String successMes = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success);
		TCAgent.init(this);

		// The result extra must be present, since its passInfo and noPassInfo lists are read
		// straight away.
		orderResult = (OrderResult1) getIntent().getSerializableExtra("result");
		success = (TextView) findViewById(R.id.successmes);
		button = (Button) findViewById(R.id.startorder);
		paytype = getIntent().getStringExtra("paytype");
		int size = 0;
		int size1 = 0;

		// 确定成功的信息
		for (int i = 0; i < orderResult.passInfo.size(); i++) {
			// Every passed site adds one full-success line, whatever its products are.
			orderNoPassInfos info = orderResult.passInfo.get(i);
			for (int j = 0; j < info.pdtsList.size(); j++) {
				orderNoPassInfos.pdt p = info.pdtsList.get(j);
				size += StringUtil.strToIntAllStr(p.count);

			}
			// 全部成功
			successMes = successMes + info.siteName + "全部商品下单成功" + "\n";

		}
		// 不支持的信息
		for (int i = 0; i < orderResult.noPassInfo.size(); i++) {
			orderNoPassInfos info = orderResult.noPassInfo.get(i);
			int onlyOnline = 0; // 只支持在线付款
			int notArrive = 0; // 到货日期不对
			String placeNo = "";
			// A shipStatus of "1" or "4" adds to the online-only count, "2" adds a named
			// out-of-stock line, "3" adds to the undeliverable count, and any other value adds
			// nothing.
			for (int j = 0; j < info.pdtsList.size(); j++) {
				orderNoPassInfos.pdt p = info.pdtsList.get(j);
				size1 += StringUtil.strToIntAllStr(p.count);
				
				//1：商品只有在线支付能购买
				if(p.shipStatus.equals("1") ||p.shipStatus.equals("4")) 
					onlyOnline += StringUtil.strToIntAllStr(p.count);
					
                //2：商品在该地区没货
				else if(p.shipStatus.equals("2")) 
					placeNo = placeNo + info.siteName + " " + p.pdtName +" 地区无货 "+"。" + "\n" ;
               
				//3：商品地域不匹配
				else if(p.shipStatus.equals("3")) 
					notArrive += StringUtil.strToIntAllStr(p.count);
				
				

			}
			// The online-only count is reported only when the site has no out-of-stock lines. For
			// example, products with status 1 count 2, status 4 count 1 and status 3 count 3 give
			// onlyOnline 3 and notArrive 3, which produce two lines. Adding one status 2 product
			// drops the online-only line and appends the out-of-stock line with its advice.
			if (onlyOnline > 0 && placeNo.equals("")) {
				successMes = successMes +info.siteName + onlyOnline + "件商品只支持在线付款"
						+ "\n";
			}
			if (notArrive > 0) {
				successMes = successMes + info.siteName + notArrive
						+ "件商品该该地区无法送货" + "\n";
			}

			if (!placeNo.equals("")) {
				successMes = successMes  + placeNo
						+ "亲！您可以更换送货地址或者在购物车里删除缺货的商品" + "\n";

			}

		}
		success.setText(successMes);
		// Any failed site makes the button return to the cart. Otherwise, paytype "1" offers
		// online payment and any other value offers further browsing.
		if (orderResult.noPassInfo.size() > 0)
			button.setText(R.string.backtocar);
		else if (paytype.equals("1"))
			button.setText(R.string.payonlinenow);
		else
			button.setText(R.string.goonlook);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(OrderSuccessActivity.this, EventCode.EVENT_CAR_SEEORDERHIS);
				OptLog.addEventLog(EventCode.EVENT_CAR_SEEORDERHIS, "");
				// This branches the same way as the label: failed sites close this page, paytype
				// "0" broadcasts the order-show action, and any other paytype starts
				// OnLineGoodsTask.
				if (orderResult.noPassInfo.size() > 0) {
					ActivityUtils.removeCurrentPage(ActivityUtils.state);
				} else {
					if (paytype.equals("0")) { // 货到付款

						Intent mIntent = new Intent("com.syrerix.android.buyer.order.show");
						OrderSuccessActivity.this.sendBroadcast(mIntent);

					} else { // 在线支付
						new OnLineGoodsTask().execute();
					}
				}
			}
		});
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
		
				
			}
		});
		lib = new WebApi();

	}
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	private class OnLineGoodsTask extends AsyncTask<String, Integer, OnLineGoods> {

		@Override
		protected void onPreExecute() {
			// State 5 matches no case in onPostExecute, so nothing is shown unless a callback sets
			// a result code.
			state = 5;

		}

		@Override
		protected OnLineGoods doInBackground(String... params) {
			
			// Courier info is fetched and stored only when the local table holds no rows; the
			// cursor is closed right after counting.
			Cursor data=CosBuyerDB.getInstant(OrderSuccessActivity.this).getInfo();        //取快递信息
			int comCount = data.getCount();
			data.close();
			if(comCount<=0){
			ParamBuilder comParams=UrlManage.getComInfoParams();
			List<ComInfo> cominfoList = new WebApi().comInfo(comParams.getParamList(),
					new RequestListener() {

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
			// The table is cleared and refilled only when the server returned at least one entry.
			if (cominfoList.size() != 0) {
				CosBuyerDB.getInstant(OrderSuccessActivity.this).cleanTable("tablename");
				CosBuyerDB.getInstant(OrderSuccessActivity.this).addComInfos(cominfoList);
				
			}
		}
			ParamBuilder param = UrlManage.getOnlineParams(); // 获取购物车数据
			// This request's callbacks overwrite whatever state the courier request left behind.
			OnLineGoods order = lib.onlineGoods(param.getParamList(),
					new RequestListener() {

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

			// A null result is forced to state 2, so onPostExecute shows the network error.
			if (order != null) {
				order.setData(OrderSuccessActivity.this);
				Log.i("response", "" + order);
			} else {
				state = 2;
				Log.i("response", order + "STATE_EXCEPTION");
				order = null;
			}
			return order;
		}

		@Override
		protected void onPostExecute(OnLineGoods result) {

			switch (state) {
			case 1: // 成功
				if (result != null) {
					// An empty order list produces a warning; otherwise the fetched data is handed
					// to OnlinePayActivity under the "data" key.
					if (result.carList.size()==0) {
					 String mes = getString(R.string.noonlineorder);
					  String mes1 = getString(R.string.warn);
					  showConfirm(mes, mes1, null);
					} else {
						Intent intent = new Intent(OrderSuccessActivity.this,
								OnlinePayActivity.class);
						intent.putExtra("data", result);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
						ActivityUtils.startActivity(OrderSuccessActivity.this,
								intent, OnlinePayActivity.class.getName(),
								ActivityUtils.state);
					}
				}
				break;
			case 2: // 网络异常

				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);

				break;
			case 3: // 接口错误

				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);

				break;

			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
