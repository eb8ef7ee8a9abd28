/*
 * Binds question items to recycled AskView rows and loads each row's photo and round avatar on
 * background threads. getView records in mViewToUserMap which item id each view holder now shows,
 * clears its images and calls setImageView. setImageView paints from two size-bounded bitmap
 * caches or starts a SyncGoodsPicThread, which downloads, scales and caches the bitmaps and then
 * posts to the UI thread to paint every holder still mapped to that id. The caches' eviction hooks
 * check the same map, so a bitmap is recycled only when no holder maps to its id.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.QItem;
import com.syrerix.android.cosbuyer.datamodle.QRefreshData;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.BitMapUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.views.AskView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AskListAdapter extends BaseAdapter {
	public List<QItem> goodsList = null;
	Activity context = null;
	HashMap<String, AskView> hashView = new HashMap<String, AskView>();
	List<String> loadedImageList = Collections.synchronizedList(new ArrayList<String>());

	Object lock = new Object();
	WebApi lib = null;

	/**
	 * While true, setImageView neither paints cached bitmaps nor starts downloads, so rows bound
	 * in that state keep the empty images getView gave them.
	 */
	public boolean busy = false;

	public AskListAdapter(List<QItem> modle, Activity context) {
		goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}

	@Override
	public int getCount() {

		return goodsList.size();
	}

	@Override
	public QItem getItem(int pos) {
		Log.i("pos", pos + "");
		return goodsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		LogUtil.i("test1", "getView");
		QItem goods = (QItem) goodsList.get(index);
		GoodItemViewHoder holder;
		if (view == null) {
			holder = new GoodItemViewHoder();
			view = AskView.inflate(context, R.layout.ask_view);

			holder.goodImg = ((AskView) view).potoView;
			holder.headImg = ((AskView) view).headView;
			view.setTag(holder);
		} else {
			holder = (GoodItemViewHoder) view.getTag();
		}
		// A recycled holder is re-pointed here at its new item, so a download finishing for the
		// item it showed before no longer finds it in the callback's loop.
		mViewToUserMap.put(holder, goods.id);

		// Clearing before setImageView keeps a recycled row from showing the previous item's
		// pictures until its own are cached or downloaded.
		holder.goodImg.setImageBitmap(null);
		holder.headImg.setImageBitmap(null);

		((AskView) view).setShow(goodsList.get(index));
		synchronized (lock) {
			setImageView(holder, goods);
		}

		return view;
	}

	/**
	 * Sized in bytes with a 2 MiB (2,097,152) cap: a 200x200 ARGB_8888 bitmap has 800 row bytes
	 * times 200 rows, 160,000 bytes, so about 13 fit.
	 */
	LruCache<String, Bitmap> mBitMapCache = new LruCache<String, Bitmap>(
			1024 * 1024 * 2) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		@Override
		public void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValues) {
			LogUtil.i("lru", " lru entryRemoved : " + oldValue + " : key : "
					+ key);
			// LruCache calls this on eviction, on replacement by put and on evictAll; the bitmap
			// is recycled and its id dropped from loadedImageList only if no holder still maps to
			// that id.
			if (!mViewToUserMap.containsValue(key)) {
				oldValue.recycle();
				loadedImageList.remove(key);
			}
		}

		@Override
		public Bitmap create(String key) {
			// Returning null makes get report a miss instead of building a value.
			return null;
		}
	};

	LruCache<String, Bitmap> headBitMapCache = new LruCache<String, Bitmap>(
			1024 * 1024 * 2) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		@Override
		public void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValues) {
			LogUtil.i("lru", " lru entryRemoved head : " + oldValue + " : key : "
					+ key);
			if (!mViewToUserMap.containsValue(key)) {
				oldValue.recycle();
				loadedImageList.remove(key);
			}
		}

		@Override
		public Bitmap create(String key) {
			return null;
		}

	};

	public ConcurrentHashMap<GoodItemViewHoder, String> mViewToUserMap = new ConcurrentHashMap<GoodItemViewHoder, String>();

	public void setImageView(GoodItemViewHoder holder, QItem info) {

		String id = info.id;
		if (!busy) {

			Bitmap headImg = headBitMapCache.get(id);
			holder.headImg.setImageBitmap(headImg);

			Bitmap img = mBitMapCache.get(id);
			if (img != null) {
				holder.goodImg.setImageBitmap(img);
			} else if (headImg == null || !info.imgUrl.equals("")) {
				LogUtil.i("image1", ">>>>>>>>>>>>>>>>>>>>>>>>>>setImageView "
						+ id);
				loadedImageList.add(id);
				SyncGoodsPicThread thread = new SyncGoodsPicThread(holder,
						info, lib);
				thread.start();
			}
		}

	}

	public class SyncGoodsPicThread extends Thread {
		GoodItemViewHoder hodler = null;
		QItem good = null;
		Bitmap map = null;
		Bitmap head = null;
		Bitmap headImg = null;
		Bitmap res = null;
		WebApi lib = null;

		SyncGoodsPicThread(GoodItemViewHoder holder, QItem good, WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;
		}

		@Override
		public void run() {
			map = lib.getBitmap(good.imgUrl, 50);
			head = lib.getBitmap(good.userImg, 20);
			LogUtil.i("bitmap", "<<>>>>>>>>>>>>>>>>>>>>> map : " + map);
			LogUtil.i("bitmap", "<<>>>>>>>>>>>>>>>>>>>>> head : " + head);
			if (head != null) {
				int w = head.getWidth();
				// Width is used for both sides and half of it as corner radius, giving a circular
				// avatar; the downloaded original is then recycled.
				headImg = BitMapUtils.toRoundCorner(head, w, w, w / 2);
				head.recycle();
			}

			if (map != null || headImg != null) {
				Log.i("map", good.imgUrl + " : " + map);
				if (map != null) {
					res = BitMapUtils.comp(map, 5);
					map.recycle();
					mBitMapCache.put(good.id, res);
				}
				if (headImg != null)
					headBitMapCache.put(good.id, headImg);
				Log.i("headBitMapCache", good.id + " : " + headImg);
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each holder still mapped to this id gets both bitmaps; a null one clears
						// that view.
						Iterator iter = mViewToUserMap.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry row = (Map.Entry) iter.next();
							if (good.id.equals(row.getValue())
									&& row.getKey() != null) {
								LogUtil.i("test1", "runOnUiThread"
										+ mViewToUserMap.entrySet().size());
								GoodItemViewHoder holder = (GoodItemViewHoder) row
										.getKey();
								holder.goodImg.setImageBitmap(res);

								holder.headImg.setImageBitmap(headImg);
							}
						}

					}
				});
			}
		}
	}

	/**
	 * Images are detached from the views first; evictAll then recycles only bitmaps whose id no
	 * holder maps to, since the map is kept.
	 */
	public void onRelease() {
		Set<GoodItemViewHoder> set = mViewToUserMap.keySet();
		for (GoodItemViewHoder name : set) {
			name.goodImg.setImageBitmap(null);
			name.headImg.setImageBitmap(null);
		}
		mBitMapCache.evictAll();
		headBitMapCache.evictAll();
	}

	public void refreshData(QRefreshData data) {
		// Only the first item with a matching id is updated; the visited and reply counts are
		// stored as strings, and the list is redrawn even when no id matches.
		for (QItem  antItem : goodsList) {
			if (antItem.id.equals(data.qid)) {
				antItem.unReadReplyCount = data.unReadReplyCount;
				antItem.visitedCount = data.visitedCount+"";
				antItem.replyCount = data.replyCount+"";
				break;
			}
		}
		notifyDataSetChanged();
	}

	public class GoodItemViewHoder {
		public ImageView goodImg = null;
		public ImageView headImg = null;
	}
}
