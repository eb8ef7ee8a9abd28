/*
 * Binds a list of JingPinGoodsInfo to TuiJianView rows and loads each product's picture off the UI
 * thread. getView records in mViewToUserMap which product each row view now shows, clears the old
 * picture and calls setImageView. That method either uses a cached scaled bitmap or starts one
 * SyncGoodsPicThread for a product id not yet requested. The thread downloads through WebApi,
 * scales the picture to 100x100 and caches it under lock. It then sets the bitmap, on the UI
 * thread, on every row still mapped to that id. onRelease recycles every cached bitmap.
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
import com.syrerix.android.cosbuyer.datamodle.JingPinGoodsInfo;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.views.JingPinGoodItemView;
import com.syrerix.android.cosbuyer.views.TuiJianView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class JingPinGoodsItemAdapter extends BaseAdapter {

	public List<JingPinGoodsInfo> goodsList = null;
	Activity context = null;
	HashMap<String, JingPinGoodItemView> hashView = new HashMap<String, JingPinGoodItemView>();
	/**
	 * Product ids whose download has started; ids are never removed, so each id is fetched at most
	 * once per adapter, even when the download returns null.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	/**
	 * Scaled bitmaps keyed by product id; download threads write them while getView reads them,
	 * which is why both sides take lock.
	 */
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	Object lock = new Object();
	WebApi lib = null;

	public JingPinGoodsItemAdapter(List<JingPinGoodsInfo> modle, Activity context) {

		this.goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public JingPinGoodsInfo getItem(int pos) {
		Log.i("pos", pos + "");
		return goodsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {

		final JingPinGoodsInfo goods = goodsList.get(index);
		// Only a fresh view gets a holder; a recycled view keeps the holder already set as its
		// tag.
		if (view == null) {
			Log.i("img", "view == null " + goods.pdtId);
			GoodItemViewHoder holder = new GoodItemViewHoder();
			view = TuiJianView.inflate(context,
					R.layout.tuijianitem_view);
			holder.goodimg = ((TuiJianView) view).goodimg;
			view.setTag(holder);
		}

			Log.i("img", "view not null " + goods.pdtId);
			// Overwrites the id this view showed before, so a download that finishes for the old
			// product no longer reaches this recycled row.
			mViewToUserMap.put(view, goods.pdtId);
		
			GoodItemViewHoder holder = (GoodItemViewHoder) view.getTag();
			// Clears the previous product's picture so it doesn't show while the new one is
			// loading.
			holder.goodimg.setImageBitmap(null);
			((TuiJianView) view).setShow(goods,
					JingPinGoodItemView.FROM_TUIJIAN, l);
			setImageView(holder, goods);

		return view;
	}

	/**
	 * Handed to every row at bind time; set it before rows are bound.
	 */
	OnDownClickListener<JingPinGoodsInfo> l;

	public void setOnClick(final OnDownClickListener<JingPinGoodsInfo> l) {
		this.l = l;
	}

	private void setImageView(GoodItemViewHoder holder, JingPinGoodsInfo info) {

		String id = info.pdtId;
		Bitmap img;
		// Only the cache read needs the lock; loadedImageList is touched from getView alone.
		synchronized (lock) {
			img = mBitMapCache.get(id);
		}
		// If the id has started but isn't cached yet, the row stays blank until the thread's UI
		// callback finds it through mViewToUserMap.
		if (img != null) {

			holder.goodimg.setImageBitmap(img);
		} else if (!loadedImageList.contains(id)) {

			JingPinGoodsItemAdapter.SyncGoodsPicThread syncGoodsPicThread = new JingPinGoodsItemAdapter.SyncGoodsPicThread(
					holder, info, lib);
			syncGoodsPicThread.start();
			loadedImageList.add(id);

		}
	}

	public class SyncGoodsPicThread extends Thread {

		GoodItemViewHoder hodler = null;
		JingPinGoodsInfo good = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;

		SyncGoodsPicThread(GoodItemViewHoder holder, JingPinGoodsInfo good,
				WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;

		}

		@Override
		public void run() {

			map = lib.getBitmap(good.imgUrl);
			if (map != null) {
				Log.i("map", good.imgUrl + " : " + map);
				// Scaled to 100x100 without keeping the aspect ratio. The full-size source is
				// recycled unless it is itself the scaled copy, because only the scaled copy is cached.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if (res != map) {
					map.recycle();
				}
				synchronized (lock) {
					mBitMapCache.put(good.pdtId, res);
				}

				// Views may be changed only on the UI thread. Matching by id, not through the
				// holder passed in, lets the bitmap reach whatever rows show this product now.
				context.runOnUiThread(new Runnable() {
					public void run() {
						for (Map.Entry<View, String> row : mViewToUserMap
								.entrySet()) {
							if (good.pdtId.equals(row.getValue())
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

	/**
	 * Maps each row view ever created to the product id it was last bound to; entries are
	 * overwritten on rebind and never removed.
	 */
	public ConcurrentHashMap<View, String> mViewToUserMap = new ConcurrentHashMap<View, String>();

	public static class GoodItemViewHoder {
		ImageView goodimg = null;
	}

	/**
	 * Recycles every cached bitmap, but the entries stay in the map, so call it only once no row
	 * will show them again.
	 */
	public void onRelease() {
		synchronized (lock) {
			Set<String> set = mBitMapCache.keySet();
			for (String name : set) {
				mBitMapCache.get(name).recycle();
			}
		}
	}
}
