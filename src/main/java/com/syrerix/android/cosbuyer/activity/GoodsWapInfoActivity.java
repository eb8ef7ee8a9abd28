/*
 * Shows one product's detail page: a WebView with the detail URL, an image carousel and a price
 * header. Timed and flash-sale pages also get a countdown and a buy button, and other pages get a
 * price comparison list across sites. onCreate reads the product and navigation extras from the
 * Intent, initViews binds the widgets, and InitialDataLoader fetches the product and per-site
 * company data off the main thread before its onPostExecute builds the rest of the screen. Adding
 * to the cart runs a short animation whose end starts CheckThread, which writes or increments the
 * local cart row. The right-hand button either shares a link through IWXAPI or posts a favourite
 * via ShouCangTask. Background tasks report their outcome through the shared state field, which
 * RequestListener callbacks set and onPostExecute reads, and later click handlers read the loaded
 * product, site list and company map from fields.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.CompareAdapter;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.GoodsDetail;
import com.syrerix.android.cosbuyer.datamodle.GoodsImgs;
import com.syrerix.android.cosbuyer.datamodle.SiteDiff;
import com.syrerix.android.cosbuyer.datamodle.TuiJianCar;
import com.syrerix.android.cosbuyer.datamodle.ZXInfo;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.CursorUtils;
import com.syrerix.android.cosbuyer.util.DateUtil;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.util.SysAppUitls;
import com.syrerix.android.cosbuyer.views.ComparePriceView;
import com.syrerix.android.cosbuyer.views.ImageTurnsView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GoodsWapInfoActivity extends BaseActivity {
	/**
	 * Button indices passed back by MMAlert.OnAlertSelectId; the dialogs below handle 0 by opening
	 * the site page and 1 by adding to the cart.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;
	/**
	 * 外部存储的根目录
	 */
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * 分享的图片大小
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * 是否可以购买
	 */
	public boolean canBuy = true;
	/**
	 * Product id from the Intent; replaced by the id in the result Intent in onActivityResult
	 * before a reload.
	 */
	String pdtId = "";
	String barCode = "";
	/**
	 * Site id from the "splsiteid" extra; the matching SiteDiff is taken out of the site list into
	 * splSite so the comparison view can show it apart.
	 */
	String splSiteId = "";
	SiteDiff splSite = null;
	/**
	 * Result codes: CheckThread returns STATE_OK, and its onPostExecute maps STATE_ERR,
	 * STATE_CAN_NOT_GO and STATE_NO_GOODS to dialogs.
	 */
	public static final int STATE_CAN_NOT_GO = 103;
	public static final int STATE_ERR = 102;
	/**
	 * 结果正确
	 */
	public static final int STATE_OK = 101;
	/**
	 * STATE_PRO, STATE_COMMENT and STATE_ERR are also written to state by RequestListener
	 * callbacks: STATE_PRO on completion, STATE_COMMENT on an IOException, STATE_ERR on a server
	 * error.
	 */
	public static final int STATE_PIC = 0;
	public static final int STATE_PRO = 1;
	public static final int STATE_COMMENT = 2;
	public static final int STATE_BIJIA = 3;

	public static final int STATE_NO_GOODS = 104;

	private ScrollView scrollView = null;
	private TextView head = null;
	private TextView timetitel = null;
	private TextView timeprice = null;
	private TextView marketprice = null;
	private ImageView star = null;
	private TextView buysite = null;
	private TextView buynum = null;
	private TextView recomments = null;
	private WebView goodsView = null;
	private TextView time = null;
	private ImageTurnsView imageTrun = null;
	private RelativeLayout contentView = null;
	private RelativeLayout timeView = null;
	private TextView titleView = null;

	private LinearLayout loading = null;
	private Button shoucang = null;
	private ScrollView goodView = null;
	private ComparePriceView compareView = null;
	Button leftButton = null;
	Button buy = null;
	// 产品导航
	LinearLayout headImg = null;
	LinearLayout animView = null;
	ImageView animItem = null;
	/**
	 * Page kinds from the "type" extra. TYPE_TIME shows a countdown and a share button, and
	 * TYPE_MIAOSHA hides the right button and may disable buying. Any other value shows the
	 * comparison list with a favourite button.
	 */
	public static final int TYPE_SPECIL = 201;
	public static final int TYPE_TIME = 200;
	public static final int TYPE_NORMAL = 202;
	public static final int TYPE_MIAOSHA = 203;
	// 价格对比
	public LinearLayout compare = null;
	SiteDiff diff = null;
	GoodsDetail goodsDetail = null;
	List<ComInfo> cominfoList = null;
	List<SiteDiff> diffList = null;
	ZXInfo zxInfo = null;
	List<ZXInfo> zxLista = null;
	/**
	 * Company info keyed by ComInfo.id, filled in InitialDataLoader and looked up with a site's
	 * siteId.
	 */
	HashMap<String, ComInfo> cominfoHash = new HashMap<String, ComInfo>();
	/**
	 * Company of the site chosen for buying; it is set before cart, web or dialog actions read
	 * info.company, info.type or info.fare.
	 */
	ComInfo info = null;

	/**
	 * Saved address read from stored data in onCreate.
	 */
	private String addrmes;
	private IWXAPI api;
	/**
	 * Zone id from the Intent, sent with the flash-sale check.
	 */
	private String zoneId;

	/**
	 * Star images indexed by twice the score, filled in initViews.
	 */
	static Drawable[] zero = null;
	// 图片
	Bitmap map = null;
	Bitmap map1 = null;

	WebApi lib = null;

	/**
	 * Full-size layout params whose margins are set in initViews.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	CheckThread checkThread = null;

	boolean fromMain = false;
	/**
	 * Detail page URL from the Intent, loaded into the WebView when loading starts and again once
	 * the product arrives.
	 */
	private String dtlUrl = null;
	/**
	 * Category and brand ids from the Intent, copied into AppInfo before a comparison row or the
	 * special site is acted on.
	 */
	String brandId = "";
	String bigId = "";
	String middleId = "";
	String smallId = "";
	String siteId = "";
	int type = TYPE_NORMAL;
	String place = "";
	String pdtScoreNum = "";

	/**
	 * Reads every extra before initViews, because initViews uses type and canBuy to set up the
	 * right button and the buy button; the loader then starts with pdtId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_wap_main);
		// Sets up the analytics agent and the IWXAPI instance that the share button uses.
		TCAgent.init(this);
		api = WXAPIFactory.createWXAPI(this, AppInfo.weixinId);
		addrmes = getData("saveaddress", "");
		fromMain = getIntent().getBooleanExtra("fromMain", true);
		bigId = getIntent().getStringExtra("bigId");
		middleId = getIntent().getStringExtra("middleId");
		smallId = getIntent().getStringExtra("smallId");
		brandId = getIntent().getStringExtra("brandId");
		pdtId = getIntent().getStringExtra("pdtId");
		zoneId = getIntent().getStringExtra("zoneId");
		type = getIntent().getIntExtra("type", TYPE_NORMAL);
		canBuy = getIntent().getBooleanExtra("canBuy", true);
		place = getIntent().getStringExtra("place");
		pdtScoreNum = getIntent().getStringExtra("pdtScoreNum");
		dtlUrl = getIntent().getStringExtra("dtlUrl");
		LogUtil.i("test", pdtScoreNum + "");
		lib = new WebApi();
		initViews();

		splSiteId = getIntent().getStringExtra("splsiteid");
		pdtId = getIntent().getStringExtra("pdtId");
		new InitialDataLoader().execute(pdtId);
	}

	/**
	 * Binds the widgets and prepares the star images; it must run before any loader result, since
	 * onPostExecute and showHead use these fields.
	 */
	public void initViews() {
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Broadcasts the refresh action first, then lets ActivityUtils drop the current
				// page for its state.
				Intent intent = new Intent("com.syrerix.android.buyer.miaosharefresh");
				sendBroadcast(intent);
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		compare = (LinearLayout) findViewById(R.id.compareview);
		goodsView = (WebView) findViewById(R.id.goodsweb);
		WebSettings settings = goodsView.getSettings();
		settings.setJavaScriptEnabled(true);
		goodsView.setInitialScale(30);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		// Loading the URL here and returning true keeps link clicks inside this WebView instead of
		// handing them to another app.
		goodsView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		recomments = (TextView) findViewById(R.id.tuijianmes);
		titleView = (TextView) findViewById(R.id.mes);
		timeView = (RelativeLayout) findViewById(R.id.time);
		// 购物车动画
		animView = (LinearLayout) findViewById(R.id.anim);
		animItem = (ImageView) findViewById(R.id.imganim);
		headImg = (LinearLayout) findViewById(R.id.goodhead1);
		time = (TextView) findViewById(R.id.remaintime);
		scrollView = (ScrollView) findViewById(R.id.infoview);
		buy = (Button) findViewById(R.id.buy);
		params.setMargins(10, 50, 10, 50);
		contentView = (RelativeLayout) findViewById(R.id.goodscontent);
		shoucang = (Button) findViewById(R.id.righritem);
		loading = (LinearLayout) findViewById(R.id.loading);
		head = (TextView) findViewById(R.id.headname);
		timetitel = (TextView) findViewById(R.id.timetitle);
		timeprice = (TextView) findViewById(R.id.timeprice);
		marketprice = (TextView) findViewById(R.id.marketprice);
		star = (ImageView) findViewById(R.id.star);
		buysite = (TextView) findViewById(R.id.site);
		buynum = (TextView) findViewById(R.id.buynum);
		goodView = (ScrollView) findViewById(R.id.infoview);
		shoucang = (Button) findViewById(R.id.righritem);
		// Flash-sale pages with canBuy false get a grey, unclickable buy button, and onPostExecute
		// adds no buy listener for them either.
		if (type == TYPE_TIME) {
			shoucang.setText("分享");
		} else if (type == TYPE_MIAOSHA) {
			shoucang.setVisibility(View.GONE);
			if (!canBuy) {
				buy.setClickable(false);
				buy.setBackgroundResource(R.drawable.button_u);
			}
		} else {
			shoucang.setText("收藏");
		}
		// 添加显示星星
		zero = new Drawable[11];
		zero[0] = getResources().getDrawable(R.drawable.zero_star);
		zero[1] = getResources().getDrawable(R.drawable.half_star);
		zero[2] = getResources().getDrawable(R.drawable.one_star);
		zero[3] = getResources().getDrawable(R.drawable.one_half_star);
		zero[4] = getResources().getDrawable(R.drawable.two_star);
		zero[5] = getResources().getDrawable(R.drawable.two_half_star);
		zero[6] = getResources().getDrawable(R.drawable.three_star);
		zero[7] = getResources().getDrawable(R.drawable.three_half_star);
		zero[8] = getResources().getDrawable(R.drawable.four_star);
		zero[9] = getResources().getDrawable(R.drawable.four_half_star);
		zero[10] = getResources().getDrawable(R.drawable.five_star);
	}

	/**
	 * 滚动导航视图的图片地址列表。
	 */

	public List<String> initDataToString(GoodsDetail result) {
		// Collects the carousel image URLs in imgList order; a null detail gives an empty list.
		List<String> list = new ArrayList<String>();
		if (result != null) {
			for (GoodsImgs str : result.imgList) {
				list.add(str.imgUrl);
			}
		}
		return list;
	}

	/**
	 * 显示内容
	 */
	private void showView() {
		shoucang.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the spinner and shows the content; the buy button appears only on timed and flash-sale
	 * pages.
	 */
	private void closeLoading() {
		if (type == TYPE_MIAOSHA || type == TYPE_TIME) {
			buy.setVisibility(View.VISIBLE);
		}
		scrollView.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);

	}

	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void showHead() {
		getString(R.string.price);
		marketprice.setText("市场价:  ￥" + goodsDetail.price);
		head.setText(goodsDetail.pdtName);
		// pdtScore is parsed as a number and doubled to index zero, which steps in half stars:
		// "4.5" shows four and a half stars, and an empty score shows none.
		int score = 0;
		if (goodsDetail.comInfo.pdtScore.length() > 0) {
			score = Math.round(Float.parseFloat(goodsDetail.comInfo.pdtScore) * 2);
		}
		star.setImageDrawable(zero[score]);
		// The timed page shows time price, site, buyer count and recommendation text, and a
		// missing or empty time price shows the out-of-stock text. The flash-sale page shows the
		// same rows except the recommendation, and other pages hide all of these rows.
		if (type == TYPE_TIME) {
			if (goodsDetail.timePrice != null
					&& !goodsDetail.timePrice.equals("")) {
				timeprice.setText("￥" + goodsDetail.timePrice);
			} else {
				timeprice.setText("缺货");
			}
			buysite.setText("购买网站:  " + goodsDetail.siteVo.siteName);
			buynum.setText("购买人数:  " + goodsDetail.buyNum);
			recomments.setText(goodsDetail.recomments);
			titleView.setText(getResources().getString(R.string.timeprice));
		} else if (type == TYPE_MIAOSHA) {
			if (goodsDetail.timePrice != null
					&& !goodsDetail.timePrice.equals("")) {
				timeprice.setText("￥" + goodsDetail.timePrice);
			}else{
				timeprice.setText("缺货");
			}
			buysite.setText("购买网站:  " + goodsDetail.siteVo.siteName);
			buynum.setText("购买人数:  " + goodsDetail.buyNum);
			titleView.setText(getResources().getString(R.string.miaoshatitle));
		} else {
			recomments.setVisibility(View.GONE);
			timetitel.setVisibility(View.GONE);
			timeprice.setVisibility(View.GONE);
			buysite.setVisibility(View.GONE);
			buynum.setVisibility(View.GONE);
		}

	}

	/**
	 * Recycles both bitmaps and cancels the countdown timer so no tick reaches the handler after
	 * the page is gone.
	 */
	@Override
	protected void onDestroy() {
		TCAgent.onEvent(this, EventCode.EVENT_INFO_BACK);
		OptLog.addEventLog(EventCode.EVENT_INFO_BACK, "");
		if (map != null)
			map.recycle();
		if (map1 != null)
			map1.recycle();
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Builds a request id from the type plus the current time in milliseconds, such as "webpage"
	 * followed by the millis; a null type gives only the millis.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Shows a two-choice dialog. The top row opens diff.siteUrl in a browser, and the bottom row
	 * adds siteId at diff.price to the cart via CheckThread. info and diff must already be set,
	 * since the labels and actions read them.
	 */
	protected void showChooseAleter(String mes, String title) {
		String web = getString(R.string.weby);
		web=web.replace("xx", info.company);
		String webn = getString(R.string.webn);
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.good_bottom, null);
		TextView webBuy = (TextView) view.findViewById(R.id.top);
		TextView maishouBuy = (TextView) view.findViewById(R.id.down);
		webBuy.setText(web);
		maishouBuy.setText(webn);
		webBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TCAgent.onEvent(GoodsWapInfoActivity.this,
						EventCode.EVENT_INFO_ADDCAR);
				OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR, "");
				SysAppUitls.openBrowse(GoodsWapInfoActivity.this, diff.siteUrl);
			}
		});
		maishouBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TCAgent.onEvent(GoodsWapInfoActivity.this,
						EventCode.EVENT_INFO_ADDCAR);
				OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR, "");
				checkThread = new CheckThread(GoodsWapInfoActivity.this);
				checkThread.execute(siteId, diff.price);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mes);
		builder.setView(view);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * On RESULT_OK removes the comparison view and carousel added by the last load, so the reload
	 * does not stack a second copy, then reloads with the pdtId from the result Intent; other
	 * result codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case RESULT_OK:
			compare.removeView(compareView);
			headImg.removeView(imageTrun);
			contentView.setVisibility(View.GONE);
			showLoading();
			pdtId = intent.getStringExtra("pdtId");
			new InitialDataLoader().execute(pdtId);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits seconds into days, hours, minutes and seconds: 90061 gives 1 day, the remaining 3661
	 * gives 1 hour, and the remaining 61 gives 1 minute and 1 second.
	 */
	String getRemainTime(long time) {
		int d = (int) time / (24 * 3600);
		int h = (int) (time % (24 * 3600)) / 3600;
		int minites = (int) (time % 3600) / 60;
		int second = (int) time % 60;
		return d + "天" + h + "小时" + minites + "分" + second + "秒";

	}

	/**
	 * Seconds left in the timed offer, counted down by TimeHander once per timer tick.
	 */
	long remainTime = 0;
	Timer timer = null;
	TimeHander handler = null;

	/**
	 * 开始购物车动画
	 */
	public void startAddCarAnim(String siteId, String price) {
		LogUtil.i("anim", "start add car anim");
		animView.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.caranim);
		anim.setAnimationListener(new AnimListener(siteId, price));
		animItem.startAnimation(anim);
	}

	/**
	 * Removes the comparison view from the content layout when the animation it listens to ends.
	 */
	class RemoveAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation arg0) {
			contentView.removeView(compareView);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}

	}

	/**
	 * Carries the site id and price from startAddCarAnim to the end of the animation.
	 */
	class AnimListener implements Animation.AnimationListener {
		String siteId = "";
		String price = "";

		public AnimListener(String siteId, String price) {
			this.siteId = siteId;
			this.price = price;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hides the flying item, then CheckThread stores the item and announces the cart
			// change by broadcast.
			animView.setVisibility(View.GONE);
			checkThread = new CheckThread(GoodsWapInfoActivity.this);
			checkThread.execute(siteId, price);
			// Outside state 3 the cart page stack is cleared; in state 3 its first entry is
			// removed and a new CarActivity is inserted at position 0 for the current state.
			if (ActivityUtils.state != 3) {
				ActivityUtils.carStack.clear();
			} else {
				Intent i = new Intent(GoodsWapInfoActivity.this,
						CarActivity.class);
				ActivityUtils.carStack.remove(0);
				ActivityUtils.insertActivity(GoodsWapInfoActivity.this, i,
						CarActivity.class.getName(), ActivityUtils.state, 0);
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	/**
	 * Hides the comparison area on timed and flash-sale pages; it runs after every load result.
	 */
	private void setTimeInfo() {
		if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
			compare.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the product to the local cart database: params[0] is the site id and params[1] the
	 * price.
	 */
	private class CheckThread extends AsyncTask<String, Integer, Integer> {
		Context context = null;

		CheckThread(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			state = 5;
		}

		@Override
		protected Integer doInBackground(String... params) {
			Cursor cursor = CosBuyerDB.getInstant(context).getCar(
					goodsDetail.id, params[0]);
			// No row yet for this product and site: inserts one with quantity "1" and stores each
			// recommended item not already saved for this product.
			if (cursor.getCount() == 0) {
				String count="1";
				String price = params[1];
				Log.i("info", info + "");
				Car car = new Car(goodsDetail.id, goodsDetail.pdtName, price,
						params[0], info.company, count, goodsDetail.imgUrl,"",info.fare,goodsDetail.minPrice,goodsDetail.price);
				CosBuyerDB.getInstant(context).addCar(car.toContentValues());
				// 推荐列表
				for (TuiJianCar tuiJianCar : goodsDetail.tuiJianList) {
					// Tags each recommended item with the product id. The count check skips items
					// already stored, so adding the same product from a second site does not save
					// them twice.
					tuiJianCar.pdtId = goodsDetail.id;
					LogUtil.i("car", "goodsDetail.tuiJianList : "
							+ goodsDetail.tuiJianList.size());
					Cursor tuiJianCursor = CosBuyerDB
							.getInstant(context)
							.getTuiJian(goodsDetail.id, tuiJianCar.tuiJianId);
					int tuiJianCount = tuiJianCursor.getCount();
					tuiJianCursor.close();
					if (tuiJianCount == 0) {
						CosBuyerDB
								.getInstant(context)
								.addTuiJian(tuiJianCar.toContentValues());
					}
				}
			} else {
				// Existing row: reads the "number" column and writes it back one higher, so "2"
				// becomes "3".
				cursor.moveToFirst();
				int num = new Integer(CursorUtils.getStringColumn(cursor,
						"number")) + 1;
				ContentValues values = new ContentValues();
				values.put("number", num + "");
				CosBuyerDB.getInstant(context).upDataCar(goodsDetail.id,
						params[0], values);
			}
			cursor.close();
			return new Integer(STATE_OK);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Hides loading and broadcasts the cart-count action whatever the result; the error
			// cases open a dialog with info.company put in place of "xx".
			closeLoading();
			sendBroadcast(new Intent("com.syrerix.android.buyer.carnum"));
			int res = result;
			String mes = "";
			switch (res) {
			case STATE_ERR:
				mes = "验证失败";
				showConfirm(mes, "", netException);
				break;
			case STATE_CAN_NOT_GO:
				String use = getString(R.string.notarrive);
				mes = use.replace("xx", info.company);
				showConfirm(mes, "", netException);
				break;
			case STATE_NO_GOODS:
				String wuh = getString(R.string.wuhuo);
				mes = wuh.replace("xx", info.company);
				showConfirm(mes, "", netException);
				break;

			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Runs on the Timer thread, so it only posts an empty message and leaves the view update to
	 * TimeHander.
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
	 * Created in onPostExecute on the main thread, so the no-argument Handler binds to the main
	 * looper and handleMessage may touch views.
	 */
	class TimeHander extends Handler {
		public TimeHander() {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Shows the value, then decrements it: with remainTime 2 the label shows 2 seconds,
			// then 1, and on the third tick the timer stops and the end text appears.
			if (remainTime > 0) {
				time.setText(getRemainTime(remainTime));
				remainTime--;
			} else {
				timer.cancel();
				time.setText("活动结束");
			}

		}
	}

	/**
	 * Asks the server whether the flash sale is still open for zoneId and pdtId. A reply of "0"
	 * means it has ended, and any other reply starts the cart animation at the time price.
	 */
	private class CheckKill extends AsyncTask<String, Integer, String> {
		Context context = null;

		CheckKill(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			state = 5;
		}

		@Override
		protected String doInBackground(String... params) {
			ParamBuilder param = UrlManage.getCheckKill(zoneId, pdtId);
			String res = lib.checkKill(param.getParamList(),
					new RequestListener() {

						@Override
						public void onWeiboError(int arg0, String arg1) {
							state = STATE_ERR;
						}

						@Override
						public void onIOException(int arg0, Exception arg1) {
							state = STATE_COMMENT;
						}

						@Override
						public void onComplete(int arg0, String arg1) {
							state = STATE_PRO;
						}
					});
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			closeLoading();
			// STATE_COMMENT here means an IOException and STATE_ERR a server error; both show the
			// load-failed dialog.
			switch (state) {
			case STATE_COMMENT:
				showConfirm("数据加载失败", "", netException);
				break;
			case STATE_ERR:
				showConfirm("数据加载失败", "", netException);
				break;
			case STATE_PRO:
				if (result.equals("0")) {
					showConfirm("亲，您迟了一步，该秒杀活动已经结束", "提示",
							netException);
				} else {
					startAddCarAnim(goodsDetail.siteVo.siteId,
							goodsDetail.timePrice);
				}
				break;
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Loads the product, the company list and the product image in the background, then builds the
	 * page in onPostExecute; doInBackground returns null and passes everything on through fields.
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, List<ComInfo>> {
		@Override
		protected void onPreExecute() {
			// Starts loading the detail page at once so it fills in while the data request runs.
			goodsView.loadUrl(dtlUrl);
		}

		@Override
		protected List<ComInfo> doInBackground(String... params) {
			// 商品的信息
			ParamBuilder param;
			// Timed and flash-sale pages use the time-price request, and other pages use the
			// normal product request.
			if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
				param = UrlManage.getPdtInfoTime(params[0]);
			} else {
				param = UrlManage.getPdtInfo(params[0]);
			}
			List<GoodsDetail> list = lib.goodsDetails(param.getParamList(),
					new RequestListener() {
						@Override
						public void onComplete(int arg0, String arg1) {
							state = STATE_PRO;
						}

						@Override
						public void onIOException(int arg0, Exception arg1) {
							state = STATE_COMMENT;
						}

						@Override
						public void onWeiboError(int arg0, String arg1) {
							state = STATE_ERR;
						}
					});

			// Only the first product of the reply is used. An empty list leaves goodsDetail as it
			// was, which is null on first load and, with STATE_PRO, leads to the not-found dialog.
			if (list.size() > 0) {
				goodsDetail = list.get(0);
				// Company data are cached in the database with a version. When the saved version
				// equals the product's companyVer the rows are read from the cursor, otherwise
				// they are fetched again.
				String comVersion = getComVer("companyVer", -2);
				if (comVersion.equals(goodsDetail.companyVer)) {
					cominfoList = new ArrayList<ComInfo>();
					Cursor cursor = CosBuyerDB.getInstant(
							GoodsWapInfoActivity.this).getInfo();
					cursor.moveToFirst();
					for (;;) {
						cominfoList.add(new ComInfo(cursor));
						if (cursor.isLast()) {
							break;
						} else {
							cursor.moveToNext();
						}
					}
					cursor.close();
				} else {
					ParamBuilder comParams = UrlManage.getComInfoParams();
					cominfoList = lib.comInfo(comParams.getParamList(),
							new RequestListener() {

								@Override
								public void onComplete(int arg0, String arg1) {
									state = STATE_PRO;
								}

								@Override
								public void onIOException(int arg0, Exception e) {
									state = STATE_COMMENT;
								}

								@Override
								public void onWeiboError(int arg0, String arg1) {
									state = STATE_ERR;
								}
							});

					// The table is replaced and the version saved only when the fetch returned
					// rows, so an empty reply keeps the old table and version.
					if (cominfoList.size() != 0) {
						CosBuyerDB.getInstant(GoodsWapInfoActivity.this)
								.cleanTable("tablename");
						CosBuyerDB.getInstant(GoodsWapInfoActivity.this)
								.addComInfos(cominfoList);
						savedata("companyVer",
								"" + goodsDetail.companyVer);
					}
				}

				// Indexes companies by id for the site lookups in click handlers and the
				// comparison view.
				for (ComInfo info : cominfoList) {
					cominfoHash.put(info.id, info);
				}
				diffList = goodsDetail.siteList;

				// Moves the SiteDiff matching splSiteId out of the list into splSite. The break
				// right after the remove stops the for-each before it reads the changed list,
				// which would throw ConcurrentModificationException. If nothing matches, splSite
				// keeps its old value.
				for (SiteDiff diff : diffList) {
					if (diff.siteId.equals(splSiteId)) {
						diffList.remove(diff);
						splSite = diff;
						break;
					}
				}
				TCAgent.onEvent(GoodsWapInfoActivity.this,
						EventCode.EVENT_INFO_COMMENTS);

				OptLog.addEventLog(EventCode.EVENT_INFO_COMMENTS,
						goodsDetail.id);
				// Fetches the product image here, off the main thread; onPostExecute puts it into
				// the animation view.
				map = lib.getBitmap(goodsDetail.imgUrl);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ComInfo> result) {

			// The request callbacks set state. STATE_ERR and STATE_COMMENT both show the
			// network-error dialog, and any other value skips the page setup but still shows the
			// content layout at the end.
			switch (state) {
			case STATE_ERR:
				String mes = getString(R.string.netexception);
				closeLoading();
				showConfirm(mes, "", netException);
				break;
			case STATE_COMMENT:
				String mes1 = getString(R.string.netexception);
				closeLoading();
				showConfirm(mes1, "", netException);
				break;

			case STATE_PRO:
				// Without a product only the not-found dialog is shown, and its OK removes the
				// current page.
				if (goodsDetail == null) {
					showConfirm("木有找到相关商品哦,亲！", "木有",
							new AleterListener() {

								@Override
								public void onOK() {
									ActivityUtils.removeCurrentPage(ActivityUtils.state);
								}

								@Override
								public void onCancle() {

								}
							});
				} else {
					if (map != null) {
						animItem.setImageBitmap(map);
					}
					goodsView.loadUrl(dtlUrl);
					goodView.setVisibility(View.VISIBLE);
					closeLoading();
					// The carousel is added to headImg here and removed again in onActivityResult
					// before a reload.
					imageTrun = ImageTurnsView
							.inflate(GoodsWapInfoActivity.this,
									R.layout.imageview_info);
					imageTrun.initViewT(initDataToString(goodsDetail), true);
					headImg.addView(imageTrun);
					// Timed and flash-sale pages buy from the product's own site at the time
					// price; the buy listener is attached unless the page is a flash sale with
					// canBuy false.
					if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
						info = cominfoHash.get(goodsDetail.siteVo.siteId);
						if (type != TYPE_MIAOSHA || canBuy) {
							buy.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									LogUtil.i("anim", " buy click");
									startAddCarAnim(goodsDetail.siteVo.siteId,
											goodsDetail.timePrice);
								}
							});
						}
					} else {
						// 比价适配器
						new CompareAdapter(
								GoodsWapInfoActivity.this, cominfoHash,
								diffList);
						// The comparison view lists diffList with company data from cominfoHash,
						// and setShow gets splSite and its company apart from the rest.
						compareView = ComparePriceView
								.inflate(GoodsWapInfoActivity.this,
										R.layout.compare_view);
						compareView
								.setOnListClick(new OnDownClickListener<Integer>() {

									@Override
									public void DownClick(final Integer pos) {
										AppInfo.fromMain = fromMain;
										AppInfo.fromMain = fromMain;
										AppInfo.bidId = bigId;
										AppInfo.middleId = middleId;
										AppInfo.smallId = smallId;
										AppInfo.brandId = brandId;

										// Rows without a price do nothing. For a priced row, a
										// site id shorter than five characters other than "20"
										// takes the in-app path: company type "2" offers a choice
										// between the site page and the cart, and any other type
										// goes straight to the cart animation. Other site ids open
										// the site page in WebActivity. For example, siteId "7"
										// with type "1" starts the animation, while siteId "20"
										// opens WebActivity.
										if (diffList.get(pos).price != null
												&& !diffList.get(pos).price
														.equals("")) {
											siteId = diffList.get(pos).siteId;
											diff = diffList.get(pos);
											info = cominfoHash
													.get(diffList.get(pos).siteId);
											if (siteId.length() < 5
													&& !siteId.equals("20")) {
												Log.i("test", "info.type : "
														+ info.type);
												if (!info.type.equals("2")) {
													startAddCarAnim(diff.siteId,
															diff.price);
												} else {

													String usewap = getString(
															R.string.gowap)
															.replace(
																	"XXX",
																	info.company);
													String usemaishou = getString(R.string.usemaishou);

													String[] arr = { usewap,
															usemaishou };
													MMAlert.showAlert(
															ActivityUtils.group,
															getString(
																	R.string.haveaccount)
																	.replace(
																			"XXX",
																			info.company),
															arr,
															null,
															new MMAlert.OnAlertSelectId() {

																@Override
																public void onClick(
																		int whichButton) {
																	switch (whichButton) {
																	case MMAlertSelect1:
																		Intent intent = new Intent(
																				GoodsWapInfoActivity.this,
																				WebActivity.class);
																		intent.putExtra(
																				"str",
																				diff.siteUrl);
																		intent.putExtra(
																				"text",
																				info.company);
																		startActivity(intent);
																		break;
																	case MMAlertSelect2:
																		startAddCarAnim(
																				diff.siteId,
																				diff.price);
																		break;
																	}

																}
															});
												}
											} else {
												Intent intent = new Intent(
														GoodsWapInfoActivity.this,
														WebActivity.class);
												intent.putExtra("str",
														diff.siteUrl);
												intent.putExtra("text",
														info.company);
												startActivity(intent);
											}

										}
									}
								});
						compareView.setShow(goodsDetail.pdtName, splSite,
								cominfoHash.get(splSiteId), cominfoHash,
								diffList);
						// Same flow as a list row, applied to splSite and its company. diff, info
						// and siteId are set first because the dialog callback and the cart path
						// read them later.
						compareView.setOnSplClick(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								TCAgent.onEvent(GoodsWapInfoActivity.this,
										EventCode.EVENT_INFO_ADDCAR);
								OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR,
										"");

								AppInfo.fromMain = fromMain;
								AppInfo.bidId = bigId;
								AppInfo.middleId = middleId;
								AppInfo.smallId = smallId;
								AppInfo.brandId = brandId;
								diff = splSite;
								info = cominfoHash.get(splSiteId);
								siteId = splSiteId;
								if (diff.price != null && !diff.price.equals("")) {
									if (siteId.length() < 5
											&& !siteId.equals("20")) {
										if (!info.type.equals("2")) {
											startAddCarAnim(diff.siteId,
													diff.price);
										} else {

											String usewap = getString(
													R.string.gowap).replace(
													"XXX", info.company);
											String usemaishou = getString(R.string.usemaishou);

											String[] arr = { usewap,
													usemaishou };
											MMAlert.showAlert(
													ActivityUtils.group,
													getString(
															R.string.haveaccount)
															.replace("XXX",
																	info.company),
													arr, null,
													new MMAlert.OnAlertSelectId() {

														@Override
														public void onClick(
																int whichButton) {
															switch (whichButton) {
															case MMAlertSelect1:
																Intent intent = new Intent(
																		GoodsWapInfoActivity.this,
																		WebActivity.class);
																intent.putExtra(
																		"str",
																		diff.siteUrl);
																intent.putExtra(
																		"text",
																		info.company);
																startActivity(intent);
																break;
															case MMAlertSelect2:
																startAddCarAnim(
																		diff.siteId,
																		diff.price);
																break;
															}

														}
													});
										}
									} else {
										Intent intent = new Intent(
												GoodsWapInfoActivity.this,
												WebActivity.class);
										intent.putExtra("str", diff.siteUrl);
										intent.putExtra("text", info.company);
										startActivity(intent);
									}

								}
							}
						});

						compare.addView(compareView, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
					}
					closeLoading();
					// Flash-sale pages keep the right button hidden, as initViews set it.
					if (type != TYPE_MIAOSHA) {
						showView();
					}					
					// Remaining seconds come from the server's current time and end time, not the
					// device clock. For instance, 10:00:00 to 10:01:30 gives 90 seconds.
					if (type == TYPE_TIME) {
						// 时间处理
						Date date = DateUtil.getDate(goodsDetail.currentTime);
						long currentTime = date.getTime();
						long endTime = DateUtil.getDate(goodsDetail.endTime)
								.getTime();
						remainTime = (endTime - currentTime) / 1000;
						LogUtil.i("test", "currentTime : "
								+ goodsDetail.currentTime + " :: "
								+ goodsDetail.endTime);
						LogUtil.i("test", "currentTime : "
								+ goodsDetail.currentTime + " :: "
								+ goodsDetail.endTime);
						// Cancels any earlier timer first, so a reload does not leave two timers
						// ticking the same label.
						if (timer != null) {
							timer.cancel();
						}
						handler = new TimeHander();
						timer = new Timer();
						RemindTask task = new RemindTask(handler);
						// Ticks start at once and repeat every 1000 ms, one second of remainTime
						// per tick.
						timer.schedule(task, 0, 1000);
						timeView.setVisibility(View.VISIBLE);
						Log.i("response", "current : " + currentTime + "end : "
								+ endTime + "remainTime : " + remainTime);
					} else {
						timeView.setVisibility(View.GONE);
					}
					shoucang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// On timed pages the button shares a web page link with the product
							// name through IWXAPI; on other pages it saves the product as a
							// favourite.
							if (type == TYPE_TIME) {
								TCAgent.onEvent(GoodsWapInfoActivity.this,
										EventCode.EVENT_INFO_WEIXIN);
								String url = WebApi
										.parseGetUrlUnEncode(
												"http://www.shop.example:5121/cosBuyer/wapAction!initPdtDetailById.action",
												UrlManage.getWeiXin(
														goodsDetail.id)
														.getParamList());
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = url;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = "发现一个超值的化妆品 [微笑]";
								msg.description = goodsDetail.pdtName;
								// 商品图片未能加载时不带缩略图分享
								if (map != null) {
									// The thumbnail is scaled to a THUMB_SIZE square, 150 by 150
									// pixels, whatever the source size.
									Bitmap thumbBmp = Bitmap.createScaledBitmap(map, THUMB_SIZE, THUMB_SIZE, true);
									msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
								}
								
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("webpage");
								req.message = msg;
								req.scene = 0;
								api.sendReq(req);

							} else {
								TCAgent.onEvent(GoodsWapInfoActivity.this,
										EventCode.EVENT_INFO_ADDCAR);
								new ShouCangTask(GoodsWapInfoActivity.this)
										.execute();
							}

						}
					});
					scrollView.setVisibility(View.VISIBLE);
					// showHead reads goodsDetail.comInfo and siteVo, so it runs only in this
					// branch, where goodsDetail is set.
					showHead();
				}

				break;
			}
			// Runs for every state, so the content layout hidden in onActivityResult is shown
			// again even after an error.
			contentView.setVisibility(View.VISIBLE);
			setTimeInfo();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Posts the product as a favourite: id, name, image URL, market price and lowest price go into
	 * a JSON object sent through WebApi.
	 */
	private class ShouCangTask extends AsyncTask<String, String, String> {
		Context context = null;

		ShouCangTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			state = 5;
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("pdtId", goodsDetail.id);// 商品Id
				jsonObject.put("pdtName", goodsDetail.pdtName);// 商品名称
				jsonObject.put("imgUrl", goodsDetail.imgUrl);// 图片路径
				jsonObject.put("price", goodsDetail.price);// 市场价格
				jsonObject.put("minPrice", goodsDetail.minPrice);// 最低价格
			} catch (Exception e) {
				e.printStackTrace();
			}
			ParamBuilder param = UrlManage.getShouCang(jsonObject);
			String result = lib.getShouCang(param.getParamList(),
					new RequestListener() {

						@Override
						public void onWeiboError(int arg0, String arg1) {
							state = STATE_ERR;
						}

						@Override
						public void onIOException(int arg0, Exception arg1) {
							state = STATE_COMMENT;
						}

						@Override
						public void onComplete(int arg0, String arg1) {
							state = STATE_PRO;
						}
					});
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			switch (state) {
			case STATE_PRO:
				LogUtil.i("result", result);
				// A reply containing "0" counts as saved: the favourites page stack is cleared
				// unless ActivityUtils.state is 2, and a toast confirms. Errors and other replies
				// show nothing.
				if (result.contains("0")) {
					if (ActivityUtils.state != 2) {
						ActivityUtils.shouStack.clear();
					}
					Toast.makeText(getApplicationContext(),
							getString(R.string.shoucangok), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case STATE_COMMENT:
				break;
			case STATE_ERR:
				break;
			}
		}
	}

	/**
	 * Pause and resume are reported to TCAgent along with the activity lifecycle.
	 */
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

	/**
	 * Logs the key press and keeps the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onkeydonw", "goodsinfo back");
		return super.onKeyDown(keyCode, event);
	}
}
