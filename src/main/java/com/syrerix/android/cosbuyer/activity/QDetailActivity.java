/*
 * Shows one question and its replies a page at a time, lets the user post a reply that can include
 * emoji tokens, and likes a reply, then may repost it. onCreate resolves the question id, wires
 * the views and starts an InitialDataLoader. Each task runs its request in doInBackground and
 * records the outcome in a state value. onPostExecute then applies the result to the shared
 * adapter, the start offset and askData. Sending and liking need a loaded adapter, and the share
 * tasks read askData, so a successful first load must come before them. typeState tracks whether
 * the keyboard, the emoji pager or neither is showing.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrerix.android.cosbuyer.BeautyBuyerActivity;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.QDetailAdapter;
import com.syrerix.android.cosbuyer.datamodle.QDetailData;
import com.syrerix.android.cosbuyer.datamodle.QRpleyItem;
import com.syrerix.android.cosbuyer.datamodle.ReplyResult;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.GoodsListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.listener.onPicClickListener;
import com.syrerix.android.cosbuyer.myviews.PullList;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.ShareprefrencesUitls;
import com.syrerix.android.cosbuyer.util.StringUtil;
import com.syrerix.android.cosbuyer.views.AunserheadView;
import com.syrerix.android.cosbuyer.views.ImagePostionViews;
import com.syrerix.android.cosbuyer.views.PicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaders update adapter, start and askData. The click, scroll and key handlers change typeState
 * together with the visibility of the emoji pager and its indicator.
 */
public class QDetailActivity extends BaseActivity{
	
	/**
	 * 提问者头部视图
	 */
	AunserheadView aunserView = null;
	/**
	 * 图片位置标识。
	 */
	ImagePostionViews posView = null;
	/**
	 * 该问题的所有回复
	 */
	PullList listView = null;
	
	/**
	 * 问题id
	 */
	String qId = "";
	
	/**
	 * listview 的adapter
	 */
	QDetailAdapter adapter = null;
	/**
	 * 商品详情button
	 */
	Button detailButton = null;
	/**
	 * Switches between the emoji pager and the soft keyboard; its background changes between
	 * R.drawable.borad and R.drawable.smile to match typeState.
	 */
	Button typeButton = null;
	
	
	/**
	 * 回复按钮
	 */
	Button button = null;
	/**
	 *  回复内容
	 */
	EditText mesView = null;
	
	/**
	 * 表情view
	 */
	private ViewPager picView = null;
	
	/**
	 * Question from the last load that returned data, and null until then. SendLoader and the
	 * share tasks read it; a failed load leaves the previous value in place.
	 */
	private QDetailData askData = null;
	WebApi lib = null;
	
	/**
	 * 下一页回复的起始位置
	 */
	private int start;
	
	/**
	 * Possible values of typeState: keyboard shown, emoji pager shown, or both hidden. The
	 * activity starts in STATE_HIDEALL.
	 */
	public static final int STATE_SHOWBRAOD = 0;
	public static final int STATE_SHOWPIC = 1;
	public static final int STATE_HIDEALL= 2;
	int typeState = STATE_HIDEALL;
	/**
	 * One LayoutParams instance, full width and content height, shared by all three emoji pages in
	 * initPicView.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.FILL_PARENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	
	
	/**
	 * 返回按钮
	 */
	private Button leftButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdetail_activity);
		lib = new WebApi();
		button = (Button)findViewById(R.id.send);
		mesView = (EditText)findViewById(R.id.editText1);
		typeButton = (Button)findViewById(R.id.type);
		picView = (ViewPager)findViewById(R.id.picview);
	
		// onSaveInstanceState stores the id under "qid", so a recreated activity takes it from the
		// bundle before it looks at the intent.
		if(savedInstanceState != null)
		{
			qId = savedInstanceState.getString("qid");
		}
		
		// When the bundle gives a null id, the "qid" extra of the starting intent supplies it.
		if(qId == null || qId == "")
		qId = getIntent().getStringExtra("qid");
		
		// The question header is inflated here and added as the list's header view below.
		// detailButton lives inside it, and its visibility is set by the first successful load.
		aunserView = AunserheadView.inflate(this, R.layout.ask_detail_head);
		detailButton = (Button)aunserView.findViewById(R.id.goodsdetail);
		listView = (PullList)findViewById(R.id.listview);
		
		
		
		// The first load uses ACTION_LOADING with start still at its default 0. onPostExecute runs
		// on the main thread after onCreate returns, so the header and the listeners below are in
		// place by then.
		new InitialDataLoader(this,0).execute();
		
		listView.addHeaderView(aunserView);
		leftButton = (Button) this.findViewById(R.id.leftitem);
		leftButton.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Broadcasts the refresh action with this question's id so that listeners
						// can update it, then closes. The back key does the same.
						Intent intent = new Intent("com.syrerix.android.buyer.beauty.ask.refresh");
						intent.putExtra("qid", qId);
						QDetailActivity.this.sendBroadcast(intent);
						finish();
					}
				});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text sends nothing, and nothing is sent before the replies have loaded.
				if(adapter != null && !mesView.getText().toString().trim().equals(""))
				{
					new SendLoader().execute();
					closeBoard(mesView);
				}
			}
		});
		// Pull-to-refresh reloads from offset 0 and replaces the adapter, and pulling for more
		// appends the page at start. onSuccess runs an ACTION_LOADING load from the current start,
		// which also sets the product button again.
		listView.setPullListener(new PullList.OnPullListener() {
			
			@Override
			public void onSuccess() {
				new InitialDataLoader(QDetailActivity.this,0).execute();
			}
			
			@Override
			public void onRefresh(PullList groupid) {
				new InitialDataLoader(QDetailActivity.this,InitialDataLoader.ACTION_REFRESH).execute();
			}
			
			@Override
			public void onMore(PullList groupid) {
				new InitialDataLoader(QDetailActivity.this,InitialDataLoader.ACTION_APPEND).execute();
			}
		});
		
		typeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cycle: keyboard shown goes to the emoji pager, the emoji pager goes back to the
				// keyboard, and hidden goes to the emoji pager. The keyboard is closed before the
				// pager appears, and the icon is borad while the pager is up and smile otherwise.
				switch(typeState)
				{
				case STATE_SHOWBRAOD:
					closeBoard(mesView);
					picView.setVisibility(View.VISIBLE);
					// posView is assigned only near the end of onCreate; this handler runs later,
					// on user input, so it is set by then.
					posView.setVisibility(View.VISIBLE);
					typeButton.setBackgroundResource(R.drawable.borad);
					typeState = STATE_SHOWPIC;
					break;
				case STATE_SHOWPIC:
					picView.setVisibility(View.GONE);
					posView.setVisibility(View.GONE);
					showBoard(mesView);
					typeState = STATE_SHOWBRAOD;
					typeButton.setBackgroundResource(R.drawable.smile);
					break;
				case STATE_HIDEALL:
					closeBoard(mesView);
					picView.setVisibility(View.VISIBLE);
					posView.setVisibility(View.VISIBLE);
					typeState = STATE_SHOWPIC;
					typeButton.setBackgroundResource(R.drawable.borad);
					break;
				}
			}
		});
		
		// Tapping the text field always switches to the keyboard and hides the emoji pager and its
		// page indicator.
		mesView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				picView.setVisibility(View.GONE);
				posView.setVisibility(View.GONE);
				showBoard(mesView);
				typeState = STATE_SHOWBRAOD;
				typeButton.setBackgroundResource(R.drawable.smile);
			}
		});
		
		
		// Any change of scroll state hides both the keyboard and the emoji pager and resets
		// typeState to STATE_HIDEALL.
		listView.setOnScrollListener1(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				closeBoard(mesView);
				picView.setVisibility(View.GONE);
				posView.setVisibility(View.GONE);
				typeState = STATE_HIDEALL;
				typeButton.setBackgroundResource(R.drawable.smile);
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				
			}
		});
		

		// Three indicator positions, one for each emoji page that initPicView builds.
		posView = (ImagePostionViews)findViewById(R.id.postion);
		posView.initViews(3);
		initPicView();
	}
	
	/**
	 * Serves a fixed list of page views. Each page is its own key object, which is why
	 * isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<PicView> mListViews;
		
		public MyPagerAdapter(List<PicView> mListViews) {
			this.mListViews = mListViews;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mListViews.get(position));
		}
		
		@Override
		public void finishUpdate(View container) {
		}
		
		
		@Override
		public int getCount() {
			return mListViews.size();
		}
		
		/**
		 * The view is added at index 0 of the pager and returned as the key; destroyItem removes
		 * the same instance by its position.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==(arg1);
		}
		
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		
		/**
		 * No pager state is saved, so restoreState has nothing to read back.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		@Override
		public void startUpdate(View container) {
		}
	}
	
	
	/**
	 * Keeps the dot indicator on the selected emoji page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int cur) {
			posView.setCurrent(cur);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
	}
	
	/**
	 * Chosen tokens are appended as text. The delete token removes exactly one trailing character,
	 * so a longer token takes several taps. Example: "hello" becomes "hell", and an empty field is
	 * left as it is.
	 */
	onPicClickListener picClickListener = new onPicClickListener<String>()
	{
		@Override
		public void DownClick(String t) {
			if(t.equals("[删除]"))
			{
				int len = mesView.getText().toString().length();
				if(len > 0)
				mesView.setText(mesView.getText().toString().subSequence(0, len-1));
			}
			else
			mesView.setText(mesView.getText().toString()+t);
			// The caret is moved to the end of the new text so that the next token or typed
			// character follows the last one.
			Spannable spanText = mesView.getText();
			Selection.setSelection(spanText, mesView.getText().length());
		}
	};
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// The question id is already read from the bundle in onCreate.
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.i("test", "onRestoreInstanceState");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outStance)
	{
		// Saved under the same "qid" key that onCreate reads back.
		outStance.putString("qid", qId);
		LogUtil.i("test", "onSaveInstanceState");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed here; other keys go to the default handling. Back closes an open panel first;
		// otherwise it broadcasts and finishes, as the left button does.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// With the emoji pager up, back only hides it and sets typeState to STATE_HIDEALL; a
			// second press then leaves the screen.
			if(typeState == STATE_SHOWPIC )
			{
				picView.setVisibility(View.GONE);
				posView.setVisibility(View.GONE);
				typeState = STATE_HIDEALL;
				typeButton.setBackgroundResource(R.drawable.smile);
			}
			else
			{
				Intent intent = new Intent("com.syrerix.android.buyer.beauty.ask.refresh");
				intent.putExtra("qid", qId);
				this.sendBroadcast(intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ondestroy qdeactivity");
	}
	
	@Override
	public void closeBoard(View edt)
	{
		// Hides the soft keyboard using the window token of the given view. This method overrides
		// closeBoard from BaseActivity.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
	}
	
	public void showBoard(View edt)
	{
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Asks for the soft keyboard on the given view, with no flags.
		imm.showSoftInput(edt,0);
	}
	
	private void initPicView()
	{
		List<PicView> views = new ArrayList<PicView>();
		
		// Each page pairs a string array with an int array from resources: key_1 with emoid, key_2
		// with emoid_2 and key_3 with emoid_3. PicView.showView receives both arrays.
		String [] key_1 = getResources().getStringArray(R.array.key_1);
		String [] key_2 = getResources().getStringArray(R.array.key_2);
		String [] key_3 = getResources().getStringArray(R.array.key_3);
		
		int [] key_1_id = getResources ().getIntArray(R.array.emoid);
		int [] key_2_id = getResources ().getIntArray(R.array.emoid_2);
		int [] key_3_id = getResources ().getIntArray(R.array.emoid_3);
		
		PicView first = PicView.inflate(this, R.layout.picview);
		first.showView(key_1, key_1_id);
		first.setLayoutParams(params);
		
		PicView view2 = PicView.inflate(this, R.layout.picview);
		view2.showView(key_2, key_2_id);
		view2.setLayoutParams(params);
		
		PicView view3 = PicView.inflate(this, R.layout.picview);
		view3.showView(key_3, key_3_id);
		view3.setLayoutParams(params);
		
		// All three pages report choices to picClickListener, which edits mesView.
		first.setOnChooseClickListner(picClickListener);
		view2.setOnChooseClickListner(picClickListener);
		view3.setOnChooseClickListner(picClickListener);
		
		views.add(first);
		views.add(view2);
		views.add(view3);
		
		picView.setAdapter(new MyPagerAdapter(views));
		picView.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * Loads one page of the question's replies. ACTION_LOADING and ACTION_REFRESH build a new
	 * adapter, and ACTION_APPEND adds to the existing one. state holds 1 after a completed
	 * request, 2 after an I/O exception and 3 after a service error; it stays 0 if no callback
	 * ran.
	 */
	private class InitialDataLoader extends AsyncTask<String, Integer, QDetailData> {
		
		public static final int ACTION_LOADING = 0;
		public static final int ACTION_REFRESH = 1;
		public static final int ACTION_APPEND = 2;
		public int action = ACTION_LOADING;
		private int state = 0;
		Context context = null;
		public InitialDataLoader(Context context,int action) {
			this.context = context;
			this.action = action;
		}
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected QDetailData doInBackground(String... params) {
			// A refresh always restarts at offset 0; loading and appending request from the
			// current start.
			if(action == ACTION_REFRESH)
			{
				start = 0;
			}
			LogUtil.i("test","start : "+start);
			// The offset is sent as text, so a start of 20 becomes "20".
			ParamBuilder param = UrlManage.getQDetail(qId,start+"");

			QDetailData data = lib.getQDetail(param.getParamList(), new RequestListener()
			{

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
			// Only a non-null result replaces askData, so a failed request keeps the question from
			// the last good load.
			if(data != null)
				askData = data;
			return data;
		}
		
		@Override
		protected void onPostExecute(final QDetailData result) {
			// state belongs to this task and holds the outcome of its own request.
			switch(state)
			{
			case 1:
				// A completed request that returned no data stops the indicators and returns
				// early, which leaves start and the tail as they were.
				if(result == null)
				{
					listView.onLoadingEnd();
					listView.onRefreshEnd();
					return ;
				}
				switch(action)
				{
				case ACTION_LOADING:
					// The new adapter starts from this page's replies only and drops any replies
					// that were appended earlier.
					adapter = new QDetailAdapter(result.qReList, QDetailActivity.this);
					adapter.setGoodListsner(new GoodsListener() {
						
						@Override
						public void DownClick(int t) {
							// A reply can be liked once per adapter. The item is marked "y" and
							// its count is raised locally at once, for example tipCount "4"
							// becomes "5", while goodLoader sends the request. goodLoader's
							// outcome does not change these fields.
							if(!adapter.goodsList.get(t).hasTiped.equals("y")){
								new goodLoader().execute(adapter.getItem(t));
								adapter.goodsList.get(t).hasTiped = "y";
								adapter.goodsList.get(t).tipCount = (StringUtil.strToInt(adapter.goodsList.get(t).tipCount) + 1)+"";
								adapter.notifyDataSetChanged();
							}
						}
					});
					listView.setAdapter(adapter);
					
					// The product button appears only when the question carries a non-empty
					// product id. Its click opens BeautyBuyerActivity, then broadcasts the product
					// and question ids under the showpdt action.
					if (result.pdtId != null &&
							!result.pdtId.equals("")) {
						detailButton.setVisibility(View.VISIBLE);
						detailButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context,BeautyBuyerActivity.class);
								context.startActivity(intent);
								intent = new Intent("com.syrerix.android.buyer.beauty.showpdt");
								intent.putExtra("pdtid", result.pdtId);
								intent.putExtra("qid", result.id);
								context.sendBroadcast(intent);
							}
						});
					}
					else {
						detailButton.setVisibility(View.GONE);
					}
					break;
				case ACTION_REFRESH:
					// Replaces the adapter as the first load does, but leaves the product button
					// as the first load set it.
					adapter = new QDetailAdapter(result.qReList, QDetailActivity.this);
					adapter.setGoodListsner(new GoodsListener() {
						
						@Override
						public void DownClick(int t) {
							if(!adapter.goodsList.get(t).hasTiped.equals("y")){
								new goodLoader().execute(adapter.getItem(t));
								adapter.goodsList.get(t).hasTiped = "y";
								adapter.goodsList.get(t).tipCount = (StringUtil.strToInt(adapter.goodsList.get(t).tipCount) + 1)+"";
								adapter.notifyDataSetChanged();
							}
						}
					});
					listView.setAdapter(adapter);
					break;
				case ACTION_APPEND:
					// Appending with no adapter ends the loading indicators and returns here,
					// before start and the tail below are updated.
					if(adapter != null)
					{
						adapter.goodsList.addAll(result.qReList);
						adapter.notifyDataSetChanged();
					} 
					else
					{
						listView.onLoadingEnd();
						listView.onRefreshEnd();
						return;
					}
				}
				// Reached by all three actions on success; the header is redrawn from the latest
				// question data.
				aunserView.setShow(result);
				
				break;
			case 2:
				Toast.makeText(QDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(QDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
			
			
			try {
				// start becomes the number of replies now held, which is the offset of the next
				// page: after 20 replies the next request asks from 20. With no adapter yet the
				// size call throws, and start falls back to 0.
				start = adapter.goodsList.size();
			}
			catch(Exception e)
			{
				start = 0;
			}
			// A page shorter than pageCount means the end was reached, so the load-more tail is
			// hidden; a full page keeps the tail visible. Example: with pageCount 10, 7 replies
			// hide it and 10 replies show it. A null result leaves the tail untouched.
			if(result != null && result.qReList.size() < result.pageCount)
			{
				listView.setTailGone();
			}
			else if(result != null && result.qReList.size() >= result.pageCount)
			{
				listView.setTailVisable();
			}
			// Every path that reaches here ends both indicators, including failures and state 0.
			listView.onLoadingEnd();
			listView.onRefreshEnd();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Posts the text in mesView as a reply and, on success, appends the returned item to the list
	 * locally. It runs only from the send button, which checks that adapter is non-null. That also
	 * means a load succeeded, so askData is set.
	 */
	private class SendLoader extends AsyncTask<String, Integer, ReplyResult> {
		private ReplyResult replyData = null;
		private int state = 0;
		public SendLoader() {
			
		}
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected ReplyResult doInBackground(String... params) {
			// replace("\\n", "") removes the two-character sequence backslash-n, not real line
			// breaks. The current reply count is sent as the third parameter, for example "12"
			// when 12 replies are shown.
			ParamBuilder param = UrlManage.getRely(qId, mesView.getText().toString().replace("\\n", "").trim(),adapter.goodsList.size()+"");
			replyData = new WebApi().getReply(param.getParamList(), new RequestListener()
			{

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
			return replyData;
		}
		
		@Override
		protected void onPostExecute(final ReplyResult result) {
			switch(state)
			{
			case 1:
				// The new item's id is the list size before it is added. With 5 replies it gets
				// "5", the index it will occupy.
				result.item.id = adapter.goodsList.size()+"";
				result.item.askerId = askData.userId;
				// The poster's picture comes from the login info only when the user is logged in;
				// otherwise the item keeps its own value.
				if(LoginUitls.checkLogin(QDetailActivity.this))
				{
					result.item.userImg = AppInfo.loginInfo.userImgUrl;
					LogUtil.i("image", "AppInfo.loginInfo.userImgUrl : "+AppInfo.loginInfo.userImgUrl);
				}
				adapter.goodsList.add(result.item);
				adapter.notifyDataSetChanged();
				// The input is cleared only on success, so a failed send leaves the text in place
				// for another try.
				mesView.setText("");
				break;
			case 2:			
				Toast.makeText(QDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(QDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				break;
				
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Sends a like for one reply by its rId. On success it reads the "zan" preference and reposts
	 * the reply through the matching share task for "qq", "tx" or "sina". Any other value posts
	 * nothing, and failures show no message.
	 */
	private class goodLoader extends AsyncTask<QRpleyItem, Integer, String> {
		QRpleyItem item = null;
		private int state = 0;
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(QRpleyItem... params) {
			// item is kept for onPostExecute, which hands it to the chosen share task.
			item = params[0];
			String id = params[0].rId;
			ParamBuilder param = UrlManage.getGoodParams(id);
			
			lib.good(param.getParamList(), new RequestListener()
			{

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
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			switch(state)
			{
			case 1:
				if(ShareprefrencesUitls.getShareData(QDetailActivity.this, "zan").equals("qq"))
				{
					new QQShareTask().execute(item);
				}
				else if(ShareprefrencesUitls.getShareData(QDetailActivity.this, "zan").equals("tx"))
				{
					new TXShare().execute(item);
				}
				else if(ShareprefrencesUitls.getShareData(QDetailActivity.this, "zan").equals("sina"))
				{
					new ShareTask().execute(item);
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
	 * Posts the question and this reply as one status through sendSinaState, using the logged-in
	 * access token.
	 */
	private class ShareTask extends AsyncTask<QRpleyItem, String, String>
	{

		@Override
		protected void onPreExecute() {
			// state starts at 5, and the listener below overwrites it with 1, 2 or 3 depending on
			// the outcome.
			state = 5;
		}
		@Override
		protected String doInBackground(QRpleyItem... params) {
			String message ="感谢#美妆买手#的买手们，几分钟就解决了我困扰已久的问题，谢谢你们！>>";
			// The text is a fixed thanks message followed by the asker's name, the question and
			// the reply content, so askData must already be loaded.
			ParamBuilder param = UrlManage.getSinaUpdate(AppInfo.loginInfo.accessToken,message+askData.userName+"问:"+askData.content+" 美妆买手回答："+params[0].content);
			
			try 
			{
							
				lib.sendSinaState(param.getParamList(), new RequestListener()
				{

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
			} 
			catch (Exception e)
			{
				// A thrown exception is only printed, and the task still returns null.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
           switch(state)
           {
           case 1:
        	   break;
           case 2:
        	   break;
           case 3:
        	   break;
           case 4:
        	   break;
           case 5:
        	   break;
           }
		}
		
		
	}
	
	/**
	 * Sends the same text through sendQQZone, together with the access token, the app name, the
	 * user id, an intro page address and the app key.
	 */
	private class QQShareTask extends AsyncTask<QRpleyItem, String, String>
	{
		@Override
		protected void onPreExecute() {
			state = 5;
		}
		@Override
		protected String doInBackground(QRpleyItem... params) {
			String message ="感谢#美妆买手#的买手们，几分钟就解决了我困扰已久的问题，谢谢你们！>>";
			ParamBuilder param = UrlManage.sendContentQQ(AppInfo.loginInfo.accessToken, "美妆买手", AppInfo.loginInfo.userId, "http://www.shop.example/mzwap_intro.html", "", message+askData.userName+"问:"+askData.content+" 美妆买手回答："+params[0].content,AppInfo.qq_appkey);
			// No request listener is passed here, unlike in the other two share tasks.
			lib.sendQQZone(param.getParamList(),null);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
           switch(state)
           {
           case 1:
        	   break;
           case 2:
        	   break;
           case 3:
        	   break;
           case 4:
        	   break;
           case 5:
        	   break;
           }
		}
	}
	
	/**
	 * Sends the same text through sendTXState, using the access token and the user id.
	 */
	private class TXShare extends AsyncTask<QRpleyItem, String, String>
	{
		@Override
		protected void onPreExecute() {
			state = 5;
		}
		@Override
		protected String doInBackground(QRpleyItem... params) {
			String message ="感谢#美妆买手#的买手们，几分钟就解决了我困扰已久的问题，谢谢你们！>>";
			ParamBuilder param = UrlManage.getTXUpdate(AppInfo.loginInfo.accessToken,message+askData.userName+"问:"+askData.content+" 美妆买手回答："+params[0].content,AppInfo.loginInfo.userId);
			
			try 
			{
				lib.sendTXState(param.getParamList(), new RequestListener()
				{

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
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
           switch(state)
           {
           case 1:
        	   break;
           case 2:
        	   break;
           case 3:
        	   break;
           case 4:
        	   break;
           case 5:
        	   break;
           }
		}
	}
}
