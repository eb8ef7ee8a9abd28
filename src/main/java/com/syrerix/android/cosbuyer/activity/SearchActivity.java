/*
 * Runs the home search screen: a carousel header over a pull-to-refresh goods list that three tabs
 * can reorder and that choices from ChooseActivity can filter. onCreate builds the views and the
 * tab cursor geometry, then InitialDataLoader syncs the delivery-address table when the stored
 * flag allows, fetches the start-up data and, once finished, starts the first ListDataLoader. Tab
 * taps and filter results go through refreshChoose, which animates the cursor and then reloads the
 * list. Pulling down reruns the whole start-up load, and pulling up appends a page through
 * AppendDataLoader. The loaders share the current order code, the start offset and the state flag
 * that their request listeners set and their onPostExecute reads.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.JingPinGoodsItemAdapter;
import com.syrerix.android.cosbuyer.broadcast.SearchBroadCast;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Choose;
import com.syrerix.android.cosbuyer.datamodle.ImageData;
import com.syrerix.android.cosbuyer.datamodle.InitData;
import com.syrerix.android.cosbuyer.datamodle.JingPinGoodsInfo;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;
import com.syrerix.android.cosbuyer.datamodle.TuiJianGoods;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.myviews.PullList;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.StringUtil;
import com.syrerix.android.cosbuyer.util.SysAppUitls;
import com.syrerix.android.cosbuyer.views.BigKindView;
import com.syrerix.android.cosbuyer.views.ImageTurnsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 
 *  主页－搜索功能
 */
public class SearchActivity extends BaseActivity {

	/**
	 * Replaced by a new adapter on every successful ListDataLoader run; AppendDataLoader adds to
	 * its goodsList, and onMore reads its count as the next page offset.
	 */
	JingPinGoodsItemAdapter adapter = null;
	ImageView voiceButton = null;
	LinearLayout imageview = null;
	LinearLayout loderListView = null;

	//输入法语音识别功能，这里没有用到
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private static final int CHOOSE_CODE = 0;
	/**
	 * Each AsyncTask instance can execute only once, so initData and initListData build a fresh
	 * loader every time instead of reusing these fields.
	 */
	InitialDataLoader loader = null;
	ListDataLoader listLoader = null;
	ImageTurnsView imageTrun = null;
	InitData data = null;
	Button rightButton = null;
	Button leftButton = null;
	Button kindButton = null;
	Button cxButton = null;
	Button phButton = null;
	Button pinPaiButton = null;
	Button tiaoMaButton = null;

	private ImageView cursor = null;
	private ImageView cursor1 = null;

	PullList goodsList = null;
	WebApi lib = null;

	TextView left = null;
	TextView center = null;
	TextView right = null;
	//搜索首页菜单，二级分类
	BigKindView bigView = null;

	private static final int GOOD_RENQI = 0;
	private static final int GOOD_JIAGE = 3;
	private static final int GOOD_DAZHE = 4;
	/**
	 * Order code sent as the first argument of UrlManage.getTuiJianGoodsParams; setButton keeps it
	 * at 0, 3 or 4, matching GOOD_RENQI, GOOD_JIAGE and GOOD_DAZHE.
	 */
	private int current = 0;

	//选择界面条件的搜索路径，传递选择Activity返回值，
	HashMap<String, List<Choose>> listChoose = null;
	/**
	 * Selected filter values per key, replaced by refreshChoose and onActivityResult and turned
	 * into request parameters by getChooseUrl. It starts empty, so the first loads send no filter.
	 */
	HashMap<String, List<String>> currentChoose = new HashMap<String, List<String>>();
	
	/**
	 * Offset of the next appended page, taken from the adapter's item count just before
	 * AppendDataLoader runs; ListDataLoader always asks from 0.
	 */
	int start = 0;

	
	//扫描二维码成功后跳转的标示
	public static final String RESULT_BARCODE = "barcode";
	public static final int RESULT_BARCODE_REQUEST = 2;
	private DisplayMetrics dm;
	private LinearLayout clicktorefreasha;
	private FrameLayout foota;
	private LinearLayout loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView has to run before initLayout and InitImageView, because both look up
		// views with findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_select);
		TCAgent.init(this);
	    TCAgent.setReportUncaughtExceptions(true);
		// The receiver registered here is unregistered in onDestroy, so the two calls stay paired.
		registerBoradcastReceiver();
		lib = new WebApi();
		// initLayout must finish before initData, because the loader's onPostExecute uses
		// imageTrun and goodsList. InitImageView sets the cursor fields and widths that
		// refreshChoose later animates with.
		initLayout();
		initData();

		InitImageView();
		Log.i("cosbuyer", "SearchActivity onCreate");
		//首页排序事件
		
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TCAgent.onEvent(SearchActivity.this,
						EventCode.EVENT_TEJIA_RENQI);
				// Tapping the tab that is already selected does nothing, so no request repeats the
				// current order; the position passed to refreshChoose is the tab index (0, 1, 2),
				// not the order code.
				if (current != 0) {
					setButton(GOOD_RENQI);
					refreshChoose(currentChoose, 0);
				}
			}
		});
		center.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				TCAgent.onEvent(SearchActivity.this,
						EventCode.EVENT_TEJIA_JIAGE);
				if (current != 3) {
					setButton(GOOD_JIAGE);
					refreshChoose(currentChoose, 1);
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TCAgent.onEvent(SearchActivity.this,
						EventCode.EVENT_TEJIA_ZHEKOU);
				if (current != 4) {
					setButton(GOOD_DAZHE);
					refreshChoose(currentChoose, 2);
				}
			}
		});

		//首页选择事件， 点击跳转两级选择事件
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(SearchActivity.this, EventCode.EVENT_TEJIA_SANXUAN);
				OptLog.addEventLog(EventCode.EVENT_TEJIA_SANXUAN, "");
				// ChooseActivity receives the server's filter options as "data" and the current
				// selection as "data1", so it can show what is already chosen.
				Bundle bundle = new Bundle();
				bundle.putCharSequence("from", "search");
				bundle.putSerializable("data", listChoose);
				bundle.putSerializable("data1", currentChoose);
				Intent intent = new Intent(SearchActivity.this,
						ChooseActivity.class);
				intent.putExtras(bundle);
				ActivityUtils.startActivity(SearchActivity.this, intent, ChooseActivity.class.getName(), ActivityUtils.state);
			}
		});
	}

	public void initData() {
		loader = new InitialDataLoader();
		loader.execute();
	}

	private void initListData() {
		listLoader = new ListDataLoader();
		listLoader.execute();
	}

	/**
	 * 首页设置标题的选中以及界面的选中
	 * @param index
	 */
	private void setButton(int index) {
		// All three tabs first get their unselected background, so only the chosen one keeps the
		// highlighted drawable. An index other than the three constants leaves every tab
		// unselected and current unchanged.
		left.setBackgroundResource(R.drawable.renqi_u);
		center.setBackgroundResource(R.drawable.jiage_u);
		right.setBackgroundResource(R.drawable.zhekou_u);
		switch (index) {
		case GOOD_RENQI:
			left.setBackgroundResource(R.drawable.renqi_c);
			left.setTextColor(getResources().getColor(R.color.white));
			current = 0;
			break;
		case GOOD_JIAGE:
			center.setBackgroundResource(R.drawable.jiage_c);
			center.setTextColor(getResources().getColor(R.color.white));
			current = 3;
			break;
		case GOOD_DAZHE:
			right.setBackgroundResource(R.drawable.zhekou_c);
			right.setTextColor(getResources().getColor(R.color.white));
			current = 4;
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initLayout() {
		leftButton = (Button) findViewById(R.id.leftitem);
		loderListView = (LinearLayout) findViewById(R.id.listloder);
		rightButton = (Button) findViewById(R.id.righritem);
		left = (TextView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.middle);
		right = (TextView) findViewById(R.id.right);
		goodsList = (PullList) findViewById(R.id.listview);
		imageview = (LinearLayout) findViewById(R.id.ad);
		
		goodsList.setPullListener(new PullList.OnPullListener() {

			@Override
			public void onSuccess() {
			}

			//下拉刷新
			@Override
			public void onRefresh(PullList obj) {

				initData();

			}

			//上拉刷新
			@Override
			public void onMore(PullList obj) {
				// Paging continues from what is already shown; for example, 20 loaded items make
				// the next request start at 20 with the same filters and order.
				start = adapter.getCount();
				new AppendDataLoader().execute(getChooseUrl(currentChoose));
			}
		});
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels != 320) {
		}
		imageTrun = ImageTurnsView.inflate(this, R.layout.image_view);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any RESULT_OK result is read as a filter selection: its
		// "data" map replaces currentChoose and a new list load starts without the cursor
		// animation.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = data.getExtras();
			currentChoose = (HashMap<String, List<String>>) b.getSerializable("data");
			listLoader = new ListDataLoader();
			listLoader.execute(getChooseUrl(currentChoose));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("cosbuyer", " SearchActivity onDestroy");
		// Pairs with registerBoradcastReceiver in onCreate.
		unregisterReceiver(searchCast);
	}

	/**
	 * Ends both the load-more and the pull-to-refresh indicators; the loaders call it after every
	 * result, including errors, so neither gesture stays stuck.
	 */
	public void footReset() {
		goodsList.onLoadingEnd();
		goodsList.onRefreshEnd();
	}

	public void footLoading() {

	}

	//刷新首页轮换效果
	public List<String> initDataToString() {

		List<String> list = new ArrayList<String>();

		// Entries named "ios7" are left out, so list positions can differ from positions in
		// data.data; the carousel click handler in InitialDataLoader accounts for this. With no
		// start-up data the list is empty.
		if (data != null) {
			for (ImageData s : data.data) {
				if (s.name.equals("ios7")) {
					continue;
				}
				list.add(s.imgUrl);
			}

		}
		return list;
	}

	/**
	 * 更新选择的url路径
	 * @param hash
	 * @return
	 */
	private HashMap<String, String> getChooseUrl(
			HashMap<String, List<String>> hash) {

		// Turns each non-empty value list into a JSON-style array string under the same key. For
		// example, brandList ["12","34"] becomes "[\"12\",\"34\"]": the trailing comma is cut by
		// the substring before "]" is added. Keys with empty lists are skipped entirely, so an
		// empty map gives an empty result.
		Set<String> set = hash.keySet();
		HashMap<String, String> result = new HashMap<String, String>();
		for (String key : set) {

			List<String> l = hash.get(key);

			if (l.size() == 0) {
				continue;
			}

			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for (String s : l) {
				sb.append("\"" + s + "\"").append(",");
			}

			String res = sb.substring(0, sb.length() - 1);
			res += "]";
			result.put(key, res);

		}
		return result;
	}

	/**
	 * 显示正在加载的小图标
	 */
	private void showLoader() {
		loderListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏正在加载的小图标
	 */
	private void closeLoader() {
		loderListView.setVisibility(View.GONE);
	}

	public void startGoodsInfoActivity(String barcode) {
		Intent intent = new Intent(this, GoodsInfoActivity.class);
		intent.putExtra(RESULT_BARCODE, barcode);
		intent.putExtra("from", 1);
		startActivity(intent);
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, InitData> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected InitData doInBackground(String... initdata) {
			// The "address" value defaults to "1", and a completed address request saves "2", so
			// the address table is only downloaded until one request succeeds. On each pass the
			// table is cleared and refilled from the response.
			if (getData("address", "1").equals("1")) {
				ParamBuilder addressParam = UrlManage.getAddressParams();
				List<SendAddress> sendAd = new WebApi().getAddress(
						addressParam.getParamList(), new RequestListener() {

							@Override
							public void onIOException(int requestId,
									Exception e) {

							}

							@Override
							public void onComplete(int requestId, String result) {
								savedata("address", "2");
							}

							@Override
							public void onWeiboError(int requestId, String msg) {

							}
						});

				LogUtil.i("test", "send address list is :" + sendAd.size());

				CosBuyerDB.getInstant(SearchActivity.this).clearAddress();

				for (SendAddress ad : sendAd) {
					CosBuyerDB.getInstant(SearchActivity.this).addSendAddress(
							ad.toContentValues());
				}

			}

			ParamBuilder pb = UrlManage.getInitParams();
			// The result is also stored in the data field, because the carousel click handler and
			// initDataToString read it from there long after this task ends.
			data = new WebApi().initData(pb.getParamList(), new RequestListener() {

				@Override
				public void onIOException(int requestId, Exception e) {
					state = 2;

				}

				@Override
				public void onComplete(int requestId, String result) {
					state = 1;
				}

				@Override
				public void onWeiboError(int requestId, String msg) {
					state = 3;
				}
			});
			return data;
		}

		@Override
		protected void onPostExecute(final InitData result) {
			// The first list load starts here, after the start-up data has returned, with no
			// arguments, so the list loader sends no filter parameters.
			initListData();
			imageTrun.OnFlipperClickListener(new OnDownClickListener<Integer>() {
				@Override
				public void DownClick(Integer index) {
					// Worked example for the index shift: with names [a, ios7, b] and a tap on
					// carousel index 1, the loop reaches i=1, finds "ios7" and raises index to 2.
					// It stops after i=2, so item b is opened, matching what the carousel showed.
					if (null != data && data.data.size() != 0) {
						if (index != null)
						{
							// The carousel leaves out "ios7" entries, so its index is moved past them.
							for (int i = 0; i <= index; i++)
								if (data.data.get(i).name.equals("ios7")) index++;
							String stype = data.data.get(index).type;
							// The type string is parsed as an integer, so a non-numeric type
							// throws NumberFormatException. Types 4, 5 and 8, and any value
							// without a case, open nothing.
							int type = new Integer(stype);
							switch (type)
							{
							case 2://套图
										
										/**
										 *  套图当类型（type）为2时，
										 *  以下参数有效：
										 *       type：类型（2）
										 *       id：套图ID
										 *       name：名称
										 *       imgUrl：图片地址
										 *       action：动作
										 *       frequency：频率
										 *       accValue：累计换购商品的满足条件
										 *
										 */
								
								String id = "["+data.data.get(index).id+"]";
								Intent brantActivity = new Intent(SearchActivity.this, GoodsListActivity.class);
			                     brantActivity.putExtra("pmtIds", id);
			                     brantActivity.putExtra("from", 1);
			                     brantActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                     brantActivity.putExtra("head", data.data.get(index).name);
			                     ActivityUtils.startActivity(SearchActivity.this, brantActivity, MidleKindActivity.class.getName(), ActivityUtils.state);
								break;
								
							case 3://商品
								
										/**
										 *  商品当类型（type）为3时，
										 *  以下参数有效：
										 *       type：类型（3）
										 *       id：商品ID
										 *       name：名称
										 *       imgUrl：图片地址
										 *       action：动作
										 *       frequency：频率
										 *       accValue：累计换购商品的满足条件
								 		 *       siteId：门店编号
										 *
										 */
								TCAgent.onEvent(SearchActivity.this,
										EventCode.EVENT_TEJIA_TRUNTOINFO);
								OptLog.addEventLog(
										EventCode.EVENT_TEJIA_TRUNTOINFO, "");
								lib.optTypeSend("ckCsPdt", "");
								Intent intent = new Intent(SearchActivity.this,GoodsInfoActivity.class);
								intent.putExtra("pdtId", data.data.get(index).id);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								ActivityUtils.startActivity(SearchActivity.this, intent, GoodsInfoActivity.class.getName(), ActivityUtils.state);
								break;
								
							case 4://组合
								break;
								
							case 5://满赠
								break;
							case 6://页面（外链）
										
										/**
										 * 	  页面（外链）当类型（type）为6时，
										 *  以下参数有效：
										 *       type：类型（6）
										 *       id：页面ID
										 *       name：名称
										 *       imgUrl：图片地址
										 *       action：动作（外链地址）
										 *       frequency：频率
										 *       accValue：累计换购商品的满足条件
										 *
										 */
								
								ParamBuilder wbPb = UrlManage.getWebUrl();
								
								 String  localAction = data.data.get(index).action;
								 // For outer links (type 6), the parameters from
								 // UrlManage.getWebUrl are appended to the action URL. Inner links
								 // (type 9) pass the action unchanged and also hand the whole
								 // ImageData to WebActivity as "imgData".
								 String actionUrl = StringUtil.addParams(data.data.get(index).action, wbPb.getParamList());
								 LogUtil.i("turn", "6"+actionUrl);
								 TCAgent.onEvent(SearchActivity.this,
											EventCode.EVENT_TEJIA_TRUNTOBROASW);  
								 lib.optTypeSend("ckCsWeb", "");
								 intent = new Intent(SearchActivity.this,WebActivity.class);
								 intent.putExtra("str", actionUrl);
								 startActivity(intent);
								break;
							case 7://非售卖商品
										
										/**
										 * 非售卖商品当类型（type）为7时，
										 *  以下参数有效：
										 *       type：类型（7）
										 *       id：商品ID
										 *       name：名称
										 *       imgUrl：图片地址
										 *       action：动作
										 *       frequency：频率
										 *       accValue：累计换购商品的满足条件
								 		 *       siteId：门店编号
										 *
										 */
								
								TCAgent.onEvent(SearchActivity.this,
										EventCode.EVENT_TEJIA_TRUNTOINFO);
								OptLog.addEventLog(
										EventCode.EVENT_TEJIA_TRUNTOINFO, "");
								lib.optTypeSend("ckCsPdt", "");
								Intent itemintent = new Intent(SearchActivity.this,GoodsInfoActivity.class);
								itemintent.putExtra("pdtId",data.data.get(index).id);
								Log.i("pdtId", data.data.get(index).id);
								itemintent.putExtra("splsiteid",data.data.get(index).siteId);
								itemintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								ActivityUtils.startActivity(SearchActivity.this, itemintent, MidleKindActivity.class.getName(), ActivityUtils.state);
								break;
							case 8://赠品
										
										/**
										 *  赠品当类型（type）为8时，
										 *  以下参数有效：
										 *       type：类型
										 *       id：套图（赠品）ID
										 *       name：名称
										 *       accValue：累计换购商品的满足件数
										 *
										 */
								break;
							case 9:
										
										/**
										 *  页面（内链）当类型（type）为9时，
										 *  以下参数有效：
										 *       type：类型（9）
										 *       id：页面ID
										 *       name：名称
										 *       imgUrl：图片地址
										 *       action：动作（内链地址）
										 *       frequency：频率
										 *       accValue：累计换购商品的满足条件
										 *
										 */
								TCAgent.onEvent(SearchActivity.this,
										EventCode.EVENT_TEJIA_TRUNTOBROASW);
								LogUtil.i("turn", "9"+data.data.get(index).action);
								lib.optTypeSend("ckCsWeb", "");
								intent = new Intent(SearchActivity.this,
										WebActivity.class);
								intent.putExtra("str",
										data.data.get(index).action);
								intent.putExtra("imgData",data.data.get(index));
								
								startActivity(intent);
							}
						}
					}
				}
			});
			// Carousel images, the hot list, the share message and the version check only change
			// when the start-up response has at least one entry; otherwise the values from before
			// are kept.
			if (result != null && result.data.size() > 0) {
				AppInfo.hotList = result.hotList;
				imageTrun.initView(initDataToString(), true);

				AppInfo.WeiboMessageDefault = result.shareMsg;
				
				if (AppInfo.checkVersion(result.appVersion)) {
					// When AppInfo.checkVersion accepts the returned version, the upgrade text and
					// download URL go out in a broadcast, and whichever receiver listens for that
					// action handles the prompt.
					Intent broad = new Intent("com.syrerix.android.buyer.updata");
					broad.putExtra("updatames",result.upGradeDesc);
					broad.putExtra("url",result.appDownurl);
					Log.i("test", "app url is : " + result.appDownurl);

					sendBroadcast(broad);
				}

			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * 向下添加数据
	 */
	private class AppendDataLoader extends
			AsyncTask<HashMap<String, String>, Integer, TuiJianGoods> {

		@Override
		protected void onPreExecute() {
			footLoading();
		}

		@Override
		protected TuiJianGoods doInBackground(
				HashMap<String, String>... hashMap) {

			// Builds the same request as ListDataLoader, but with the paging offset start instead
			// of 0.
			ParamBuilder pb = UrlManage.getTuiJianGoodsParams("" + current,
					start);

			HashMap<String, String> hash = null;

			if (hashMap != null && hashMap.length > 0) {
				hash = hashMap[0];
			}

			if (hash != null && hash.size() > 0) {
				Set<String> set = hash.keySet();

				for (String choice : set) {
					String key = choice;
					// Parameter names come from the filter keys: a key ending in "More" is sent as
					// brandIds, and otherwise "List" becomes "Ids", so "brandList" gives
					// "brandIds". A key with neither pattern is sent under its own name.
					if (key.endsWith("More")) {
						key = "brandIds";
					}
					String idName = key.replace("List", "Ids");
					pb.append(idName, hash.get(choice));
				}

			}

			// The listener callbacks only set state (1 complete, 2 IO failure, 3 server error),
			// and onPostExecute decides what to show from that value.
			TuiJianGoods tuiJianData = new WebApi().tuiJianGoods(pb.getParamList(),
					new RequestListener() {
						@Override
						public void onIOException(int requestId, Exception e) {
							state = 2;
						}

						@Override
						public void onComplete(int requestId, String result) {
							state = 1;
						}

						@Override
						public void onWeiboError(int requestId, String msg) {
							state = 3;
						}
					});
			return tuiJianData;
		}

		@Override
		protected void onPostExecute(TuiJianGoods result) {

			String mes;
			switch (state) {
			case 1:
				// A success with no goods adds nothing and leaves the footer as it was.
				if (result != null && result.goodsList.size() > 0) {

					adapter.goodsList.addAll(result.goodsList);
					adapter.notifyDataSetChanged();

					// A page shorter than 20 items is taken as the last one; for example, 12
					// appended items hide the footer so no further page is asked for.
					if (result.goodsList.size() < 20) {
						goodsList.setTailGone();
					}

				}

				break;
			case 2:
				// IO failures and server errors both show the same network-error confirm dialog,
				// using the netException handler.
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			}
			footReset();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * 加载列表数据
	 */
	private class ListDataLoader extends
			AsyncTask<HashMap<String, String>, Integer, TuiJianGoods> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected TuiJianGoods doInBackground(
				HashMap<String, String>... hashMap) {

			// Always asks for the first page, so every filter or order change starts the list
			// over.
			ParamBuilder pb = UrlManage.getTuiJianGoodsParams("" + current, 0);

			HashMap<String, String> hash = null;

			if (hashMap != null && hashMap.length > 0) {
				hash = hashMap[0];
			}

			if (hash != null && hash.size() > 0) {
				Set<String> set = hash.keySet();

				for (String choice : set) {
					String key = choice;
					if (key.endsWith("More")) {
						key = "brandIds";
					}
					String idName = key.replace("List", "Ids");
					pb.append(idName, hash.get(choice));
				}

			}

			TuiJianGoods tuiJianData = new WebApi().tuiJianGoods(pb.getParamList(),
					new RequestListener() {
						@Override
						public void onIOException(int requestId, Exception e) {
							state = 2;
						}

						@Override
						public void onComplete(int requestId, String result) {
							state = 1;
						}

						@Override
						public void onWeiboError(int requestId, String msg) {
							state = 3;
						}
					});
			return tuiJianData;
		}

		@Override
		protected void onPostExecute(TuiJianGoods result) {
			String mes;
			switch (state) {
			case 1:
				// On success with no goods, any list already shown is emptied and the footer
				// hidden, so old items do not stay up under a new filter.
				closeLoader();
				Log.i("result", result + "");

				if (result == null || result.goodsList.size() == 0
						|| result.goodsList == null) {

					if (adapter != null) {
						adapter.goodsList.clear();
						adapter.notifyDataSetChanged();
					}

					if (goodsList != null) {

						goodsList.setTailGone();
					}

					closeLoader();

					break;
				}

				LogUtil.i(
						"test",
						"result.goodsList.size()  " + result.goodsList.size()
								+ "  StringUtil.strToIntAllStr(result.count) : "
								+ StringUtil.strToIntAllStr(result.count));
				// The footer stays visible while the loaded count is below totalCount. For
				// example, 20 new items against a total of 35 keeps it visible.
				if (result.goodsList.size() < StringUtil
						.strToIntAllStr(result.totalCount)) {
					goodsList.setTailVisable();
				} else {
					goodsList.setTailGone();
				}

				if (result == null) {
					break;
				}

				// The old adapter is released before a new one takes over the fresh results; list
				// contents are replaced, not merged.
				if (adapter != null) {
					adapter.onRelease();
				}

				// Filter options are taken only from the first successful response, so later
				// filtered loads never change what ChooseActivity offers. When there are no
				// options, the filter button is hidden.
				if (listChoose == null) {
					listChoose = result.chooseHash;
					if (listChoose.isEmpty()) {
						rightButton.setVisibility(View.GONE);
					} else {
						rightButton.setVisibility(View.VISIBLE);
					}
				}

				adapter = new JingPinGoodsItemAdapter(result.goodsList,
						SearchActivity.this);
				// The carousel header is added only while the list holds exactly one header view,
				// so repeated loads do not stack it again.
				if (goodsList.getHeaderViewsCount() == 1)
					goodsList.addHeaderView(imageTrun);
				adapter.setOnClick(new OnDownClickListener<JingPinGoodsInfo>() {
					@Override
					public void DownClick(JingPinGoodsInfo goodsInfo) {
						TCAgent.onEvent(SearchActivity.this,
								EventCode.EVENT_TEJIA_LISTTOINFO);
						OptLog.addEventLog(EventCode.EVENT_TEJIA_LISTTOINFO, "");
						// The intent built first serves types "2" and "0"; type "1" swaps in
						// GoodsInfoTimeActivity, "3" opens a goods list for relatedId in bracket
						// form, "4" opens MiaoShaActivity with relatedId as zoneId, and any other
						// type opens nothing. The type extras 200, 201 and 202 tell the detail
						// screens which kind of entry was tapped.
						Intent intent = new Intent(SearchActivity.this,GoodsInfoActivity.class);
						intent.putExtra("splsiteid", goodsInfo.siteId);
						intent.putExtra("pdtId", goodsInfo.pdtId);
						intent.putExtra("fromMain", true);
						if (goodsInfo.type.equals("1")) {
							intent = new Intent(SearchActivity.this,GoodsInfoTimeActivity.class);
							intent.putExtra("splsiteid", goodsInfo.siteId);
							intent.putExtra("pdtId", goodsInfo.pdtId);
							intent.putExtra("fromMain", true);
							intent.putExtra("type", 200);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("pdtScoreNum", goodsInfo.pdtScoreNum);
							ActivityUtils.startActivity(SearchActivity.this, intent, GoodsInfoTimeActivity.class.getName(), ActivityUtils.state);
						} else if (goodsInfo.type.equals("2")) {
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("pdtScoreNum", goodsInfo.pdtScoreNum);
							intent.putExtra("type", 201);
							ActivityUtils.startActivity(SearchActivity.this,intent, GoodsInfoActivity.class.getName(), ActivityUtils.state);
						} else if (goodsInfo.type.equals("0")){
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("pdtScoreNum",goodsInfo.pdtScoreNum);
							intent.putExtra("type", 202);
							ActivityUtils.startActivity(SearchActivity.this, intent, GoodsInfoActivity.class.getName(), ActivityUtils.state);
						}else if (goodsInfo.type.equals("3")){
							String id = "["+goodsInfo.relatedId+"]";
							Intent brantActivity = new Intent(SearchActivity.this, GoodsListActivity.class);
							brantActivity.putExtra("pmtIds", id);
							brantActivity.putExtra("from", 1);
							brantActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							brantActivity.putExtra("head", goodsInfo.pdtName);
							ActivityUtils.startActivity(SearchActivity.this, brantActivity, MidleKindActivity.class.getName(), ActivityUtils.state);
						}else if (goodsInfo.type.equals("4")){
							Intent miaoshai = new Intent(SearchActivity.this,MiaoShaActivity.class);
							miaoshai.putExtra("zoneId", goodsInfo.relatedId);
							miaoshai.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							miaoshai.putExtra("head", goodsInfo.pdtName);
							ActivityUtils.startActivity(SearchActivity.this, miaoshai, MidleKindActivity.class.getName(), ActivityUtils.state);
						}
					}
				});
				goodsList.setAdapter(adapter);

				break;
			case 2:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			}
			footReset();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * 选择框选择完数据，进行筛选完刷新商品列表即位置
	 * @param currentChoose  选择框里选择完返回的参数
	 * @param postion		选择完下一个界面的位置（与页面顶部的分类对应）
	 */
	public void refreshChoose(HashMap<String, List<String>> currentChoose,
			int postion) {

		// Any list load still running is cancelled, so an earlier, slower response cannot
		// overwrite the list for the new order or filter.
		if (listLoader != null) {

			if (listLoader.cancel(true)) {
				listLoader.cancel(true);
			}

		}

		this.currentChoose = currentChoose;

		// A fresh ListDataLoader is made because an AsyncTask can run only once. It executes when
		// the cursor animation ends, or at once for position -1.
		listLoader = new ListDataLoader();
		switch (postion) {
		// Each case moves the cursor from the x offset of the current tab to that of the target
		// tab, using the offset/one/two widths from InitImageView. Position -1 reloads the list
		// with the new filter and leaves the tab state alone.
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}

			break;
		case 1:

			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}

			break;
		case 2:

			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			break;
		case -1:
			listLoader.execute(getChooseUrl(currentChoose));
			return;
		}
		// currIndex is updated before the animation starts, so onAnimationEnd places cursor1 at
		// the new tab.
		currIndex = postion;
		animation.setFillAfter(true);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				cursor.setVisibility(View.VISIBLE);
				cursor1.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The static cursor1 is moved with an image matrix to the resting x of the new
				// tab, and the animated cursor is hidden. Only then does the list request start,
				// so the load follows the visual switch.
				Matrix matrix = new Matrix();
				switch (currIndex) {
				case 0:
					matrix.postTranslate(offset, 0);
					break;
				case 1:
					matrix.postTranslate(one + offset, 0);
					break;
				case 2:
					matrix.postTranslate(two + offset, 0);
					break;
				}
				cursor1.setImageMatrix(matrix);
				cursor.setVisibility(View.GONE);
				cursor1.setVisibility(View.VISIBLE);
				listLoader.execute(getChooseUrl(currentChoose));
			}
		});
		cursor.startAnimation(animation);

	}

	/**
	 * Runs the same address sync as InitialDataLoader, without reloading start-up or list data.
	 */
	public void refreshAddress() {
		new AddressLoader().execute();
	}

	private class AddressLoader extends AsyncTask<HashMap<String, String>, Integer, Object> {

		@Override
		protected void onPreExecute() {
			footLoading();
		}

		@Override
		protected Object doInBackground(HashMap<String, String>... hashMap) {
			// Like the start-up loader, this only downloads while the stored "address" flag is
			// still "1", then clears and refills the address table.
			if (getData("address", "1").equals("1")) {
				ParamBuilder addressParam = UrlManage.getAddressParams();
				List<SendAddress> sendAd = new WebApi().getAddress(
						addressParam.getParamList(), new RequestListener() {

							@Override
							public void onIOException(int requestId,
									Exception e) {

							}

							@Override
							public void onComplete(int requestId, String result) {
								savedata("address", "2");
							}

							@Override
							public void onWeiboError(int requestId, String msg) {

							}
						});

				LogUtil.i("test", "send address list is :" + sendAd.size());

				CosBuyerDB.getInstant(SearchActivity.this).clearAddress();

				for (SendAddress ad : sendAd) {
					CosBuyerDB.getInstant(SearchActivity.this).addSendAddress(
							ad.toContentValues());
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		// The cursor bitmap's width sets how far apart the three tab positions are.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cur)
				.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = ((screenW / 3) - bmpW) / 2;
		
		// Spreads three cursor-width slots across the screen with four equal gaps. For example,
		// screenW 480 and bmpW 60 give offset (480-180)/4 = 75, one = 135 and two = 270, so the
		// cursor rests at x 75, 210 and 345 for tabs 0, 1 and 2.
		offset = (screenW - bmpW * 3) / 4;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		cursor1.setImageMatrix(matrix);
		one = offset + bmpW;
		two = one * 2;
	}

	private int bmpW;
	private int offset;
	/**
	 * Index (0 to 2) of the tab the cursor currently sits under; refreshChoose reads it to choose
	 * the start of each animation.
	 */
	private int currIndex = 0;
	private int one, two;

	Animation animation = null;

	@Override
	public void onPause() {
		super.onPause();
		Log.i("cosbuyer", "search on Pause");
		// The list's vertical scroll is saved here and logged in onResume; goodsList.setPosBefore
		// is called on resume.
		firstVisiblePosition = goodsList.getScrollY();
		TCAgent.onPause(this);
	}

	int firstVisiblePosition = 0;

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("cosbuyer", "search onResume : " + firstVisiblePosition);
		goodsList.setPosBefore();
		TCAgent.onResume(this);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.choose");
		myIntentFilter.addAction("com.syrerix.android.buyer.choose.address");
		// 注册广播
		searchCast = new SearchBroadCast(SearchActivity.this);
		registerReceiver(searchCast, myIntentFilter);
	}

	SearchBroadCast searchCast = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true is returned for every key, so no key reaches the default handling and Back does not
		// close the screen without going through the exit dialog.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LogUtil.i("onkeydonw", "search back");
			showAlert(R.string.exit, R.string.exittitel, new AleterListener() {

				@Override
				public void onOK() {
					// Confirming exit starts the log service with the collected OptLog result and
					// device id, and also starts the push service, but only when a network is
					// available.
					if (SysAppUitls
							.isNetworkAvailable(SearchActivity.this)) {
						Intent intent = new Intent(
								"com.syrerix.android.cosbuyer.service.LogService");
						intent.putExtra("log", OptLog.getResult());
						intent.putExtra("deviceId", AppInfo.deviceId);
						startService(intent);
						
						Intent mIntent = new Intent("com.aragoncg.apps.xmpp.service.AndroidPushService");     
						startService(mIntent);
					}

					// Calling onDestroy here runs its unregisterReceiver before System.exit(0)
					// ends the whole process.
					onDestroy();
					
					System.exit(0);
				}

				@Override
				public void onCancle() {

				}
			});
			break;
		}
		return true;
	}
}
