/*
 * Binds a MyComment's comment list to MyCommentView rows, each with two images: the first of the
 * comment's imgs in goodimg, and the imgUrl picture in img. Rows are matched to downloads by
 * orderId through mViewToUserMap. The cache and the started list are keyed by image URL, so a URL
 * shared by rows is fetched only once. Each new URL gets a thread that downloads the full-size
 * bitmap, caches it under lock and, on the UI thread, sets it into the slot chosen by type on
 * every row still bound to that orderId. Tapping a row's image opens ImageActivity with the
 * comment's first imgs entry.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.ImageActivity;
import com.syrerix.android.cosbuyer.database.tables.MyComment;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.views.MyCommentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MyCommentAdapter extends BaseAdapter {

	public MyComment myComment = null;
	Activity context = null;
	HashMap<String, MyCommentView> hashView = new HashMap<String, MyCommentView>();
	List<String> loadedImageList = new ArrayList<String>();
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	Object lock = new Object();
	WebApi lib = null;

	public MyCommentAdapter(MyComment modle, Activity context) {

		this.myComment = modle;
		this.context = context;
		lib = new WebApi();
	}

	@Override
	public int getCount() {
		return myComment.commentList.size();
	}

	@Override
	public MyComment.comment getItem(int pos) {
		Log.i("pos", pos + "");
		return myComment.commentList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {

		final MyComment.comment com = myComment.commentList.get(index);
		if (view == null) {
			GoodItemViewHoder holder = new GoodItemViewHoder();
			view = MyCommentView.inflate(context, R.layout.comment_my);
			holder.goodimg = ((MyCommentView) view).commentImg;
			holder.img = ((MyCommentView) view).img;
			view.setTag(holder);
		}

		// Rows are keyed by orderId, so two comments sharing an orderId both receive any picture
		// loaded for either one.
		mViewToUserMap.put(view, com.orderId);

		GoodItemViewHoder holder = (GoodItemViewHoder) view.getTag();
		// Both images are cleared so a recycled row doesn't show the previous comment's pictures
		// while its own load.
		holder.goodimg.setImageBitmap(null);
		holder.img.setImageBitmap(null);
		((MyCommentView) view).setShow(com);
		// Holding lock keeps the cache reads and the loadedImageList checks and adds together
		// while download threads write the cache.
		synchronized (lock) {
			setImageView(holder, com);
		}
		((MyCommentView) view).setOnImageClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is rebuilt on each bind, so it holds this comment; tapping needs at
				// least one entry in com.imgs.
				Intent intent = new Intent(context, ImageActivity.class);
				intent.putExtra("str", com.imgs.get(0));
				LogUtil.i("test", com.imgs.get(0));
				context.startActivity(intent);
			}
		});
		return view;
	}

	private void setImageView(GoodItemViewHoder holder, MyComment.comment info) {

		String imgId = info.imgUrl;
		Bitmap img = mBitMapCache.get(imgId);
		// A comment with no imgs starts no comment-picture download, and its goodimg stays
		// cleared.
		if (info.imgs.size() > 0) {
			String id = info.imgs.get(0);
			Bitmap goodsImg = mBitMapCache.get(id);
			if (goodsImg != null) {

				holder.goodimg.setImageBitmap(goodsImg);
			} else if (!loadedImageList.contains(id)) {

				SyncGoodsPicThread syncGoodsPicThread = new SyncGoodsPicThread(
						holder, id, lib, 0, info.orderId);
				syncGoodsPicThread.start();
				loadedImageList.add(id);
			}
		}

		if (img != null) {
			holder.img.setImageBitmap(img);
		} else if (!loadedImageList.contains(imgId)) {
			SyncGoodsPicThread syncGoodsPicThread = new SyncGoodsPicThread(
					holder, imgId, lib, 1, info.orderId);
			syncGoodsPicThread.start();
			loadedImageList.add(imgId);

		}

	}

	public class SyncGoodsPicThread extends Thread {

		GoodItemViewHoder hodler = null;
		String img = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;
		String id = "";
		private int type = 0;

		SyncGoodsPicThread(GoodItemViewHoder holder, String img, WebApi lib,
				int type, String id) {
			this.hodler = holder;
			this.img = img;
			this.lib = lib;
			this.type = type;
			this.id = id;

		}

		@Override
		public void run() {

			// The full-size bitmap is kept as it is; unlike the other list adapters, this one
			// doesn't scale to 100x100.
			map = lib.getBitmap(img);
			if (map != null) {
				Log.i("map", img + " : " + map);
				// Cache writes share lock with getView's reads.
				synchronized (lock) {
					mBitMapCache.put(img, map);
				}

				context.runOnUiThread(new Runnable() {
					public void run() {
						for (Map.Entry<View, String> row : mViewToUserMap
								.entrySet()) {
							// Rows are matched by orderId rather than URL, and the slot comes from
							// type, so a comment's two downloads each fill their own image.
							if ((row.getValue().equals(id))
									&& (row.getKey() != null)) {
								GoodItemViewHoder mholder = (GoodItemViewHoder) row
										.getKey().getTag();
								// type 0 is the comment picture, otherwise the product picture
								if (type == 0) {
									mholder.goodimg.setImageBitmap(map);
									mholder.goodimg.postInvalidate();
								} else {
									mholder.img.setImageBitmap(map);
									mholder.img.postInvalidate();
								}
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
		ImageView img = null;
	}

	public void onRelease() {
		// Recycles every cached full-size bitmap; a row still showing one must not be drawn again
		// after this.
		Set<String> set = mBitMapCache.keySet();
		for (String name : set) {
			mBitMapCache.get(name).recycle();
		}
	}
}
