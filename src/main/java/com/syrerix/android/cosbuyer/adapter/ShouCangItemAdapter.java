/*
 * Shows saved products in a list where each row can reveal a delete control. Deleting removes the
 * product from goodsList, adds its id to the array returned by getJSONDel, refreshes the list and
 * deletes the product from CosBuyerDB. When a row signals a reset, every other row in viewHash
 * hides its delete control. Pictures load off the UI thread, one download per product id, scaled
 * to 100x100. The UI thread then caches each picture and sets it on every row that mViewToUserMap
 * still maps to that product.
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
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.ShouCang;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.ShouCangListener;
import com.syrerix.android.cosbuyer.listener.ShouCangResetListener;
import com.syrerix.android.cosbuyer.views.ShouCangView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class ShouCangItemAdapter extends BaseAdapter{
	
	public List<ShouCang> goodsList = null;

	Activity context = null;
	List<String> loadedImageList = new ArrayList<String>();
	HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
	/**
	 * Every row bound so far, mapped to the product it last showed; the reset listener walks it to
	 * close the other rows' delete controls.
	 */
	HashMap<View,ShouCang> viewHash = new HashMap<View,ShouCang>();
	
	WebApi lib = null;
	
	ShouCangListener listener = null;
	
	/**
	 * Ids of products deleted through a row's control, in the order deleted; getJSONDel hands this
	 * same array to the caller.
	 */
	private JSONArray pdtsDel = new JSONArray();
	
	// List Item -----> 商品ID的关联
	public ConcurrentHashMap<View, String>  mViewToUserMap = new ConcurrentHashMap<View, String>();
      
	public ShouCangItemAdapter(List<ShouCang> modle, Activity context)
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
	public Object getItem(int arg0) {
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
			holder = new GoodItemViewHoder();
			convertView = ShouCangView.inflate(context, R.layout.del_shoucang_item);
			holder.goodimg = ((ShouCangView)convertView).goodimg;
			convertView.setTag(holder);
		}else
		{
		    // A recycled row may still show the delete control it had for its old product, so it
		    // is closed before the row shows the new product.
		    if(((ShouCangView)convertView).showDel){
		    	((ShouCangView)convertView).showDel(false);
		    }
			holder = (GoodItemViewHoder) convertView.getTag();
			holder.goodimg.setImageBitmap(null);
		}
		// Maps the row to the product it now shows, so a finishing download only updates rows
		// still showing that product.
		mViewToUserMap.put(convertView, goods.pdtId);
		
		((ShouCangView)convertView).setShow(goods);

		setImageView(holder, goods);
		
		((ShouCangView)convertView).setOnClickListner(new ShouCangListener(){

			@Override
			public void OnClick(ShouCang info) {
				// Searches goodsList for an entry with the clicked product's id; a match is added
				// to pdtsDel, removed from the list and from the database, and the list is redrawn
				// so the row disappears.
				for (int i=0;i<goodsList.size();i++)
				{
					if (goodsList.get(i).pdtId.equals(info.pdtId))
					{
						pdtsDel.put(info.pdtId);
						goodsList.remove(i);
						ShouCangItemAdapter.this.notifyDataSetChanged();
						CosBuyerDB.getInstant(context).delShouCang(info.pdtId);
					}
				}
			}
			
		});
		
		((ShouCangView)convertView).setOnShouCangResetListner(new ShouCangResetListener(){

			@Override
			public void OnClick(ShouCang info) {
				// When one row opens its delete control, each tracked row showing a different
				// product id closes its own, so only rows showing info's product keep theirs open.
				Set<View> set = viewHash.keySet(); 
				for(View view : set){
					if(!viewHash.get(view).pdtId.equals(info.pdtId)){
						((ShouCangView)view).showDel(false);
					}
				}
			}
		});
		
		// The row's entry is written after binding, so the reset walk reaches this row too; a
		// recycled row's entry is overwritten with its new product.
		viewHash.put(convertView,goods);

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
		// requested before, so repeated binds of one product cause one download.
		String id =info.pdtId;
		Bitmap img = mBitMapCache.get(id);
		if (img != null) {
			holder.goodimg.setImageBitmap(img);
		} else{
			if (!loadedImageList.contains(id)) {
				new SyncGoodsPicThread(holder, info,lib).start();
				loadedImageList.add(id);
			}
		}

	}
	public JSONArray getJSONDel(){
		return pdtsDel;
	}

	public void setOnClickListener(ShouCangListener listener){
		this.listener = listener;
	}
	/**
	 * 释放图片资源
	 */
	public void onRelease(){

		// 获取map集合中保存的所有图片的硬件句柄
		Set<String> set = mBitMapCache.keySet();

		// 释放内存
		for (String it : set) {
			mBitMapCache.get(it).recycle();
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
				// The image is scaled to a fixed 100x100 whatever its aspect ratio. The full-size
				// source is recycled, unless scaling returned it, because only the scaled copy is
				// cached.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if (res != map) {
					map.recycle();
				}
				context.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// The cache is written here on the UI thread, the same thread where
						// setImageView reads it during getView.
						mBitMapCache.put(good.pdtId, res);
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
	 * Holds the picture view found at inflation; getView and the download callback reach it
	 * through the row's tag.
	 */
	public class GoodItemViewHoder
	 {
	    ImageView goodimg = null;
	 }
}
