/*
 * Shows one order's details fetched from the server by site and cart id, and lets the user cancel
 * it within ten minutes of creation. onCreate reads the ids and cancel flag from the intent, binds
 * views in initViews, then runs InitialDataLoader. That task's background call stores the result
 * in the order field, and its request callbacks set the shared state code that onPostExecute
 * reads. On state 1, setShow fills the page, adds one row per order line and decides whether the
 * cancel button appears; CancleThread then posts the cancellation and updates the page. A receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.datamodle.OrderDetail;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.views.OrderDetailItemView;

import java.util.Calendar;
import java.util.Date;

public class OrderDetailActivity extends BaseActivity {

	TextView siteName = null;
	TextView amountText = null;
	TextView numText = null;
	TextView priceText = null;
	TextView fareText = null;

	TextView shipMan = null;
	TextView shipTel = null;
	TextView shipAddress = null;
	TextView shipTime = null;
	TextView shipState = null;
	TextView shipNo = null;
	TextView shipTrance = null;
	TextView hotLine = null;
	TextView hotLineTime = null;

	TextView goodsName = null;
	TextView goodsPrice = null;
	TextView goodsNum = null;
	TextView goodsFare = null;
	TextView goodsGift = null;
	TextView goodsSpecil = null;
	TextView goodsFull = null;

	TextView total = null;
	TextView cancelText = null;
	TextView payState = null;
	Button leftButton = null;
	RelativeLayout orderTimeView = null;
	LinearLayout viewList = null;
	LinearLayout loading = null;
	ScrollView mainView = null;
	Button cancelButton = null;
	ImageView image = null;
	InitialDataLoader loader = null;
	ImageLoader imageLoader = null;
	WebApi lib = null;
	String siteId = "";
	String cartId = "";
	public Bitmap map = null;
	Button buyButton = null;
	OrderDetail order = null;
	/**
	 * Overwritten in onCreate by the canCancel extra; only the exact value "y" lets setShow show
	 * the cancel button.
	 */
	String canCancel = "n"; // 是否可以取消
	 /**
	  * Set once the cancel button is pressed, so that leaving the page asks the order history
	  * screen to reload.
	  */
	 boolean refresh=false;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		TCAgent.init(this);
		//更新广播
		registerBoradcastReceiver();
		  
		// All three extras come from the launching intent; canCancel must not be null, because
		// setShow calls equals on it.
		siteId = getIntent().getStringExtra("siteId");
		cartId = getIntent().getStringExtra("cartId");
		canCancel = getIntent().getStringExtra("canCancel");
		// Views must be bound before the listener below is attached and before any task callback
		// touches them.
		initViews();
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
				// The history refresh broadcast is sent only after a cancel attempt, as recorded
				// by the refresh flag.
				if(refresh) {
					Intent intent = new Intent("com.syrerix.android.buyer.historyrefresh");
					OrderDetailActivity.this.sendBroadcast(intent);
					
				}
				
			
			}
		});

		lib = new WebApi(); // 网络接口
		// The loader's onPreExecute shows the loading panel, and its onPostExecute hides it again
		// whatever the outcome.
		loader = new InitialDataLoader();
		loader.execute(siteId, cartId);

	}

	/**
	 * 初始化视图图
	 */
	public void initViews() {
		hotLine = (TextView) findViewById(R.id.hotline);
		payState = (TextView) findViewById(R.id.paystate);
		orderTimeView = (RelativeLayout) findViewById(R.id.ordertime);
		cancelText = (TextView) findViewById(R.id.canceltext);
		cancelButton = (Button) findViewById(R.id.cancel);
		mainView = (ScrollView) findViewById(R.id.scrollView);
		total = (TextView) findViewById(R.id.totalprice);
		viewList = (LinearLayout) findViewById(R.id.list);
		amountText = (TextView) findViewById(R.id.amount);
		numText = (TextView) findViewById(R.id.number);
		priceText = (TextView) findViewById(R.id.price);
		fareText = (TextView) findViewById(R.id.fare);

		siteName = (TextView) findViewById(R.id.sitename);

		shipMan = (TextView) findViewById(R.id.shipman);
		shipTel = (TextView) findViewById(R.id.shiptel);
		shipAddress = (TextView) findViewById(R.id.shipaddress);
		shipTime = (TextView) findViewById(R.id.shiptime);
		shipState = (TextView) findViewById(R.id.shipstate);
		shipNo = (TextView) findViewById(R.id.shipno);
		shipTrance = (TextView) findViewById(R.id.shiptrance);

		goodsName = (TextView) findViewById(R.id.goodsname);
		goodsPrice = (TextView) findViewById(R.id.perprice);
		goodsNum = (TextView) findViewById(R.id.goodsnum);
		goodsFare = (TextView) findViewById(R.id.shipfare);
		goodsGift = (TextView) findViewById(R.id.gift);
		goodsSpecil = (TextView) findViewById(R.id.specil);
		goodsFull = (TextView) findViewById(R.id.full);

		loading = (LinearLayout) findViewById(R.id.loading);
		image = (ImageView) findViewById(R.id.goodsimage);
		leftButton = (Button) findViewById(R.id.leftbutton);
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭加载对话框
	 */
	public void showLoadingClose() {
		loading.setVisibility(View.GONE);
	}

	/**
	 * 设置视图显示内容
	 * 
	 * @param result
	 */
	public void setShow(OrderDetail result) {
		// Called only from InitialDataLoader on state 1 with a non-null result; the scroll view is
		// made visible only here.
		payState.setText(result.payStMsg);
		mainView.setVisibility(View.VISIBLE);
		// The total string resource holds an XX placeholder, which is replaced by the order
		// amount.
		total.setText(getString(R.string.total).replace("XX",
				result.orderAmount));
		amountText.setText("￥" + result.pmtAmount);
		numText.setText(result.pdtCount);
		priceText.setText("￥" + result.pdtAmount);
		fareText.setText("￥" + result.shipPrice);

		siteName.setText(result.siteName);

		shipMan.setText(result.shipMan);
		shipTel.setText(result.shipMobile);
		shipAddress.setText(result.shipDistrict + "/" + result.shipAddr);
		shipTime.setText(result.createTime);
		shipState.setText(result.orderStMsg);
		// Because the hotline is trimmed first, a value made only of spaces counts as blank and
		// hides the hotline view.
		if (result.hotline.trim().equals("")) {
			hotLine.setVisibility(View.GONE);
		} else {
			hotLine.setVisibility(View.VISIBLE);
			hotLine.setText(result.hotline);
		}

		// When the server sends blank values, the order number and tracking views keep whatever
		// text the layout gives them.
		if (!result.orderNo.trim().equals(""))
			shipNo.setText(result.orderNo);
		if (!result.orderMsg.trim().equals(""))
			shipTrance.setText(result.orderMsg);
		// Each order line gets its own inflated row; d2 is a final copy so the click listener can
		// capture that line's product id.
		for (OrderDetail.dtl d1 : result.list) {
			final OrderDetail.dtl d2 = d1;
			OrderDetailItemView view = OrderDetailItemView.inflate(this,
					R.layout.order_detail_item);
			view.setItemOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderDetailActivity.this,
							GoodsInfoActivity.class);
					intent.putExtra("pdtId", d2.pdtId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(OrderDetailActivity.this,
							intent, GoodsInfoActivity.class.getName(),
							ActivityUtils.state);
				}
			});
			view.setShow(d1);
			viewList.addView(view);

		}
		// These read the order field, which the loader's background step set to the same object
		// passed in as result.
		Date date = getDate(order.createTime);
		long startTime = date.getTime();
		date = getDate(order.currentDate);
		long endTime = date.getTime();
		// Seconds left in the ten-minute window. If currentDate is 240 s after createTime, then
		// 240000 ms / 1000 = 240 and diff = 360, so the button can show. At 600 s or more, diff is
		// zero or negative.
		int diff = 600 - (int) (endTime - startTime) / 1000; // 10分中以内取消的状态改变
		// The whole order-time row is hidden when the window has passed or the launcher did not
		// pass "y"; otherwise only the cancel button is made visible.
		if (diff <= 0 || !canCancel.equals("y")) {
			orderTimeView.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
		}
		// The listener is attached unconditionally, even when its row has been hidden.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh=true;
				new CancleThread().execute(siteId, cartId);
			}
		});
	}

	/**
	 * Receives siteId and cartId as params[0] and params[1]. The network callbacks report success,
	 * I/O failure or API error through the state codes 1, 2 and 3.
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, OrderDetail> {

		@Override
		protected void onPreExecute() {
			showLoading();

		}

		@Override
		protected OrderDetail doInBackground(String... params) {
			ParamBuilder param = UrlManage.getOrderDetailParams(params[0],
					params[1]);
			// The result is also kept in the order field, because setShow reads the order's dates
			// from there.
			order = lib.orderDetail(param.getParamList(),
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
			if (order != null)
				return order;
			else
				return null;
		}

		@Override
		protected void onPostExecute(OrderDetail result) {
			// A state that no callback set matches no case, so only the loading panel is closed.
			// States 2 and 3 show the same network-error message.
			switch (state) {
			case 1: // 成功
				if (result != null) {
					setShow(result);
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
			showLoadingClose();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Downloads one bitmap by URL into the public map field, and puts it in the goods image view
	 * only when state is 1.
	 */
	private class ImageLoader extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String imageUrl = params[0];
			map = lib.getBitmap(imageUrl);
			return map;

		}

		@Override
		protected void onPostExecute(Bitmap result) {

			switch (state) {
			case 1:
				image.setImageBitmap(result);

				break;
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Posts a cancel request for siteId and cartId, then reads the raw response text once the
	 * request returns.
	 */
	private class CancleThread extends AsyncTask<String, Integer, String> {
		String cancleResult = "";

		@Override
		protected void onPreExecute() {
			// Resetting state to 5 keeps a leftover 1 from the load step from being read as
			// success if no callback fires during the cancel call.
			state = 5;
			showLoading();

		}

		@Override
		protected String doInBackground(String... params) {
			// The cancel event is recorded both with analytics and in the local event log before
			// the request is sent.
			TCAgent.onEvent(OrderDetailActivity.this, EventCode.EVENT_HISTORY_CANCLE);
			OptLog.addEventLog(EventCode.EVENT_HISTORY_CANCLE, "");
			ParamBuilder param = UrlManage.getCancleParams(params[0], params[1]);
			cancleResult = lib.cancleOrder(param.getParamList(),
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

			// The response travels through the cancleResult field rather than the return value, so
			// onPostExecute does not use its argument.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			switch (state) {
			case 1: // 成功
				String cancleSuccess = getString(R.string.caclesuccess);
				String cancleFail = getString(R.string.caclefail);
				String mes = "";

				// A response containing either "su" or "err" is treated as a completed
				// cancellation; for example, "success" matches on "su".
				if (cancleResult.contains("su")
						|| cancleResult.contains("err")) {
					mes = cancleSuccess;
				} else {
					mes = cancleFail;
				}
				// On that same test, the page marks the order as an invalid user-cancelled order,
				// hides the cancel button and shows the message; other responses leave the page
				// unchanged.
				if (cancleResult.contains("su")
						|| cancleResult.contains("err")) {

					shipState.setText("无效订单 (用户取消)");
					cancelButton.setVisibility(View.GONE);
					cancelText.setText(getString(R.string.caclesuccess));
					showConfirm(mes, "", netException);

				}

				break;

			case 2: // 网络异常
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);

				break;
			case 3: // 接口错误
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);

				break;

			}
			showLoadingClose();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Listens for the add-to-cart action with a BroadCast bound to this activity, keeping it in
	 * reciver so that onDestroy can unregister it.
	 */
	public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.syrerix.android.buyer.addcar");    
        //注册广播        
        reciver = new BroadCast(this);
        registerReceiver(reciver, myIntentFilter);
}

	BroadCast reciver = null;

	/**
	 * 把yyyy-MM-dd HH:mm:ss字符串转换为DATE
	 */
	public Date getDate(String dateCode) {
		// Splits on the space into date and time, then on "-" and ":". A string lacking those
		// parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
		// NumberFormatException.
		String[] arr = dateCode.split(" ");
		String[] d = arr[0].split("-");
		String[] t = arr[1].split(":");
		Calendar dat = Calendar.getInstance();
		dat.set(Calendar.YEAR, new Integer(d[0]));
		// Calendar 的月份从0开始
		dat.set(Calendar.MONTH, new Integer(d[1]) - 1);
		dat.set(Calendar.DAY_OF_MONTH, new Integer(d[2]));
		dat.set(Calendar.HOUR_OF_DAY, new Integer(t[0]));
		dat.set(Calendar.MINUTE, new Integer(t[1]));
		dat.set(Calendar.SECOND, new Integer(t[2]));
		return dat.getTime();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(reciver);
	}

	
	
}
