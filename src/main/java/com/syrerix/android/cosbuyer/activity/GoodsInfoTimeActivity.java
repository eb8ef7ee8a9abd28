/*
 * Shows one product's detail page in one of several modes chosen by the "type" extra, and turns a
 * purchase tap into a local shopping-cart entry. onCreate reads the intent extras, binds the views
 * and starts InitialDataLoader. That loader fetches the product in the background, gets company
 * info from the local database or the server, and takes the special site out of the site list; its
 * onPostExecute then fills the views and wires every button for the current mode. A purchase runs
 * through startAddCarAnim, then AnimListener, then CheckThread, which writes the cart row and
 * broadcasts the new cart count. Background tasks report their outcome through the shared state
 * field, which each onPostExecute switches on.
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
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

/**
 * 活动正文,呈现出详细的信息</br>
 * 进行比价等操作
 */
public class GoodsInfoTimeActivity extends BaseActivity {
	/**
	 * Image pager built anew on every successful load and added to headImg; onActivityResult
	 * removes it before a reload and clear() releases it.
	 */
	private ImageTurnsView imageTrun = null;
	private LinearLayout loading = null;
	private TextView goodNum = null;
	private TextView commentNum = null;
	private TextView commentnumText = null;
	private TextView name = null;
	private TextView brand = null;
	private TextView eff = null;
	private TextView efftle = null;
	private TextView size = null;
	private TextView productplace = null;
	private TextView producttime = null;
	private TextView time = null;
	private TextView siteInfo1 = null;
	private TextView siteInfo2 = null;
	private TextView titleView = null;

	/**
	 * STATE_COMMENT (2) has the same value the request listeners store on an IO failure, so
	 * CheckKill uses it as its network-error code.
	 */
	public static final int STATE_PIC = 0;
	public static final int STATE_PRO = 1;
	public static final int STATE_COMMENT = 2;
	public static final int STATE_BIJIA = 3;

	/**
	 * Result codes that CheckThread.onPostExecute switches on; doInBackground returns 101 once the
	 * cart row is written.
	 */
	public static final int STATE_OK = 101;
	public static final int STATE_ERR = 102;
	public  static final int STATE_CAN_NOT_GO = 103;
	public static final int STATE_NO_GOODS = 104;

	/**
	 * Side length in pixels of the square share thumbnail scaled from map.
	 */
	private static final int THUMB_SIZE = 150;
	private IWXAPI api;

	/**
	 * Read from the intent; in TYPE_MIAOSHA, false greys out the buy button, and onPostExecute
	 * then sets no click listener on it.
	 */
	public boolean canBuy = true;

	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	private RelativeLayout contentView = null;
	private RelativeLayout infoButton = null;
	private RelativeLayout timeView = null;
	private ScrollView goodView = null;

	private Button shoucang = null;
	RelativeLayout commentButton = null;
	private Button leftButton = null;
	Button buy = null;
	
	private LinearLayout infodataView = null;
	private LinearLayout effView = null;
	private View line = null;
	private TextView recomments = null;
	

	private LinearLayout animView = null;
	private ImageView animItem = null;

	// 倒计时
	private String addrmes;
	private TextView timetitel = null;
	private TextView timeprice = null;
	private TextView marketprice = null;
	private ImageView star = null;
	private TextView buysite = null;
	private TextView buynum = null;

	private ComparePriceView compareView = null;
	
	/**
	 * diff, info and siteId are set together by the compare-view click handlers before a purchase
	 * starts; CheckThread reads info and showChooseAleter reads diff and siteId.
	 */
	SiteDiff diff = null;
	GoodsDetail goodsDetail = null;
	List<ComInfo> cominfoList = null;
	List<SiteDiff> diffList = null;
	ZXInfo zxInfo = null;
	List<ZXInfo> zxLista = null;
	/**
	 * Company info keyed by ComInfo.id; site ids from goodsDetail are looked up here. A reload
	 * overwrites entries by id but does not remove old ones.
	 */
	HashMap<String, ComInfo> cominfoHash = new HashMap<String, ComInfo>();

	private LinearLayout headImg = null;
	public LinearLayout compare = null;

	ComInfo info = null;
	/**
	 * Product image downloaded on the loader's background thread; it is shown in the cart
	 * animation, scaled for the share thumbnail and recycled in onDestroy.
	 */
	Bitmap map = null;
	Bitmap map1 = null;

	WebApi lib = null;

	private ScrollView scrollView = null;

	/**
	 * Margins for this are set in initViews.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	CheckThread checkThread = null;

	/**
	 * Defaults to true when the extra is absent; purchase handlers copy it into AppInfo together
	 * with the category and brand ids.
	 */
	boolean fromMain = false;

	String brandId = "";
	String bigId = "";
	String middleId = "";
	String smallId = "";
	// 具体的siteId
	
	String siteId = "";
	private String zoneId;

	/**
	 * TYPE_TIME and TYPE_MIAOSHA use the timed detail endpoint, hide the compare area and buy from
	 * the product's own site. Only TYPE_TIME shows the countdown and the share action. Any other
	 * value gets the price comparison view and the favorite button.
	 */
	public static final int TYPE_TIME = 200;
	public static final int TYPE_SPECIL = 201;
	public static final int TYPE_NORMAL = 202;
	public static final int TYPE_MIAOSHA = 203;
	
	int type = TYPE_NORMAL;

	String place = "";
	/**
	 * Seconds left until the timed sale ends; TimeHander lowers it by one on each tick.
	 */
	long remainTime = 0;

	Timer timer = null;

	TimeHander handler = null;
	
	/**
	 * 商品评估
	 */
	String pdtScoreNum = "";
	
	private String buyNum = null;

	/**
	 * Extras must be read before initViews, because initViews consults type and canBuy to
	 * configure the right-hand and buy buttons.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goods_time_main);
		TCAgent.init(this);
		api = WXAPIFactory.createWXAPI(this, AppInfo.weixinId);

		addrmes = getData("saveaddress", "");
		fromMain = getIntent().getBooleanExtra("fromMain", true);
		bigId = getIntent().getStringExtra("bigId");
		middleId = getIntent().getStringExtra("middleId");
		smallId = getIntent().getStringExtra("smallId");
		brandId = getIntent().getStringExtra("brandId");
		pdtId = getIntent().getStringExtra("pdtId");
		zoneId =  getIntent().getStringExtra("zoneId");
		type = getIntent().getIntExtra("type", TYPE_NORMAL);
		canBuy = getIntent().getBooleanExtra("canBuy", true);
		place = getIntent().getStringExtra("place");
		pdtScoreNum = getIntent().getStringExtra("pdtScoreNum");
		buyNum = getIntent().getStringExtra("buyNum");
		
		LogUtil.i("test",pdtScoreNum + "");

		lib = new WebApi();
		initViews();

		// splSiteId has to be set before the loader starts, because doInBackground compares every
		// site in the list against it.
		splSiteId = getIntent().getStringExtra("splsiteid");
		pdtId = getIntent().getStringExtra("pdtId");
		new InitialDataLoader().execute(pdtId);
	}

	public void initViews() {

		infoButton = (RelativeLayout) findViewById(R.id.workday);
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Broadcasts a refresh to listeners of this action, then pops this page from the
				// ActivityUtils stack.
				Intent intent = new Intent("com.syrerix.android.buyer.miaosharefresh");
				sendBroadcast(intent);
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		commentNum = (TextView) findViewById(R.id.commentnum);
		goodNum = (TextView) findViewById(R.id.good);
		siteInfo1 = (TextView) findViewById(R.id.siteinfo1);
		siteInfo2 = (TextView) findViewById(R.id.siteinfo2);

		commentnumText = (TextView) findViewById(R.id.commentnum);
		infodataView = (LinearLayout) findViewById(R.id.infodata);
		recomments = (TextView) findViewById(R.id.tuijianmes);
		titleView = (TextView) findViewById(R.id.mes);
		timeView = (RelativeLayout) findViewById(R.id.time);
		producttime = (TextView) findViewById(R.id.mktime);

		line = (View) findViewById(R.id.effline);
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

		commentButton = (RelativeLayout) findViewById(R.id.weekend);
		scrollView = (ScrollView) findViewById(R.id.infoview);

		buy = (Button) findViewById(R.id.buy);

		// Left 10, top 50, right 10 and bottom 50 pixels.
		params.setMargins(10, 50, 10, 50);

		contentView = (RelativeLayout) findViewById(R.id.goodscontent);

		// 带时间的活动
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
		// The right-hand button becomes a share action in TYPE_TIME, is hidden in TYPE_MIAOSHA and
		// is a favorite action otherwise; showView later makes it visible again in every mode
		// except TYPE_MIAOSHA.
		if (type == TYPE_TIME) {
			shoucang.setText("分享");
		} else if(type == TYPE_MIAOSHA){
			shoucang.setVisibility(View.GONE);
			if (!canBuy) {
				buy.setClickable(false);
				buy.setBackgroundResource(R.drawable.button_u);
			}
		} else {
			shoucang.setText("收藏");
		}

		// Star table in half-star steps: index = score × 2, so 0 is no stars, 7 is three and a
		// half and 10 is five. showHead indexes it.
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

	String pdtId = "";
	String barCode = "";
	String splSiteId = "";
	/**
	 * The entry of goodsDetail.siteList whose siteId equals splSiteId. The loader removes it from
	 * diffList so the compare view can show it separately; it stays null when no site matches.
	 */
	SiteDiff splSite = null;

	/**
	 * 初始化本地数据
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, List<ComInfo>> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Picks the timed or normal endpoint by type, then fills the goodsDetail, cominfoList,
		 * cominfoHash, diffList, splSite and map fields instead of returning a value. Both
		 * branches return null. The request listeners store 1 on success, 2 on an IO error and 102
		 * on a server error.
		 */
		@Override
		protected List<ComInfo> doInBackground(String... params) {

			ParamBuilder param = null;
			if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
				param = UrlManage.getPdtInfoTime(params[0]);
			} else {
				param = UrlManage.getPdtInfo(params[0]);
			}

			// 获得商品的详细信息
			final List<GoodsDetail> list = lib.goodsDetails(
					param.getParamList(), new RequestListener() {
						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onWeiboError(int reqId, String e) {
							state = 102;
						}

						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}
					});

			// With an empty list, goodsDetail keeps its previous value (null on a first load), and
			// onPostExecute shows the not-found dialog when state is 1.
			if (list.size() > 0) {
				goodsDetail = list.get(0);

				// 请求商家信息的地方,如果本地没有的话,就先存起来
				// 比较版本号,如果相同.说明当前版本跟新的版本一样,所以就要读取数据库
				String comVersion = getComVer("companyVer", -2);
				// The stored company version is compared with the one the product response
				// carries; a match means the cached company table is current.
				if (comVersion.equals(goodsDetail.companyVer)) {
					cominfoList = new ArrayList<ComInfo>();
					Cursor cursor = CosBuyerDB.getInstant(
							GoodsInfoTimeActivity.this).getInfo();
					// Walks the rows from first to last, stopping after the row for which isLast
					// is true.
					cursor.moveToFirst();
					do {
						cominfoList.add(new ComInfo(cursor));
						if (cursor.isLast()) {
							break;
						} else {
							cursor.moveToNext();
						}
					} while (true);
					cursor.close();
				} else {
					// 如果不同.请求这从服务器上获取最新的数据
					ParamBuilder comParams = UrlManage.getComInfoParams();
					cominfoList = lib.comInfo(comParams.getParamList(),
							new RequestListener() {

								@Override
								public void onIOException(int reqId, Exception e) {
									state = 2;
								}

								@Override
								public void onWeiboError(int reqId, String e) {
									state = 102;
								}

								@Override
								public void onComplete(int reqId, String response) {
									state = 1;
								}

							});
					// Only a non-empty server list replaces the cached table and saves the new
					// version. An empty one leaves the old cache and version in place, so the next
					// load asks the server again.
					if (cominfoList.size() != 0) {
						// 如果获得的数据来自网络,那么就清楚之前的数据库,同时从新放入缓存数据库中
						CosBuyerDB.getInstant(GoodsInfoTimeActivity.this)
								.cleanTable("tablename");
						CosBuyerDB.getInstant(GoodsInfoTimeActivity.this)
								.addComInfos(cominfoList);
						savedata("companyVer", goodsDetail.companyVer + "");
					}
				}
				for (ComInfo info : cominfoList) {
					cominfoHash.put(info.id, info);
				}

				diffList = goodsDetail.siteList;
				// The break ends the for-each immediately after the removal, so the iterator is
				// never advanced over the modified list.
				for (SiteDiff diff : diffList) {
					if (diff.siteId.equals(splSiteId)) {
						diffList.remove(diff);
						splSite = diff;
						break;
					}
				}

				TCAgent.onEvent(GoodsInfoTimeActivity.this,
						EventCode.EVENT_INFO_COMMENTS);
				OptLog.addEventLog(EventCode.EVENT_INFO_COMMENTS,
						goodsDetail.id);

				// May leave map null; onPostExecute and the share handler both check before use.
				map = lib.getBitmap(goodsDetail.imgUrl);
				return null;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<ComInfo> result) {
			// Outcomes 2 and 102 show the same network-error dialog. Any other value skips
			// rendering but still reaches the contentView and setTimeInfo calls after the switch.
			switch (state) {
			case 1:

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
				} else {
					if (map != null) {
						animItem.setImageBitmap(map);
					}
					goodView.setVisibility(View.VISIBLE);

					closeLoading();
					commentNum.setText(goodsDetail.comInfo.numCount + "人评论");

					// The product's own site is looked up by siteVo.siteId in the company map
					// built by the loader.
					siteInfo1
							.setText(cominfoHash.get(goodsDetail.siteVo.siteId).detail_1);
					siteInfo2
							.setText(cominfoHash.get(goodsDetail.siteVo.siteId).detail_3);
					name.setText(goodsDetail.pdtName);
					brand.setText(goodsDetail.params.brandName);
					eff.setText(goodsDetail.params.values);
					efftle.setText(goodsDetail.params.titel);
					size.setText(goodsDetail.params.standard);
					productplace.setText(goodsDetail.params.state);
					producttime.setText(goodsDetail.params.mkTime);
					
					LogUtil.i("test", goodsDetail.params.state);
					LogUtil.i("test", goodsDetail.params.mkTime);

					// An empty efficacy title hides both the efficacy row and its divider line.
					if (goodsDetail.params.titel.equals("")) {
						line.setVisibility(View.GONE);
						effView.setVisibility(View.GONE);
					}

					// Each share is rounded to a whole percent; for example goodNum 45 of numCount
					// 60 gives 45/60 × 100 = 75, shown as "75%". A count of zero skips the
					// division and hides both the comments button and the rating block.
					if (goodsDetail.comInfo.numCount > 0) {
						int good = (int) Math
								.round((double) goodsDetail.comInfo.goodNum
										/ (double) goodsDetail.comInfo.numCount
										* 100.0);
						int i = (int) Math
								.round((double) goodsDetail.comInfo.midNum
										/ (double) goodsDetail.comInfo.numCount
										* 100.0);
						int i1 = (int) Math
								.round((double) goodsDetail.comInfo.badNum
										/ (double) goodsDetail.comInfo.numCount
										* 100.0);
						goodNum.setText("好评率: " + good + "%");

						commentButton.setVisibility(View.VISIBLE);
						commentButton
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(
												GoodsInfoTimeActivity.this,
												CommentsPage.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("id", goodsDetail.id);
										intent.putExtra("pdtScoreNum", pdtScoreNum);
										ActivityUtils.startActivity(
												GoodsInfoTimeActivity.this,
												intent,
												CommentsPage.class.getName(),
												ActivityUtils.state);

									}
								});
					} else {
						commentButton.setVisibility(View.GONE);
						infodataView.setVisibility(View.GONE);
					}

					imageTrun = ImageTurnsView.inflate(
							GoodsInfoTimeActivity.this,
							R.layout.imageview_info);
					imageTrun.initViewT(initDataToString(goodsDetail), true);
					headImg.addView(imageTrun);

					// In these modes info is the product's own site. The buy button goes straight
					// to the cart animation at timePrice for a timed sale, but a flash sale first
					// asks the server through CheckKill.
					if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
						// 限时抢购和秒杀不显示比价,直接从商品所属网站购买

						info = cominfoHash.get(goodsDetail.siteVo.siteId);

						if (type == TYPE_MIAOSHA && !canBuy) {
							
						} else {
							buy.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if(type == TYPE_MIAOSHA){
										new CheckKill(
												GoodsInfoTimeActivity.this)
												.execute();
									} else {
										startAddCarAnim(
												goodsDetail.siteVo.siteId,
												goodsDetail.timePrice);
									}
								}
							});
						}

					} else {
						// Normal mode builds the comparison list from diffList, which no longer
						// holds splSite.
						CompareAdapter adapter = new CompareAdapter(
								GoodsInfoTimeActivity.this, cominfoHash,
								diffList);

						compareView = ComparePriceView.inflate(
								GoodsInfoTimeActivity.this,
								R.layout.compare_view);
						compareView
								.setOnListClick(new OnDownClickListener<Integer>() {

									@Override
									public void DownClick(Integer pos) {
										AppInfo.fromMain = fromMain;
										AppInfo.fromMain = fromMain;
										AppInfo.bidId = bigId;
										AppInfo.middleId = middleId;
										AppInfo.smallId = smallId;
										AppInfo.brandId = brandId;

										// Rows with a null or empty price do nothing. A site id of
										// five or more characters, or exactly "20", opens
										// WebActivity at the site URL. Otherwise, company type "2"
										// asks the user to choose between the web page and the
										// cart, and any other type adds to the cart directly. For
										// example, site "20" opens the web page, and site "7" with
										// type "1" adds to the cart.
										if (diffList.get(pos).price != null
												&& !diffList.get(pos).price
														.equals("")) {
											siteId = diffList.get(pos).siteId;
											diff = diffList.get(pos);
											info = cominfoHash.get(diffList
													.get(pos).siteId);
											if (siteId.length() >= 5 || siteId.equals("20")) {
												Intent intent = new Intent(
														GoodsInfoTimeActivity.this,
														WebActivity.class);
												intent.putExtra("str",
														diff.siteUrl);
												intent.putExtra("text",
														info.company);
												startActivity(intent);
											} else {

												Log.i("test", "info.type : "
														+ info.type);
												if (!info.type.equals("2")) {
													startAddCarAnim(
															diff.siteId,
															diff.price);
												} else {

													String usewap = getString(
															R.string.gowap)
															.replace(
																	"XXX",
																	info.company);
													String usemaishou = getString(
															R.string.usemaishou)
															;

													String[] arr = {
															usewap,
															usemaishou,
															 };
													// The selected index is the position in arr:
													// MMAlertSelect1 (0) opens the web page and
													// MMAlertSelect2 (1) adds the item to the cart.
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
																				GoodsInfoTimeActivity.this,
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
																	default:
																		break;
																	}
																}
															});
												}
											}
										}
									}
								});

						// Gives the view the special site taken out of diffList, together with its
						// company info looked up by splSiteId.
						compareView
								.setShow(goodsDetail.pdtName, splSite, cominfoHash
										.get(splSiteId), cominfoHash, diffList);

						// The special-site button applies the same routing rules as a list row,
						// but to splSite, after first logging the add-to-cart event.
						compareView.setOnSplClick(new OnClickListener() {

							@Override
							public void onClick(View v) {
								TCAgent.onEvent(GoodsInfoTimeActivity.this,
										EventCode.EVENT_INFO_ADDCAR);
								OptLog.addEventLog(
										EventCode.EVENT_INFO_ADDCAR, "");

								AppInfo.fromMain = fromMain;
								AppInfo.bidId = bigId;
								AppInfo.middleId = middleId;
								AppInfo.smallId = smallId;
								AppInfo.brandId = brandId;

								diff = splSite;
								info = cominfoHash.get(splSiteId);
								siteId = splSiteId;
								if (diff.price != null && !diff.price.equals("")) {
									if (siteId.length() >= 5 || siteId.equals("20")) {
										Intent intent = new Intent(
												GoodsInfoTimeActivity.this,
												WebActivity.class);
										intent.putExtra("str", diff.siteUrl);
										intent.putExtra("text", info.company);
										startActivity(intent);
									} else {

										if (!info.type.equals("2")) {
											startAddCarAnim(diff.siteId,
													diff.price);
										} else {

											String usewap = getString(
													R.string.gowap).replace(
													"XXX", info.company);
											String usemaishou = getString(
													R.string.usemaishou);
											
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
																		GoodsInfoTimeActivity.this,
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
															default:
																break;
															}
														}
													});
										}
									}
								}
							}
						});

						compare.addView(compareView, new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
					}

					// Opens Infopage with the full product text under a fixed heading.
					infoButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									GoodsInfoTimeActivity.this, Infopage.class);
							intent.putExtra("content",
									goodsDetail.pdtInfoAll);
							intent.putExtra("head", "商品详情");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ActivityUtils
									.startActivity(GoodsInfoTimeActivity.this,
											intent, Infopage.class.getName(),
											ActivityUtils.state);
						}
					});

					closeLoading();
					if(type !=TYPE_MIAOSHA){
						showView();	
					}

					// The remaining time comes from the server's own current and end times, not
					// the device clock. For example, a current time of 10:00:00 and an end of
					// 10:01:30 differ by 90000 ms, giving 90 s.
					if (type == TYPE_TIME) {
						Date date = DateUtil.getDate(goodsDetail.currentTime);
						long currentTime = date.getTime();
						long endTime = DateUtil
								.getDate(goodsDetail.endTime).getTime();
						remainTime = (endTime - currentTime) / 1000;
						
						LogUtil.i("test", "currentTime : " + goodsDetail.currentTime + " :: " + goodsDetail.endTime);
						LogUtil.i("test", "currentTime : " + goodsDetail.currentTime + " :: " + goodsDetail.endTime);

						// Cancelling any earlier timer keeps a reload from leaving two timers that
						// both decrement remainTime.
						if (timer != null) {
							timer.cancel();
						}
						handler = new TimeHander();
						timer = new Timer();

						RemindTask task = new RemindTask(handler);
						// The first tick runs immediately, then one runs every 1000 ms.
						timer.schedule(task, 0, 1000);

						timeView.setVisibility(View.VISIBLE);

						Log.i("response", "current : " + currentTime + "end : "
								+ endTime + "remainTime : " + remainTime);
					} else {
						timeView.setVisibility(View.GONE);
					}


					// In TYPE_TIME this button shares the product page to a chat session through
					// IWXAPI; in other modes it saves the product as a favorite through
					// ShouCangTask.
					shoucang.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (type == TYPE_TIME) {
								TCAgent.onEvent(GoodsInfoTimeActivity.this,
										EventCode.EVENT_INFO_WEIXIN);

								// The share link joins the wap base address with the parameters
								// UrlManage builds from the product id.
								String url = WebApi.parseGetUrlUnEncode(
										"http://www.shop.example:5121/cosBuyer/wapAction!initPdtDetailById.action",
										UrlManage
												.getWeiXin(goodsDetail.id)
												.getParamList());

								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = url;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = "发现一个超值的化妆品 [微笑]";
								msg.description = goodsDetail.pdtName;

								if (map != null) {
									// Scaled to 150 × 150 whatever the source aspect ratio.
									Bitmap thumbBmp = Bitmap.createScaledBitmap(
											map, THUMB_SIZE, THUMB_SIZE, true);
									msg.thumbData = Util.bmpToByteArray(thumbBmp,
											true);
								}

								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("webpage");
								req.message = msg;
								req.scene = SendMessageToWX.Req.WXSceneSession;
								api.sendReq(req);
							} else {
								TCAgent.onEvent(GoodsInfoTimeActivity.this,
										EventCode.EVENT_INFO_ADDCAR);
								new ShouCangTask(GoodsInfoTimeActivity.this)
										.execute();
							}
						}
					});
					scrollView.setVisibility(View.VISIBLE);
					showHead();
				}

				break;
			case 2:
				String mes1 = getString(R.string.netexception);
				closeLoading();
				showConfirm(mes1, "", netException);
				break;
			case 102:
				String mes2 = getString(R.string.netexception);
				closeLoading();
				showConfirm(mes2, "", netException);
				break;
			}
			// Runs for every outcome, including errors, so the content container always becomes
			// visible.
			contentView.setVisibility(View.VISIBLE);

			setTimeInfo();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Returns the gallery image URLs in list order; a null detail gives an empty list.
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

	private void showView() {
		shoucang.setVisibility(View.VISIBLE);
	}

	TextView head = null;

	static Drawable[] zero = null;

	/**
	 * The buy button is shown only in the timed and flash-sale modes; normal mode buys through the
	 * compare view.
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
	 * Fills the header. TYPE_TIME takes the buyer count from the product response, TYPE_MIAOSHA
	 * takes it from the intent extra, and a null or empty timePrice is shown as out of stock.
	 */
	private void showHead() {
		String priceTitle = getString(R.string.price);

		marketprice.setText(goodsDetail.price);
		head.setText(goodsDetail.pdtName);

		int score = 0;
		// pdtScore is parsed as a number and doubled to index the half-step star table, so "4.5"
		// gives 9. An empty score stays 0.
		if ( goodsDetail.comInfo.pdtScore.length() > 0 ) {
			score = Math.round(Float.parseFloat(goodsDetail.comInfo.pdtScore) * 2);
		}
		star.setImageDrawable(zero[score]);

		if (type == TYPE_TIME) {
			if (goodsDetail.timePrice == null || goodsDetail.timePrice.equals("")) {
				timeprice.setText("缺货");
			} else {
				timeprice.setText("￥" + goodsDetail.timePrice);
			}
			buysite.setText(goodsDetail.siteVo.siteName);

			buynum.setText("购买人数:  " + goodsDetail.buyNum);
			recomments.setText(goodsDetail.recomments);
			titleView.setText(getResources().getString(R.string.timeprice));
		} else if(type == TYPE_MIAOSHA){
			if (goodsDetail.timePrice == null || goodsDetail.timePrice.equals("")) {
				timeprice.setText("缺货");
			} else {
				timeprice.setText("￥" + goodsDetail.timePrice);
			}
			buysite.setText("购买网站:  " + goodsDetail.siteVo.siteName);
			buynum.setText("购买人数:  " + buyNum);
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
	 * Cancelling the timer stops RemindTask from posting further ticks to the handler after the
	 * page is gone.
	 */
	@Override
	protected void onDestroy() {
		TCAgent.onEvent(GoodsInfoTimeActivity.this,
				EventCode.EVENT_INFO_BACK);
		OptLog.addEventLog(EventCode.EVENT_INFO_BACK, "");

		LogUtil.i("destroy", "goods info activity destroy");

		if (map != null) {
			map.recycle();
		}
		if (map1 != null) {
			map1.recycle();
		}

		if (timer != null) {
			timer.cancel();
		}

		clear();
		super.onDestroy();
	}

	/**
	 * Returns the type followed by the current time in milliseconds, or only the milliseconds when
	 * type is null, giving each share request its own id.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 选择购买方式的对话框
	 * 
	 * @param mes
	 * @param title
	 */
	protected void showChooseAleter(String mes, String title) {
		// Needs info, diff and siteId to be set by a compare-view click first; the web option
		// opens the browser at diff.siteUrl.
		String web = getString(R.string.weby).replace("xx", info.company);
		String webn = getString(R.string.webn);

		LinearLayout view = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.good_bottom, null);
		TextView webBuy = (TextView) view.findViewById(R.id.top);
		TextView maishouBuy = (TextView) view.findViewById(R.id.down);

		webBuy.setText(web);
		maishouBuy.setText(webn);
		webBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(GoodsInfoTimeActivity.this,
						EventCode.EVENT_INFO_ADDCAR);
				OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR, "");

				SysAppUitls.openBrowse(GoodsInfoTimeActivity.this, diff.siteUrl);
			}
		});

		maishouBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(GoodsInfoTimeActivity.this,
						EventCode.EVENT_INFO_ADDCAR);
				OptLog.addEventLog(EventCode.EVENT_INFO_ADDCAR, "");

				// The site id and its price are passed to the cart task here.
				checkThread = new CheckThread(GoodsInfoTimeActivity.this);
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
	 * Indices of the entries in the option arrays passed to MMAlert.showAlert.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;

	/**
	 * params[0] is the site id and params[1] the price; a cart row is identified by the product id
	 * together with the site id.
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
			// 这里先验证是否存在缓存数据库中,如果不存在，那么就添加进数据库中，否则数量加一
			Cursor cursor = CosBuyerDB
					.getInstant(context)
					.getCar(goodsDetail.id, params[0]);
			// A new row starts at quantity "1", and each recommended item is stored once per
			// product. An existing row has its number raised by one, so "2" becomes "3".
			if (cursor.getCount() == 0) {

				String price = params[1];
			
				Log.i("info", info + "");
				Car car = new Car(goodsDetail.id, goodsDetail.pdtName,
						price, params[0], info.company, "1",
						goodsDetail.imgUrl, "", info.fare,
						goodsDetail.minPrice, goodsDetail.price);
	
				CosBuyerDB.getInstant(context).addCar(
						car.toContentValues());
				
				for(TuiJianCar tuiJianCar : goodsDetail.tuiJianList) {
					tuiJianCar.pdtId = goodsDetail.id;
					LogUtil.i("car", "goodsDetail.tuiJianList : " + goodsDetail.tuiJianList.size());
					
					Cursor tuiJianCursor = CosBuyerDB
							.getInstant(context)
							.getTuiJian(goodsDetail.id, tuiJianCar.tuiJianId);
					int tuiJianCount = tuiJianCursor.getCount();
					tuiJianCursor.close();
					if(tuiJianCount == 0) {
						CosBuyerDB.getInstant(context).addTuiJian(tuiJianCar.toContentValues());
					}
				}
				
			} else {
				cursor.moveToFirst();
				String num = CursorUtils.getStringColumn(cursor, "number");
				int newNum = 1 + new Integer(num);
				ContentValues values = new ContentValues();
				values.put("number", newNum + "");
				CosBuyerDB.getInstant(context).upDataCar(goodsDetail.id,
						params[0],  values);
			}
			cursor.close();
			return new Integer(101);
		}

		@Override
		protected void onPostExecute(Integer result) {
			int res = result.intValue();
			closeLoading();
			// Closes the loading view and broadcasts the cart-count change before checking the
			// result.
			sendBroadcast(new Intent("com.syrerix.android.buyer.carnum"));
			switch (res) {
			case 101:
				break;
			case 102:
				showConfirm("验证失败", "", netException);
				break;

			case 103:
				String mes = getString(R.string.notarrive).replace("xx",
						info.company);
				showConfirm(mes, "", netException);
				break;

			case 104:
				String mes1 = getString(R.string.wuhuo).replace("xx",
						info.company);
				showConfirm(mes1, "", netException);
				break;

			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * RESULT_OK carries a new pdtId. The old compare and image views are removed first, so the
	 * reload's addView calls do not stack a second copy.
	 */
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

	String getRemainTime(long time) {

		// Splits seconds into days, hours, minutes and seconds: 90061 gives 1 day (86400), leaving
		// 3661, which is 1 hour, 1 minute and 1 second, shown as "1天1小时1分1秒".
		int d = (int) time / (24 * 3600);
		int h = (int) (time % (24 * 3600)) / 3600;
		int minites = (int) (time % 3600) / 60;
		int second = (int) time % 60;
		return d + "天" + h + "小时" + minites + "分" + second + "秒";
	}

	public void clear() {
		if (imageTrun != null) {
			imageTrun.release();
		}
	}

	/**
	 * 购物车添加动画效果
	 * 
	 * @param siteId
	 *            点击加入购物车的网站
	 */

	public void startAddCarAnim(String siteId, String price) {
		// The cart write is deferred until the animation ends; the listener carries the site and
		// price from the moment of the tap.
		animView.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils
				.loadAnimation(this, R.anim.caranim);
		anim.setAnimationListener(new AnimListener(siteId, price));
		animItem.startAnimation(anim);
	}

	/**
	 * Holds its own copies of the site id and price, so later changes to the activity's fields do
	 * not alter what is added.
	 */
	class AnimListener implements AnimationListener {
		String siteId = "";
		String price = "";

		public AnimListener(String siteId, String price) {
			this.siteId = siteId;
			this.price = price;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animView.setVisibility(View.GONE);
			// The database task sends the cart-count broadcast once the row is written.
			checkThread = new CheckThread(GoodsInfoTimeActivity.this);
			checkThread.execute(siteId, price);

			// When ActivityUtils.state is 3, the first entry of the cart stack is replaced by a
			// CarActivity; otherwise the cart stack is cleared.
			if (ActivityUtils.state != 3) {
				ActivityUtils.carStack.clear();
			} else {

				// 跳去购物车
				Intent i = new Intent(GoodsInfoTimeActivity.this,
						CarActivity.class);
				ActivityUtils.carStack.remove(0);
				ActivityUtils.insertActivity(GoodsInfoTimeActivity.this, i,
						CarActivity.class.getName(), ActivityUtils.state, 0);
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
	 * Called after every load; hides the comparison area in both timed modes.
	 */
	private void setTimeInfo() {
		if (type == TYPE_TIME || type == TYPE_MIAOSHA) {
			compare.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends the product id, name, image and prices as JSON to the favorite endpoint. With state 1,
	 * any response containing the character "0" counts as success, which clears shouStack unless
	 * ActivityUtils.state is 2 and shows a toast.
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

			JSONObject jsonObject=new JSONObject();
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
			String result = lib.getShouCang(param.getParamList(),
					new RequestListener() {

						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onWeiboError(int reqId, String e) {
							state = 102;
						}

						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}
					});
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			switch (state) {
			case 1:
				LogUtil.i("result", result);
				if (result.contains("0")) {
					if (ActivityUtils.state != 2) {
						ActivityUtils.shouStack.clear();
					}
					Toast.makeText(getApplicationContext(),
							getString(R.string.shoucangok), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	}
	
	
	/**
	 * Asks the server, by zoneId and pdtId, whether the flash sale is still open. A result of "0"
	 * means it has ended; any other result starts the cart animation at timePrice.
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
						public void onWeiboError(int reqId, String e) {
							state = STATE_ERR;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = STATE_COMMENT;
						}

						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}
					});
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			closeLoading();
			switch (state) {
			case 1:
				if(result.equals("0")){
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
	 * Removes the compare view from contentView once its animation finishes.
	 */
	class RemoveAnimationListener implements AnimationListener {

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onkeydonw", "goodsinfo back");
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the Timer thread, so it only posts a message; the text update happens on the
	 * handler's thread.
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
	 * Created in onPostExecute, which runs on the UI thread, so its messages are handled on the
	 * main looper.
	 */
	class TimeHander extends Handler {
		public TimeHander() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Shows the value first and then decrements it. With remainTime 2, the ticks show
			// "0天0小时0分2秒", then 1 second, then the timer is cancelled and the sale is shown as
			// ended.
			if (remainTime > 0) {
				time.setText(getRemainTime(remainTime));
				remainTime = remainTime - 1;
			} else {
				timer.cancel();
				time.setText("活动结束");
			}
		}
	}
}
