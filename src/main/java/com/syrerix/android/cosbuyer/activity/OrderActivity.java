/*
 * Shows the order confirmation screen for a cart, collects delivery and invoice details, and
 * submits the order. onCreate reads totals and cart lists from the launching intent and builds the
 * cart id array; initViews restores the saved time, address and invoice and wires every button.
 * The buy button validates the form through inPutOk, stores a new address or invoice locally, then
 * runs CheckThread. CheckThread builds the request with getOrderJsonObject off the main thread and
 * reads the outcome from the shared state field in onPostExecute. The broadcast receivers
 * registered in onCreate are unregistered in onDestroy.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.SendActivityCast;
import com.syrerix.android.cosbuyer.broadcast.addressCast;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Bill;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.CarData;
import com.syrerix.android.cosbuyer.datamodle.CheckItem;
import com.syrerix.android.cosbuyer.datamodle.OrderResult1;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;
import com.syrerix.android.cosbuyer.datamodle.orderNoPassInfos;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MMAlert;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class OrderActivity extends BaseActivity {

	RelativeLayout timeButton = null;
	LinearLayout addressButton = null;
	RelativeLayout billButton = null;
	Button changeBill = null;
	/**
	 * The four EditText and TextView fields below are both filled from a stored SendAddress and
	 * read back to build a new one when ordering.
	 */
	EditText chooseName = null;//收货人姓名
	EditText chooseStreet = null;//收货地址
	EditText chooseTel = null;//收货人手机号码
	TextView chooseArea = null;//收货区域
	public TextView timeview = null;
	CheckBox checkView = null;
	EditText billView = null;
	LinearLayout loading = null;
	Button moreAddr = null;
	Button buyButton = null;
	
	TextView amountView = null;
	TextView allPriceView = null;
	TextView numberView = null;
	TextView fareView = null;
	TextView shouldPay = null;
	/**
	 * Starts from the saved "time" value, or the no-limit string if none is saved, and is replaced
	 * by TimeActivity results.
	 */
	String time = "";//预计配送时间
	/**
	 * Address loaded from the local database at start; the buy button compares the typed fields
	 * against it to decide whether to store a new address.
	 */
	SendAddress address = null;
	OrderResult1 orderResult = null;
	ArrayList<Car> carList = null;
	CheckThread orderThread = null;
	WebApi lib = null;
	String notArriveMes = "";
	/**
	 * Invoice loaded from the database; while it is non-null, ordering does not store a new
	 * invoice row.
	 */
	Bill bill = null;

	/**
	 * Payment mode sent as tradeType: "0" is pay on delivery and "1" is online payment. Only the
	 * two pay buttons change it.
	 */
	String payType = "0";

	/**
	 * Request code used when starting ProvinceActivity to pick an area.
	 */
	public static final int ADRE = 5;

	/**
	 * Request codes matched in onActivityResult; the result must also carry RESULT_OK to be
	 * handled.
	 */
	public static final int REQUEST_TIME = 1001;
	public static final int REQUEST_ADDRESS = 1002;
	public static final int REQUEST_BILL = 1003;
	public static final int REQUEST_PAY = 1004;

	/**
	 * Codes for the order outcome. STATE_ERR is also written into state by the request listener,
	 * so it appears in both switches of onPostExecute.
	 */
	public static final int STATE_OK = 101;
	public static final int STATE_ERR = 102;
	public static final int STATE_CAN_NOT_GO = 103;
	public static final int STATE_PRICE_CHANGE = 104;

	/**
	 * Text shown for STATE_PRICE_CHANGE; the shown code never assigns it, so it stays empty here.
	 */
	String diffrent = "";

	/**
	 * Display strings taken as-is from the intent extras and written to the total views in
	 * onCreate.
	 */
	String totalNum = "";
	String price = "";
	String fare = "";
	String should = "";
	String amount = "";

	ImageView payOnlineButton = null;
	ImageView payArriveButton = null;

	Button leftButton = null;
	
	/**
	 * cartList drives both the delivery check in the buy button and jsonArr; manjianList becomes
	 * derateList in the request.
	 */
	ArrayList<CarData.cartInfos> cartList = new ArrayList<CarData.cartInfos>();
	ArrayList<CheckItem> manjianList = new ArrayList<CheckItem>();
	/**
	 * jsonArr holds one {id, siteId} object per cart item and is built once in onCreate;
	 * manJianArr is rebuilt on each getOrderJsonObject call.
	 */
	JSONArray jsonArr=null;
	JSONArray manJianArr=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confrim);
		TCAgent.init(this);
		lib = new WebApi();
		// Both lists and all totals come from the launching intent; cartList is iterated right
		// away, so the caller must supply "cart".
		Bundle bundle = getIntent().getExtras();
		totalNum = getIntent().getStringExtra("number");
		price = getIntent().getStringExtra("price");
		fare = getIntent().getStringExtra("fare");
		amount = getIntent().getStringExtra("amount");
		should = getIntent().getStringExtra("should");
		carList = (ArrayList<Car>) bundle.getSerializable("cars");
		cartList= (ArrayList<CarData.cartInfos>) bundle.getSerializable("cart");
		manjianList= (ArrayList<CheckItem>) bundle.getSerializable("manjian");
		jsonArr=new JSONArray();
		// For example, two cart items with ids 7 and 9 on site 3 give
		// [{"id":7,"siteId":3},{"id":9,"siteId":3}], sent later as cardList.
		for(CarData.cartInfos s:cartList)	{
			JSONObject object =new JSONObject();
			try {
				object.put("id", s.id);
				object.put("siteId", s.siteId);
				jsonArr.put(object);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		Log.i("order",">>>>>>>>>>>>>>>>>>>>>>>>>>>>"+jsonArr);
		// The views must be bound by initViews before the totals below are written into them.
		initViews();
		amountView.setText("￥" + amount);
		allPriceView.setText("￥" + price);
		numberView.setText(totalNum);
		fareView.setText("￥" + fare);
		shouldPay.setText(should);
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this page through ActivityUtils' page stack instead of calling finish
				// directly.
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		// Registered last because SendActivityCast is handed chooseArea, which initViews has just
		// bound.
		registerBoradcastReceiver();
	}

	@SuppressWarnings("deprecation")
	public void initViews() {
		amountView = (TextView) findViewById(R.id.amount);
		allPriceView = (TextView) findViewById(R.id.price);
		numberView = (TextView) findViewById(R.id.number);
		fareView = (TextView) findViewById(R.id.fare);
		shouldPay = (TextView) findViewById(R.id.totalprice);
		changeBill = (Button) findViewById(R.id.changebill);
		payOnlineButton = (ImageView) findViewById(R.id.payonline);
		payArriveButton = (ImageView) findViewById(R.id.payarrive);
		timeButton = (RelativeLayout) findViewById(R.id.clicktime);
		addressButton = (LinearLayout) findViewById(R.id.clickaddress);
		billButton = (RelativeLayout) findViewById(R.id.clickbill);
		timeview = (TextView) findViewById(R.id.timeview);
		//此处为默认配送时间
		time = getData("time", getString(R.string.nolimite));
		timeview.setText(time);
		moreAddr = (Button) findViewById(R.id.moreaddr);
		chooseArea = (TextView) findViewById(R.id.choosearea);
		chooseTel = (EditText) findViewById(R.id.choosetel);
		chooseName = (EditText) findViewById(R.id.choosename);
		chooseStreet = (EditText) findViewById(R.id.chooseaddress);
		buyButton = (Button) findViewById(R.id.addbutton);

		checkView = (CheckBox) findViewById(R.id.billcheck);
		billView = (EditText) findViewById(R.id.bill);
		loading = (LinearLayout) findViewById(R.id.loading);

		chooseArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivity.this,
						ProvinceActivity.class);
				// Returns through onActivityResult with request code ADRE, which the switch there
				// does not handle.
				startActivityForResult(intent, ADRE);
			}
		});

		moreAddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivity.this,
						SendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(OrderActivity.this, intent,
						SendActivity.class.getName(), ActivityUtils.state);
			}
		});

		checkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TCAgent.onEvent(OrderActivity.this, EventCode.EVENT_ORDER_BILL);
				OptLog.addEventLog(EventCode.EVENT_ORDER_BILL, "");
				// Reads the new checked state; unchecking hides the invoice row and records "n",
				// checking shows it, records "y", and reloads the saved invoice if one exists.
				boolean b = ((CheckBox) view).isChecked();
				if (b == false) {
					savedata("hasbill", "n");
					billButton.setVisibility(View.GONE);
				} else {
					billButton.setVisibility(View.VISIBLE);
					savedata("hasbill", "y");
					String billid = getData("currentbill", "");
					// An empty id means no invoice has ever been saved, so the title field is left
					// for the user to type.
					if (!billid.equals("")) {
						Cursor cursor = CosBuyerDB.getInstant(OrderActivity.this)
								.getBill(billid);
						// The count check below keeps an id with no matching row from building a
						// Bill.
						cursor.moveToFirst();
						if (cursor.getCount() > 0) {
							bill = new Bill(cursor);
							setBillView(bill);
						}
					}
				}
				((CheckBox) view).setChecked(b);
			}
		});

		// Restores the last used address: a saved id with a matching database row fills the four
		// address fields.
		String addressId = getData("currentid", "");
		if (!addressId.equals("")) {
			Cursor cursor = CosBuyerDB.getInstant(this).getSendAddress(
					addressId);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {

				address = new SendAddress(cursor);
				setAddressView(address);
			}
		}

		String hasbill = getData("hasbill", "n");
		String billid = getData("currentbill", "");
		// Restores the invoice only when both an invoice id exists and the invoice switch was left
		// on, which also checks the box.
		if (!billid.equals("") && hasbill.equals("y")) {
			Cursor cursor = CosBuyerDB.getInstant(this).getBill(billid);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				bill = new Bill(cursor);
				checkView.setChecked(true);
				setBillView(bill);
			}
		}

		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TCAgent.onEvent(OrderActivity.this, EventCode.EVENT_ORDER_TIME);
				Intent intent = new Intent(OrderActivity.this,
						TimeActivity.class);
				Bundle b = new Bundle();
				b.putString("time", time);
				intent.putExtras(b);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(OrderActivity.this, intent,
						TimeActivity.class.getName(), ActivityUtils.state);
			}
		});

		changeBill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(OrderActivity.this, EventCode.EVENT_ORDER_ADDRESSCHOOSE);
				Intent intent = new Intent(OrderActivity.this,
						BillChooseActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(OrderActivity.this, intent,
						BillChooseActivity.class.getName(), ActivityUtils.state);
			}
		});
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TCAgent.onEvent(OrderActivity.this, EventCode.EVENT_CAR_ORDERCONFIRM);
				// 货到付款时，购物车中若有shipStatus为"1"的商品，则提示并不提交
				if (payType.equals("0")) {
					for (CarData.cartInfos s : cartList) {
						if (s.shipStatus.equals("1")) {
							MMAlert.showAlert(OrderActivity.this, R.string.paytypecart,R.string.warn);
							return;
						}
					}
				}
				// inPutOk returns -1 when everything is filled, 0 when a required field is empty,
				// and 1 when the invoice is checked but its title is empty.
				if (inPutOk() == -1) {
					Date date = new Date();
					// The current time in milliseconds becomes the new record id; the invoice id
					// on the next line reuses the same Date, so both ids are equal.
					String id = date.getTime() + "";
					SendAddress send = new SendAddress(id, chooseName.getText()
							.toString(), chooseStreet.getText().toString(),
							chooseArea.getText().toString(), chooseTel
									.getText().toString());
					// Stores the typed address only when no address was loaded or the typed one
					// differs from it, then makes it current.
					if (address == null || !send.equals(address)) {
						CosBuyerDB.getInstant(OrderActivity.this).addSendAddress(
								send.toContentValues());
						savedata("currentid", id);
					}
					id = date.getTime() + "";
					Bill bill = new Bill(id, billView.getText().toString());
					// A new invoice row is stored only when none was loaded; it is stored even if
					// the invoice box is unchecked, with whatever the title field holds.
					if (OrderActivity.this.bill == null) {
						CosBuyerDB.getInstant(OrderActivity.this).addBill(
								bill.toContentValues());
						savedata("currentbill", id);
					}
					// A new task is created on each tap because an AsyncTask instance can run only
					// once.
					orderThread = new CheckThread(OrderActivity.this);
					orderThread.execute();
				} else if (inPutOk() == 0) {
					String mes = getString(R.string.isnull);
					showConfirm(mes, "", null);
				} else {
					String billMes = getString(R.string.billnull);
					showConfirm(billMes, "", null);
				}
			}
		});

		payOnlineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each pay button acts only when the other mode is selected, swapping the two
				// check images and setting payType.
				if (payType.equals("0")) {
					payArriveButton
							.setBackgroundResource(R.drawable.order_checkn);
					payOnlineButton
							.setBackgroundResource(R.drawable.order_checkh);
					payType = "1";
				}
			}
		});

		payArriveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payType.equals("1")) {
					payArriveButton
							.setBackgroundResource(R.drawable.order_checkh);
					payOnlineButton
							.setBackgroundResource(R.drawable.order_checkn);
					payType = "0";
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; cancelled or other results leave the screen unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_TIME:
				// TimeActivity must return the time inside a "time" bundle extra that itself holds
				// a "time" string; it is saved for the next visit too.
				time = data.getBundleExtra("time").getString("time");
				savedata("time", time);
				timeview.setText(time);
				break;
			case REQUEST_ADDRESS:
				SendAddress send = (SendAddress) data.getExtras()
						.getSerializable("address");
				// Saving the id makes this address the one initViews restores next time.
				savedata("currentid", send.id);
				setAddressView(send);
				break;
			case REQUEST_BILL:
				Bill bill = (Bill) data.getExtras().getSerializable("bill");
				// The returned invoice is shown and its id saved, but the bill field is not
				// replaced, so the buy button still checks the value loaded at start.
				savedata("currentbill", bill.id);
				setBillView(bill);
			}
			break;
		default:
			break;
		}
	}

	// 设置地址
	public void setAddressView(SendAddress address) {
		chooseArea.setText(address.area);
		chooseTel.setText(address.tel);
		chooseName.setText(address.name);
		chooseStreet.setText(address.street);
	}

	// 设置发票抬头
	public void setBillView(Bill billtitel) {
		billView.setText(billtitel.name);
		billView.setVisibility(View.VISIBLE);
		billButton.setVisibility(View.VISIBLE);
		// Showing an invoice always turns the invoice switch on.
		checkView.setChecked(true);
	}

	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	public void showLoadingClose() {
		loading.setVisibility(View.GONE);
	}

	//下单请求
	public JSONObject getOrderJsonObject() throws JSONException {
		JSONObject jb = new JSONObject();
		// The same phone text fills both shipMobile and shipTel.
		jb.put("shipMan", chooseName.getText().toString());//被配送人姓名
		jb.put("shipMobile", chooseTel.getText().toString());//手机号码
		jb.put("shipTel", chooseTel.getText().toString());//电话号码
		jb.put("shipDistrict", chooseArea.getText().toString());//配送区域地址
		jb.put("shipAddress", chooseStreet.getText().toString());//配送地址
		jb.put("shipDate", timeview.getText().toString());//预计送达日期
		// The invoice title is sent only when the box is checked; otherwise an empty string is
		// sent.
		jb.put("invoice", checkView.isChecked() ? billView.getText().toString() : "");//发票抬头
		jb.put("tradeType", payType);//交易类型0：到付，1：在线支付
		jb.put("cardList",jsonArr);//确认的购物车id
		JSONArray arr = new JSONArray();
		// Each Car serializes itself for orderList, and each CheckItem supplies its own derate
		// object for derateList.
		for (Car car : carList) {
			arr.put(car.toJsonObject());
		}
		LogUtil.i("manjian", manjianList.toString());
		manJianArr=new JSONArray();
		for(CheckItem item:manjianList)	{
			manJianArr.put(item.toManJianJsonObject());
		}
		jb.put("orderList", arr);
		jb.put("derateList",manJianArr);
		return jb;
	}

	// 检查时间，名字，电话，地址是否填写
	public int inPutOk() {
		// Any empty required field returns 0 before the invoice is checked, so a missing name wins
		// over a missing invoice title.
		if (chooseName.getText().toString().equals("")
				|| chooseStreet.getText().toString().equals("")
				|| chooseTel.getText().toString().equals("")
				|| chooseArea.getText().toString().equals("")
				|| timeview.getText().toString().equals("")) {
			return 0;
		} else if (billView.getText().toString().equals("") && checkView.isChecked() ) {
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * 注册广搏接受者，根据action过滤广播信息
	 */
	public void registerBoradcastReceiver() {
		// Address, time and invoice updates arrive as these three actions and are handled by
		// addressCast on this activity.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.address");
		myIntentFilter.addAction("com.syrerix.android.buyer.time");
		myIntentFilter.addAction("com.syrerix.android.buyer.bill");

		// 注册广播
		addressReciver = new addressCast(this);
		registerReceiver(addressReciver, myIntentFilter);

		IntentFilter filter2 = new IntentFilter();
		// A separate receiver writes the chosen area straight into chooseArea.
		filter2.addAction("com.syrerix.android.buyer.setaddress");

		areaCast = new SendActivityCast(chooseArea);
		registerReceiver(areaCast, filter2);

	}

	addressCast addressReciver = null;
	SendActivityCast areaCast = null;

	private class CheckThread extends AsyncTask<String, Integer, Integer> {

		Context context = null;

		CheckThread(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// 5 marks the request as started; if no listener callback changes it, onPostExecute
			// matches no case and only hides the loading view.
			state = 5;
			showLoading();
		}

		//提交下单请求
		@Override
		protected Integer doInBackground(String... params) {
			ParamBuilder param = null;
			try {
				// If building the JSON fails, param stays null and the log below prints "null".
				param = UrlManage.getOrderParams(getOrderJsonObject().toString(), payType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("params",param+"");
			// state: 1 请求成功，2 网络异常
			orderResult = lib.orderNow(param.getParamList(),
					new RequestListener() {

						@Override
						public void onComplete(int reqId, String strRet) {
							state = 1;
						}

						@Override
						public void onIOException(int reqId, Exception ex) {
							state = 2;
						}

						@Override
						public void onWeiboError(int reqId, String errMsg) {
							state = STATE_ERR;
						}
					});
			// The returned code is always STATE_OK, so on success the inner switch in
			// onPostExecute goes to the success branch.
			int ret = STATE_OK;
			return new Integer(ret);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showLoadingClose();
			// The outer switch uses state from the listener. For example, an IO failure sets state
			// to 2, which shows the network message.
			switch (state) {
			case 1:
				int okState = result.intValue();
				switch (okState) {
				case STATE_OK:
				    
					// Each product listed in the result's passInfo is removed from the local cart
					// table by product id and site id.
					for (int i = 0; i < orderResult.passInfo.size(); i++) {
						orderNoPassInfos n = orderResult.passInfo.get(i);
						for (int j = 0; j < n.pdtsList.size(); j++) {
							orderNoPassInfos.pdt p = n.pdtsList.get(j);
							CosBuyerDB.getInstant(context).delCar(p.pdtId, n.siteId);
						}
					}
					//广播通知购物车改变数量
					Intent numIntent = new Intent(
							"com.syrerix.android.buyer.carnum");
					sendBroadcast(numIntent);
					//订单成功，降订单详情信息传如下一个界面
					Intent intent = new Intent(OrderActivity.this,
							OrderSuccessActivity.class);
					intent.putExtra("paytype", payType);
					intent.putExtra("result", orderResult);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The cart page stack is cleared before opening the success page, and
					// CarActivity is then inserted at position 0 so it sits under it.
					ActivityUtils.carStack.clear();
					ActivityUtils
							.startActivity(OrderActivity.this, intent,
									OrderSuccessActivity.class.getName(), ActivityUtils.state);
					Intent i = new Intent(OrderActivity.this,
							CarActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.insertActivity(OrderActivity.this, i,
							CarActivity.class.getName(), ActivityUtils.state, 0);
					break;
				case STATE_ERR:
					showConfirm("验证失败", "", netException);
					break;
				case STATE_CAN_NOT_GO:
					// Uses the four-argument showConfirm with a button label; notArriveMes stays
					// empty in the shown code.
					showConfirm(notArriveMes, "提示", "更改支付方式", netException);
					break;
				case STATE_PRICE_CHANGE:
					// Both listener callbacks are empty, so dismissing the dialog does nothing
					// further.
					showConfirm(diffrent, "提示", new AleterListener() {
						
						@Override
						public void onOK() {
							
							
						}
						
						@Override
						public void onCancle() {
						}
					});
					break;
				}
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			// A service error recorded by the listener shows the same network message as an IO
			// failure.
			case STATE_ERR:
				String mes1 = getString(R.string.netexception);
				showConfirm(mes1, "", netException);
				break;
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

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
		// Both receivers registered in registerBoradcastReceiver must be unregistered here;
		// unregistering one that was never registered throws.
		unregisterReceiver(addressReciver);
		unregisterReceiver(areaCast);
		// Cancels a running order task so it does not update views after the activity is gone;
		// cancel(true) also interrupts the background thread.
		if (orderThread != null && !orderThread.isCancelled()) {
			this.orderThread.cancel(true);
		}
	}

}
