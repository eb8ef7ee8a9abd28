/*
 * Shows the user's order history as four swipeable pull lists, one per order category, plus a
 * button that fetches orders still waiting for online payment. The radio buttons and the ViewPager
 * keep each other in step. Checking a button moves the pager. Selecting a page checks its button,
 * records it in currentPage and starts a fresh InitialDataLoader. Each loader builds a request for
 * currentPage from a start offset, fetches an OrderHistory in the background, and then either
 * replaces the page's adapter or appends to the one stored as the list's tag. The shared state
 * field is set to 5 before a request and to 1, 2 or 3 by the request callbacks, and it decides
 * which branch onPostExecute takes.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.HistoryAdapter;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.broadcast.HistoryCast;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.OnLineGoods;
import com.syrerix.android.cosbuyer.datamodle.OrderHistory;
import com.syrerix.android.cosbuyer.datamodle.OrderHistoryItem;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.myviews.PullList;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

	public static final int STATE_ALL = 0;
	public static final int STATE_ONLINE = 1;
	public static final int STATE_PAYARRIVE = 2;
	public static final int STATE_OLD = 3;
	
	/**
	 * Loader actions. Refresh and loading both rebuild the page's adapter from offset 0, while
	 * append fetches from the current item count and adds to the existing adapter. Only loading
	 * hides the empty view and shows the spinner in onPreExecute.
	 */
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_APEND = 1;
	public static final int ACTION_LOADING = 2;

	WebApi lib = null;
	private ViewPager content = null;
	Button rightButton = null;
	LinearLayout loading = null;
	Button leftButton = null;
	LinearLayout emp = null;
	RadioButton newButton = null;
	RadioButton hotButton = null;
	RadioButton askButton = null;
	RadioButton aunserButton = null;
	/**
	 * Offset sent with the history request. It is reset to 0 unless appending, when it becomes the
	 * page adapter's current count.
	 */
	int start = 0;
	/**
	 * Index of the visible pager page, 0 to 3. Loaders read it both in the background and when
	 * posting results, so it picks both the request and the target list.
	 */
	int currentPage = 0;
	/**
	 * Most recently started history loader. It is replaced on every pull, page change or refresh,
	 * and cancelled on page change and in onDestroy.
	 */
	InitialDataLoader loader = null;
	/**
	 * The four pull lists in page order. The pager adapter and all loaders index into it by
	 * currentPage.
	 */
	ArrayList<View> adapterList = new ArrayList<View>();
	PullList list1 = null;
	PullList list2 = null;
	PullList list3 = null;
	PullList list4 = null;

	/**
	 * Last HistoryAdapter built or appended to by a loader. Each page's own adapter lives in its
	 * list's tag.
	 */
	HistoryAdapter adapter = null;

	/**
	 * Static flag, cleared just before an order's detail screen is opened.
	 */
	public static boolean refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_activity);
		TCAgent.init(this);
		// The receivers created here are unregistered in onDestroy, so the two calls must stay
		// paired.
		registerBoradcastReceiver();
		emp = (LinearLayout) findViewById(R.id.emp);
		list1 = new PullList(this);
		list2 = new PullList(this);
		list3 = new PullList(this);
		list4 = new PullList(this);
		newButton = (RadioButton) findViewById(R.id.last);
		hotButton = (RadioButton) findViewById(R.id.hot);
		askButton = (RadioButton) findViewById(R.id.myask);
		aunserButton = (RadioButton) findViewById(R.id.myaunser);
		setListStyle(list1);
		setListStyle(list2);
		setListStyle(list3);
		setListStyle(list4);
		loading = (LinearLayout) findViewById(R.id.loadingcar);
		rightButton = (Button) findViewById(R.id.righritem);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 5 marks a request in flight, so clicks are ignored until a callback or a
				// null result sets another state.
				if (state != 5) {
					OnLineGoodsTask loader = new OnLineGoodsTask();
					loader.execute();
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
		content = (ViewPager) findViewById(R.id.content);
		lib = new WebApi();
		adapterList.add(list1);
		adapterList.add(list2);
		adapterList.add(list3);
		adapterList.add(list4);
		// Every list gets the same listener. Pulls load for currentPage rather than for the list
		// passed to the callback.
		for (int i = 0; i < adapterList.size(); i++) {
			((PullList) adapterList.get(i))
					.setPullListener(new PullList.OnPullListener() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onRefresh(PullList PullList) {
							loader = new InitialDataLoader(ACTION_REFRESH);
							loader.execute();
						}

						@Override
						public void onMore(PullList PullList) {
							loader = new InitialDataLoader(ACTION_APEND);
							loader.execute();
						}
					});
		}
		// This local pager adapter shadows the field of the same name, which holds a
		// HistoryAdapter.
		MyPagerAdapter adapter = new MyPagerAdapter(adapterList);
		content.setAdapter(adapter);
		content.setOnPageChangeListener(new MyOnPageChangeListener());
		// Each radio button moves the pager to its page when checked and recolors its text. The
		// page listener then checks the same button, which fires no second change because it is
		// already checked.
		newButton
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							content.setCurrentItem(0);
							setButtonColor(buttonView, true);
						} else {
							setButtonColor(buttonView, false);
						}
					}
				});
		hotButton
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							content.setCurrentItem(1);
							setButtonColor(buttonView, true);
						} else {
							setButtonColor(buttonView, false);
						}
					}
				});
		askButton
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							content.setCurrentItem(2);
							setButtonColor(buttonView, true);
						} else {
							setButtonColor(buttonView, false);
						}
					}
				});
		aunserButton
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							content.setCurrentItem(3);
							setButtonColor(buttonView, true);
						} else {
							setButtonColor(buttonView, false);
						}
					}
				});
		// First load, for page 0, since currentPage starts at 0.
		loader = new InitialDataLoader(ACTION_LOADING);
		loader.execute();
	}

	/**
	 * Loads one batch of history for currentPage. The action decides the offset, whether the
	 * spinner shows, and whether the result replaces or extends the list.
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, OrderHistory> {
		OrderHistory orderData = null;
		int action = 0;

		public InitialDataLoader(int action) {
			this.action = action;
		}

		protected void onPreExecute() {
			// Marks a request in flight. The right button ignores clicks while state is 5.
			state = 5;
			if (action != ACTION_APEND && action != ACTION_REFRESH) {
				emp.setVisibility(View.GONE);
				HistoryActivity.this.showLoad();
			}
		}

		protected OrderHistory doInBackground(String... params) {
			ParamBuilder param = null;
			// Appending starts at the number of rows already shown; for example, 10 rows loaded
			// gives start 10. If the list has no adapter tag yet, the call throws, the exception
			// is swallowed, and start keeps its previous value.
			if (action == ACTION_APEND) {
				try {
					BaseAdapter tag = (BaseAdapter) ((PullList) adapterList
							.get(currentPage)).getTag();
					start = tag.getCount();
				} catch (Exception e) {
				}
			} else {
				start = 0;
			}
			// Each page maps to its own request builder, and all of them take the same offset.
			switch (currentPage) {
			case 0:
				param = UrlManage.getHistoryOrderAll(start);
				break;
			case 1:
				param = UrlManage.getHistoryOrderOnline(start);
				break;
			case 2:
				param = UrlManage.getHistoryOrderAr(start);
				break;
			case 3:
				param = UrlManage.getHistoryOrderEx(start);
				break;
			default:
				break;
			}
			// The callbacks record the outcome in state: 1 on completion, 2 on an I/O failure, 3
			// on a service error. A null result forces 2.
			orderData = lib.orderHistoryList(param.getParamList(),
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
			if (orderData == null) {
				state = 2;
			}
			return orderData;
		}

		protected void onPostExecute(OrderHistory result) {
			// Only state 1 touches the list. States 2 and 3 show the same network error dialog.
			switch (state) {
			case 1:
				// The empty view reflects only this batch, so an append that returns no rows also
				// shows it.
				if (result.list.size() == 0) {
					emp.setVisibility(View.VISIBLE);
				} else {
					emp.setVisibility(View.GONE);
				}
				// A batch under 10 rows is treated as the last one and hides the load-more tail.
				// For example, 7 rows hides it and 10 rows shows it.
				if(result.list.size()<10){
					((PullList) adapterList.get(currentPage)).setTailGone();
				}else{
					((PullList) adapterList.get(currentPage)).setTailVisable();
				}
				if (action == ACTION_APEND) {
					Log.i("list", "action == ACTION_APEND");
					adapter = (HistoryAdapter) ((PullList) adapterList
							.get(currentPage)).getTag();
					// Rows are added to the list inside the adapter's own result, so the tag must
					// hold the HistoryAdapter built by an earlier load or refresh.
					adapter.result.list.addAll(result.list);
					adapter.notifyDataSetChanged();
				} else if (action == ACTION_LOADING || action == ACTION_REFRESH) {
					Log.i("list", "action == 2");
					// Loading and refresh discard the page's old adapter and build a new one from
					// this batch alone.
					adapter = new HistoryAdapter(HistoryActivity.this, result);
					((PullList) adapterList.get(currentPage)).setAdapter(adapter);
					adapter.setListener(new OnDownClickListener<OrderHistoryItem>() {

						@Override
						public void DownClick(OrderHistoryItem state) {
							// The parameter named state is the tapped item. Its cancel flag, cart
							// id and site id go to the detail screen as extras.
							HistoryActivity.refresh = false;
							Intent intent = new Intent(HistoryActivity.this,
									OrderDetailActivity.class);
							intent.putExtra("canCancel", state.isShowCancel);
							intent.putExtra("cartId", state.cartId);
							intent.putExtra("siteId", state.siteId);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ActivityUtils.startActivity(HistoryActivity.this,
									intent,
									OrderDetailActivity.class.getName(),
									ActivityUtils.state);
						}
					});
					// The page's adapter is kept as its tag for later appends
					((PullList) adapterList.get(currentPage)).setTag(adapter);
				}
				break;
			case 2:
				String mes = getString(R.string.netexception);
				HistoryActivity.this.showConfirm(mes, "", netException);
				break;
			case 3:
				String mes2 = getString(R.string.netexception);
				HistoryActivity.this.showConfirm(mes2, "", netException);
				break;

			default:
				break;
			}
			((PullList) adapterList.get(currentPage)).onLoadingEnd();
			((PullList) adapterList.get(currentPage)).onRefreshEnd();
			// Whatever the outcome, both pull indicators end, the spinner closes and the right
			// button is shown.
			HistoryActivity.this.showLoadingClose();
			rightButton.setVisibility(View.VISIBLE);
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private void showLoadingClose() {
		loading.setVisibility(View.GONE);
	}

	private void showLoad() {
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Serves the fixed list views as pager pages. A view is added when the pager asks for a
	 * position and removed when the pager drops it. The view itself is the page key, so
	 * isViewFromObject is an identity check.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> listView) {
			mListViews = listView;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		public void finishUpdate(View container) {

		}

		public int getCount() {
			return mListViews.size();
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {

		}

	}

	/**
	 * Keeps the radio buttons and currentPage in step with swipes, and reloads the newly shown
	 * page from scratch.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int index = 0;

		public void onPageSelected(int index) {
			switch (index) {
			case 0:
				newButton.setChecked(true);
				break;
			case 1:
				hotButton.setChecked(true);
				break;
			case 2:
				askButton.setChecked(true);
				break;
			case 3:
				aunserButton.setChecked(true);
				break;
			default:
				break;
			}
			// currentPage must change before the new loader starts, because the loader reads it
			// for its request and its target list.
			currentPage = index;
			// A load still running for the page left behind would fill this page's list.
			if (loader != null && loader.isCancelled() == false) {
				loader.cancel(true);
			}
			// Every page visit reloads from offset 0 and replaces that page's adapter.
			loader = new InitialDataLoader(ACTION_LOADING);
			loader.execute();
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * Initial the color of the button.
	 * 
	 * @param button
	 *            The button Which changed
	 * @param c
	 *            Choose or no
	 */
	private void setButtonColor(CompoundButton button, boolean c) {
		if (c) {
			button.setTextColor(getResources().getColor(R.color.white));
		} else {
			button.setTextColor(getResources().getColor(R.color.asktab));
		}
	}

	/**
	 * Removes dividers and the selection highlight. The transparent cache color hint keeps the
	 * list from drawing a dark background while scrolling.
	 */
	public void setListStyle(ListView list) {
		list.setDividerHeight(0);
		list.setCacheColorHint(getResources().getColor(
				android.R.color.transparent));
		list.setSelector(android.R.color.transparent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onresume", " HistoryActivity onResume");
		TCAgent.onResume(this);
	}

	/**
	 * Full reload of the current page. It shows the spinner itself because a refresh action skips
	 * it in onPreExecute.
	 */
	public void refresh() {
		showLoad();
		loader = new InitialDataLoader(ACTION_REFRESH);
		loader.execute();
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter(); // 创建IntentFilter对象
		// Two filters, so each receiver hears only its own action.
		myIntentFilter.addAction("com.syrerix.android.buyer.addcar");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.syrerix.android.buyer.historyrefresh");
		// 注册广播
		reciver = new BroadCast(this);
		historyCast = new HistoryCast(this);
		registerReceiver(reciver, myIntentFilter);
		registerReceiver(historyCast, intentFilter);
	}

	/**
	 * Kept as fields so onDestroy can unregister the same instances.
	 */
	BroadCast reciver = null;
	HistoryCast historyCast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reciver);
		unregisterReceiver(historyCast);
		// Only the latest loader is cancelled. cancel(true) may also interrupt its background
		// thread.
		if (loader != null && loader.isCancelled() == false) {
			loader.cancel(true);
		}
	}

	/**
	 * Fetches the orders still waiting for online payment and opens the payment screen when there
	 * are any. Before that, it fills the local info table if the table is empty.
	 */
	private class OnLineGoodsTask extends
			AsyncTask<String, Integer, OnLineGoods> {

		public OnLineGoodsTask() {

		}

		protected void onPreExecute() {
			state = 5;
			HistoryActivity.this.showLoad();
		}

		protected OnLineGoods doInBackground(String... params) {
			// The analytics event is recorded on the worker thread before any request.
			TCAgent.onEvent(HistoryActivity.this, EventCode.EVENT_PAYALL);
			Cursor cursor = CosBuyerDB.getInstant(HistoryActivity.this)
					.getInfo();
			if (cursor.getCount() <= 0) {// 若数据库中没有快递信息则重新加载。
				ParamBuilder comParams = UrlManage.getComInfoParams();
				List<ComInfo> cominfoList = lib.comInfo(
						comParams.getParamList(),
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
				// The table is cleared and refilled only when rows came back, so an empty reply
				// leaves it unchanged.
				if (cominfoList.size() != 0) {
					CosBuyerDB.getInstant(HistoryActivity.this).cleanTable(
							"tablename");
					CosBuyerDB.getInstant(HistoryActivity.this).addComInfos(
							cominfoList);
				}
			}

			// This request's callbacks overwrite any state set by the info request, so only the
			// goods request decides the outcome shown.
			ParamBuilder param = UrlManage.getOnlineParams();
			OnLineGoods orderData = lib.onlineGoods(param.getParamList(),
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
			if (orderData == null) {
				state = 2;
				Log.i("response", orderData + "STATE_EXCEPTION");
				orderData = null;
			} else {
				orderData.setData(HistoryActivity.this);
				Log.i("response", "" + orderData);
			}
			return orderData;
		}

		protected void onPostExecute(OnLineGoods result) {
			switch (state) {
			case 1:
				// With no carts, a warning dialog appears instead of the payment screen. Otherwise
				// the whole result goes to that screen as the data extra.
				if (result != null) {
					if (result.carList.size() == 0) {
						showConfirm(getString(R.string.noonlineorder),
								getString(R.string.warn), null);
					} else {
						Intent intent = new Intent(HistoryActivity.this,
								OnlinePayActivity.class);
						intent.putExtra("data", result);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ActivityUtils.startActivity(HistoryActivity.this,
								intent, OnlinePayActivity.class.getName(),
								ActivityUtils.state);
					}
				}
				break;
			case 2:
				String mes = getString(R.string.netexception);
				HistoryActivity.this.showConfirm(mes, "", netException);
				break;
			case 3:
				String mes2 = getString(R.string.netexception);
				HistoryActivity.this.showConfirm(mes2, "", netException);
				break;
			default:
				break;
			}
			// Only the spinner is closed here. Unlike the history loader, this task leaves the
			// list views alone.
			HistoryActivity.this.showLoadingClose();
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
