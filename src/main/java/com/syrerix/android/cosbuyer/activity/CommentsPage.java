/*
 * Shows a paged list of comments for the item whose id arrives in the launching intent. onCreate
 * wires the back button and the pull list, then starts a first load, and pull-to-refresh and
 * load-more each start a new InitThread with a different action. InitThread fetches one page off
 * the UI thread into the shared comments field, and listener callbacks record the outcome in the
 * inherited state field. onPostExecute reads both to build, replace or extend the adapter, and the
 * shared offset start is recomputed from the adapter size after every run.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.CommentAdapter;
import com.syrerix.android.cosbuyer.datamodle.commenInfo1;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.myviews.PullList;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

import org.json.JSONArray;

/**
 * 
 * 口碑
 *
 */
public class CommentsPage extends BaseActivity{
	
	Button leftButton = null;
	LinearLayout loading = null;
	PullList listView = null;
	TextView head = null;
	
	
	/**
	 * Offset of the next page sent to the server. It is reset to 0 on refresh and set to the
	 * adapter's item count after each task, e.g. 20 after a first page of 20 items.
	 */
	int start = 0;
	String pdtScoreNum = "";
	CommentAdapter adapter = null;
	commenInfo1 comments = null;
	
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		
		
		id = this.getIntent().getStringExtra("id");
		
		head=(TextView) this.findViewById(R.id.mes);
		
		
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});

		listView = (PullList) findViewById(R.id.listview);
		// 声明下拉监听器
		listView.setPullListener(new PullList.OnPullListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onRefresh(PullList list) {
				new InitThread(CommentsPage.this, InitThread.ACTION_REFRESH)
						.execute();
			}

			@Override
			public void onMore(PullList list) {
				new InitThread(CommentsPage.this, InitThread.ACTION_APPEND)
						.execute();
			}
		});
		loading = (LinearLayout) findViewById(R.id.loading);
		// The first load uses ACTION_LOADING, so the full-screen loading view replaces the list
		// until onPostExecute calls showLoadingClose.
		new InitThread(CommentsPage.this, InitThread.ACTION_LOADING).execute();
	}

	private class InitThread extends AsyncTask<Integer, Integer, JSONArray> {
		public static final int ACTION_LOADING = 0;
		public static final int ACTION_REFRESH = 1;
		public static final int ACTION_APPEND = 2;

		public int action = ACTION_LOADING;
		Context context = null;
		private String mes;

		InitThread(Context context, int action) {
			this.context = context;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			// 5 is a value none of the listener callbacks set, so if no callback runs,
			// onPostExecute matches no case and only ends the list animations.
			state = 5;
			if (action == ACTION_LOADING) {
				showLoading();
			}
		}

		@Override
		protected JSONArray doInBackground(Integer... arg0) {

			if (action == ACTION_REFRESH) {
				start = 0;
			}

			// start is read here on the worker thread; a refresh has already zeroed it just above,
			// so it asks for the first page.
			ParamBuilder comParams = UrlManage.getCommentsParams(id, start);
			comments = new WebApi().comments(comParams.getParamList(),
					new RequestListener() {
						@Override
						public void onComplete(int type, String response) {
							state = 1;
						}

						@Override
						public void onIOException(int type, Exception e) {
							state = 2;
						}

						@Override
						public void onWeiboError(int type, String e) {
							state = 3;
						}
					});
			// The page is handed over through the comments field, not the return value;
			// onPostExecute ignores its argument.
			return null;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			switch (state) {
			case 1:
				// The request completed but nothing was parsed, so the pull animations end and the
				// list is restored, skipping the offset and tail updates below.
				if (comments == null) {
					listView.onLoadingEnd();
					listView.onRefreshEnd();
					showLoadingClose();
					return;
				} else {
					switch (action) {
					case ACTION_LOADING:
						adapter = new CommentAdapter(comments.commentsList, CommentsPage.this);
						listView.setAdapter(adapter);
						break;
					case ACTION_REFRESH:
						adapter = new CommentAdapter(comments.commentsList, CommentsPage.this);
						listView.setAdapter(adapter);
						break;
					// Append adds the new page to the existing adapter's list. With no adapter yet
					// there is nothing to extend, so the task only closes the indicators.
					case ACTION_APPEND:
						if (adapter != null) {
							adapter.commentsList.addAll(comments.commentsList);
							adapter.notifyDataSetChanged();
						} else {
							listView.onLoadingEnd();
							listView.onRefreshEnd();
							showLoadingClose();
							return;
						}
						break;
					}
					
					head.setText("口碑["+comments.count+"]");
					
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
			try {
				// If the adapter is still null, size() throws and the catch resets the offset to
				// 0, so the next request starts again at the first page.
				start = adapter.commentsList.size();
			} catch (Exception e) {
				start = 0;
			}
			if (comments != null) {
				//如果没有更多则隐藏
				if(comments.commentsList.size() < comments.pageCount){
					listView.setTailGone();
				}else{
					listView.setTailVisable();
				}
			}
			listView.onLoadingEnd();
			listView.onRefreshEnd();
			showLoadingClose();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	public void showLoadingClose(){
		loading.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	public void showLoading(){
		loading.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
}
