/*
 * getView binds a GoodsInfo to a recycled or new row, records in mViewToUserMap which pdtId that
 * row now shows, and asks setImageView for the picture. setImageView paints a cached bitmap or,
 * for a pdtId not yet requested, starts a SyncGoodsPicThread. That thread downloads and scales the
 * picture off the UI thread, then on the UI thread caches the bitmap and paints every row still
 * mapped to the pdtId. onRelease recycles the cache once the list is done.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.views.JingPinGoodItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Goods-list rows drawn with JingPinGoodItemView (jingpin_item). Each pdtId's picture is fetched
 * at most once on a background thread and cached as a 100x100 bitmap.
 */
public class GoodsItemAdapter extends BaseAdapter {

	public List<GoodsInfo> goodsList = null;
	Activity context = null;
	/**
	 * pdtIds whose download has been started. An id stays here even when the download returns
	 * null, so that picture is not requested again.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	WebApi lib = null;

	public GoodsItemAdapter(List<GoodsInfo> modle, Activity context) {
		this.goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public GoodsInfo getItem(int pos) {
		return goodsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		GoodsInfo goods = goodsList.get(index);
		if (view == null) {
			GoodItemViewHoder holder = new GoodItemViewHoder();
			view = JingPinGoodItemView.inflate(context, R.layout.jingpin_item);
			holder.goodimg = ((JingPinGoodItemView) view).goodimg;
			view.setTag(holder);
		}
		// Rebinding a recycled view overwrites its entry, so a late download no longer paints a
		// row that has moved on to another product.
		mViewToUserMap.put(view, goods.pdtId);

		GoodItemViewHoder holder = (GoodItemViewHoder) view.getTag();
		// Cleared first so a recycled row does not show the previous product's picture while this
		// one's is loading.
		holder.goodimg.setImageBitmap(null);
		((JingPinGoodItemView) view).setShow(goods);
		setImageView(holder, goods);
		return view;
	}

	private void setImageView(GoodItemViewHoder holder, GoodsInfo info) {
		String id = info.pdtId;
		Bitmap img = mBitMapCache.get(id);
		if (img != null) {
			holder.goodimg.setImageBitmap(img);
		} else if (!loadedImageList.contains(id)) {
			new SyncGoodsPicThread(info).start();
			// Recorded when the thread starts rather than when it finishes, so rows bound again
			// before the download ends do not start a second thread.
			loadedImageList.add(id);
		}
	}

	public class SyncGoodsPicThread extends Thread {

		GoodsInfo good = null;
		Bitmap res = null;

		SyncGoodsPicThread(GoodsInfo good) {
			this.good = good;
		}

		@Override
		public void run() {
			Bitmap map = lib.getBitmap(good.imgUrl);
			if (map != null) {
				// createScaledBitmap can return the source itself when it is already 100x100, so
				// the source is recycled only when it is a different bitmap.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if (res != map) {
					map.recycle();
				}
				// Every view still showing this product is updated on the UI thread.
				context.runOnUiThread(new Runnable() {
					public void run() {
						// The cache is written only here, on the UI thread, which is the same
						// thread on which getView reads it.
						mBitMapCache.put(good.pdtId, res);
						for (Map.Entry<View, String> row : mViewToUserMap.entrySet()) {
							if (good.pdtId.equals(row.getValue())) {
								GoodItemViewHoder mholder = (GoodItemViewHoder) row.getKey().getTag();
								mholder.goodimg.setImageBitmap(res);
							}
						}
					}
				});
			}
		}
	}

	public ConcurrentHashMap<View, String> mViewToUserMap = new ConcurrentHashMap<View, String>();

	public static class GoodItemViewHoder {
		ImageView goodimg = null;
	}

	/**
	 * Recycles every cached bitmap, so no row should be bound after this.
	 */
	public void onRelease() {
		Set<String> set = mBitMapCache.keySet();
		for (String name : set) {
			mBitMapCache.get(name).recycle();
		}
	}
}
