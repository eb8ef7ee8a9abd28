/*
 * Binds a MiaoSha's product list to MiaoShaView rows, with backgrounds that alternate by position
 * and product pictures loaded in background threads. The constructor turns the model's currentTime
 * into milliseconds and starts a Timer that adds 1000 to beteewTime each second. Each bind then
 * passes setShow that time plus the elapsed time, together with zoneId. To load a picture, a row
 * records in mViewToUserMap the product it shows. One thread per id downloads the picture, scales
 * it to 100x100 and caches it, then the UI thread fills every row still showing that id. onRelease
 * stops the timer and recycles the cached bitmaps.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.MiaoSha;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.DateUtil;
import com.syrerix.android.cosbuyer.views.MiaoShaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class MiaoShaAdapter extends BaseAdapter {

	public List<MiaoSha.pdt> goodsList = null;
	Activity context = null;
	HashMap<String, MiaoShaView> hashView = new HashMap<String, MiaoShaView>();
	List<String> loadedImageList = new ArrayList<String>();
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	Object lock = new Object();
	WebApi lib = null;
	MiaoSha miaoSha = null;
	String zoneId = "";
	/**
	 * Milliseconds of the server time taken from miaoSha.currentTime; the constructor needs
	 * DateUtil.getDate to return a Date for it.
	 */
	long currentTime = 0;
	Timer timer = null;
	public MiaoShaAdapter(MiaoSha modle, Activity context, String zoneId) {
		this.miaoSha = modle;
		this.zoneId = zoneId;
		// Created before any getView call, so every bind can record its product id.
		mViewToUserMap = new ConcurrentHashMap<View, String>();
		this.goodsList = modle.goodsList;
		this.context = context;
		lib = new WebApi();
		// For example, if currentTime parses to T, then after five ticks getView passes T + 5000
		// to setShow.
		currentTime = DateUtil.getDate(miaoSha.currentTime).getTime();
		// advances the elapsed time since the server time once per second
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				beteewTime += 1000;

			}
		};

		// The first run has delay 0, so beteewTime reaches 1000 almost at once and then grows by
		// 1000 each second until onRelease cancels the timer.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public MiaoSha.pdt getItem(int pos) {

		return goodsList.get(pos);
	}
	
	/**
	 * Elapsed milliseconds, written by the timer thread and read in getView.
	 */
	long beteewTime = 0;
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {

		final MiaoSha.pdt goods = goodsList.get(index);
		if (view == null) {
			Log.i("img", "view == null " + goods.pdtId);
			GoodItemViewHoder holder = new GoodItemViewHoder();
			view = MiaoShaView.inflate(context,
					R.layout.miaosha_view);
			holder.goodimg = ((MiaoShaView) view).goodimg;
			view.setTag(holder);
		}

		// Overwrites the view's earlier product id, so late downloads for that product skip this
		// recycled row.
		mViewToUserMap.put(view, goods.pdtId);

		// The picture is cleared before binding, so a recycled row doesn't show the previous
		// product's image while its own loads.
		GoodItemViewHoder holder = (GoodItemViewHoder) view.getTag();
		holder.goodimg.setImageBitmap(null);
		((MiaoShaView) view).setShow(context, goods,currentTime+beteewTime,zoneId);

		// Both branches set a color, so a recycled row never keeps the background of its old
		// position; even index gets white, odd gets gree1.
		LinearLayout pView = (LinearLayout) view.findViewById(R.id.goodsview);
		if ((index % 2) == 0) {
			pView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else {
			pView.setBackgroundColor(context.getResources().getColor(
					R.color.gree1));
		}

		// All of setImageView runs under lock, so the cache read and the check and add on
		// loadedImageList happen together while download threads write the cache.
		synchronized (lock) {
			setImageView(holder, goods);
		}

		return view;
	}

	private void setImageView(GoodItemViewHoder holder, MiaoSha.pdt info) {

		String id = info.pdtId;
		// Called only with lock held, from getView.
		Bitmap img = mBitMapCache.get(id);
		if (img != null) {

			holder.goodimg.setImageBitmap(img);
		} else if (!loadedImageList.contains(id)) {

			SyncGoodsPicThread syncGoodsPicThread = new SyncGoodsPicThread(
					holder, info, lib);
			syncGoodsPicThread.start();
			// The id stays listed even if the download returns null, so it is never requested
			// again.
			loadedImageList.add(id);

		}
	}

	public class SyncGoodsPicThread extends Thread {

		GoodItemViewHoder hodler = null;
		MiaoSha.pdt good = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;

		SyncGoodsPicThread(GoodItemViewHoder holder, MiaoSha.pdt good,
				WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;

		}

		@Override
		public void run() {

			map = lib.getBitmap(good.imgUrl);
			if (map != null) {
			
				// Scaled to a fixed 100x100. The source is recycled unless it is the scaled copy
				// itself, since only the scaled copy is kept.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if (res != map) {
					map.recycle();
				}
				synchronized (lock) {
					mBitMapCache.put(good.pdtId, res);
				}

				// Views may be touched only on the UI thread; every row still mapped to this
				// product id gets the bitmap, whichever view it is now.
				context.runOnUiThread(new Runnable() {
					public void run() {
						for (Map.Entry<View, String> row : mViewToUserMap
								.entrySet()) {
							if (row.getValue().equals(good.pdtId)
									&& (row.getKey() != null)) {
								GoodItemViewHoder mholder = (GoodItemViewHoder) row
										.getKey().getTag();
								mholder.goodimg.setImageBitmap(res);
								mholder.goodimg.postInvalidate();
							}
						}
					}
				});
			}
		}
	}

	public ConcurrentHashMap<View, String> mViewToUserMap;

	public class GoodItemViewHoder {
		ImageView goodimg = null;
	}

	public void onRelease() {
		// Cancelling stops beteewTime from growing, so rows bound after this show a frozen time.
		timer.cancel();
		synchronized (lock) {
			Set<String> set = mBitMapCache.keySet();
			for (String name : set) {
				mBitMapCache.get(name).recycle();
			}
		}
	}

}
