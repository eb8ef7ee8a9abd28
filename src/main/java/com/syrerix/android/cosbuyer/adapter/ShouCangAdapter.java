/*
 * Lists saved products, each row a ShouCangView1 showing the product and its picture, with
 * pictures loaded off the UI thread and cached by product id. getView records in mViewToUserMap
 * which product each row shows, then calls setImageView. A cache miss starts one download per
 * product id. The thread scales the picture to 100x100, stores it under lock, and then, on the UI
 * thread, sets it on every row still mapped to that product. onRelease recycles the cached bitmaps
 * under the same lock.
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
import com.syrerix.android.cosbuyer.datamodle.ShouCang;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.views.JingPinGoodItemView;
import com.syrerix.android.cosbuyer.views.ShouCangView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ShouCangAdapter extends BaseAdapter{
	
	public List<ShouCang> goodsList = null;
	Activity context = null;
	HashMap<String,JingPinGoodItemView> hashView = new HashMap<String,JingPinGoodItemView>();
	/**
	 * Product ids already requested; added at request time and never cleared here, so each product
	 * is downloaded at most once per adapter.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	/**
	 * Scaled pictures by product id; every read and write goes through lock, since the download
	 * thread writes it and the UI thread reads it.
	 */
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	

	Object lock = new Object();

	WebApi lib = null;

	
	// List Item -----> 商品ID的关联
	public ConcurrentHashMap<View, String>  mViewToUserMap = new ConcurrentHashMap<View, String>();
      
	public ShouCangAdapter(List<ShouCang> modle, Activity context)
	{
		this.goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public ShouCang getItem(int arg0) {
		return goodsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup arg2) {
		ShouCang goods = goodsList.get(index);
		GoodItemViewHoder holder = null;
		if(convertView == null)
		{
		    Log.i("img", "view == null "+goods.pdtId);
			holder = new GoodItemViewHoder();
			convertView = ShouCangView1.inflate(context, R.layout.shoucang_good_item);
			holder.goodimg = ((ShouCangView1)convertView).goodimg;
			convertView.setTag(holder);
		}
		Log.i("img", "view not null "+goods.pdtId);
		// Maps the row to the product it now shows, replacing a recycled row's old product, so a
		// finishing download updates only rows still showing that product.
		mViewToUserMap.put(convertView, goods.pdtId);
		holder = (GoodItemViewHoder) convertView.getTag();
		// Clearing first hides the previous product's picture on a recycled row until this
		// product's picture is found or downloaded.
		holder.goodimg.setImageBitmap(null);
		((ShouCangView1)convertView).setShow(goods);

		setImageView(holder, goods);
		return convertView;
	}
	
	/**
	 * 设置画面的图片
	 * 
	 * 
	 * @param holder
	 * @param info
	 */
	private void setImageView(GoodItemViewHoder holder, ShouCang info) {
		// A hit shows the cached picture at once; on a miss a thread starts only for an id never
		// requested before, and rows sharing that product get the picture when it arrives.
		String id =info.pdtId;
		Bitmap img;
		synchronized (lock) {
			img = mBitMapCache.get(id);
		}
		if (img != null) {
			holder.goodimg.setImageBitmap(img);
		} else{
			if (!loadedImageList.contains(id)) {
				new SyncGoodsPicThread(holder, info,lib).start();
				loadedImageList.add(id);
			}
		}

	}
	
	/**
	 * 释放图片资源
	 */
	public void onRelease(){

		synchronized (lock) {
			// 获取map集合中保存的所有图片的硬件句柄
			Set<String> set = mBitMapCache.keySet();

			// 释放内存
			for (String it : set) {
				mBitMapCache.get(it).recycle();
			}
		}

	}

	public class SyncGoodsPicThread extends Thread
	 {
		GoodItemViewHoder hodler = null;
		ShouCang good = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;
		SyncGoodsPicThread(GoodItemViewHoder holder, ShouCang good,WebApi lib2){
			this.hodler=holder;
			this.good=good;
			this.lib=lib2;
		}
		public void run() {
			map = lib.getBitmap(good.imgUrl);
			if(map != null){
				Log.i("map", good.imgUrl+" : "+map);
				// The image is scaled to a fixed 100x100 whatever its aspect ratio, so a 400x200
				// source is squeezed. The full-size source is recycled, unless scaling returned it,
				// because only the scaled copy is kept.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if (res != map) {
					map.recycle();
				}
				// The cache is filled under lock on the worker thread before the UI post, so a
				// getView that runs before the posted update still finds the picture.
				synchronized (lock) {
					mBitMapCache.put(good.pdtId, res);
				}
				context.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Iterator<Entry<View, String>> iterator = mViewToUserMap.entrySet().iterator();
						while (iterator.hasNext()){
							Map.Entry<View, String> row = iterator.next();
							// Only rows whose recorded product id equals this download's id get
							// the picture; rows reused for other products since the request are
							// skipped.
							if(good.pdtId.equals(row.getValue())){
								if (row.getKey() != null){
									GoodItemViewHoder holder = (GoodItemViewHoder) row.getKey().getTag();
									holder.goodimg.setImageBitmap(res);	
									holder.goodimg.postInvalidate();
								}
								
							}
						}
					}
					 
				 });
			}
		}
	}
	/**
	 * Holds the picture view found once at inflation, reached later through the row's tag by
	 * getView and the download callback.
	 */
	public class GoodItemViewHoder
	 {
	    ImageView goodimg = null;
	 }
}
