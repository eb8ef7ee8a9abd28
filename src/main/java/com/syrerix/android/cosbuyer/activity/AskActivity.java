/*
 * Shows a paged list of questions fetched from the web API, filtered by a kind id. Four tabs, or a
 * kind picked in a dialog, set qKindId and the title, then start a reload. InitialDataLoader does
 * the fetch in the background, and its action decides whether the result replaces the adapter and
 * image header or is appended to it. The field start holds the paging offset between loads. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy. KindDataLoader fills
 * the kind list for the dialog.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.AskListAdapter;
import com.syrerix.android.cosbuyer.broadcast.AskCast;
import com.syrerix.android.cosbuyer.datamodle.AskData;
import com.syrerix.android.cosbuyer.datamodle.AskImageData;
import com.syrerix.android.cosbuyer.datamodle.QKindData;
import com.syrerix.android.cosbuyer.datamodle.QRefreshData;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.myviews.PullList;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.views.ImageTurnsView;

import java.util.ArrayList;
import java.util.List;

public class AskActivity extends BaseActivity {

	private Button righButton = null;

	private CheckBox leftButton = null;

	RadioGroup buttonGroup = null;

	RadioButton newButton = null;

	RadioButton hotButton = null;

	RadioButton myaskButton = null;

	RadioButton myaunserButton = null;

	private PullList listView = null;

	ImageTurnsView imageTrun = null;

	AskData askData = null;

	QRefreshData refreshData = null;

	AskListAdapter adapter = null;

	/**
	 * Offset of the next page request. After each load it is set to the adapter's item count, and
	 * a refresh resets it to 0.
	 */
	int start = 0;

	/**
	 * Kind id sent with every list request. The tabs use "0", "00", "-1" and "-3", and the kind
	 * dialog sets any other value.
	 */
	String qKindId = "";

	TextView titleView = null;

	WebApi lib = null;

	/**
	 * Image header entries from the last full load; a tap on flipper page n opens the question
	 * imgList.get(n).id.
	 */
	public ArrayList<AskImageData> imgList = new ArrayList<AskImageData>();

	/**
	 * Kind choices from KindDataLoader with a home entry inserted at index 0; it stays null until
	 * that task has run.
	 */
	List<QKindData> list = null;

	LinearLayout loading = null;

	LinearLayout emp = null;

	TextView empMes = null;

	/**
	 * Offset subtracted from a list position to get a goodsList index: 1 without the image header,
	 * 2 with it.
	 */
	int headNum = 0;

	AskCast askCast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_online_activity);

		Intent intent = getIntent();

		String title = intent.getStringExtra("title");

		titleView = (TextView) findViewById(R.id.mes);

		loading = (LinearLayout) findViewById(R.id.loading);
		emp = (LinearLayout) findViewById(R.id.emp);

		buttonGroup = (RadioGroup) findViewById(R.id.allbutton);

		newButton = (RadioButton) findViewById(R.id.last);

		hotButton = (RadioButton) findViewById(R.id.hot);

		myaskButton = (RadioButton) findViewById(R.id.myask);

		myaunserButton = (RadioButton) findViewById(R.id.myaunser);

		empMes = (TextView) findViewById(R.id.empmes);

		if (title != null) {
			titleView.setText(title);
		}

		lib = new WebApi();

		listView = (PullList) findViewById(R.id.listview);

		righButton = (Button) findViewById(R.id.righritem);

		leftButton = (CheckBox) findViewById(R.id.leftitem);

		if(AppInfo.count > 0){
			
			showUn();
		}
		
		// The receiver is registered here and unregistered in onDestroy, so it lives as long as
		// the activity.
		registerBoradcastReceiver();
		
		leftButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Checking the box opens the kind dialog. Every outcome, including cancel,
				// unchecks it again, so it acts like a button.
				if (isChecked) {

					MMAlert.showAlertQKind(AskActivity.this, "", list, "kdu",
							new MMAlert.OnAlertSelectId() {
								@Override
								public void onClick(int whichButton) {
									// Index 0 is the inserted home entry, which brings the tabs
									// back. clearCheck first makes setChecked(true) a real change,
									// so the latest tab's listener runs and loads kind "0" even if
									// that tab was already checked.
									if (whichButton == 0) {

										buttonGroup.setVisibility(View.VISIBLE);

										buttonGroup.clearCheck();
										newButton.setChecked(true);

										leftButton.setChecked(false);
									} else {
										buttonGroup.setVisibility(View.GONE);

										// Any other index hides the tabs and loads that kind
										// directly, using its name as the title.
										refresh(list.get(whichButton).id,
												list.get(whichButton).name);

										leftButton.setChecked(false);
									}
								}

							}, new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									leftButton.setChecked(false);
								}
							});

				}

			}
		});

		righButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A logged-in user whose isCompleteInfo is "0" goes to QActivity, and any other
				// logged-in user goes to PersonInfoActivity. A guest goes to LoginActivity with
				// from set to 0.
				if (LoginUitls.checkLogin(AskActivity.this)) {
					if(AppInfo.loginInfo.isCompleteInfo.equals("0")){
						Intent intent = new Intent(AskActivity.this,
							QActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ActivityUtils.startActivity(AskActivity.this, intent,
								QActivity.class.getName(), ActivityUtils.state);
					}else {
						Intent intent = new Intent(AskActivity.this,
								PersonInfoActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ActivityUtils.startActivity(AskActivity.this, intent,
								PersonInfoActivity.class.getName(), ActivityUtils.state);
					}
					
				} else {
					Intent intent = new Intent(AskActivity.this,
							LoginActivity.class);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", 0);
					startActivity(intent);
				}
			}
		});

		// Pull callbacks map to loader actions: onSuccess to 0 (full load), onRefresh to 1
		// (restart at offset 0) and onMore to 2 (append the next page).
		listView.setPullListener(new PullList.OnPullListener() {

			@Override
			public void onSuccess() {
				new InitialDataLoader(AskActivity.this, 0).execute();

			}

			@Override
			public void onRefresh(PullList view) {
				new InitialDataLoader(AskActivity.this, 1).execute();
			}

			@Override
			public void onMore(PullList view) {
				new InitialDataLoader(AskActivity.this, 2).execute();
			}
		});

		imageTrun = ImageTurnsView.inflate(this, R.layout.image_view);

		// Each tab loads its kind when checked and recolors itself on both check and uncheck, so
		// the checked tab shows white text and the rest show the tab color.
		newButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							refresh("0", "最新");
							setButtonColor(buttonView, true);
						} else {
							setButtonColor(buttonView, false);
						}
					}
				});

		hotButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							refresh("00", "最热");
							setButtonColor(buttonView, true);

						} else {
							setButtonColor(buttonView, false);
						}
					}
				});

		myaskButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							refresh("-1", "我的提问");
							setButtonColor(buttonView, true);
						} else {

							setButtonColor(buttonView, false);
						}
					}
				});

		myaunserButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							refresh("-3", "我的回答");
							setButtonColor(buttonView, true);
						} else {
							setButtonColor(buttonView, false);
						}
					}
				});

		// The kind list and the first page load as separate tasks. The kind dialog reads list,
		// which is null until KindDataLoader has assigned it.
		new KindDataLoader().execute();
		new InitialDataLoader(this, 0).execute();
	}

	private void refreshList(String qType, String title) {
		// Sends the same action that registerBoradcastReceiver adds to its filter, with the kind
		// id as qid.
		Intent intent = new Intent("com.syrerix.android.buyer.ask.refresh");
		intent.putExtra("qid", qType);
		intent.putExtra("title", "name");
		sendBroadcast(intent);
	}

	/**
	 * Only the four actions added to this filter are delivered to askCast.
	 */
	public void registerBoradcastReceiver() {
        askCast = new AskCast(this);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.syrerix.android.buyer.ask.refresh");
        myIntentFilter.addAction("com.syrerix.android.buyer.beauty.clear.question");
        myIntentFilter.addAction("com.syrerix.android.buyer.ask.show_unread");
        myIntentFilter.addAction("com.syrerix.android.buyer.beauty.ask.refresh");
        registerReceiver(askCast, myIntentFilter);
    }
	
	public void showUn() {

	}

	public void clearUn() {

	}

	public void refreshData(String qId) {

		// The fetched QRefreshData goes to adapter.refreshData, but only when the request
		// completes.
		new RefreshData().execute(qId);

	}

	public void refresh(String qId, String title) {

		// qKindId is set before the loader starts because doInBackground reads it when it builds
		// the request.
		qKindId = qId;
		titleView.setText(title);
		new InitialDataLoader(this, 1).execute();
	}

	/**
	 * Returns the header image URLs in imgList order; null data gives an empty list.
	 */
	public List<String> initDataToString(AskData data) {
		List<String> list = new ArrayList<String>();
		if (data != null) {
			for (AskImageData s : data.imgList) {
				list.add(s.imgUrl);
			}
		}

		return list;
	}

	private void hideHead() {
		imageTrun.setVisibility(View.GONE);
	}

	private void setButtonColor(CompoundButton buttonView, boolean isCheck) {
		if (isCheck) {
			buttonView.setTextColor(getResources().getColor(R.color.white));
		} else {
			buttonView.setTextColor(getResources().getColor(R.color.asktab));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(askCast);
	}
	
	/**
	 * The action chooses how the result is applied. 0 replaces the adapter and the image header. 1
	 * replaces the adapter and shows the header only for kind "0". 2 appends to the current
	 * adapter.
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, AskData> {

		public static final int ACTION_LOADING = 0;

		public static final int ACTION_REFRESH = 1;

		public static final int ACTION_APPEND = 2;

		public int action = ACTION_LOADING;

		Context context = null;

		public InitialDataLoader(Context context, int action) {
			this.context = context;
			this.action = action;

		}

		@Override
		protected void onPreExecute() {

			loading.setVisibility(View.VISIBLE);

		}

		@Override
		protected AskData doInBackground(String... params) {

			// A refresh requests from offset 0. Loading and appending use the current start, which
			// after a load equals the item count.
			if (action == ACTION_REFRESH) {
				start = 0;
			}

			WebApi lib = new WebApi();

			ParamBuilder param = UrlManage.getQ(qKindId, start + "");

			// The callbacks set state to 1 on completion, 2 on an IO exception and 3 on an error
			// reply, and onPostExecute branches on that value.
			askData = lib.getQ(param.getParamList(), new RequestListener() {

				@Override
				public void onIOException(int reqId, Exception e) {

					state = 2;

				}

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3;
				}
			});

			return askData;
		}

		@Override
		protected void onPostExecute(final AskData result) {
			switch (state) {
			case 1:
				// A completed request with no data only stops the pull indicators. The return also
				// skips the offset, tail and loading-view updates below.
				if (result == null) {
					listView.onLoadingEnd();
					listView.onRefreshEnd();
					return;
				}

				switch (action) {
				case ACTION_LOADING: {
					if (adapter != null) {
						// The old adapter is released before it is replaced.
						adapter.onRelease();
					}
					imgList = result.imgList;
					adapter = new AskListAdapter(result.list, AskActivity.this);

					imageTrun.initView(initDataToString(result), true);
					imageTrun
							.OnFlipperClickListener(new OnDownClickListener<Integer>() {

								@Override
								public void DownClick(Integer state) {

									Intent i = new Intent(context,
											QDetailActivity.class);
									// The flipper reports the index of the tapped page, and that
									// index selects the question id from imgList.
									i.putExtra("qid", imgList.get(state).id);
									startActivity(i);

								}
							});
					// The empty message appears only for kinds "-1" and "-3"; other empty kinds
					// just show an empty list.
					if (result.list.size() == 0 && qKindId.equals("-1")) {
						emp.setVisibility(View.VISIBLE);
						empMes.setText("亲，你还没有提过问题哦");

					} else if (result.list.size() == 0 && qKindId.equals("-3")) {

						emp.setVisibility(View.VISIBLE);
						empMes.setText("亲，你还没有回答过问题哦");

					} else {
						emp.setVisibility(View.GONE);
					}

					// Removing the header before adding it keeps at most one copy, and headNum is
					// set to match.
					listView.removeHeaderView(imageTrun);
					headNum = 1;
					if (result.imgList.size() > 0) {
						listView.addHeaderView(imageTrun);
						headNum = 2;
					}

					listView.setAdapter(adapter);

				}
					break;

				case ACTION_REFRESH: {

					if (adapter != null) {
						adapter.onRelease();
					}

					adapter = new AskListAdapter(result.list, AskActivity.this);

					listView.removeHeaderView(imageTrun);
					headNum = 1;
					if (result.list.size() == 0 && qKindId.equals("-1")) {
						emp.setVisibility(View.VISIBLE);
						empMes.setText("亲，你还没有提过问题哦");

					} else if (result.list.size() == 0 && qKindId.equals("-3")) {

						emp.setVisibility(View.VISIBLE);
						empMes.setText("亲，你还没有回答过问题哦");

					} else {
						emp.setVisibility(View.GONE);
					}

					// On a refresh the image header comes back only for kind "0", even when images
					// were returned.
					if (result.imgList.size() > 0 && qKindId.equals("0")) {
						headNum = 2;
						listView.addHeaderView(imageTrun);
					}

					listView.setAdapter(adapter);

				}
					break;

				case ACTION_APPEND: {
					if (adapter != null) {
						// The page is added to the adapter's list in place. With no adapter it is
						// dropped, and the return skips the updates below.
						adapter.goodsList.addAll(result.list);
						adapter.notifyDataSetChanged();
					} else {
						return;
					}
				}
					break;

				}
				
				// The list view is its own scroll listener, and a second listener is attached
				// through setOnScrollListener1.
				listView.setOnScrollListener(listView);
				listView.setOnScrollListener1(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						// While the user drags or flings, adapter.busy is true. When scrolling
						// stops, busy is cleared and images are set for the rows on screen.
						switch (scrollState) {
						// 当不滚动时
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

							adapter.busy = false;
							int start1 = view.getFirstVisiblePosition();
							// 一屏有多少个条目
							int count = view.getChildCount();

							LogUtil.i("test1", ">>>>>>>>>>>>>>>>>>>>>>>>>>count"
									+ count);

							for (int i = 0; i < count; i++) {
								AskListAdapter.GoodItemViewHoder holder = (AskListAdapter.GoodItemViewHoder) view
										.getChildAt(i).getTag();
								if (holder != null) {
									// Example: with headNum 2 and first visible position 2, child
									// 0 maps to goodsList index 0 and child 1 maps to index 1.
									adapter.setImageView(holder,
											adapter.goodsList
													.get(i + start1 - headNum));
								}

							}

							break;
						// 用户上下滚动
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							adapter.busy = true;
							break;

						// 滚屏
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							adapter.busy = true;
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});
				
				break;

			case 2:

				Toast.makeText(AskActivity.this, "网络异常，请重试",Toast.LENGTH_SHORT).show();
				break;

			case 3:

				Toast.makeText(AskActivity.this, "网络异常，请重试",Toast.LENGTH_SHORT).show();
				break;

			}

			try {
				// The next offset is the number of items loaded, so after two pages of 10 the next
				// request starts at 20. With no adapter the call throws and start falls back to 0.
				start = adapter.goodsList.size();
			} catch (Exception e) {
				start = 0;
			}

			// A page shorter than pageCount hides the tail, and a full page shows it. For example,
			// 7 items with pageCount 10 hides it, while 10 items shows it.
			if (result != null && result.list.size() < result.pageCount) {

				listView.setTailGone();

			} else if (result != null && result.list.size() >= result.pageCount) {
				listView.setTailVisable();
			}

			// Reached after all three states unless an early return above was taken. It ends the
			// pull indicators and hides the loading view.
			listView.onLoadingEnd();
			listView.onRefreshEnd();

			loading.setVisibility(View.GONE);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private class KindDataLoader extends
			AsyncTask<String, Integer, List<QKindData>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<QKindData> doInBackground(String... params) {
			ParamBuilder paramsAddrVersion = UrlManage.getQKind();
			list = lib.getQKind(paramsAddrVersion.getParamList(),
					new RequestListener() {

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

			// The home entry at index 0 moves the server kinds to index 1 onward. This matches the
			// whichButton check in the kind dialog handler.
			list.add(0, new QKindData("问答首页"));

			return list;
		}

		@Override
		protected void onPostExecute(List<QKindData> result) {

			switch (state) {
			case 1:

				break;

			case 2:

				break;

			case 3:

				break;

			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private class RefreshData extends AsyncTask<String, Integer, QRefreshData> {

		public RefreshData() {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected QRefreshData doInBackground(String... params) {
			ParamBuilder param = UrlManage.getRefresh(params[0]);

			// The same state codes are used as in InitialDataLoader, and the result is kept in
			// refreshData.
			refreshData = lib.getRefresh(param.getParamList(),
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

			return refreshData;
		}

		@Override
		protected void onPostExecute(QRefreshData result) {

			switch (state) {
			case 1:
				// Only a completed request is passed to the current adapter.
				adapter.refreshData(result);
				break;

			case 2:

				break;

			case 3:

				break;

			}
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}
	}
}
