/*
 * Runs the app's bottom tab bar inside one ActivityGroup, embedding each tab's child activity as a
 * decor view in the container layout. Each tab's page stack lives in static lists on
 * ActivityUtils, and ActivityUtils.state (0 to 4) records which tab is shown. Tab clicks, the back
 * key and the public methods called by the broadcast receivers all read and change those stacks
 * and that state. onCreate also starts the push, sharing and analytics libraries, registers three
 * receivers that onDestroy unregisters, and loads the unread question count with an AsyncTask. It
 * then routes the launch intent to a view URI, the "state" extra, or the cart or product flag; an
 * update APK download reports its progress through a notification refreshed every second.
 */
package com.syrerix.android.cosbuyer;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.sdk.android.Weibo;
import com.syrerix.android.cosbuyer.activity.AskActivity;
import com.syrerix.android.cosbuyer.activity.CarActivity;
import com.syrerix.android.cosbuyer.activity.CartActivity;
import com.syrerix.android.cosbuyer.activity.CartGetSuccessActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.KindBrandActivity;
import com.syrerix.android.cosbuyer.activity.PersonInfoActtivity;
import com.syrerix.android.cosbuyer.activity.QDetailActivity;
import com.syrerix.android.cosbuyer.activity.SearchActivity;
import com.syrerix.android.cosbuyer.activity.ShouCangActivity;
import com.syrerix.android.cosbuyer.activity.WordsSearchActivity;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.broadcast.OrderReciver;
import com.syrerix.android.cosbuyer.broadcast.ShowCarReciver;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.UnReadData;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.FileUitls;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.util.SysAppUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 美妆买手中的主Activity。<br/>
 * 包括推荐、搜索、收藏、购物车、我的五个模块。
 */
public class BeautyBuyerActivity extends ActivityGroup {		
	/**加载错误*/
	protected final static int STATE_ERR = 3;
	/**加载程序异常*/
	protected final static int STATE_EXCEPTION = 2;
	/**成功加载*/
	protected final static int STATE_SUCCESS = 1;
	protected final static int STATE_LOADING = 5;
	/**加载数据状态,默认是0*/
	protected int loadState = 0;
	
	/**启动时跳转到购物车或商品详情的flag**/
	public static final int FLAG_CART = 0;
	/**
	 * Along with FLAG_CART, compared with the "flag" extra at the end of onCreate; the default -1
	 * matches neither, so a plain launch stays on the first tab.
	 */
	public static final int FLAG_GOODINFO = 1;
	
	/** 显示各个模块的视图容器 */
	private LinearLayout container = null;

	/** 推荐按钮 */
	LinearLayout tuijianButton = null;
	/** 搜索按钮 */
	LinearLayout searchButton = null;
	/** 收藏按钮 */
	LinearLayout shoucangButton = null;
	/** 购物车按钮 */
	LinearLayout carButton = null;
	/** 我的按钮 */
	LinearLayout buttonGuanyu = null;
	/** 购物车数字显示 */
	TextView carnum = null;
	
	/**
	 * Holds the unread question count text, filled by InitialDataLoader only when the request
	 * succeeds.
	 */
	TextView qNum = null;
	
	/**
	 * Badge container around qNum, shown when the count is above zero and hidden by clearQuestion
	 * or a zero count.
	 */
	RelativeLayout qNumView = null;

	/** 推荐视图 */
	View mainView = null;

	/** 收藏视图 */
	View historyView = null;

	/**
	 * 用于接收购物车的广播，刷新购物车数量
	 */
	public ShowCarReciver carReciver = null;
	
	/**
	 * Registered for the order and order.show actions in registerBoradcastReceiver.
	 */
	public OrderReciver orderReciver = null;
	
	/**
	 * Registered for the paysuccess and tocart actions.
	 */
	public BroadCast payOkCast = null;

	/** 下载完成后提示安装 */
	TimeHander hander = null;
	
	/**
	 * Request code for the speech recognizer; the word search launches use 1, so onActivityResult
	 * acts only on speech results.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	
	/**
	 * Copied from the "flag" intent extra, -1 when the extra is absent.
	 */
	int flag = -1;
	/**
	 * Replaced in onCreate by the "pdtId" extra, which is null when absent; it is used only when
	 * flag is FLAG_GOODINFO.
	 */
	public String pdtId = "";
	
	//是否是从问答进入的商品页面
	public static boolean fromAsk = false;
	/**
	 * Question id kept by showTuiJianView, so the ask tab and the back key can reopen
	 * QDetailActivity for it.
	 */
	String qId = "";
	
	/**
	 * downLoadApk returns INTENT_OK when the stream ends and INTENT_ETTOR on any exception;
	 * runDownApk treats anything except INTENT_OK as failure.
	 */
	final int INTENT_OK = 401;
	final int INTENT_ETTOR = 404;
	final int INTENT_LONG = 403;
	/**
	 * Name of the app-private file that the download writes and that the installer intents point
	 * at through getFileStreamPath.
	 */
	final String UPDATEAPK = "Update.apk";
	private NotificationManager mNotificationManager;
	private Notification notification;
	private RemoteViews contentView;
	/**
	 * Percentage written by the download thread and read by TimeHander on the main thread at each
	 * one-second tick.
	 */
	private int progress = 0;
	/**
	 * Created for each download in showNotification and fed by the timer; the hander field created
	 * in onCreate gets the completion message instead.
	 */
	private TimeHander handler;
	private Timer timer;
	/**
	 * Static guard that is true while no download runs; runDownApk clears it before starting the
	 * worker and the worker sets it back when done, so a second confirm during a download does
	 * nothing.
	 */
	public static boolean mThread = true;
	private Weibo mWeibo;
	/**
	 * Outcome of the unread request, set by the RequestListener callbacks and read in
	 * onPostExecute; the starting 0 matches no case there.
	 */
	int state = 0;
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_group);

		// Runs before any AppInfo field, such as deviceId or the app keys, is read further down.
		initAppInfo();

		// Overwritten with 0 once the first tab is built; the raw "state" extra is read again near
		// the end of onCreate.
		ActivityUtils.state = getIntent().getIntExtra("state", -1);
		flag = getIntent().getIntExtra("flag", -1);
		this.pdtId = getIntent().getStringExtra("pdtId");
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		LogUtil.i("deviceid", AppInfo.deviceId);
		
        //weibo
        mWeibo = Weibo.getInstance(AppInfo.weibo_appkey, AppInfo.REDIRECT_URL,"get_simple_userinfo");
        
        //weixin
        api = WXAPIFactory.createWXAPI(this, AppInfo.weixinId, false);
        api.registerApp(AppInfo.weixinId);
		
        //TD
        TCAgent.init(this);    
        TCAgent.setReportUncaughtExceptions(true);
        
        
        qNumView = (RelativeLayout)findViewById(R.id.qnumview);
        qNum = (TextView)findViewById(R.id.qnum);
		// Must exist before any download finishes, because downLoadOk posts message 1 to it.
		hander = new TimeHander();
		
		initNotification();
		
		carnum = (TextView) findViewById(R.id.carnum);
		// Needs carnum looked up on the line above.
		setCarNum();
		registerBoradcastReceiver();
		//查询问答的未读消息数量
		new InitialDataLoader().execute();
		//创建cosbuyer文件夹
		FileUitls.createDirs("/cosbuyer");
		SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		// The "frist" preference is only logged here.
		boolean frist = sp.getBoolean("frist", true);
		LogUtil.i("test", ">>>>>>>>> share pic service frist" + frist);
		
		container = (LinearLayout) findViewById(R.id.activitytap);
		// The first tab shows SearchActivity under the id "Module2". Its decor view is kept in
		// mainView and becomes the root of mainStack, so the first tab and startMainView can
		// always return to it.
		mainView = getLocalActivityManager().startActivity("Module2",
				new Intent(this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

		container.addView(mainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		ActivityUtils.addMainView(mainView);
		tuijianButton = (LinearLayout) findViewById(R.id.tuijian);
		// Forced to 0 because the first tab is what the container now shows, whatever the "state"
		// extra held.
		ActivityUtils.state = 0;
		// Every tab listener acts only when another tab is active. It resets all backgrounds,
		// highlights its own button and shows the top of its stack; tapping the active tab again
		// changes nothing. Here an emptied mainStack gets mainView back as its root.
		tuijianButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				if (ActivityUtils.state != 0)
				{
					removeButtonBack();					
					AppInfo.fromMain = true;					
					if (ActivityUtils.mainStack.size() == 0)
						ActivityUtils.addMainView(mainView);
						
					tuijianButton.setBackgroundResource(R.drawable.jingpin_h);
					container.removeAllViews();
					container.addView(ActivityUtils.getNowMainView());
				}
				ActivityUtils.state = 0;
			}
		});
		
		shoucangButton = (LinearLayout) findViewById(R.id.shoucang);
		// Shows the ask tab, whose root AskActivity ("Module3") is started only on the first
		// visit. If the product page came from a question, it also leaves that page and reopens
		// the question detail.
		shoucangButton.setOnClickListener(new OnClickListener() {					
			public void onClick(View v) {
				if (ActivityUtils.state != 2 )
				{
					if (ActivityUtils.state != 2 )
					{
						removeButtonBack();

						shoucangButton
								.setBackgroundResource(R.drawable.shoucang_h);
						if (ActivityUtils.shouStack.size() == 0) {
							View view = getLocalActivityManager()
									.startActivity(
											"Module3",
											new Intent(BeautyBuyerActivity.this,
													AskActivity.class)
													.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
							ActivityUtils.addShouView(view);
						}
						
						container.removeAllViews();
						container.addView(ActivityUtils.getNowShouView());
					}
					ActivityUtils.state = 2;
					
				}
				if(fromAsk){
					fromAsk = false;
					// Drops the top of mainStack, which is the product page pushed by
					// showTuiJianView; the list must not be empty here.
					ActivityUtils.mainStack.remove(ActivityUtils.mainStack.size() - 1);
					Intent i = new Intent(BeautyBuyerActivity.this, QDetailActivity.class);
					i.putExtra("qid", qId);
					startActivity(i);
				}
			}
		});
		
		carButton = (LinearLayout) findViewById(R.id.car);
		// The cart tab starts CarActivity as "Module4" only when its stack is empty, so a later
		// visit shows whatever page was on top.
		carButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				if (ActivityUtils.state != 3)
				{
					removeButtonBack();	
					if (ActivityUtils.carStack.size() == 0) {
						View view = getLocalActivityManager()
								.startActivity(
										"Module4",
										new Intent(BeautyBuyerActivity.this,
												CarActivity.class)
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();						
						ActivityUtils.addCarView(view);
					}
					
					carButton.setBackgroundResource(R.drawable.car_h);
					container.removeAllViews();
					container.addView(ActivityUtils.getNowCarView());
				}
				ActivityUtils.state = 3;
			}
		});
		
		searchButton = (LinearLayout) findViewById(R.id.search);
		// The category and brand tab uses FLAG_ACTIVITY_SINGLE_TOP, unlike the other tabs, which
		// use CLEAR_TOP.
		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				if (ActivityUtils.state != 1)
				{
					removeButtonBack();
					searchButton.setBackgroundResource(R.drawable.search_h);
					if (ActivityUtils.searchStack.size() == 0) {
						View view = getLocalActivityManager()
								.startActivity(
										"Module1",
										new Intent(BeautyBuyerActivity.this,
												KindBrandActivity.class)
												.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();				
						ActivityUtils.addSearchView(view);	
					}
					container.removeAllViews();
					container.addView(ActivityUtils.getNowSearchView());
				}
				ActivityUtils.state = 1;
			}
		});
		
		buttonGuanyu = (LinearLayout) findViewById(R.id.guanyu);
		// The me tab creates PersonInfoActtivity as "Module5" on its first visit; on later visits
		// it sends the refresh action instead of recreating the page.
		buttonGuanyu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ActivityUtils.state != 4) {
					removeButtonBack();
					buttonGuanyu.setBackgroundResource(R.drawable.about_h1);
					if (ActivityUtils.personStack.size() == 0) {
						View view = getLocalActivityManager()
								.startActivity(
										"Module5",
										new Intent(BeautyBuyerActivity.this,
												PersonInfoActtivity.class)
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						ActivityUtils.addPersonView(view);
					} else {
						Intent i = new Intent("com.syrerix.android.buyer.refresh");
						sendBroadcast(i);
					}
					container.removeAllViews();
					container.addView(ActivityUtils
							.getNowPersonView());
				}
				ActivityUtils.state = 4;
			}
		});
						
		ActivityUtils.initActivity(this);
		Intent tIntentVS = getIntent();
		// A view intent's URI host is taken as a product id. A host of "12345" pushes
		// GoodsInfoActivity with pdtId "12345" onto the first tab. The host "startapp" returns at
		// once and skips the state and flag checks below. getData() must be non-null for a view
		// action.
		if (tIntentVS != null 
				&& tIntentVS.getAction() != null && tIntentVS.getAction().equals(Intent.ACTION_VIEW))
		{			
			String pdtId = tIntentVS.getData().getHost();
			if(pdtId.equals("startapp")){
				return;
			}
			
			Intent toGoodInfo = new Intent(BeautyBuyerActivity.this, GoodsInfoActivity.class);
			toGoodInfo.putExtra("pdtId", pdtId);
			View view = getLocalActivityManager().startActivity(GoodsInfoActivity.class.getName(), toGoodInfo).getDecorView();
			ActivityUtils.addMainView(view);
			container.removeAllViews();
			container.addView(ActivityUtils.getNowMainView());
		}
		
		
		// A "state" extra of 2 opens the collection page under the me tab.
		if(getIntent().getIntExtra("state", -1) == 2){
			startShouCangView();
		}
		
		if(flag == FLAG_CART){
			startCartActivity();
		}
		
		if(flag == FLAG_GOODINFO){
			startGoodInfo(this.pdtId);
		}
	}
	
	
	/**
	 * Every tab switch calls this before highlighting its target, so exactly one button shows the
	 * highlighted drawable.
	 */
	private void removeButtonBack(){
		tuijianButton.setBackgroundResource(R.drawable.jingpin_n);
		searchButton.setBackgroundResource(R.drawable.search_n);
		shoucangButton.setBackgroundResource(R.drawable.shoucang_n);
		carButton.setBackgroundResource(R.drawable.car_n);
		buttonGuanyu.setBackgroundResource(R.drawable.about_n);
	}
	
	/**
	 * Unlike the cart tab click, this always restarts CarActivity and clears carStack, leaving a
	 * fresh cart page as the only entry.
	 */
	public void startCarView(){
		removeButtonBack();
		carButton.setBackgroundResource(R.drawable.car_h);
		container.removeAllViews();
		View view = getLocalActivityManager()
				.startActivity("Module4", new Intent(this, CarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		ActivityUtils.carStack.clear();
		ActivityUtils.addCarView(view);
		container.addView(ActivityUtils.getNowCarView());
		ActivityUtils.state = 3;
	}
	
	/**
	 * performClick runs the me tab listener synchronously, so personStack has its root before
	 * ShouCangActivity is pushed with state 4. If the me tab is already active, the click does
	 * nothing and the page goes onto the existing stack.
	 */
	public void startShouCangView(){
		buttonGuanyu.performClick(); // the me tab, with its first page
		ActivityUtils.startActivity(this, new Intent(this, ShouCangActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), ShouCangActivity.class.getName(), 4);
	}
	
	/**
	 * When personStack is empty it pushes two pages, the me page as root and CartActivity on top,
	 * so back from the cart lands on the me page. With an existing stack it only switches tabs,
	 * and when the me tab is already active it does nothing.
	 */
	public void startCartActivity(){
		if (ActivityUtils.state != 4) {
			removeButtonBack();
			buttonGuanyu.setBackgroundResource(R.drawable.about_h1);
			if (ActivityUtils.personStack.size() == 0) {
				View view = getLocalActivityManager()
						.startActivity(
								"Module5",
								new Intent(this,PersonInfoActtivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();
				ActivityUtils.addPersonView(view);
				
				view = getLocalActivityManager()
						.startActivity(
								CartActivity.class.getName(),
								new Intent(this,CartActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();
				ActivityUtils.addPersonView(view);
			}
			container.removeAllViews();
			container.addView(ActivityUtils
					.getNowPersonView());
		}
		ActivityUtils.state = 4;
	}
	
	/**
	 * Pushes a product page onto mainStack and shows it, but leaves state and the button
	 * backgrounds alone; callers make the first tab current first when they need to.
	 */
	public void startGoodInfo(String pdtId){
		View view = getLocalActivityManager().startActivity(GoodsInfoActivity.class.getName(), 
				new Intent(this, GoodsInfoActivity.class).
				putExtra("pdtId", pdtId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).
				getDecorView();
		ActivityUtils.addMainView(view);
		container.removeAllViews();
		container.addView(ActivityUtils.getNowMainView());
	}
	
	/**
	 * Switches to the first tab, pushes the product page, then records the question id and sets
	 * fromAsk. The ask tab click and the back key use these to return to the question.
	 */
	public void showTuiJianView(String pdtId, String qid){
		//推荐 
		if (ActivityUtils.state != 0)
		{
			removeButtonBack();					
			AppInfo.fromMain = true;					
			if (ActivityUtils.mainStack.size() == 0)
				ActivityUtils.addMainView(mainView);
				
			tuijianButton.setBackgroundResource(R.drawable.jingpin_h);
			container.removeAllViews();
			container.addView(ActivityUtils.getNowMainView());
		}
		ActivityUtils.state = 0;
		startGoodInfo(pdtId);
		qId = qid;
		fromAsk = true;
	}
	
	/**
	 * On confirm it broadcasts the clear action to whatever receivers listen for it; the negative
	 * button has no listener and just closes the dialog.
	 */
	public void clearSD() {
		MMAlert.showAlert(BeautyBuyerActivity.this,
				"确认要清除缓存吗？", "提示",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = new Intent("com.syrerix.android.buyer.clear");
						sendBroadcast(mIntent);
					}
				}, null);
	}
	
	/**
	 * Only hides the badge; the text of qNum is left as it was.
	 */
	public void clearQuestion(){
		qNumView.setVisibility(View.GONE);
	}
	
	/**
	 * Resets the first tab to its root. mainStack becomes just mainView, and the other tabs'
	 * stacks are left untouched.
	 */
	public void startMainView() {
		removeButtonBack();
		tuijianButton.setBackgroundResource(R.drawable.jingpin_h);
		container.removeAllViews();
		container.addView(mainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		ActivityUtils.state = 0;
		
		ActivityUtils.mainStack.clear();
		ActivityUtils.mainStack.add(mainView);
		AppInfo.fromMain = true;
	}

	/**
	 * Trims mainStack down to its root by removing index 1 repeatedly; a size of 4 takes three
	 * removals. It also clears carStack, so the cart tab is rebuilt on its next visit.
	 */
	public void startOrderView() {
		removeButtonBack();
		tuijianButton.setBackgroundResource(R.drawable.jingpin_h);
		container.removeAllViews();
		while (ActivityUtils.mainStack.size() > 1) {
			ActivityUtils.mainStack.remove(1);
		}
		container.addView(ActivityUtils.getNowMainView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		ActivityUtils.state = 0;
		AppInfo.fromMain = true;

		ActivityUtils.carStack.clear();
	}

	
	
	/**
	 * Called once from onCreate and gives each receiver its own filter. Each receiver is built
	 * with this activity, and onDestroy unregisters all three.
	 */
	public void registerBoradcastReceiver() {
		carReciver = new ShowCarReciver(this);
		orderReciver = new OrderReciver(this);
		payOkCast = new BroadCast(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.addcar");
		myIntentFilter.addAction("com.syrerix.android.buyer.updata");
		myIntentFilter.addAction("com.syrerix.android.buyer.carnum");
		myIntentFilter.addAction("com.syrerix.android.buyer.voice");
		myIntentFilter.addAction("com.syrerix.android.buyer.shoucang");
		myIntentFilter.addAction("com.syrerix.android.buyer.cart");
		myIntentFilter.addAction("com.syrerix.android.buyer.goodsinfo");
		myIntentFilter.addAction("com.syrerix.android.buyer.beauty.clear");
		myIntentFilter.addAction("com.syrerix.android.buyer.beauty.clear.question");
		myIntentFilter.addAction("com.syrerix.android.buyer.beauty.showpdt");
		myIntentFilter.addAction("com.syrerix.android.buyer.beauty.closeigoodsinfo");
		
		IntentFilter orderIntentFilter = new IntentFilter();
		orderIntentFilter.addAction("com.syrerix.android.buyer.order");
		orderIntentFilter.addAction("com.syrerix.android.buyer.order.show");	
		IntentFilter payok = new IntentFilter();
		payok.addAction("com.syrerix.android.buyer.paysuccess");
		payok.addAction("com.syrerix.android.buyer.tocart");
		registerReceiver(carReciver, myIntentFilter);
		registerReceiver(orderReciver, orderIntentFilter);			
		registerReceiver(payOkCast, payok);
	}

	/**
	 * Reads the count from the database. Zero hides the view; more than two digits shows "...".
	 * For example 7 shows "7", 99 shows "99" and 100 shows "...".
	 */
	public void setCarNum() {
		int num = CosBuyerDB.getInstant(this).getCarNum();
		if (num == 0) {
			carnum.setVisibility(View.GONE);
		} else {
			carnum.setVisibility(View.VISIBLE);
		}
		if (new StringBuilder(num + "").toString().length() > 2) {
			carnum.setText("...");
		} else {
			carnum.setText(new StringBuilder(num + "").toString());
		}

	}
	
	/**
	 * The positive button starts the download with runDownApk, then closes the dialog.
	 */
	public void createUpdateDailogApk(String msgcontent, final String link) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		try {
			builder.setTitle("软件升级")
					.setMessage(msgcontent)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									runDownApk(link);
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Confirming opens the platform installer on the downloaded private file;
	 * FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
	 */
	public void installApk() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		try {
			builder.setTitle("下载完成")
					.setMessage("已成功完成升级包下载，是否立即安装升级包？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setDataAndType(
											Uri.fromFile(getFileStreamPath(UPDATEAPK)),
											"application/vnd.android.package-archive");

									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Each timer tick posts message 0 to the given handler, which moves the notification redraw
	 * from the timer thread onto the handler's thread.
	 */
	class RemindTask extends TimerTask {
		TimeHander hander = null;

		RemindTask(TimeHander hander) {
			this.hander = hander;
		}

		@Override
		public void run() {
			hander.sendEmptyMessage(0);
		}

	}

	/**
	 * Both instances are created on the main thread, so handleMessage runs there. Message 0
	 * redraws the progress text; message 1 removes the progress notification and offers to
	 * install.
	 */
	class TimeHander extends Handler {

		public TimeHander() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Sets the text on the shared contentView, then re-posts the same notification
				// under id 0, so the text updates in place.
				contentView.setTextViewText(R.id.text_download, "美妆买手升级" + progress
						+ "%");
				mNotificationManager.notify(0, notification);
				break;
			case 1:
				mNotificationManager.cancel(0);
				showAlert(R.string.install, R.string.installtitel,
						new AleterListener() {

							@Override
							public void onOK() {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(getFileStreamPath(UPDATEAPK)),
										"application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}

							@Override
							public void onCancle() {
							}

						});
				break;
			}

		}

	}
	
	private void initNotification() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	/**
	 * Called from the update dialog. The notification and timer start on the main thread, and the
	 * blocking download runs on a new thread.
	 */
	private void runDownApk(final String link) {
		LogUtil.i("test","link : " + link);
		if (mThread) {
			mThread = false;
			showNotification();
			new Thread(new Runnable() {

				@Override
				public void run() {
					mThread = false;
					int back = downLoadApk(link);
					if (back == INTENT_OK) {
						// Runs on the worker thread; it cancels the timer and hands the install
						// prompt to hander through message 1.
						downLoadOk();
					} else {
						// Removes the partly written file, so an install prompt can never open a
						// truncated package.
						File file = getFileStreamPath(UPDATEAPK);
						file.delete();
						runOnUiThread(new Runnable() { // where the progress ticks also touch the notification
							public void run() {
								downLoadError();
							}
						});
					}
					mThread = true;
				}
			}).start();
		}
	}

	/**
	 * Posts the progress notification under id 0, starting at 0%; its PendingIntent wraps an empty
	 * intent. The timer fires first at once and then every 1000 ms.
	 */
	private void showNotification() {
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, "下载", when);
		contentView = new RemoteViews(getPackageName(), R.layout.download);
		notification.contentView = contentView;
		contentView.setTextViewText(R.id.text_download, "美妆买手升级" + 0 + "%");
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);

		notification.contentIntent = contentIntent;
		mNotificationManager.notify(0, notification);
		handler = new TimeHander();
		timer = new Timer();
		RemindTask task = new RemindTask(handler);
		timer.schedule(task, 0, 1000);

	}

	/**
	 * Replaces every notification with a failure notice under id 1, so it does not reuse the
	 * progress slot.
	 */
	private void downLoadError() {
		// 停止进度刷新，避免进度通知再次出现
		if (timer != null) {
			timer.cancel();
			handler.removeMessages(0); // a tick already queued would bring the progress back
		}
		mNotificationManager.cancelAll();
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, "下载失败", when);
		contentView = new RemoteViews(getPackageName(), R.layout.download);
		contentView.setTextViewText(R.id.text_download, "下载失败");
		notification.contentView = contentView;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(1, notification);
	}

	/**
	 * Shows "下载完成" under id 0 and points the tap intent at the installer. Message 1 then cancels
	 * that notification and shows the install dialog.
	 */
	private void downLoadOk() {
		// 停止进度刷新，避免进度通知再次出现
		if (timer != null) {
			timer.cancel();
		}

		contentView.setTextViewText(R.id.text_download, "下载完成");
		mNotificationManager.notify(0, notification);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getFileStreamPath(UPDATEAPK)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		notification.contentIntent = contentIntent;
		hander.sendEmptyMessage(1);
	}
	
	/**
	 * Connect and read timeouts are 10 s each, and data is copied in 10 KiB chunks. Progress is
	 * computed in long: 30,000,000 bytes written × 100 would overflow int, but against a length of
	 * 40,000,000 it gives 75. Streams close in finally whatever the outcome.
	 */
	private int downLoadApk(String link) {
		URL url = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			url = new URL(link);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.connect();
			is = connection.getInputStream();
			// 安装程序需要读取此文件
			fos = openFileOutput(UPDATEAPK, Context.MODE_WORLD_READABLE);
			int readlen = 0;
			int wsize = 0;
			byte[] buffer = new byte[1024 * 10];
			int csize = connection.getContentLength();
			while ((readlen = is.read(buffer)) != -1) {
				fos.write(buffer, 0, readlen);
				fos.flush();
				wsize += readlen;
				// 长度未知时不计算进度
				if (csize > 0) {
					progress = (int) ((long) wsize * 100 / csize);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return INTENT_ETTOR;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return INTENT_OK;
	}
	
	/**
	 * Entry point for showing the update prompt with a message and download link.
	 */
	public void startUpData(String mes,String url){
		createUpdateDailogApk(mes, url);
	}
	
	/**
	 * Each button calls the listener only when one is given; AlertDialog closes itself after
	 * either button.
	 */
	protected void showAlert(int mes, int title,
			final AleterListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						if (listener != null)
							listener.onOK();

					}
				});
		builder.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null)
							listener.onCancle();
					}
				});
		builder.show();
	}
	
	/**
	 * Request code 1 is not handled in onActivityResult, so any result from this search is
	 * ignored.
	 */
	public void startGoodsWords(String word){
		Intent intent = new Intent(this, WordsSearchActivity.class);
		intent.putExtra("keyword", word);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * On the cart tab it rebuilds the cart as a single fresh page; on the me tab it pops the top
	 * page. On other tabs it does nothing.
	 */
	public void payOk(){
		if(ActivityUtils.state == 3){
			ActivityUtils.carStack.clear();
			View view = getLocalActivityManager()
					.startActivity(
							"Module4",
							new Intent(BeautyBuyerActivity.this,
									CarActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			ActivityUtils.addCarView(view);
			container.removeAllViews();
			container.addView(ActivityUtils
					.getNowCarView());
			ActivityUtils.state = 3;
		}else if(ActivityUtils.state == 4){
			ActivityUtils.removePersonView();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("voice", requestCode+"");
		LogUtil.i("voice", resultCode+"");
		// Acts only on a successful speech result and searches for the first recognised phrase.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String word = thingsYouSaid.get(0);
			startSearchActivity(word);
		}				
	}
	
	/**
	 * Exceptions such as a missing recognizer activity are swallowed, so the tap then has no
	 * visible effect.
	 */
	public void startVoiceRecognitionActivity(){
		try {
			Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					getString(R.string.voice));
			startActivityForResult(intent,
					VOICE_RECOGNITION_REQUEST_CODE);
		}catch (Exception e) {
		}
	}
	
	public void initAppInfo(){
		AppInfo.initAppInfo(this);		
	}
	
	public void startSearchActivity(String mes){
		Intent intent = new Intent(this, WordsSearchActivity.class);
		intent.putExtra("keyword", mes);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	/**
	 * Besides the analytics callback, it only logs a view URI's host; routing happens in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		
		Intent tIntentVS = getIntent();	
		LogUtil.i("onresume", ">>>>>>>>>>>>>>>>>>>>>>intent" + tIntentVS);
		if (tIntentVS != null 
				&& tIntentVS.getAction() != null && tIntentVS.getAction().equals(Intent.ACTION_VIEW))
		{			
			String pdtId = tIntentVS.getData().getHost();
			LogUtil.i("onresume", ">>>>>>>>>>>>>>>>>>>>>>onresume" + pdtId);	
			
		}
		

	}
	
	/**
	 * Back pops a page off the current tab's stack. On the first tab with exactly three pages, it
	 * first broadcasts miaosharefresh. A stack with one page asks whether to exit. Returns false
	 * for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			Log.i("onkeydonw", "BeautyBuyer back");
			List<View> list = null;
			switch (ActivityUtils.state) {
			case 0:
				list = ActivityUtils.mainStack;
				break;
			case 1:
				list = ActivityUtils.searchStack;
				break;
			case 2:
				list = ActivityUtils.shouStack;
				break;
			case 3:
				list = ActivityUtils.carStack;
				break;				
			case 4:
				list = ActivityUtils.personStack;
				break;
			default:
				break;
			}
			if (list.size() == 3 && ActivityUtils.state == 0) {
				LogUtil.i("cast", ">>>>>>>>>>>>>>>>>>>>>>>>>>> list.size() == 3 ");
				
				Intent i = new Intent("com.syrerix.android.buyer.miaosharefresh");
				sendBroadcast(i);
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			} else if (list.size() == 1) {
				showAlert(R.string.exit, R.string.exittitel,
						new AleterListener() {
							public void onCancle() {
							}

							// With a network connection it starts the log service, carrying
							// OptLog's result and the device id, and the push service, both
							// limited to this package. The process then exits either way.
							public void onOK() {
								LogUtil.i("test","on key down");
								if (SysAppUitls.isNetworkAvailable(BeautyBuyerActivity.this)) {
									Intent logIntent = new Intent(
											"com.syrerix.android.cosbuyer.service.LogService");
									logIntent.setPackage(getPackageName()); // an implicit service intent is refused from API 21
									logIntent.putExtra("log", OptLog.getResult());
									logIntent.putExtra("deviceId",AppInfo.deviceId);
									startService(logIntent);
									Intent jpushIntent = new Intent(
										"com.aragoncg.apps.xmpp.service.AndroidPushService");
									jpushIntent.setPackage(getPackageName());
									startService(jpushIntent);
								}
								System.exit(0);
							}
						});
			} else {
				// When the product page came from a question, popping it also returns to the ask
				// tab and reopens the question.
				if(fromAsk){
					ActivityUtils.removeCurrentPage(ActivityUtils.state);
					goShouCang();
				}else{
					ActivityUtils.removeCurrentPage(ActivityUtils.state);
				}				
				
			}
			break;
		}	
		
		return false;
	}


	/**
	 * Does nothing unless fromAsk is set. It opens the question detail as a separate activity,
	 * shows the ask tab with its root built if needed, and clears the flag.
	 */
	public void goShouCang(){
		if(fromAsk){
			Intent i = new Intent(this, QDetailActivity.class);
			i.putExtra("qid", qId);
			startActivity(i);
			
			removeButtonBack();
			shoucangButton.setBackgroundResource(R.drawable.shoucang_h);
			if (ActivityUtils.shouStack.size() == 0) {
				View view = getLocalActivityManager()
						.startActivity("Module3",
								new Intent(this, AskActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();
				ActivityUtils.addShouView(view);
			}
			
			container.removeAllViews();
			container.addView(ActivityUtils.getNowShouView());
			ActivityUtils.state = 2;
			fromAsk = false;
		}
	}
	
	
	
	/**
	 * Always switches to the me tab, building its root if needed, and pushes
	 * CartGetSuccessActivity with the cart id on top. Unlike startCartActivity, it runs even when
	 * the me tab is already active.
	 */
	public void goCart(String cartId){
		removeButtonBack();
		buttonGuanyu.setBackgroundResource(R.drawable.about_h1);
		if (ActivityUtils.personStack.size() == 0) {
			View view = getLocalActivityManager()
					.startActivity(
							"Module5",
							new Intent(this, PersonInfoActtivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			ActivityUtils.addPersonView(view);
		}
		LogUtil.i("test", ">>>>>>>>>>>>>>> cartId : " + cartId);
		View view = getLocalActivityManager()
				.startActivity(
						CartGetSuccessActivity.class.getName(),
						new Intent(this, CartGetSuccessActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.putExtra("cartId", cartId))
				.getDecorView();
		ActivityUtils.addPersonView(view);
		container.removeAllViews();
		container.addView(ActivityUtils.getNowPersonView());
		ActivityUtils.state = 4;
		
	}
	
	/**
	 * Unregisters the three receivers registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("back", "BeautyBuyerActivity" + " onDestroy");
		unregisterReceiver(carReciver);
		unregisterReceiver(orderReciver);
		unregisterReceiver(payOkCast);
	}
	
	/**
	 * One-shot load of the unread question data started from onCreate. The listener callbacks
	 * record the outcome in the outer state field, and only a success updates AppInfo and the
	 * badge.
	 */
	private class InitialDataLoader extends AsyncTask<String, Integer, UnReadData> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected UnReadData doInBackground(String... params) {
			ParamBuilder param = UrlManage.getUnRead();

			UnReadData data = new WebApi().getUnRead(param.getParamList(),
					new RequestListener() {

						@Override
						public void onWeiboError(int reqId, String e) {
							state = STATE_ERR;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = STATE_EXCEPTION;
						}

						@Override
						public void onComplete(int reqId, String response) {
							state = STATE_SUCCESS;
						}
					});
			
			return data;
		}

		@Override
		protected void onPostExecute(UnReadData result) {
			// Only STATE_SUCCESS changes anything; for the error states the badge keeps its layout
			// default.
			switch (state) {
			case STATE_SUCCESS:
				AppInfo.count = result.count;
				AppInfo.mId = result.id;
				LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>qNum" + qNum);
				qNum.setText(result.count + "");
				// A count of 3, for example, shows "3" in the badge and broadcasts show_unread;
				// zero hides the badge.
				if(result.count > 0){
					qNumView.setVisibility(View.VISIBLE);
					//通知显示未读消息
					Intent i = new Intent("com.syrerix.android.buyer.ask.show_unread");
					sendBroadcast(i);
				} else {
					qNumView.setVisibility(View.GONE);
				}
				break;
			case STATE_ERR:
				break;
			case STATE_EXCEPTION:
				break;
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
