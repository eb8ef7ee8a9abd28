/*
 * Shopping-cart screen that reads the cart rows from the local database, groups them by site and
 * shows one CarItemBottmView per site inside carlistView. InitialDataLoader builds the groups with
 * initData, sends the product/site pairs to getCarInfo on its first run, and indexes the reply
 * into goodHash and manJianHash. Its onPostExecute inflates the site views and wires their
 * listeners, which keep the shared totals, coupon list and discount list up to date. The buy
 * button runs CheckPriceThread, which rereads the database, compares server prices, saves changed
 * prices, and then either opens OrderActivity or shows the changes and reloads. Both tasks report
 * their request result through the shared state field, which the request listeners set.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.CarActCast;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.CarData;
import com.syrerix.android.cosbuyer.datamodle.CheckItem;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.ManJian;
import com.syrerix.android.cosbuyer.datamodle.ManJianGood;
import com.syrerix.android.cosbuyer.datamodle.SiteDiff;
import com.syrerix.android.cosbuyer.datamodle.dtl;
import com.syrerix.android.cosbuyer.lib.ManJiaDtlItem;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.CarDelListener;
import com.syrerix.android.cosbuyer.listener.OnCarRefreshListener;
import com.syrerix.android.cosbuyer.listener.OnCartChangeListener;
import com.syrerix.android.cosbuyer.listener.OnManJianListener;
import com.syrerix.android.cosbuyer.listener.OnSiteChangeListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.SysAppUitls;
import com.syrerix.android.cosbuyer.views.CarItemBottmView;
import com.syrerix.android.cosbuyer.views.CarItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarActivity extends BaseActivity{
	
	public static int SITE_CHOOSE = 1;
	
	public LinearLayout carview = null;
	public LinearLayout carlistView = null;
	public LinearLayout loading = null;
	public LinearLayout tuiJianView = null;
	
	public TextView loadingmes = null;
	
	private RelativeLayout carView = null;
	Button editButton = null;
	Button button = null;
	Button continu = null;
	
	TextView goodsNumView = null;
	TextView shouldPayView = null;
	
	LinearLayout empView = null;
	LinearLayout headView = null;
	  
	CarData  carData = null;
	
	/**
	 * Flat list of every cart row as read by the loader; its size drives the empty-cart state and
	 * it is passed to OrderActivity.
	 */
	ArrayList<Car> cars = new ArrayList<Car>();
	/**
	 * Rows grouped by siteId; the loader builds one site view per key.
	 */
	HashMap<String, List<Car>> carhash = new HashMap<String, List<Car>>();
	
	/**
	 * Site info (logo URL and company name) for each siteId, filled together with carhash so every
	 * carhash key has an entry.
	 */
	HashMap<String,ComInfo> sitehash = new HashMap<String,ComInfo>();
	
	/**
	 * Server price results from checkPrice; each entry is matched against carList.
	 */
	List<SiteDiff> newPriceList = new ArrayList<SiteDiff>();
	
	/**
	 * Lookup of a row by product id and site id; lookups build a fresh CheckItem, so they depend
	 * on CheckItem's equals and hashCode.
	 */
	HashMap<CheckItem,Car> carList = new HashMap<CheckItem,Car>();
	
	/**
	 * For each siteId, a ManJian whose dtlHash maps product id to that site's dtl from the server.
	 */
	HashMap<String,ManJian> manJianHash = new HashMap<String,ManJian>();
	/**
	 * For each product id, the server's dtl list for every site; this is handed to SiteActicity
	 * when the user picks another site.
	 */
	HashMap<String,ArrayList<dtl>> goodHash = new HashMap<String,ArrayList<dtl>>();
	
	/**
	 * Stays true until CheckPriceThread finds a price that differs, and is set back to true once
	 * the change message has been shown.
	 */
	boolean pricecheck = true;
	/**
	 * Collects one message per changed price during a check, and is cleared after it has been
	 * shown.
	 */
	String diffrent = "";
	
	JSONArray jsonArray = null;
	
	InitialDataLoader loader = null;
	CheckPriceThread checkLoader = null;
	
	boolean changeSite = false;
	
	/**
	 * Product and site of the row whose site change was last requested; set in onSiteChange and
	 * read by changeSite and onActivityResult.
	 */
	String pdtId = "";
	String oldSiteId = "";
	
	/**
	 * Only the first loader run calls getCarInfo; later runs reuse carData, goodHash and
	 * manJianHash.
	 */
	private boolean fristLoad = true;
	
	/**
	 * Edit-mode flag, applied again to the new site views after each load.
	 */
	private boolean showEdit = false;
	
	
	/**
	 * Coupons currently selected through OnCartChangeListener, sent to the order screen.
	 */
	ArrayList<CarData.cartInfos> cartList = new ArrayList<CarData.cartInfos>();
	/**
	 * Discount items currently checked, with no duplicates, sent to the order screen.
	 */
	ArrayList<CheckItem> manjianList = new ArrayList<CheckItem>();
	
	/**
	 * Sums over all site views, recomputed in onCarRefresh and passed to OrderActivity as strings.
	 */
	double fare = 0.0;
	double priceExceptFare = 0.0;
	double amount = 0.0;
	
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	CarActCast carCast = null;
	IntentFilter myIntentFilter =
		new IntentFilter();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The layout must be set before initViews, because initViews looks up views by id.
		super.onCreate(savedInstanceState);
		
		
		TCAgent.init(this);
		setContentView(R.layout.car_activity);
		registerBoradcastReceiver();
		initViews();
	}
	
	/**
	 * Binds the views, attaches the button listeners and starts the first InitialDataLoader.
	 */
	public void initViews(){
		
		empView = (LinearLayout)this.findViewById(R.id.emp);
		headView = (LinearLayout)this.findViewById(R.id.head);
		carView = (RelativeLayout) this.findViewById(R.id.car);
		tuiJianView = (LinearLayout) this.findViewById(R.id.tuijianbottom);
		
		editButton = (Button)this.findViewById(R.id.bianji);
		continu = (Button) this.findViewById(R.id.continu);
		carview = (LinearLayout)this.findViewById(R.id.carscroll);
		carlistView = (LinearLayout)this.findViewById(R.id.carlist);
		button = (Button)this.findViewById(R.id.buy);
		loading = (LinearLayout)this.findViewById(R.id.loadingcar); 
		loadingmes = (TextView) this.findViewById(R.id.loadingmes);
		goodsNumView = (TextView) this.findViewById(R.id.goodsnum);
		shouldPayView = (TextView) this.findViewById(R.id.shouldpay);
		
		
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Calls setCarFocusable on every site view first, then starts the price check that
				// decides whether the order screen opens.
				TCAgent.onEvent(CarActivity.this, EventCode.EVENT_CAR_BUY);
				OptLog.addEventLog(EventCode.EVENT_CAR_BUY, "");
				setCarFocusable();
				checkLoader = new CheckPriceThread(CarActivity.this);
				checkLoader.execute();
			}
			
		});
		
		continu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Only sends this broadcast action; the screen itself does not change.
				Intent mIntent = new Intent("com.syrerix.android.buyer.order");
				CarActivity.this.sendBroadcast(mIntent);
			}
			
		});
		
		
		
		
		editButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Switches edit mode on or off, then refreshes the empty or filled header for the
				// current row count.
				if(showEdit){
					TCAgent.onEvent(CarActivity.this, EventCode.EVENT_EDIT_OK);
					CarActivity.this.hideEdit();
				}else{
					TCAgent.onEvent(CarActivity.this, EventCode.EVENT_EDIT);
					CarActivity.this.showEdit();
				}
				setBackRes(cars.size());
			}
			
		});
		
		loader = new InitialDataLoader(this);
		loader.execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch(resultCode){
			case RESULT_OK:
				changeSite = true;
				Serializable data = intent.getExtras().getSerializable("dtl");
				dtl d = (dtl)data;
				
				LogUtil.i("dtl",""+d);
				
				String newSiteId = d.siteId;
				if(!newSiteId.equals(oldSiteId)){
					
					CosBuyerDB.getInstant(this).changeSiteCar(pdtId, oldSiteId, newSiteId,d.price,d.siteName);
					loader = new InitialDataLoader(this);
					loader.execute();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 修改站点的回调
	 * @param d
	 */
	public void changeSite(dtl d){
		changeSite = true;
		String newSiteId = d.siteId;
		LogUtil.i("dtl","pdtId : "+pdtId+" oldSiteId : "+oldSiteId+" newSiteId : "+newSiteId+" d.price : "+d.price );
		
		if(!newSiteId.equals(oldSiteId)){
			
			CosBuyerDB.getInstant(this).changeSiteCar(pdtId, oldSiteId, newSiteId,d.price,d.siteName);
			loader = new InitialDataLoader(this);
			loader.execute();
		}
	}
	
	/**
	 * Maps each product id to the (siteId, siteName) pairs it appears with; doInBackground turns
	 * this into the getCarInfo request body.
	 */
	HashMap<String, List<ManJiaDtlItem>> jsonHash = new HashMap<String, List<ManJiaDtlItem>>();
	
	/*一些基础数据的加载*/
	public void initData(){
		carhash.clear();
		
		Cursor cursor = CosBuyerDB.getInstant(this).getCars();
		
		cursor.moveToFirst();
		
		// moveToFirst comes before the count check, and the loop stops at isLast, so an empty
		// cursor never builds a Car.
		if(cursor.getCount() > 0){
			while(true){
				Car car = new Car(cursor);
				if(jsonHash.containsKey(car.id)){
					jsonHash.get(car.id).add(new ManJiaDtlItem(car.siteId, car.siteName));
				}
				else{
					ArrayList<ManJiaDtlItem> list = new ArrayList<ManJiaDtlItem>();
					list.add(new ManJiaDtlItem(car.siteId, car.siteName));
					jsonHash.put(car.id, list);
				}
				
				
				String siteid = car.siteId;
				if(carhash.containsKey(siteid)){
					
					carhash.get(siteid).add(car);
				}else{
					
					ArrayList<Car> carList = new ArrayList<Car>();
					carList.add(car);
					
					// Site info is read from the database once per siteId, the first time that
					// site appears.
					Cursor siteCursor = CosBuyerDB.getInstant(this).getInfo(siteid);
					siteCursor.moveToFirst();
					
					ComInfo info = new ComInfo(siteCursor);
					sitehash.put(siteid, info);
					
					carhash.put(siteid, carList);
				}
				
				cars.add(car);
				carList.put(new CheckItem(car.id,car.siteId), car);
				
				if(cursor.isLast())break;
				cursor.moveToNext();
			}
		}
	}
	
	
	
	/*检验更新时，重新初始数据*/
	public void refreshInitData(){
		sitehash.clear();
		carhash.clear();
		cars.clear();
		carList.clear();
		
		Cursor cursor = CosBuyerDB.getInstant(this).getCars();
		
		cursor.moveToFirst();
		if(cursor.getCount() > 0){
			while(true){
				
				Car car = new Car(cursor);
				
				String siteid = car.siteId;
				if(carhash.containsKey(siteid)){
					
					carhash.get(siteid).add(car);
				}else{
					
					ArrayList<Car> carList = new ArrayList<Car>();
					carList.add(car);
					
					Cursor siteCursor = CosBuyerDB.getInstant(this).getInfo(siteid);
					siteCursor.moveToFirst();
					
					ComInfo info = new ComInfo(siteCursor);
					sitehash.put(siteid, info);
					
					carhash.put(siteid, carList);
				}
				
				cars.add(car);
				carList.put(new CheckItem(car.id,car.siteId), car);
				
				if(cursor.isLast())break;
				cursor.moveToNext();
			}
		}
	}
	
	public void showLoadingClose(){
		// Turns the buttons back on and makes the buy button visible; setBackRes then hides it
		// again if the cart is empty.
		continu.setClickable(true);
		button.setClickable(true);
		loading.setVisibility(View.GONE);
		button.setVisibility(View.VISIBLE);
		setBackRes(cars.size());
	}
	
	public void showLoading(){
		continu.setClickable(false);
		button.setClickable(false);
		loadingmes.setText(getString(R.string.loading));
		loading.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
	}
	
	/**
	 * Like showLoading, but shows the price-check text and leaves the buy button's visibility as
	 * it is.
	 */
	public void showCheckPrice(){
		continu.setClickable(false);
		button.setClickable(false);
		loadingmes.setText(getString(R.string.checkprice));
		loading.setVisibility(View.VISIBLE);
	}
	
	public void hideList(){
		LogUtil.i("test", "carAxtivity hideList");
		// Hides the list and shows the empty-cart views through setBackRes(0).
		carview.setVisibility(View.INVISIBLE);
		setBackRes(0);
	}
	
	public void showList(){
		LogUtil.i("test", "carAxtivity showList");
		carview.setVisibility(View.VISIBLE);
	}
	
	
	public void registerBoradcastReceiver() {         

		carCast = new CarActCast(this);
		
		// The receiver only receives the site-change action.
		myIntentFilter.addAction("com.syrerix.android.buyer.car.sitechange");
		
		this.registerReceiver(carCast, myIntentFilter);
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// Back asks for confirmation. On OK, the operation log is sent to the log service when
			// a network is available, and the process then exits. The key event is also passed to
			// the superclass.
			showAlert(R.string.exit, R.string.exittitel, new AleterListener(){

				@Override
				public void onOK() {
					if(SysAppUitls.isNetworkAvailable(CarActivity.this)){
					    Intent intent = new Intent("com.syrerix.android.cosbuyer.service.LogService"); 
					    intent.putExtra("log", OptLog.getResult());
					    intent.putExtra("deviceId", AppInfo.deviceId);
					    startService(intent); 
					}
					onDestroy();
					System.exit(0);
				}

				@Override
				public void onCancle() {
					
				}
				
			});
			
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tasks are cancelled so their callbacks do not touch views after the screen is
		// destroyed.
		if(loader!= null && !loader.isCancelled())
			loader.cancel(true);
		if(checkLoader!=null && !checkLoader.isCancelled())
			checkLoader.cancel(true);
		unregisterReceiver(carCast);
	}
	
	public void setCarFocusable(){
		// Casts every child to CarItemBottmView, so carlistView must hold only site views.
		for(int i=0; i<carlistView.getChildCount(); i++){
			View view = carlistView.getChildAt(i);
			CarItemBottmView bottmView = (CarItemBottmView) view;
			bottmView.setCarNumber();
		}
	}
	
	/**
	 *@param backRes 数量为0时，显示空购物车
	 */
	public void setBackRes(int backRes){
		// A count of 0 shows the empty view and hides the header and buy button; any other count
		// shows the header and sets the background, and the buy button is left as it is.
		Log.i("test", "setBackRes : "+backRes);
		if(backRes == 0){
			empView.setVisibility(View.VISIBLE);
			headView.setVisibility(View.GONE);
			carView.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
		}else{
			empView.setVisibility(View.GONE);
			headView.setVisibility(View.VISIBLE);
			carView.setBackgroundColor(CarActivity.this.getResources().getColor(R.color.background));
		}
	}
	
	
	public void showEdit(){

		showEdit = true;
		// Every site view is switched into edit mode, and the buy button is hidden while editing.
		for(int i=0; i<carlistView.getChildCount(); i++){
			View view = carlistView.getChildAt(i);
			CarItemBottmView bottmView = (CarItemBottmView) view;
			bottmView.showEdit();
		}
		button.setVisibility(View.INVISIBLE);
		if(showEdit)
			editButton.setText(R.string.finish);
		else
			editButton.setText(R.string.app_edit);
	}
	
	public void hideEdit(){

		showEdit = false;
		// Every site view leaves edit mode, and the buy button is shown again.
		for(int i=0; i<carlistView.getChildCount(); i++){
			View view = carlistView.getChildAt(i);
			CarItemBottmView bottmView = (CarItemBottmView) view;
			bottmView.hideEdit();
		}
		button.setVisibility(View.VISIBLE);
		if(showEdit)
			editButton.setText(R.string.finish);
		else
			editButton.setText(R.string.app_edit);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		LogUtil.i("event","onTouchEvent");
		// A touch anywhere on the screen calls setCarFocusable on every site view.
		setCarFocusable();
		return super.onTouchEvent(event);
	}
	
   
    /* 用来初始化数据的线程*/
    private class InitialDataLoader extends AsyncTask<String, Integer, String> {
        Context context = null;

        InitialDataLoader(Context context) {
            this.context = context;
            carlistView.removeAllViews();
            // The new rows start with no coupon chosen, so none stays picked for the order.
            cartList.clear();
        }

        @Override
        protected void onPreExecute() {
        	// 5 marks the request as pending; the request listeners replace it with 1 (done), 2
        	// (IO error) or 3 (error reply).
        	state = 5;
        }

        @Override
        protected String doInBackground(String... params) {

    		if(cars != null){
    			// Cleared here because initData only appends to cars.
    			cars.clear();
    		}
    		
    		initData();
    		changeSite  = false;
    		if(!changeSite){
    			
    			// Builds a body such as [{"pdtId":"p1","dtls":[{"siteId":"s1","siteName":"A"}]}],
    			// with one object per product id in jsonHash.
    			JSONArray jsonArray = new JSONArray();
    			
    			Set<String> set = jsonHash.keySet();
    			Iterator<String> i = set.iterator();
    			
    			LogUtil.i("test", carData+"aa");
    			
    			while(i.hasNext()){
    				
    				LogUtil.i("test", i+"car");
    				
    		    	
    				try{
    		    		String id = i.next();
    					JSONObject goodJson = new JSONObject();
    					goodJson.put("pdtId", id);
    					
    					List<ManJiaDtlItem> list = jsonHash.get(id);
    					JSONArray jsonArrayObject = new JSONArray();
    					for(ManJiaDtlItem item : list){
    						JSONObject json = new JSONObject();
    						json.put("siteId", item.siteId);
    						json.put("siteName", item.siteName);
    						jsonArrayObject.put(json);
    					}
    					goodJson.put("dtls", jsonArrayObject);
    					jsonArray.put(goodJson);
    					
    					
    				}catch(Exception e){
    					LogUtil.i("exception", "CarActivity 134");
    				}
    				
    			}
    			
    			if(fristLoad){
    				LogUtil.i("test", carData+"222");
	    			ParamBuilder param = UrlManage.getCarInfoParams(jsonArray.toString());
	
	    			LogUtil.i("test", carData+"239");
	    			carData = new WebApi().getCarInfo(param.getParamList(),new RequestListener(){
	
	    				@Override
	    				public void onWeiboError(int reqId, String e) {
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
	    			
	    			
	    			// With no reply, carData stays null, and onPostExecute then builds no views.
	    			if(carData == null)
	    				return null;
	    			LogUtil.i("test", carData+"239");
	    			// Indexes the reply two ways. For example, product p1 with dtls d1 at s1 and
	    			// d2 at s2 gives goodHash p1:[d1,d2], and manJianHash s1 maps p1 to d1 while
	    			// s2 maps p1 to d2.
	    			for(ManJianGood good : carData.manJianList){
	    				String id = good.pdtId;
	    				ArrayList<dtl> list = good.list;
	    				
	    				goodHash.put(id, list);
	    				
	    				for(dtl d : list){
	    					if(manJianHash.containsKey(d.siteId)){
	    						manJianHash.get(d.siteId).dtlHash.put(id, d);
	    					}else{
	    						ManJian manJian = new ManJian();
	    						manJian.dtlHash.put(id, d);
	    						manJianHash.put(d.siteId, manJian);
	    					}
	    				}
	    			}
    			}
    			
    			LogUtil.i("test", carData+"255");
    			fristLoad = false;
    			
    		}else{
    			return "";
    		}
    		
            return null;
        }


        
        
        @Override
        protected void onPostExecute(String result) {
        	// Builds one view per site and adds it to carlistView before setShow, so total sums
        	// and setCarFocusable see it.
        	LogUtil.i("test", carData+"aa");
        	
    			if(carData != null){
    				
    				Set<String> set = carhash.keySet();
    				
	    			for(String name : set){
	    				
	    				List<Car> listCar = carhash.get(name);
	    				
	    				String siteUrl = sitehash.get(name).logourl;
	    				String sitenName = sitehash.get(name).company;
	    				
	    				CarItemBottmView view = CarItemBottmView.inflate(context, R.layout.site_bottm);
	    				
	    				// Opens the goods list for this site with from=5, the site name as the
	    				// header, and CLEAR_TOP.
	    				view.setOnAddOneClickListener(new View.OnClickListener(){
	
							@Override
							public void onClick(View v) {
								TCAgent.onEvent(context, EventCode.EVENT_CAR_ADDGOOD);
								Intent intent = new Intent(context, GoodsListActivity.class);
								intent.putExtra("siteId", name);
								intent.putExtra("from", 5);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("head", sitenName);
								ActivityUtils.startActivity(CarActivity.this, intent, GoodsListActivity.class.getName(),ActivityUtils.state);
							}
	    					
	    				});
	    				
	    				carlistView.addView(view);
	    				
	    				view.setOnCarRefreshListener(new OnCarRefreshListener(){


							@Override
							public void onCarRefresh(String siteId, String fare) {
								for(int j=0;j< cars.size();j++){
									Car car = cars.get(j);
									if(car.siteId.equals(siteId)){
										cars.get(j).fare = fare;
										
										ContentValues values = new ContentValues();
										values.put("fare", fare);
										CosBuyerDB.getInstant(CarActivity.this).upDataCar(car.id, car.siteId, values);
									}
								}
								
									int num = CosBuyerDB.getInstant(CarActivity.this).getCarNum();
									
									goodsNumView.setText(""+num);
									
									double totalPrice = 0.0D;
									CarActivity.this.fare = 0.0D;
									priceExceptFare = 0.0D;
									amount = 0.0D;
									for(int j=0; j<carlistView.getChildCount(); j++){
										
										priceExceptFare += ((CarItemBottmView)carlistView.getChildAt(j)).getTotalPriceExcAmount();
										totalPrice += ((CarItemBottmView)carlistView.getChildAt(j)).getTotalPrice();
										amount += ((CarItemBottmView)carlistView.getChildAt(j)).getAmount();
										CarActivity.this.fare += ((CarItemBottmView)carlistView.getChildAt(j)).getFare();
									}
									totalPrice = totalPrice + CarActivity.this.fare;
									// The total is rounded to cents and shown with two decimals
									// after the fullwidth yen/yuan sign. For example, 12.5 is
									// shown as "￥12.50".
									shouldPayView.setText("\uffe5" + String.format(Locale.US, "%.2f", (double)Math.round(100*totalPrice)/100));
							}
	    					
	    				});
	    				
	    				view.setOnSiteChangeListener(new OnSiteChangeListener(){

							@Override
							public void onSiteChange(String pId, String sId) {
								pdtId = pId;
								oldSiteId = sId;
								
								ArrayList<dtl> list = goodHash.get(pId);
								
								Intent intent = new Intent(CarActivity.this, SiteActicity.class);
								intent.putExtra("hash", list);
								CarActivity.this.startActivity(intent);
							}
	    					
	    				});
	    				
	    				view.setOnManJianListener(new OnManJianListener(){

							@Override
							public void onChange(CheckItem item, boolean check) {
								// Adds a checked item only if it is not already in the list, and
								// removes it when unchecked.
								if(check){
									if(!manjianList.contains(item)){
										manjianList.add(item);
									}
								}else{
									if(manjianList.contains(item)){
										manjianList.remove(item);
									}
								}
							}
	    					
	    				});
	    				
	    				// Uses this site's coupons from cartHash, or the shared carData.cartList
	    				// when the site has none.
	    				ArrayList<CarData.cartInfos> info = carData.cartHash.get(name);
	    				
	    				if(info == null){
	    					info = carData.cartList;
	    				}
	    				
	    				
	    				view.setShow(sitenName, siteUrl, listCar, CarActivity.this, name, manJianHash.get(name),info,goodHash);
	    				view.setOnCartChangeListener(new OnCartChangeListener(){

							@Override
							public void onCartChange(CarData.cartInfos info, boolean isCheck,String siteiId) {
								// A type "1" coupon picked in one site is hidden in every other
								// site view and shown again when unpicked, so only one site can
								// hold it at a time.
								if(isCheck){
									if(info.type.equals("1")){
										for(int i=0; i<carlistView.getChildCount(); i++){
											CarItemBottmView view = (CarItemBottmView) carlistView.getChildAt(i);
											if(!view.id.equals(siteiId)){
												((CarItemBottmView)carlistView.getChildAt(i)).hideCartView(info);
											}
											LogUtil.i("car", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>hideCartView");
										}
									}
									cartList.add(info);
								}else{
									if(info.type.equals("1")){
										for(int i=0; i<carlistView.getChildCount(); i++){
											CarItemBottmView view = (CarItemBottmView) carlistView.getChildAt(i);
											if(!view.id.equals(siteiId)){
												((CarItemBottmView)carlistView.getChildAt(i)).showCartView(info);
											}
											LogUtil.i("car", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>showCartView");
										}
									}
									cartList.remove(info);
								}
							}
	    					
	    				});
	    				
	    				view.setOnCarDelListener(new CarDelListener(){

							@Override
							public void DownClick(Car car, CarItemView view) {
								// Drops the deleted row from cars and shows the empty cart once
								// the last row is gone.
								if(cars != null && cars.size() > 0){
									cars.remove(car);
								}
								
								setBackRes(cars.size());
							}
	    					
	    				});
	    			}
	    			
	    			// The list is shown only when at least one site exists; the current edit mode
	    			// is then applied to the new views.
	    			if(set.size() > 0)
	    				carview.setVisibility(View.VISIBLE);
	    			if(showEdit)
	    				showEdit();
	    			else
	    				hideEdit();
	    			showLoadingClose();
    		}
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        };
    }
	

	
		//检查价格变化的线程
	    private class CheckPriceThread extends AsyncTask<String, Integer, JSONArray> {
	        Context context = null;
	        
	        CheckPriceThread(Context context) {
	            this.context = context;
	        }
	
	        @Override
	        protected void onPreExecute() {
	        	// Shows the overlay and marks the request as pending before any work starts.
	        	state = 5;
	        	showLoading();
	        }
	
	        @Override
	        protected JSONArray doInBackground(String... params) {
	    	   
	    	    // Reads the rows again from the database so carList holds the prices that are
	    	    // currently saved.
	    	    refreshInitData();
	    	    	
	    		ParamBuilder param = UrlManage.getCheckPriceParam(carhash);
	    		state = 5;
	    		newPriceList = new WebApi().checkPrice(param.getParamList() ,new RequestListener(){
	
	    			@Override
	    			public void onComplete(int reqId, String response) {
	    				CarActivity.this.state = 1;
	    			}
	
	    			@Override
	    			public void onIOException(int reqId, Exception e) {
	    				CarActivity.this.state = 2;
	    			}
	
	    			@Override
	    			public void onWeiboError(int reqId, String e) {
	    				CarActivity.this.state = 3;
	    			}
	    			
	    		});
	
	    		
	    		// Server entries with no matching row are ignored. Both prices are parsed as
	    		// doubles, and a value that fails to parse counts as 0. For example, a saved price
	    		// of 10 and a server price of "9.5" differ: a message is appended and the database
	    		// row takes "9.5".
	    		for(SiteDiff diff : newPriceList){
	    			
	    			Car currentCar = carList.get(new CheckItem(diff.pdtId,diff.siteId));
	    			if(currentCar != null){
	    				double currentPrice = 0;
	    				try{
	    					currentPrice = new Double(currentCar.price);
	    				}catch(Exception e){}
	    				
	    				double price = 0;
	    				try{
	    					price = new Double(diff.price);
	    				}catch(Exception e){}
	    				
	    				LogUtil.i("compare","currentCar.price"+currentPrice+" : diff.price"+price);
	    				if(currentPrice != price){
	    					pricecheck = false;
	    					
	    					diffrent = diffrent+
	    				currentCar.siteName + "  " +
	    				currentCar.pdtName + context.getString(R.string.pricechange) + diff.price;
	    					
	    					ContentValues values = new ContentValues();
	    					values.put("price", diff.price);
	    					
	    					CosBuyerDB.getInstant(context).upDataCar(diff.pdtId, diff.siteId, values);
	    				}
	    			}
	    		}
	    		// The closing text is appended even when no price changed, but it is shown only
	    		// when pricecheck is false.
	    		diffrent = diffrent + context.getString(R.string.priceupdata);
	    			
	    		                  
	
	            return null;
	        }
	
	
	        @Override
	        protected void onPostExecute(JSONArray result) {
		    	String mes = "";
		    	 
		    	  // States 2 and 3 show the network message. Any other state, such as 5 when no
		    	  // listener ran, only closes the overlay.
		    	  switch(state){
		    	  case 1:  
		    		  // With state 1 and no price change, the order screen opens. Any change shows
		    		  // the collected messages, rebuilds the rows so they and the totals hold the new
		    		  // prices, and resets pricecheck and diffrent for the next attempt.
		    		  if(pricecheck){
		    			  Intent intent = new Intent(CarActivity.this, OrderActivity.class);
		  				  intent.putExtra("cars", cars);
		  				  intent.putExtra("cart", cartList);
		  				  intent.putExtra("manjian", manjianList);
		  				  intent.putExtra("number", goodsNumView.getText().toString());
		  				  // Rounded to cents: 12.345 becomes 1234.5, which rounds to 1235 and
		  				  // gives 12.35.
		  				  intent.putExtra("price", Math.round(priceExceptFare*100.0)/100.0+"");
		  				  intent.putExtra("amount", amount+"");
		  				  intent.putExtra("fare", fare+"");
		  				  intent.putExtra("should", shouldPayView.getText().toString());
						  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  				  ActivityUtils.startActivity(CarActivity.this, intent, OrderActivity.class.getName(),ActivityUtils.state);
		  				  
		    		  }else{
		    			  showConfirm(diffrent, "", netException);
		    			  loader = new InitialDataLoader(CarActivity.this);
		    			  loader.execute();
		    			  pricecheck = true;
		    			  diffrent = "";
		    		  }
		    		  break;
		    	  case 2:
		    		  mes = context.getString(R.string.netexception);
		    		  showConfirm(mes, "", netException);
		    		  break;
		    	  case 3:
		    		  mes = context.getString(R.string.netexception);
		    		  showConfirm(mes, "", netException);
		    		  break;
		    	  }
		    	  
		    	  // Runs in every branch, so the buttons are turned back on after each check.
		    	  showLoadingClose();
	        }
	
	        @Override
	        protected void onCancelled() {
	            super.onCancelled();
	        };
	    }


		@Override
		public void onPause() {
			super.onPause();
			// Paired with onResume so the analytics agent tracks the visible time of this screen.
			TCAgent.onPause(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			TCAgent.onResume(this);
		}
	
	
	
}
