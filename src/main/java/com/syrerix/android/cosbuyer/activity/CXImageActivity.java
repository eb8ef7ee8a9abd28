/*
 * Shows one promotion image and a button leading to that promotion's goods. onCreate reads the url
 * and id extras, starts a background task that downloads the bitmap through WebApi and shows it,
 * and registers a BroadCast receiver for the com.syrerix.android.buyer.addcar action. The
 * downloaded bitmap is kept in the map field so onDestroy can detach it from the ImageView and
 * recycle it; the receiver is unregistered there as well.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.lib.WebApi;

/**
 * 促销图片
 * 
 * @category 促销图片
 */
public class CXImageActivity extends BaseActivity {

	/** 加载等待控件 */
	LinearLayout loading = null;

	/** 显示图片控件 */
	ImageView image = null;

	/** 显示商品组控件 */
	Button button = null;

	/** 图片地址 */
	private String url;

	/** 商品组id */
	private String id;

	/** 位图 */
	Bitmap map = null;

	/**
	 * 创建时，读取图片地址与商品组id，加载图片，设置按钮点击事件并注册广播
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tejia_page);
		loading = (LinearLayout) findViewById(R.id.loading);
		image = (ImageView) findViewById(R.id.image);
		button = (Button) findViewById(R.id.goods);
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("id");
		// The url extra becomes params[0] of the download task.
		new InitialDataLoader().execute(url);

		this.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(CXImageActivity.this,
						GoodsListActivity.class);
				// The bracketed id string built by CXActivity is passed on unchanged as pmtIds,
				// together with from set to 1.
				intent.putExtra("pmtIds", id);
				intent.putExtra("from", 1);
				startActivity(intent);
			}
		});
		
		registerBoradcastReceiver();
	}

	/**
	 * 刷新框进度关闭
	 */
	private void showLoadingClose() {
		loading.setVisibility(View.GONE);
	}

	/**
	 * 显示刷新框进度条
	 */
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 动态注册广播
	 */
	BroadCast reciver = null;

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.syrerix.android.buyer.addcar");
		// The receiver is given this activity and kept in reciver so onDestroy unregisters the
		// same instance that was registered here.
		reciver = new BroadCast(CXImageActivity.this);
		registerReceiver(reciver, myIntentFilter);
	}

	/**
	 * 当退出此界面时执行，清除图片并回收位图
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate and uses the same reciver instance.
		unregisterReceiver(reciver);
		// The ImageView is detached from the bitmap before it is recycled, so the view no longer
		// holds a recycled bitmap.
		image.setImageBitmap(null);
		// map is still null if the download has not finished or returned no bitmap.
		if (this.map != null) {
			map.recycle();
		}
	}

	/**
	 * 利用异步加载，获取图片
	 */
	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * 获取图片前，显示刷新框
		 */
		@Override
		protected void onPreExecute() {
			CXImageActivity.this.showLoading(); // 启动刷新图片
		}

		/**
		 * 在异步多线程中执行的代码块
		 */
		@Override
		protected Bitmap doInBackground(String... params) {

			WebApi lib = new WebApi();
			String url = params[0];
			// Stored in the field as well as returned so onDestroy can recycle it.
			map = lib.getBitmap(url);
			return map;
		}

		/**
		 * doInBackground方法执行完后执行，将获得的位图显示
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result leaves the image empty; the loading box is hidden either way.
			image.setImageBitmap(result);
			CXImageActivity.this.showLoadingClose(); // 关闭刷新图片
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
