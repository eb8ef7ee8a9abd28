/*
 * Shows one product's detail page. onCreate reads the product id, page type and purchase flags
 * from the launching Intent. InitialDataLoader then fetches the product, the company list and the
 * product picture in the background, and its onPostExecute fills the views and wires the buttons.
 * Timed and flash-sale pages show a sale price and a buy button, and timed pages also run a
 * countdown through Timer and TimeHander; other pages show a per-site price comparison instead.
 * Buying plays a fly-to-cart animation whose listener runs CheckThread to write the cart row into
 * CosBuyerDB, and a flash sale first asks the server through CheckKill. The tasks share the
 * inherited state field, which their RequestListener callbacks set and their onPostExecute methods
 * read, and they also share goodsDetail, info and map.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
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
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.util.ShareprefrencesUitls;
import com.syrerix.android.cosbuyer.util.SysAppUitls;
import com.syrerix.android.cosbuyer.views.ComparePriceView;
import com.syrerix.android.cosbuyer.views.ImageTurnsView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class GoodsInfoActivity extends BaseActivity {
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Shared by every instance because it is static; each initViews call refills it with fresh
	 * drawables from this activity's resources.
	 */
	static Drawable[] zero = null;

	/**
	 * Page types come from the "type" Intent extra, and TYPE_NORMAL is used when the extra is
	 * absent; many branches below test for TYPE_TIME and TYPE_MIAOSHA together.
	 */
	public static final int TYPE_TIME = 200;
	public static final int TYPE_SPECIL = 201;
	public static final int TYPE_NORMAL = 202;
	public static final int TYPE_MIAOSHA = 203;
	/**
	 * STATE_PRO, STATE_COMMENT and STATE_ERR are what the request callbacks write into state on
	 * success, on an IO failure and on an error reply; STATE_OK and the 10x codes are CheckThread
	 * results.
	 */
	public static final int STATE_OK = 101;
	public static final int STATE_PRO = 1;
	public static final int STATE_COMMENT = 2;
	public static final int STATE_BIJIA = 3;
	public static final int STATE_PIC = 0;
	public static final int STATE_ERR = 102;
	public static final int STATE_CAN_NOT_GO = 103;
	public static final int STATE_NO_GOODS = 104;
	/**
	 * When false on a flash-sale page, initViews greys out the buy button and the loader attaches
	 * no click listener to it.
	 */
	public boolean canBuy = true;
	/**
	 * These indices match the button positions that MMAlert reports to OnAlertSelectId for the
	 * share-or-favourite alert, with 0 for share and 1 for favourite.
	 */
	private static final int MMAlertSelect1 = 0; // 分享
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;

	/**
	 * The product being shown; onActivityResult replaces it with the id sent back by
	 * MoreSizeActivity before reloading.
	 */
	String pdtId = "";
	String barCode = "";

	/**
	 * The site whose id matches splSiteId is taken out of the comparison list and kept in splSite,
	 * so compareView can show it apart from the others; it stays null when no site matches.
	 */
	String splSiteId = "";
	SiteDiff splSite = null;
	private View line1 = null;
	private View line = null;
	private LinearLayout effView = null;
	private ScrollView scrollView = null;
	private TextView head = null;
	// 限时抢购标题
	private TextView timetitel = null;
	// 限时抢购价格
	private TextView timeprice = null;
	// 市场价
	private TextView marketprice = null;
	// 星级
	private ImageView star = null;
	// 购买网站
	private TextView buysite = null;
	// 购买人数
	private TextView buynum = null;
	private TextView recomments = null;
	private TextView name = null;
	private TextView brand = null;
	private TextView efftle = null;
	private TextView eff = null;
	private TextView size = null;
	private TextView productplace = null;
	private TextView producttime = null;
	private TextView time = null;

	private ImageTurnsView imageTrun = null;
	private RelativeLayout contentView = null;
	private RelativeLayout infoButton = null;
	private RelativeLayout timeView = null;
	private RelativeLayout askButton = null;
	private TextView titleView = null;
	private LinearLayout loading = null;
	private Button shoucang = null;
	private ScrollView goodView = null;
	private ComparePriceView compareView = null;

	public LinearLayout compare = null;
	private RelativeLayout buttonMoreSize = null;
	RelativeLayout commentButton = null;
	Button leftButton = null;

	Button buy = null;
	LinearLayout headImg = null;
	LinearLayout animView = null;
	ImageView animItem = null;
	/**
	 * The site row and company picked by the last compare click; CheckThread, the alerts and the
	 * web page launches all read these two fields.
	 */
	SiteDiff diff = null;
	GoodsDetail goodsDetail = null;
	List<ComInfo> cominfoList = null;
	List<SiteDiff> diffList = null;
	ZXInfo zxInfo = null;
	List<ZXInfo> zxLista = null;
	/**
	 * Keyed by ComInfo.id and looked up with site ids. A reload puts its entries over any earlier
	 * ones that have the same id.
	 */
	HashMap<String, ComInfo> cominfoHash = new HashMap<String, ComInfo>();
	ComInfo info = null;
	/**
	 * Product picture downloaded by InitialDataLoader; it is used as the animation image, the
	 * share thumbnail, the upload image and an Intent extra for the ask pages.
	 */
	Bitmap map = null;
	Bitmap map1 = null;
	WebApi lib = null;
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
	LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	CheckThread checkThread = null;

	boolean fromMain = false;
	String brandId = "";
	String bigId = "";
	String middleId = "";
	String smallId = "";
	String siteId = "";

	int type = TYPE_NORMAL;
	private String addrmes;
	String place = "";
	/**
	 * Seconds left in a timed sale. TimeHander decrements it once per tick.
	 */
	long remainTime = 0;
	Timer timer = null;
	TimeHander handler = null;

	String sellNum = "";
	String pdtScoreNum = "";
	// 微信分享
	private IWXAPI api;
	private static final int THUMB_SIZE = 150;
	private String zoneId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_main);
		TCAgent.init(this);
		// The IWXAPI handle is built once here, and fenxiang sends every share request through it.
		api = WXAPIFactory.createWXAPI(this, AppInfo.weixinId);
		addrmes = this.getData("saveaddress", "");
		// Defaults to true when the extra is missing; the compare click handlers copy it into
		// AppInfo together with the category and brand ids.
		fromMain = getIntent().getBooleanExtra("fromMain", true);
		bigId = getIntent().getStringExtra("bigId");
		middleId = getIntent().getStringExtra("middleId");
		smallId = getIntent().getStringExtra("smallId");
		brandId = getIntent().getStringExtra("brandId");
		pdtId = getIntent().getStringExtra("pdtId");
		zoneId = getIntent().getStringExtra("zoneId");
		// type and canBuy must be read before initViews, because initViews branches on them to
		// label or hide the share/favourite button and to disable buy.
		type = getIntent().getIntExtra("type", TYPE_NORMAL);
		canBuy = getIntent().getBooleanExtra("canBuy", true);
		place = getIntent().getStringExtra("place");
		pdtScoreNum = getIntent().getStringExtra("pdtScoreNum");
		sellNum = getIntent().getStringExtra("sellNum");
		LogUtil.i("test", pdtScoreNum + "");
		lib = new WebApi();
		initViews();
		splSiteId = getIntent().getStringExtra("splsiteid");
		pdtId = getIntent().getStringExtra("pdtId");
		// All data loading starts here; nothing else on the page is wired until this task's
		// onPostExecute runs.
		new InitialDataLoader().execute(pdtId);
	}

	public void initViews() {
		infoButton = (RelativeLayout) findViewById(R.id.workday);
		leftButton = (Button) findViewById(R.id.leftbutton);
		// The back button sends two broadcasts and then removes the page through ActivityUtils,
		// passing the current ActivityUtils.state.
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.syrerix.android.buyer.beauty.closeigoodsinfo");
				sendBroadcast(intent);
				intent = new Intent("com.syrerix.android.buyer.miaosharefresh");
				sendBroadcast(intent);
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		recomments = (TextView) findViewById(R.id.tuijianmes);
		line1 = findViewById(R.id.commentline);
		titleView = (TextView) findViewById(R.id.mes);
		timeView = (RelativeLayout) findViewById(R.id.time);
		askButton = (RelativeLayout) findViewById(R.id.ask);
		producttime = (TextView) findViewById(R.id.mktime);
		line = findViewById(R.id.effline);
		effView = (LinearLayout) findViewById(R.id.effview);
		animView = (LinearLayout) findViewById(R.id.anim);
		animItem = (ImageView) findViewById(R.id.imganim);
		headImg = (LinearLayout) findViewById(R.id.goodhead1);
		name = (TextView) findViewById(R.id.name);
		brand = (TextView) findViewById(R.id.brand);
		eff = (TextView) findViewById(R.id.eff);
		efftle = (TextView) findViewById(R.id.efftle);
		size = (TextView) findViewById(R.id.goodsize);
		productplace = (TextView) findViewById(R.id.prductplace);
		time = (TextView) findViewById(R.id.remaintime);
		compare = (LinearLayout) findViewById(R.id.compareview);
		buttonMoreSize = (RelativeLayout) findViewById(R.id.nolimite);
		commentButton = (RelativeLayout) findViewById(R.id.weekend);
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
		// On timed pages the button reads share because its click goes straight to fenxiang. On
		// flash-sale pages the button is hidden, and it stays hidden because the loader skips
		// showView for that type. Other pages label it favourite, and a click offers both actions.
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

		// Index i holds the drawable for the rating step i. showHead() indexes this table with
		// twice the parsed score.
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
	 * 初始化轮换数据
	 * 
	 * @param goodsDetail
	 */
	public List<String> initDataToString(GoodsDetail goodsDetail) {
		List<String> list = new ArrayList<String>();
		if (goodsDetail != null) {
			for (GoodsImgs s : goodsDetail.imgList) {
				list.add(s.imgUrl);
			}
		}
		return list;
	}

	/**
	 * Called by the loader for every type except flash sale, which keeps the button hidden.
	 */
	private void showView() {

		shoucang.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the spinner and shows the scroll view. The buy button is revealed only for the two
	 * sale types, so normal pages never show it. Several tasks call this, and calling it again has
	 * no further effect.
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

	/**
	 * Fills the header from goodsDetail and comInfo, so it must run only after a successful load.
	 * The loader calls it last in its success branch.
	 */
	private void showHead() {
		this.getString(R.string.price);
		marketprice.setText("市场价:  ￥" + goodsDetail.price);
		head.setText(goodsDetail.pdtName);
		int score = 0;
		// pdtScore is parsed as a number and doubled to index the 11-entry half-step star table.
		// For example, "4.5" gives 9, which is zero[9]. An empty score uses index 0. A score
		// from 0 to 5 reaches indices 0 to 10.
		if (goodsDetail.comInfo.pdtScore.length() > 0) {
			score = Math.round(Float.parseFloat(goodsDetail.comInfo.pdtScore) * 2);
		}

		star.setImageDrawable(zero[score]);
		// Both sale types show the out-of-stock text when timePrice is null or empty. Timed pages
		// take the buyer count from the server's buyNum, while flash-sale pages use the sellNum
		// Intent extra.
		if (type == TYPE_TIME) {
			if (goodsDetail.timePrice != null && !goodsDetail.timePrice.equals("")) {
				timeprice.setText("￥" + goodsDetail.timePrice);
			} else {
				timeprice.setText("缺货");
			}
			buysite.setText("购买网站:  " + goodsDetail.siteVo.siteName);
			LogUtil.i("test", "sellNum : " + sellNum);
			buynum.setText("购买人数:  " + goodsDetail.buyNum);
			recomments.setText(goodsDetail.recomments);
			titleView.setText(getResources().getString(R.string.timeprice));
		} else if (type == TYPE_MIAOSHA) {
			if (goodsDetail.timePrice != null && !goodsDetail.timePrice.equals("")) {
				timeprice.setText("￥" + goodsDetail.timePrice);
			} else {
				timeprice.setText("缺货");
			}
			buysite.setText("购买网站:  " + goodsDetail.siteVo.siteName);
			buynum.setText("购买人数:  " + sellNum);
			titleView.setText(getResources().getString(R.string.miaoshatitle));
		} else {
			recomments.setVisibility(View.GONE);
			timetitel.setVisibility(View.GONE);
			timeprice.setVisibility(View.GONE);
			buysite.setVisibility(View.GONE);
			buynum.setVisibility(View.GONE);

		}

	}

	@Override
	protected void onDestroy() {
		TCAgent.onEvent(this, EventCode.EVENT_INFO_BACK);
		OptLog.addEventLog(EventCode.EVENT_INFO_BACK, "");
		LogUtil.i("destroy", "on destroy info activity");
		if (timer != null) {
			timer.cancel();
		}
		clear();
		super.onDestroy();
	}

	/**
	 * Makes a per-call transaction id; for example, "webpage" at time 1000 gives "webpage1000",
	 * and a null type gives just the time.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Carries the site id and price given to startAddCarAnim until the animation ends, so
	 * CheckThread records the same site and price that started it.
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
			animView.setVisibility(View.GONE);
			checkThread = new CheckThread(GoodsInfoActivity.this);
			// The cart row is written only after the fly-to-cart animation ends, so it is saved
			// once per completed animation. CheckThread then refreshes the cart badge.
			checkThread.execute(siteId, price);
			// Any ActivityUtils.state other than 3 only clears carStack; with 3, the stack is
			// cleared and CarActivity is opened through ActivityUtils with CLEAR_TOP.
			if (ActivityUtils.state != 3) {
				ActivityUtils.carStack.clear();
			} else {
				Intent i = new Intent(GoodsInfoActivity.this, CarActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.carStack.clear();
				ActivityUtils.startActivity(GoodsInfoActivity.this, i, CarActivity.class.getName(), ActivityUtils.state);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	/**
	 * 添加到购物车
	 */
	protected void showChooseAleter(String mes, String title) {
		// The "xx" placeholder in the resource string is replaced by the company name.
		String web = getString(R.string.weby).replace("xx", info.company);
		String webn = getString(R.string.webn);
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.good_bottom, null);
		TextView webBuy = (TextView) view.findViewById(R.id.top);
		TextView maishouBuy = (TextView) view.findViewById(R.id.down);
		webBuy.setText(web);
		maishouBuy.setText(webn);
		webBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(GoodsInfoActivity.this, EventCode.EVENT_INFO_ADDCAR);
				OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR, "");
				SysAppUitls.openBrowse(GoodsInfoActivity.this, diff.siteUrl);

			}
		});
		maishouBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(GoodsInfoActivity.this, EventCode.EVENT_INFO_ADDCAR);
				OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR, "");
				checkThread = new CheckThread(GoodsInfoActivity.this);
				// The site id and its price are passed. CheckThread reads the price only when the
				// cart row is new.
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
	 * Builds a web page share message that links to this product, uses the product name as its
	 * description and adds an optional thumbnail, then sends it through api.
	 */
	private void fenxiang() {
		TCAgent.onEvent(GoodsInfoActivity.this, EventCode.EVENT_INFO_WEIXIN);
		// The link's query comes from UrlManage.getWeiXin with the product id and is joined
		// without URL encoding.
		String url = WebApi.parseGetUrlUnEncode(
				"http://www.shop.example:5121/cosBuyer/wapAction!initPdtDetailById.action",
				UrlManage.getWeiXin(goodsDetail.id).getParamList());
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "发现一个超值的化妆品 [微笑]";
		msg.description = goodsDetail.pdtName;
		// Uses map from InitialDataLoader when it was loaded. The share thumbnail is scaled to
		// THUMB_SIZE pixels square.
		if (map != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(map, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = 0;
		Log.i("cosbuyer", "fenxiang");
		api.sendReq(req);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any RESULT_OK result reloads the page with the product id sent back by MoreSizeActivity.
		// The old compare view, pictures and detail are dropped first, so the reload rebuilds them.
		switch (resultCode) {
		case Activity.RESULT_OK:
			LogUtil.i("test", "other size back");
			compare.removeAllViews();
			headImg.removeAllViews();
			contentView.removeView(compareView);
			contentView.setVisibility(View.GONE);
			showLoading();
			goodsDetail = null;
			splSite = null;
			pdtId = intent.getStringExtra("pdtId");
			new InitialDataLoader().execute(pdtId);
			break;
		}
	}

	/**
	 * Writes the cart row in the background; params[0] is the site id and params[1] is the price.
	 */
	private class CheckThread extends AsyncTask<String, Integer, Integer> {

		Context context = null;

		CheckThread(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Sets the shared state before running; this task's onPostExecute switches on its
			// returned result, not on state.
			state = 5;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Cart rows are looked up by product id together with site id, so the same product
			// bought from two sites gives two rows.
			Cursor cursor = CosBuyerDB.getInstant(context).getCar(goodsDetail.id, params[0]);
			// A new row starts at quantity "1" and takes its company and fare from info, so info
			// must point at this site's company before execute.
			if (cursor.getCount() == 0) {
				String price = params[1];
				Log.i("info", "" + info);
				Car car = new Car(goodsDetail.id, goodsDetail.pdtName, price, params[0], info.company, "1",
						goodsDetail.imgUrl, "", info.fare, goodsDetail.minPrice, goodsDetail.price);
				CosBuyerDB.getInstant(context).addCar(car.toContentValues());
				// Each recommended item is tagged with the product id and inserted only when no
				// row with the same product and tuiJianId exists, so repeated adds do not
				// duplicate them.
				for (TuiJianCar tuiJianCar : goodsDetail.tuiJianList) {
					tuiJianCar.pdtId = goodsDetail.id;
					LogUtil.i("car", "goodsDetail.tuiJianList : " + goodsDetail.tuiJianList.size());
					Cursor tuiJianCursor = CosBuyerDB.getInstant(context).getTuiJian(goodsDetail.id, tuiJianCar.tuiJianId);
					int tuiJianCount = tuiJianCursor.getCount();
					tuiJianCursor.close();
					if (tuiJianCount == 0) {
						CosBuyerDB.getInstant(context).addTuiJian(tuiJianCar.toContentValues());
					}
				}
			} else {
				// An existing row has its "number" column parsed, incremented and written back, so
				// "2" becomes "3"; the price argument is not used on this path.
				cursor.moveToFirst();
				int num = new Integer(CursorUtils.getStringColumn(cursor, "number")).intValue();
				num++;
				ContentValues values = new ContentValues();
				values.put("number", num + "");
				CosBuyerDB.getInstant(context).upDataCar(goodsDetail.id, params[0], values);
			}
			cursor.close();
			return new Integer(STATE_OK);
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeLoading();
			sendBroadcast(new Intent("com.syrerix.android.buyer.carnum"));
			switch (result.intValue()) {
			case STATE_OK:
				break;

			case STATE_ERR:
				showConfirm("验证失败", "", netException);
				break;

			case STATE_CAN_NOT_GO:
				String mes = getString(R.string.notarrive).replace("xx", info.company);
				showConfirm(mes, "", netException);
				break;
			case STATE_NO_GOODS:
				mes = getString(R.string.wuhuo).replace("xx", info.company);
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
	 * Asks the server whether the flash sale is still open, for zoneId and pdtId, before the buy
	 * animation is allowed to run.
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
			String res = lib.checkKill(param.getParamList(), new RequestListener() {

				@Override
				public void onWeiboError(int reqId, String e) {
					state = STATE_ERR;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = STATE_COMMENT;
				}

				@Override
				public void onComplete(int reqId, String response) {
					state = STATE_PRO;
				}
			});
			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			closeLoading();
			// On success, a reply of "0" shows the sale-ended message, and any other reply starts
			// the cart animation with the sale site and timePrice. An IO failure and an error
			// reply both show the load-failed message.
			switch (state) {
			case STATE_PRO:
				if (result.equals("0")) {

					showConfirm("亲，您迟了一步，该秒杀活动已经结束", "提示", netException);
				} else {
					startAddCarAnim(goodsDetail.siteVo.siteId, goodsDetail.timePrice);
				}
				break;

			case STATE_COMMENT:
				showConfirm("数据加载失败", "", netException);

				break;
			case STATE_ERR:
				showConfirm("数据加载失败", "", netException);

				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Removes compareView from contentView once an animation it listens to has ended.
	 */
	class RemoveAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			contentView.removeView(compareView);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	private class InitialDataLoader extends AsyncTask<String, Integer, List<ComInfo>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<ComInfo> doInBackground(String... params) {
			ParamBuilder param;
			LogUtil.i("pdtId", "params 0 : " + params[0]);
			// Both sale types use the time-price request; all other types use the normal product
			// request.
			if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
				param = UrlManage.getPdtInfoTime(params[0]);
			} else {
				param = UrlManage.getPdtInfo(params[0]);
			}
			List<GoodsDetail> list = lib.goodsDetails(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					state = STATE_PRO;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = STATE_COMMENT;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = STATE_ERR;

				}
			});
			// An empty list leaves goodsDetail as it was, which is null on the first load and
			// after a MoreSize reload, so onPostExecute then shows the not-found dialog.
			if (list.size() > 0) {
				goodsDetail = list.get(0);
				// The cached company table is reused only when the saved "companyVer" equals the
				// product's companyVer.
				String comVersion = getComVer("companyVer", -2);
				if (comVersion.equals(goodsDetail.companyVer)) {
					cominfoList = new ArrayList<ComInfo>();
					Cursor cursor = CosBuyerDB.getInstant(GoodsInfoActivity.this).getInfo();
					cursor.moveToFirst();
					while (true) {
						cominfoList.add(new ComInfo(cursor));
						if (cursor.isLast()) {
							break;
						}
						cursor.moveToNext();
					}
					cursor.close();
				} else {
					// Otherwise the list is fetched again. A non-empty reply replaces the table
					// and stores the new version, so the next load can read from the database; an
					// empty reply leaves both the table and the version untouched.
					ParamBuilder comParams = UrlManage.getComInfoParams();
					cominfoList = lib.comInfo(comParams.getParamList(), new RequestListener() {

						@Override
						public void onComplete(int reqId, String response) {
							state = STATE_PRO;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = STATE_COMMENT;
						}

						@Override
						public void onWeiboError(int reqId, String e) {
							state = STATE_ERR;

						}
					});
					if (cominfoList.size() != 0) {
						CosBuyerDB.getInstant(GoodsInfoActivity.this).cleanTable("tablename");
						CosBuyerDB.getInstant(GoodsInfoActivity.this).addComInfos(cominfoList);
						GoodsInfoActivity.this.savedata("companyVer", "" + goodsDetail.companyVer);
					}
				}
				for (ComInfo info : cominfoList) {

					cominfoHash.put(info.id, info);
				}
				diffList = goodsDetail.siteList;
				// Moves the site matching splSiteId out of the comparison list. The loop breaks
				// right after the removal, because continuing an enhanced for loop over a standard
				// list after remove would throw ConcurrentModificationException.
				for (SiteDiff diff : diffList) {
					if (diff.siteId.equals(splSiteId)) {
						diffList.remove(diff);
						splSite = diff;
						break;
					}
				}
				TCAgent.onEvent(GoodsInfoActivity.this, EventCode.EVENT_INFO_COMMENTS);
				OptLog.addEventLog(EventCode.EVENT_INFO_COMMENTS, goodsDetail.id);

				// The picture is downloaded here, off the UI thread, so onPostExecute only has to
				// set it on the view.
				map = lib.getBitmap(goodsDetail.imgUrl);

			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ComInfo> result) {
			switch (state) {
			case STATE_PRO:
				// A successful reply with no product shows a dialog whose OK button closes the
				// page.
				if (goodsDetail == null) {
					showConfirm("木有找到相关商品哦,亲！", "木有", new AleterListener() {

						@Override
						public void onOK() {
							ActivityUtils.removeCurrentPage(ActivityUtils.state);
						}

						@Override
						public void onCancle() {

						}
					});
					break;
				}

				if (map != null) {
					animItem.setImageBitmap(map);
				}
				goodView.setVisibility(View.VISIBLE);
				closeLoading();
				name.setText(goodsDetail.pdtName);
				brand.setText(goodsDetail.params.brandName);
				eff.setText(goodsDetail.params.values);
				efftle.setText(goodsDetail.params.titel);
				size.setText(goodsDetail.params.standard);
				productplace.setText(goodsDetail.params.state);
				producttime.setText(goodsDetail.params.mkTime);
				LogUtil.i("test", goodsDetail.params.state);
				LogUtil.i("test", goodsDetail.params.mkTime);
				// An empty efficacy title hides both the efficacy row and the line above it.
				if (goodsDetail.params.titel.equals("")) {
					line.setVisibility(View.GONE);
					effView.setVisibility(View.GONE);
				}
				// The comments row appears only when numCount is above zero, and it opens
				// CommentsPage with the product id and pdtScoreNum.
				if (goodsDetail.comInfo.numCount > 0) {
					line1.setVisibility(View.VISIBLE);
					commentButton.setVisibility(View.VISIBLE);
					commentButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GoodsInfoActivity.this, CommentsPage.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("id", goodsDetail.id);
							intent.putExtra("pdtScoreNum", pdtScoreNum);
							ActivityUtils.startActivity(GoodsInfoActivity.this, intent, CommentsPage.class.getName(),
									ActivityUtils.state);
						}
					});
				} else {
					line1.setVisibility(View.GONE);
					commentButton.setVisibility(View.GONE);
				}
				// The more-sizes row appears only when other sizes exist. Its RESULT_OK comes back
				// to onActivityResult with request code 0 and reloads the page.
				if (goodsDetail.sdandarsList.size() > 0) {
					buttonMoreSize.setVisibility(View.VISIBLE);
					buttonMoreSize.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GoodsInfoActivity.this, MoreSizeActivity.class);
							intent.putExtra("pdtId", goodsDetail.id); 
							LogUtil.i("pdtId", pdtId);
							intent.putExtra("sdandarsList", goodsDetail.sdandarsList);
							startActivityForResult(intent, 0);
						}
					});
				} else {
					buttonMoreSize.setVisibility(View.GONE);
				}

				// A new carousel is added on every load; onActivityResult empties headImg before a
				// reload so that carousels do not stack.
				imageTrun = ImageTurnsView.inflate(GoodsInfoActivity.this, R.layout.imageview_info);
				imageTrun.initViewT(initDataToString(goodsDetail), true);
				headImg.addView(imageTrun);
				// Sale pages use the company of the sale site as info. Flash sales check with
				// CheckKill before animating, while timed sales start the animation directly.
				if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
					info = cominfoHash.get(goodsDetail.siteVo.siteId);
					if (!(type == TYPE_MIAOSHA && !canBuy)) {
						buy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (type == TYPE_MIAOSHA) {
									new CheckKill(GoodsInfoActivity.this).execute();
								} else {
									startAddCarAnim(goodsDetail.siteVo.siteId, goodsDetail.timePrice);
								}

							}
						});
					}
				} else {
					new CompareAdapter(GoodsInfoActivity.this, cominfoHash, diffList);
					compareView = ComparePriceView.inflate(GoodsInfoActivity.this, R.layout.compare_view);

					compareView.setOnListClick(new OnDownClickListener<Integer>() {

						@Override
						public void DownClick(Integer pos) {
							AppInfo.fromMain = fromMain;
							AppInfo.fromMain = fromMain;
							AppInfo.bidId = bigId;
							AppInfo.middleId = middleId;
							AppInfo.smallId = smallId;
							AppInfo.brandId = brandId;
							LogUtil.i("test", "goodsInfo 517 diffist size : " + diffList.size() + " pos : " + pos);
							if (!(diffList.get(pos).price == null || diffList.get(pos).price.equals(""))) {
								siteId = diffList.get(pos).siteId;
								diff = diffList.get(pos);
								info = cominfoHash.get(diffList.get(pos).siteId);
								// A site id of five or more characters opens the site's page in
								// WebActivity. Otherwise a company whose type is not "2" goes
								// straight to the cart animation, and type "2" gets an alert where
								// button 0 opens the page and button 1 adds to the cart.
								if (siteId.length() >= 5) {
									Intent intent = new Intent(GoodsInfoActivity.this, WebActivity.class);
									intent.putExtra("str", diff.siteUrl);
									intent.putExtra("text", info.company);
									startActivity(intent);

								} else {
									Log.i("test", "info.type : " + info.type);
									if (!info.type.equals("2")) {
										startAddCarAnim(diff.siteId, diff.price);
									} else {
										String usewap = getString(R.string.gowap).replace("XXX", info.company);
										String usemaishou = getString(R.string.usemaishou);
										String[] arr = { usewap, usemaishou };
										MMAlert.showAlert(ActivityUtils.group,
												getString(R.string.haveaccount).replace("XXX", info.company), arr,
												null, new MMAlert.OnAlertSelectId() {
													@Override
													public void onClick(int whichButton) {
														switch (whichButton) {
														case 0:
															Intent intent = new Intent(GoodsInfoActivity.this,
																	WebActivity.class);
															intent.putExtra("str", diff.siteUrl);
															intent.putExtra("text", info.company);
															startActivity(intent);
															break;
														case 1:
															startAddCarAnim(diff.siteId, diff.price);
															break;

														}
													}
												});
									}
								}
							}

						}
					});
					// splSite may be null here; it is passed along with its company separately
					// from the remaining rows.
					compareView.setShow(goodsDetail.pdtName, splSite, cominfoHash.get(splSiteId), cominfoHash, diffList);
					compareView.setOnSplClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TCAgent.onEvent(GoodsInfoActivity.this, EventCode.EVENT_INFO_ADDCAR);
							OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR, "");
							AppInfo.fromMain = fromMain;
							AppInfo.bidId = bigId;
							AppInfo.middleId = middleId;
							AppInfo.smallId = smallId;
							AppInfo.brandId = brandId;
							diff = splSite;
							info = cominfoHash.get(splSiteId);
							siteId = splSiteId;
							if (!(diff.price == null || diff.price.equals(""))) {
								// Follows the same routing as the list rows, except that a site id
								// equal to "20" also opens the web page.
								if (siteId.length() >= 5 || siteId.equals("20")) {
									Intent intent = new Intent(GoodsInfoActivity.this, WebActivity.class);
									intent.putExtra("str", diff.siteUrl);
									intent.putExtra("text", info.company);
									startActivity(intent);
								} else if (!info.type.equals("2")) {
									startAddCarAnim(diff.siteId, diff.price);
								} else {
									String usewap = getString(R.string.gowap).replace("XXX", info.company);
									String usemaishou = getString(R.string.usemaishou);
									String[] arr = { usewap, usemaishou };
									MMAlert.showAlert(ActivityUtils.group,
											getString(R.string.haveaccount).replace("XXX", info.company), arr, null,
											new MMAlert.OnAlertSelectId() {
												@Override
												public void onClick(int whichButton) {
													switch (whichButton) {
													case 0:
														Intent intent = new Intent(GoodsInfoActivity.this,
																WebActivity.class);
														intent.putExtra("str", diff.siteUrl);
														intent.putExtra("text", info.company);
														startActivity(intent);
														break;
													case 1:
														startAddCarAnim(diff.siteId, diff.price);
														break;

													}
												}
											});
								}
							}
						}
					});
					compare.addView(compareView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
				}

				infoButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GoodsInfoActivity.this, Infopage.class);
						intent.putExtra("content", goodsDetail.pdtInfoAll);
						intent.putExtra("head", "商品详情");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ActivityUtils.startActivity(GoodsInfoActivity.this, intent, Infopage.class.getName(),
								ActivityUtils.state);
					}
				});
				// A logged-in user is sent to QActivity when isCompleteInfo is "0" and to
				// PersonInfoActivity otherwise, both with the product name and picture. A user who
				// is not logged in goes to LoginActivity with "from" set to 0.
				askButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (LoginUitls.checkLogin(GoodsInfoActivity.this)) {
							if (AppInfo.loginInfo.isCompleteInfo.equals("0")) {
								Intent intent = new Intent(GoodsInfoActivity.this, QActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("askinfo", goodsDetail.pdtName);
								intent.putExtra("bitmap", map);
								ActivityUtils.startActivity(GoodsInfoActivity.this, intent, QActivity.class.getName(),
										ActivityUtils.state);
							} else {
								Intent intent = new Intent(GoodsInfoActivity.this, PersonInfoActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("askinfo", goodsDetail.pdtName);
								intent.putExtra("bitmap", map);
								ActivityUtils.startActivity(GoodsInfoActivity.this, intent,
										PersonInfoActivity.class.getName(), ActivityUtils.state);
							}

						} else {
							Intent intent = new Intent(GoodsInfoActivity.this,
									com.syrerix.android.cosbuyer.activity.LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("from", 0);
							startActivity(intent);
						}
					}
				});
				closeLoading();
				if (type != TYPE_MIAOSHA) {
					showView();
				}

				// The countdown is computed in whole seconds. For example, an end time 90,061,000
				// ms after the current time gives remainTime 90061, and the first tick shows
				// 1天1小时1分1秒.
				if (type == TYPE_TIME) {
					Date date = DateUtil.getDate(goodsDetail.currentTime);
					long currentTime = date.getTime();
					long endTime = DateUtil.getDate(goodsDetail.endTime).getTime();
					remainTime = (endTime - currentTime) / 1000;
					LogUtil.i("test", "currentTime : " + goodsDetail.currentTime + " :: " + goodsDetail.endTime);
					LogUtil.i("test", "currentTime : " + goodsDetail.currentTime + " :: " + goodsDetail.endTime);
					// On a reload the earlier timer and its pending messages are dropped, so that
					// only one timer decrements remainTime.
					if (timer != null) {
						timer.cancel();
						handler.removeMessages(0);
					}
					// The handler is created here, on the UI thread, so handleMessage runs there
					// and may touch views while the Timer thread posts to it.
					handler = new TimeHander();
					timer = new Timer();
					RemindTask task = new RemindTask(handler);
					// The first tick runs immediately, and later ticks follow every 1000 ms.
					timer.schedule(task, 0, 1000);
					timeView.setVisibility(View.VISIBLE);
					Log.i("response", "current : " + currentTime + "end : " + endTime + "remainTime : " + remainTime);
				} else {
					timeView.setVisibility(View.GONE);
				}
				shoucang.setOnClickListener(new View.OnClickListener() {

					// 收藏
					@Override
					public void onClick(View v) {
						if (type == TYPE_TIME) {
							fenxiang();
						} else {
							String[] arr = { "分享", "收藏" };
							MMAlert.showAlert(ActivityUtils.group, "提示", arr, null, new MMAlert.OnAlertSelectId() {

								@Override
								public void onClick(int whichButton) {
									switch (whichButton) {
									case MMAlertSelect1:
										fenxiang();
										break;

									case MMAlertSelect2:
										TCAgent.onEvent(GoodsInfoActivity.this, EventCode.EVENT_INFO_ADDCAR);
										new ShouCangTask(GoodsInfoActivity.this).execute();
										break;
									}

								}
							}, null);
						}
					}
				});
				scrollView.setVisibility(View.VISIBLE);
				showHead();
				break;
			// Both failure states close the spinner and show the same network message.
			case STATE_COMMENT:
				String mes = getString(R.string.netexception);
				closeLoading();
				showConfirm(mes, "", netException);
				break;
			case STATE_ERR:
				mes = getString(R.string.netexception);
				closeLoading();
				showConfirm(mes, "", netException);
				break;
			}

			// These two steps run after every outcome, including failures and the not-found case.
			contentView.setVisibility(View.VISIBLE);
			setTimeInfo();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Posts the product's id, name, picture URL, price and minimum price as JSON to the favourite
	 * service.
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
			// A failure while filling the JSON is only printed, and the request is still sent with
			// the fields put so far.
			try {
				jsonObject.put("pdtId", goodsDetail.id);
				jsonObject.put("pdtName", goodsDetail.pdtName);
				jsonObject.put("imgUrl", goodsDetail.imgUrl);
				jsonObject.put("price", goodsDetail.price);
				jsonObject.put("minPrice", goodsDetail.minPrice);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ParamBuilder param = UrlManage.getShouCang(jsonObject);
			String result = lib.getShouCang(param.getParamList(), new RequestListener() {

				@Override
				public void onWeiboError(int reqId, String e) {
					state = STATE_ERR;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = STATE_COMMENT;
				}

				@Override
				public void onComplete(int reqId, String response) {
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
				// A reply containing "0" counts as success. The product is then posted to
				// whichever service the saved "share" preference names ("qq", "tx" or "sina"), and
				// nothing is posted for any other value.
				if (result.contains("0")) {
					if (ShareprefrencesUitls.getShareData(GoodsInfoActivity.this, "share").equals("qq")) {
						new QQShareTask().execute();
					} else if (ShareprefrencesUitls.getShareData(GoodsInfoActivity.this, "share").equals("tx")) {
						new TXShareTask().execute();
					} else if (ShareprefrencesUitls.getShareData(GoodsInfoActivity.this, "share").equals("sina")) {
						new ShareTask().execute();
					}
					// shouStack is cleared unless ActivityUtils.state is 2; the success toast is
					// shown in both cases.
					if (ActivityUtils.state != 2) {
						ActivityUtils.shouStack.clear();
					}
					Toast.makeText(getApplicationContext(), getString(R.string.shoucangok), Toast.LENGTH_SHORT).show();
				}

				break;

			}
		}
	}

	/**
	 * Posts a status line with the product name and its share link, together with map as the
	 * image, to the Weibo upload endpoint using the user's access token.
	 */
	private class ShareTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			state = 5;
		}

		@Override
		protected String doInBackground(String... params) {
			String mes = "我在#美妆买手#上收藏了\"" + goodsDetail.pdtName
					+ "\",你也来看一看吧！http://www.shop.example:5133/buyerWap/cosVsinsAction!initPdtShare.action?pdtId="
					+ goodsDetail.id;
			ParamBuilder param = UrlManage.sendStatus(AppInfo.loginInfo.accessToken, mes);
			String result = "";
			// Protocol and IO exceptions are only printed, and result then stays an empty string.
			try {
				result = lib.sendImageByPost(param.getParamList(), map,
						"https://upload.api.weibo.com/2/statuses/upload.json", new RequestListener() {

					@Override
					public void onWeiboError(int reqId, String e) {
						state = STATE_ERR;
					}

					@Override
					public void onIOException(int reqId, Exception e) {
						state = STATE_COMMENT;
					}

					@Override
					public void onComplete(int reqId, String response) {
						state = STATE_PRO;
					}
				});
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			switch (state) {
			case STATE_PRO:
				break;
			}
		}
	}

	/**
	 * Sends the same status text and picture to the endpoint in the call, passing the access token
	 * and the user id.
	 */
	private class TXShareTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			state = 5;
		}

		@Override
		protected String doInBackground(String... params) {
			String mes = "我在#美妆买手#上收藏了\"" + goodsDetail.pdtName
					+ "\",你也来看一看吧！http://www.shop.example:5133/buyerWap/cosVsinsAction!initPdtShare.action?pdtId="
					+ goodsDetail.id;
			ParamBuilder param = UrlManage.sendContentTx(AppInfo.loginInfo.accessToken, mes, AppInfo.loginInfo.userId);

			String result = "";
			try {
				result = lib.sendImageByPost(param.getParamList(), map, "https://open.t.qq.com/api/t/add_pic",
						new RequestListener() {
							@Override
							public void onWeiboError(int reqId, String e) {
								state = STATE_ERR;
							}

							@Override
							public void onIOException(int reqId, Exception e) {
								state = STATE_COMMENT;
							}

							@Override
							public void onComplete(int reqId, String response) {
								state = STATE_PRO;
							}
						});
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			switch (state) {
			case STATE_PRO:
				break;
			}
		}
	}

	/**
	 * Sends the title, user id, product link, picture URL, message and app key through sendQQZone.
	 * The listener is null, so apart from onPreExecute this task does not change state.
	 */
	private class QQShareTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			state = 5;
		}

		@Override
		protected String doInBackground(String... params) {
			String mes = "我在#美妆买手#上收藏了\"" + goodsDetail.pdtName + "\",你也来看一看吧！";
			String pdtUrl = "http://www.shop.example:5133/buyerWap/cosVsinsAction!initPdtShare.action?pdtId=" + goodsDetail.id;
			try {
				pdtUrl = new String(pdtUrl.getBytes(), "RFC-1738").toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ParamBuilder param = UrlManage.sendContentQQ(AppInfo.loginInfo.accessToken, "美妆买手",
					AppInfo.loginInfo.userId, pdtUrl, goodsDetail.imgUrl, mes, AppInfo.qq_appkey);
			lib.sendQQZone(param.getParamList(), null);
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			switch (state) {
			case STATE_PRO:
				break;
			}
		}
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds. For example, 90061 gives 1
	 * day (86400), then 3661 left gives 1 hour, then 61 left gives 1 minute and 1 second.
	 */
	String getRemainTime(long time) {
		int d = (int) time / (24 * 3600);
		int h = (int) (time % (24 * 3600)) / 3600;
		int minites = (int) (time % 3600) / 60;
		int second = ((int) time) % 60;
		return new StringBuilder().append(d).append("天").append(h).append("小时").append(minites).append("分").append(second)
				.append("秒").toString();
	}

	/**
	 * Shows the overlay and starts the animation; the cart write waits for
	 * AnimListener.onAnimationEnd.
	 */
	public void startAddCarAnim(String siteId, String price) {
		animView.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.caranim);
		anim.setAnimationListener(new AnimListener(siteId, price));
		animItem.startAnimation(anim);
	}

	/**
	 * The sale types never build a compare view, so the compare area is hidden for them after each
	 * load.
	 */
	private void setTimeInfo() {
		if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
			compare.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * Each message shows the remaining time and then decrements it. For example, with remainTime 1
	 * a tick shows 0天0小时0分1秒, and the next tick cancels the timer and shows the ended text.
	 */
	class TimeHander extends Handler {
		public TimeHander() {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
	 * Runs on the Timer's thread and only posts message 0, which is the message that the loader
	 * removes on reload; all view updates happen in TimeHander.
	 */
	class RemindTask extends TimerTask {
		TimeHander hander = null;

		RemindTask(TimeHander hander) {
			this.hander = hander;
		}

		public void run() {
			hander.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onkeydonw", "goodsinfo back");
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void clear() {
	}

}
