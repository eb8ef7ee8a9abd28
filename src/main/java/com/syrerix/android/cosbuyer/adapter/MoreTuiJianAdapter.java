/*
 * Binds TuiJianData.TuiJian entries to TuijianItemView rows and loads each entry's logo in a
 * background thread. getView records which entry id each view shows, clears the old image, fills
 * the row, then calls setImageView. That method uses a cached bitmap, or starts one download per
 * id not yet requested. The thread downloads the logo and scales it to 100x100, then posts to the
 * UI thread. There it caches the bitmap and sets it on every row still mapped to that id. The
 * cache and the id list are used only on the UI thread, so no lock is needed.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.TuiJianData;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.views.TuijianItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MoreTuiJianAdapter extends BaseAdapter {

	ArrayList<TuiJianData.TuiJian> list = null;
	/**
	 * Written only in the UI-thread callback and read in getView, both on the UI thread.
	 */
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	/**
	 * Entry ids whose download has started; an id stays here even when its download yields
	 * nothing, so it is never retried.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	WebApi lib = null;
	public Activity context = null;

	public MoreTuiJianAdapter(ArrayList<TuiJianData.TuiJian> list, Activity context) {
		super();
		this.context = context;
		this.lib = new WebApi();
		this.list = list;

	}

	/**
	 * Maps each row view to the entry id it was last bound to; rebinding a view overwrites its
	 * entry.
	 */
	public ConcurrentHashMap<View, String> mViewToUserMap = new ConcurrentHashMap<View, String>();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null and id 0 for every row; callers must index list by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		final TuiJianData.TuiJian goods = list.get(index);
		if (view == null) {
			Log.i("img", "view == null " + goods.id);
			TuiJianiewHoder holder = new TuiJianiewHoder();
			view = TuijianItemView
					.inflate(context, R.layout.tuijian_view);
			holder.goodimg = ((TuijianItemView) view).image;
			view.setTag(holder);
		}

		// Rebinding moves this view to the new id, so a late download for its old entry passes it
		// by.
		mViewToUserMap.put(view, goods.id);

		TuiJianiewHoder holder = (TuiJianiewHoder) view.getTag();
		// Cleared first, so the previous entry's logo doesn't show while the new one loads.
		holder.goodimg.setImageBitmap(null);
		((TuijianItemView) view).setShow(goods, false);
		
		setImageView(holder, goods);
		return view;
	}

	public class TuiJianiewHoder {
		ImageView goodimg = null;
	}

	private void setImageView(TuiJianiewHoder holder, TuiJianData.TuiJian info) {

		String id = info.id;
		Bitmap img = mBitMapCache.get(id);
		// A cache hit is shown at once. An id that is started but not cached leaves the row blank
		// until the callback finds it.
		if (img != null) {

			holder.goodimg.setImageBitmap(img);
		} else if (!loadedImageList.contains(id)) {

			SyncGoodsPicThread syncGoodsPicThread = new SyncGoodsPicThread(
					holder, info, lib);
			syncGoodsPicThread.start();
			loadedImageList.add(id);

		}
	}

	public class SyncGoodsPicThread extends Thread {

		TuiJianiewHoder hodler = null;
		TuiJianData.TuiJian good = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;

		SyncGoodsPicThread(TuiJianiewHoder holder, TuiJianData.TuiJian good,
				WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;

		}

		@Override
		public void run() {

			map = lib.getBitmap(good.logo);
			// When the download returns null nothing is cached or posted, and rows for that id
			// keep no logo.
			if (map != null) {
				// Fixed 100x100 scaling. The full-size source is recycled, unless scaling returned it,
				// because only the scaled bitmap is cached.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if (res != map) {
					map.recycle();
				}

				context.runOnUiThread(new Runnable() {
					public void run() {
						// The cache is filled here, not on the worker thread. Until this runs, a
						// rebind sees no cache entry, but the id is already in loadedImageList, so
						// it is not downloaded again.
						mBitMapCache.put(good.id, res);
						for (Map.Entry<View, String> row : mViewToUserMap
								.entrySet()) {
							if ((good.id.equals(row.getValue()))
									&& (row.getKey() != null)) {
								TuiJianiewHoder mholder = (TuiJianiewHoder) row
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
}
