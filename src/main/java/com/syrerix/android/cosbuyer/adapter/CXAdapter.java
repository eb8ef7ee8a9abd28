/*
 * Binds CXArea items to CXItemView rows and downloads each item's picture once on a background
 * thread. getView maps each view to the id it now shows, and setImageView either paints from an
 * unbounded id-to-bitmap map or starts a SyncGoodsPicThread. The id is then added to
 * loadedImageList so later rows for it do not download again. The thread hands the bitmap to the
 * UI thread, which caches it and paints every view still mapped to that id.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.CXArea;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.views.CXItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CXAdapter extends BaseAdapter {
	public List<CXArea> goodsList = null;
	Activity context = null;
	HashMap<String, CXItemView> hashView = new HashMap<String, CXItemView>();
	/**
	 * Ids whose download has started; an id stays here even if the download returns null, so it is
	 * not requested again.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	HashMap<View, CXArea> viewHash = new HashMap<View, CXArea>();
	WebApi lib = null;

	public CXAdapter(List<CXArea> modle, Activity context) {
		goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}

	@Override
	public int getCount() {

		return goodsList.size();
	}

	@Override
	public CXArea getItem(int pos) {

		return (CXArea) goodsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		CXArea goods = (CXArea) goodsList.get(index);
		GoodItemViewHoder holder;
		if (view == null) {
			holder = new GoodItemViewHoder();
			view = CXItemView.inflate(context, R.layout.cx_item);

			holder.goodimg = ((CXItemView) view).imageView;
			view.setTag(holder);
		} else {
			holder = (GoodItemViewHoder) view.getTag();
			// Clears the recycled row's old picture before a new one is set.
			holder.goodimg.setImageBitmap(null);
		}
		// Keyed by view, so reusing a view replaces its old id and the earlier item's download no
		// longer paints it.
		mViewToUserMap.put(view, goods.id);
		((CXItemView) view).setShow(goods);
		setImageView(holder, goods);
		viewHash.put(view, goods);
		return view;
	}

	private void setImageView(GoodItemViewHoder holder, CXArea info) {

		String id = info.id;
		Bitmap img = mBitMapCache.get(id);
		if (img != null) {

			holder.goodimg.setImageBitmap(img);
		} else {
			if (!loadedImageList.contains(id)) {
				SyncGoodsPicThread thread = new SyncGoodsPicThread(holder,
						info, lib);
				thread.start();
				loadedImageList.add(id);
			}
		}
	}

	public class SyncGoodsPicThread extends Thread {
		GoodItemViewHoder hodler = null;
		CXArea good = null;
		Bitmap map = null;
		WebApi lib = null;

		SyncGoodsPicThread(GoodItemViewHoder holder, CXArea good, WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;
		}

		@Override
		public void run() {
			map = lib.getBitmap(good.imgUrl);
			if (map != null) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The cache and the view map are touched here on the UI thread, where
						// getView also reads and writes them.
						mBitMapCache.put(good.id, map);
						Iterator iter = mViewToUserMap.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry row = (Map.Entry) iter.next();
							if (good.id.equals(row.getValue())
									&& row.getKey() != null) {
								// The holder comes from the view's tag, set when the view was
								// inflated.
								GoodItemViewHoder holder = (GoodItemViewHoder) (((View) row
										.getKey()).getTag());
								holder.goodimg.setImageBitmap(map);
								holder.goodimg.postInvalidate();
							}
						}

					}
				});
			}
		}
	}

	public void onRelease() {
		Set<String> set = mBitMapCache.keySet();
		for (String name : set) {
			// Recycles every cached bitmap; the entries remain in the map.
			mBitMapCache.get(name).recycle();

		}

	}

	public ConcurrentHashMap<View, String> mViewToUserMap = new ConcurrentHashMap<View, String>();

	public class GoodItemViewHoder {
		ImageView goodimg = null;
	}
}
