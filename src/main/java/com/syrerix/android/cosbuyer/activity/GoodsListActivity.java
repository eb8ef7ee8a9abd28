/*
 * Shows a paged product list whose query depends on how the screen was opened, with sort tabs, a
 * filter screen and a load-more footer. onCreate reads the intent extras into the query fields,
 * wires the views and starts an InitialDataLoader. That loader rebuilds the list from offset 0,
 * and AppendDataLoader adds the next page from the current adapter count. Both loaders build
 * parameters from the `from` mode plus the selected filters, which getChooseUrl turns into
 * bracketed id strings. Both also pass a shared `state` through the request callbacks so
 * onPostExecute can tell success from failure.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.GoodsItemAdapter;
import com.syrerix.android.cosbuyer.adapter.SortAdapter;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.datamodle.Choose;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.datamodle.GoodsListModle;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GoodsListActivity extends BaseActivity {

	/**
	 * Forwarded unchanged to the product detail page; defaults to true when the extra is absent.
	 */
	boolean fromMain = true;

	/**
	 * Selects the request parameters in both loaders and which header widgets are shown; it
	 * defaults to 3 (FROM_KIND) when the "from" extra is missing.
	 */
	private int from = 0;

	GoodsListModle goodsModle = null;
	List<GoodsListModle> goodList = null;
	/**
	 * Filter options taken from the first successful load and sent to ChooseActivity as "data";
	 * once set it is never replaced, so later filtered loads keep the original options.
	 */
	HashMap<String, List<Choose>> listChoose = null;
	/**
	 * Selected filter ids per key, sent to ChooseActivity as "data1" and replaced by its result;
	 * it starts empty, so getChooseUrl yields an empty map and no filter parameters.
	 */
	HashMap<String, List<String>> currentChoose = new HashMap<String, List<String>>();

	private static final int CHOOSE_CODE = 0;
	// 人气
	private static final int GOOD_RENQI = 0;
	// 价格
	private static final int GOOD_JIAGE = 3;
	// 折扣
	private static final int GOOD_DAZHE = 4;

	/**
	 * Result offset sent with each request: 0 for any fresh query, or the adapter's item count
	 * when the footer asks for the next page.
	 */
	int start = 0;

	private int current = 0;
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	Animation animation = null;

	String effId = "";
	String bigid = "";
	String midleid = "";
	String smallid = "";
	String brandId = "";
	String queryName = "";
	String barCode = "";
	String orderBy = "";
	String pmtIds = "";
	String rankingKindId = "";
	String splSiteId = "";
	String manJianId = "";
	/**
	 * These values match the literal modes tested in onCreate (5, 4 and 2) and the branches in
	 * both loaders.
	 */
	public static final int FROM_CX = 1;
	public static final int FROM_PH = 2;
	public static final int FROM_KIND = 3;
	public static final int FROM_MANJIAN = 4;
	public static final int FROM_ADDONE = 5;
	String siteId = "";
	private int one;
	private int two;
	View foot = null;
	GoodsItemAdapter adapter = null;
	SortAdapter sortAdapter = null;
	LinearLayout clicktorefreash = null;
	LinearLayout loading = null;

	Button leftButton = null;
	RadioButton left = null;
	RadioButton middle = null;
	RadioButton right = null;

	protected ListView list = null;

	protected TextView text = null;

	protected TextView num = null;

	protected Button rightitem = null;

	LinearLayout loadingView = null;

	boolean showsort = false;

	private ImageView cursor1 = null;

	private BroadCast reciver;

	WebApi lib = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_list);
		// An empty header falls back to the fixed title, which is shown in the title text for
		// every mode except ranking.
		head = StringUtil.getNullStr(getIntent().getStringExtra("head"));
		if (head.equals("")) {
			head = "商品列表";
		}
		TCAgent.init(this);
		fromMain = getIntent().getBooleanExtra("fromMain", true);

		left = (RadioButton) findViewById(R.id.left);
		middle = (RadioButton) findViewById(R.id.middle);
		right = (RadioButton) findViewById(R.id.right);

		loadingView = (LinearLayout) findViewById(R.id.loading);

		list = (ListView) findViewById(R.id.listview);
		text = (TextView) findViewById(R.id.mes);
		num = (TextView) findViewById(R.id.num);
		rightitem = (Button) findViewById(R.id.righritem);
		registerBoradcastReceiver();

		lib = new WebApi();

		pageFrom = getIntent().getIntExtra("pageFrom", 0);
		from = getIntent().getIntExtra("from", 3);
		// The add-one mode copies siteId into splSiteId and then also falls through to the general
		// branch below, because it is neither 4 nor 2.
		if (from == 5) {
			siteId = StringUtil.getNullStr(getIntent().getStringExtra("siteId"));
			splSiteId = siteId;
		}

		if (from == 4) {
			splSiteId = StringUtil.getNullStr(getIntent().getStringExtra(
					"splSiteId"));
			siteId = StringUtil
					.getNullStr(getIntent().getStringExtra("siteId"));
			manJianId = StringUtil.getNullStr(getIntent().getStringExtra(
					"manJianId"));
		} else if (from == 2) {
			rankingKindId = StringUtil.getNullStr(getIntent().getStringExtra(
					"rankingKindId"));
			titelMes = StringUtil
					.getNullStr(getIntent().getStringExtra("titelMes"));
			text.setText(titelMes);
		} else {
			effId = StringUtil.getNullStr(getIntent().getStringExtra("effId"));
			bigid = StringUtil.getNullStr(getIntent().getStringExtra("bigid"));
			midleid = StringUtil
					.getNullStr(getIntent().getStringExtra("midleid"));
			smallid = StringUtil.getNullStr(getIntent().getStringExtra(
					"samllid"));
			brandId = StringUtil
					.getNullStr(getIntent().getStringExtra("brandId"));
			queryName = StringUtil.getNullStr(getIntent().getStringExtra(
					"queryName"));
			barCode = StringUtil
					.getNullStr(getIntent().getStringExtra("barCode"));
			orderBy = StringUtil
					.getNullStr(getIntent().getStringExtra("orderBy"));
			pmtIds = StringUtil
					.getNullStr(getIntent().getStringExtra("pmtIds"));

			text.setText(head);

			rightitem.setText(R.string.choose);

			rightitem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					lib.optTypeSend("ckSift", "");
					Bundle bundle = new Bundle();
					// The filter screen receives the available options and the current selection,
					// so it can show what is already chosen.
					bundle.putSerializable("from", "from");
					bundle.putSerializable("data", listChoose);
					bundle.putSerializable("data1", currentChoose);
					Intent intent = new Intent(GoodsListActivity.this,
							ChooseActivity.class);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(GoodsListActivity.this, intent,
							ChooseActivity.class.getName(), ActivityUtils.state);
				}
			});

		}

		dataLoader = new InitialDataLoader();
		// The first load passes no filter map, so doInBackground appends no extra parameters.
		dataLoader.execute(new HashMap [] {});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				GoodsInfo goodsinfo = adapter.getItem(pos);
				TCAgent.onEvent(GoodsListActivity.this,
						EventCode.EVENT_GOODLIST_TOINFO);
				// 无状态记录商品列表
				OptLog.addEventLog(EventCode.EVENT_GOODLIST_TOINFO, bigid + ","
						+ midleid + "," + smallid + "," + goodsinfo.pdtId);
				lib.optTypeSend("ckPerPdt", "");
				Intent intent = new Intent(GoodsListActivity.this,
						GoodsInfoActivity.class);
				intent.putExtra("pdtId", goodsinfo.pdtId);
				intent.putExtra("splsiteid", splSiteId);
				intent.putExtra("fromMain", fromMain);
				intent.putExtra("bigId", bigid);
				intent.putExtra("middleId", midleid);
				intent.putExtra("smallId", smallid);
				intent.putExtra("brandId", brandId);
				intent.putExtra("pdtScoreNum", goodsinfo.pdtScoreNum);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(GoodsListActivity.this, intent,
						GoodsInfoActivity.class.getName(), ActivityUtils.state);
			}
		});

		foot = (FrameLayout) LayoutInflater.from(GoodsListActivity.this)
				.inflate(R.layout.moredata, null);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A load is already running while state is 5, so taps during that time are
				// ignored. Otherwise the next page starts at the number of items already shown;
				// with 20 rows, start becomes 20.
				if (state != 5) {
					start = adapter.getCount();
					new AppendDataLoader()
							.execute(getChooseUrl(currentChoose));
				}
			}
		});
		
		clicktorefreash = (LinearLayout) foot
				.findViewById(R.id.clicktorefresh);
		loading = (LinearLayout) foot.findViewById(R.id.loading);
		
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When the shared state is 3, the first entry of the cart stack is dropped and a
				// CarActivity intent is inserted before the current page is removed. Any other
				// state just removes the current page.
				if (ActivityUtils.state == 3) {
					ActivityUtils.carStack.remove(0);
					Intent i = new Intent(GoodsListActivity.this,
							CarActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.insertActivity(GoodsListActivity.this, i,
							OrderSuccessActivity.class.getName(),
							ActivityUtils.state, 0);
					ActivityUtils
							.removeCurrentPage(ActivityUtils.state);
				} else{// 返回上一页
					ActivityUtils.removeCurrentPage(ActivityUtils.state);
				}
			}
		});
		
		left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Each sort tab restarts from the first page; the index matches the tab's
					// position in the first model's sort list.
					start = 0;
					refreshChoose(0);
					setButtonColor(buttonView, true);
				}else{
					setButtonColor(buttonView, false);
				}
			}
		});
		
		middle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					start = 0;
					refreshChoose(1);
					setButtonColor(buttonView, true);
				}else{
					setButtonColor(buttonView, false);
				}
			}
		});
		right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					start = 0;
					refreshChoose(2);
					setButtonColor(buttonView, true);
				}else{
					setButtonColor(buttonView, false);
				}
			}
		});
	}

	/**
	 * Footer shows its tap-to-load prompt again; called after every load finishes, whether it
	 * succeeded or failed.
	 */
	public void footReset() {
		clicktorefreash.setVisibility(View.VISIBLE);
		loading.setVisibility(View.INVISIBLE);
	}

	/**
	 * Footer shows its spinner in place of the prompt while a page is appended.
	 */
	public void footLoading() {
		clicktorefreash.setVisibility(View.INVISIBLE);
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Latest result of an initial load; refreshChoose(int) reads sort ids from it, so sorting
	 * needs at least one successful load.
	 */
	List<GoodsListModle> result = null;
	InitialDataLoader dataLoader = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("aaa", "good list on destroy");
		// Pairs with registerBoradcastReceiver in onCreate; the adapter also gets its release call
		// here.
		unregisterReceiver(reciver);
		if (adapter != null)
			adapter.onRelease();
	}

	private class InitialDataLoader extends
			AsyncTask<HashMap<String, String>, Integer, List<GoodsListModle>> {

		@Override
		protected void onPreExecute() {
			showLoading();
			// Marks a load in progress; one of the request callbacks replaces it with 1, 2 or 3
			// before onPostExecute runs.
			state = 5;
		}

		@Override
		protected List<GoodsListModle> doInBackground(
				HashMap<String, String>... params) {
			ParamBuilder param = null;
			if (from == FROM_ADDONE) {
				param = UrlManage.getGoodsListBySiteParams(siteId, brandId,
						orderBy, start);
			} else if (from == FROM_MANJIAN) {
				param = UrlManage.getManJianParams(start, manJianId, siteId);
			} else if (from == FROM_PH) {
				param = UrlManage.getPaiHangParams(start, orderBy,
						rankingKindId);
			} else {
				param = UrlManage.getGoodsListParams(start, effId, bigid,
						midleid, smallid, brandId, queryName, barCode, orderBy,
						pmtIds);
			}

			HashMap<String, String> hash = null;
			// Only the first map is used; it holds the output of getChooseUrl.
			if (params != null && params.length > 0) {
				hash = params[0];
			}

			if (hash != null && hash.size() > 0) {
				Set<String> set = hash.keySet();
				for (String key : set) {
					String name = key;
					// Keys are mapped to parameter names: any key ending in "More" becomes
					// "brandIds", otherwise "List" is replaced by "Ids". For example "brandList"
					// gives "brandIds" and "kindList" gives "kindIds".
					if (name.endsWith("More")) {
						name = "brandIds";
					}
					String idName = name.replace("List", "Ids");
					param.append(idName, hash.get(key));
					Log.i("object", " name : " + name + " mes : "
							+ hash.get(key));
				}
			}
			goodList = lib.goodsListModle(param.getParamList(),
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
			return goodList;
		}

		protected void onPostExecute(List<GoodsListModle> result) {
			// Only state 1 rebuilds the list; states 2 and 3 show the same network-error dialog.
			// In every case the loading view closes and the footer is reset.
			switch (state) {
			case 1: // 正确读取了数据，接下来刷新界面

				Log.i("result", result + "");
				GoodsListActivity.this.result = result;
				// An empty or null first model clears the old rows and drops the footer, so a
				// filter with no matches shows an empty list instead of stale data.
				if (result == null || result.size() == 0
						|| result.get(0) == null) {
					if (adapter != null) {
						adapter.goodsList.clear();
						adapter.notifyDataSetChanged();
					}
					if (list != null) {
						list.removeFooterView(foot);
					}

					showLoadingClose();
					break;
				}
				// A full page of 20 or more suggests more data may exist, so the footer is added.
				// It is removed first so it is never attached twice.
				if (result.get(0).goodsList.size() >= 20) {
					list.removeFooterView(foot);
					list.addFooterView(foot, null, true);
				} else {
					list.removeFooterView(foot);
				}
				// The previous adapter is released before a new one is built over the first
				// model's goods list.
				if (adapter != null) {
					adapter.onRelease();
				}
				adapter = new GoodsItemAdapter(result.get(0).goodsList,
						GoodsListActivity.this);

				list.setAdapter(adapter);
				// Add-one mode only stores the filter options. Ranking and full-reduction modes
				// leave the filter button alone. Promotion mode (FROM_CX) shows and then hides it,
				// so the button ends up hidden.
				if (from == FROM_ADDONE) {
					if (listChoose == null)
						listChoose = result.get(0).chooseHash;
				} else if (from != FROM_MANJIAN && from != FROM_PH) {
					showItem();
					if (listChoose == null)
						listChoose = result.get(0).chooseHash;
					if (from == FROM_CX) {
						hideItem();
					}
				}
				text.setText(head);
				num.setText(result.get(0).count);
				break;
			case 2:
				String mes = getString(R.string.netexception);

				showConfirm(mes, "", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);

				showConfirm(mes, "", netException);
				break;
			}
			showLoadingClose();
			footReset();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	// 点击查看更多，加载新数据
	private class AppendDataLoader extends
			AsyncTask<HashMap<String, String>, Integer, List<GoodsListModle>> {

		@Override
		protected void onPreExecute() {
			// The footer spinner replaces the full-screen loading view, so the rows already shown
			// stay visible.
			footLoading();
			state = 5;
		}

		@Override
		protected List<GoodsListModle> doInBackground(
				HashMap<String, String>... params) {
			ParamBuilder param = null;
			if (from == FROM_ADDONE) {
				param = UrlManage.getGoodsListBySiteParams(siteId, brandId,
						orderBy, start);
			} else if (from == FROM_MANJIAN) {
				param = UrlManage.getManJianParams(start, manJianId, siteId);
			} else if (from == FROM_PH) {
				param = UrlManage.getPaiHangParams(start, orderBy, rankingKindId);
			} else {
				param = UrlManage.getGoodsListParams(start, effId, bigid,
						midleid, smallid, brandId, queryName, barCode, orderBy,
						pmtIds);
			}

			HashMap<String, String> hash = null;
			if (params != null && params.length > 0) {
				hash = params[0];
			}

			if (hash != null && hash.size() > 0) {
				Set<String> set = hash.keySet();
				for (String key : set) {
					String name = key;
					if (name.endsWith("More")) {
						name = "brandIds";
					}
					String idName = name.replace("List", "Ids");
					param.append(idName, hash.get(key));
					Log.i("object", " name : " + name + " mes : "
							+ hash.get(key));
				}
			}
			goodList = lib.goodsListModle(param.getParamList(),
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
			return goodList;
		}

		protected void onPostExecute(List<GoodsListModle> result) {
			switch (state) {
			case 1: // 正确读取了数据，接下来刷新界面
				// New rows are added to the current adapter's list. Fewer than 20 new rows means
				// the last page, so the footer goes away; with 20 rows it stays for another tap.
				if (result != null && result.size() > 0) {
					adapter.goodsList.addAll(result.get(0).goodsList);
					adapter.notifyDataSetChanged();
					if (result.get(0).goodsList.size() < 20) {
						list.removeFooterView(foot);
					}
				}
				break;
			case 2:
				String mes = getString(R.string.netexception);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK applies the returned selection; it replaces currentChoose and reloads
		// from offset 0 with the new filters.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = intent.getExtras();
			Serializable data = b.getSerializable("data");

			currentChoose = (HashMap<String, List<String>>) data;
			start = 0;
			dataLoader = new InitialDataLoader();
			dataLoader.execute(getChooseUrl(currentChoose));
			break;
		default:
			break;
		}
	}

	protected void showLoadingClose() {
		Log.i("test", "showLoadingClose");
		loadingView.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
	}

	protected void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Listens for the add-to-cart and list-filter actions through BroadCast; unregistered in
		// onDestroy.
		myIntentFilter.addAction("com.syrerix.android.buyer.addcar");
		myIntentFilter.addAction("com.syrerix.android.buyer.goodlist.choose");
		reciver = new BroadCast(this);
		registerReceiver(reciver, myIntentFilter);
	}

	/**
	 * Turns each non-empty id list into a bracketed string of quoted ids. For example "brandList"
	 * with a and b gives ["a","b"]. The trailing comma is cut off before the closing bracket, and
	 * keys with empty lists are left out.
	 */
	private HashMap<String, String> getChooseUrl(
			HashMap<String, List<String>> hash) {
		Set<String> set = hash.keySet();
		HashMap<String, String> result = new HashMap<String, String>();
		for (String s : set) {
			List<String> list = hash.get(s);
			if (list.size() == 0) {
				continue;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for (String id : list) {
				sb.append("\"" + id + "\"").append(",");
			}
			String res = sb.substring(0, sb.length() - 1);
			res += "]";
			result.put(s, res);
		}
		return result;
	}

	/**
	 * Applies a new filter selection from outside the filter screen and reloads from the first
	 * page.
	 */
	public void refreshChoose(HashMap<String, List<String>> currentChoose) {
		this.currentChoose = currentChoose;
		start = 0;
		dataLoader = new InitialDataLoader();
		dataLoader.execute(getChooseUrl(currentChoose));
	}

	public void refreshChoose(int index) {
		// The sort ids come from the first model's sort list, so without an earlier successful
		// load the tap changes nothing. The index is the radio position: 0 left, 1 middle, 2 right.
		if (result == null || result.size() == 0 || result.get(0) == null) {
			return;
		}
		orderBy = result.get(0).srotList.get(index).id;

		// A running initial load is cancelled so an older response cannot replace the list for the
		// new sort order.
		if (dataLoader != null && !dataLoader.isCancelled()) {
			dataLoader.cancel(true);
		}

		dataLoader = new InitialDataLoader();
		dataLoader.execute(getChooseUrl(currentChoose));
	}

	/**
	 * The checked tab gets white text and unchecked tabs get the asktab color, so exactly one
	 * highlighted label follows the radio selection.
	 */
	private void setButtonColor(CompoundButton button,boolean c){
		if (c) {
			button.setTextColor(getResources().getColor(R.color.white));
		}else {
			button.setTextColor(getResources().getColor(R.color.asktab));
		}
	}
	
	protected void showItem() {
		rightitem.setVisibility(View.VISIBLE);
	}

	protected void hideItem() {
		rightitem.setVisibility(View.GONE);
	}

	String titelMes = "";
	int type = 1;
	int pageFrom = 0;
	String head = null;
	
	/**
	 * Pause and resume are forwarded to TCAgent, which was initialised in onCreate.
	 */
	public void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
