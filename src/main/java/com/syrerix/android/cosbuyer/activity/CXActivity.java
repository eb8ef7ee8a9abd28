/*
 * Shows a list of promotion areas. onCreate sets the title and starts a background loader, which
 * fetches the list through WebApi and records the outcome in the shared state field through
 * RequestListener callbacks. onPostExecute then branches on that state: 1 binds the list to a
 * CXAdapter and wires item clicks to open CXImageActivity, while 2 and 3 show the network error
 * dialog. onDestroy releases the adapter and cancels the loader if it has not already been
 * cancelled.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.CXAdapter;
import com.syrerix.android.cosbuyer.datamodle.CXArea;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 促销活动显示界面
 */
public class CXActivity extends KindActivity {

	/**
	 * 用于装载从网络中请求到的促销信息
	 */
	List<CXArea> cxList = new ArrayList<CXArea>();

	/**
	 * 异步加载（本地AsyncTask）
	 */
	InitialDataLoader loader = null;

	/**
	 * ListView所需的数据转换器，将获取到的数据，逐个显示到LISTVIEW中
	 */
	CXAdapter adapter = null;

	/**
	 * 网络API访问类
	 */
	WebApi lib = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text.setText(getString(R.string.cxarea));
		lib = new WebApi();
		loader = new InitialDataLoader();
		// The loader ignores its params, so an empty array is passed.
		loader.execute(new HashMap[] {});
	}

	/**
	 * 当退出此界面时执行，释放内存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is only created when a load succeeds (state 1), so it can still be null
		// here.
		if (adapter != null) {
			adapter.onRelease();
		}
		// Cancelling a task still in flight means AsyncTask calls onCancelled instead of
		// onPostExecute, so no list binding or dialog is attempted on this destroyed screen.
		if (loader != null) {
			if (!loader.isCancelled())
				loader.cancel(true);
		}
	}

	/**
	 * 初始化数据的加载与显示
	 * 
	 */
	private class InitialDataLoader extends
			AsyncTask<HashMap<String, String>, Integer, List<CXArea>> {

		/**
		 * 获取数据前，执行此方法，显示刷新框
		 */
		@Override
		protected void onPreExecute() {
			CXActivity.this.showLoading();
			// 5 is not one of the values 1 to 3 handled in onPostExecute, so if no listener
			// callback fires, no branch runs and only the loading box is closed.
			state = 5;
		}

		/**
		 * 在异步多线程中执行的代码块
		 */
		@Override
		protected List<CXArea> doInBackground(HashMap<String, String>... params) {
			ParamBuilder param = UrlManage.getCXParams();
			// The listener overwrites state with 1 on completion, 2 on an IO exception and 3 on a
			// server-reported error; the returned list also replaces the cxList field.
			cxList = lib.cxList(param.getParamList(), new RequestListener() {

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
			return cxList;
		}

		/**
		 * doInBackground方法执行完后执行，将获得的数据显示到ListView中
		 */
		@Override
		protected void onPostExecute(List<CXArea> result) {
			switch (state) {
			case 1:
				adapter = new CXAdapter(result, CXActivity.this);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						// Sends the operation type ckPerPmtZone, with an empty second argument,
						// through WebApi before the image page opens.
						lib.optTypeSend("ckPerPmtZone", "");
						// The id is wrapped in brackets, e.g. id 42 becomes "[42]";
						// CXImageActivity forwards this string unchanged as pmtIds.
						String pmtIds = "[" + adapter.getItem(index).id + "]";
						String url = adapter.getItem(index).bigImgUrl;
						final Intent intent = new Intent(CXActivity.this,
								CXImageActivity.class);
						intent.putExtra("id", pmtIds);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				});

				break;
			// Both failure states show the same network error message with the netException
			// listener.
			case 2:
				String mes = CXActivity.this
						.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				String mes1 = CXActivity.this
						.getString(R.string.netexception);
				showConfirm(mes1 ,"", netException);
				break;
			}
			// Runs after every state, so the loading box closes even when no case matched.
			CXActivity.this.showLoadingClose();
		}

		/**
		 * 取消加载
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
