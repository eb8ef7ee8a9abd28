/*
 * Fills a list of reply items, each row an AnswerItemView that shows the item and the replying
 * user's avatar in three image views. Taps on either like button go to the GoodsListener given to
 * setGoodListsner, as the row's position. getView records in mViewToUserMap which user each row
 * now shows, and setImageView starts at most one download per user id. When a download ends, the
 * UI thread caches the round bitmap and sets it on every row still mapped to that user. The
 * listener is called directly in the click handlers, so it has to be set before a like button can
 * be tapped.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.QRpleyItem;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.GoodsListener;
import com.syrerix.android.cosbuyer.util.BitMapUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.views.AnswerItemView;
import com.syrerix.android.cosbuyer.views.AskView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class QDetailAdapter extends BaseAdapter{
		
		public List<QRpleyItem> goodsList = null;
		Activity context = null;
		HashMap<String,AnswerItemView> hashView = new HashMap<String,AnswerItemView>();
		/**
		 * User ids whose download has been started; an id is added once and never removed here, so
		 * each user is requested at most once per adapter.
		 */
		List<String> loadedImageList = new ArrayList<String>();
		/**
		 * Finished round avatars by user id; written only inside the runnable posted to the UI
		 * thread, and read by setImageView during getView on that same thread.
		 */
		HashMap<String, Bitmap> mBitMapCache = new HashMap<String, Bitmap>();
		
		Object lock = new Object();
	
		WebApi lib = null;
		GoodsListener l =null;
		
		// 只要List Item-----> Person的关联
		public ConcurrentHashMap<View, String>  mViewToUserMap = new ConcurrentHashMap<View, String>();
       
		public QDetailAdapter(List<QRpleyItem> modle, Activity context)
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
		public QRpleyItem getItem(int arg0) {
			Log.i("pos", arg0+"");
			return goodsList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup arg2) {
			QRpleyItem goods = this.goodsList.get(index);

			GoodItemViewHoder holder = null;
			if(convertView == null)
			{
				holder = new GoodItemViewHoder();
				convertView = AnswerItemView.inflate(context, R.layout.answer_item);
				holder.headView = ((AnswerItemView)convertView).headView;
				holder.head1View = ((AnswerItemView)convertView).headView1;
				holder.head2View = ((AnswerItemView)convertView).headView2;
				convertView.setTag(holder);
			}
			// Each bound row is mapped to the user it now shows, replacing the earlier user of a
			// recycled row, so a late download only reaches rows still showing its user.
			mViewToUserMap.put(convertView, goods.userId);
			holder = (GoodItemViewHoder) convertView.getTag();
			// Clearing all three images first keeps a recycled row from showing the previous
			// user's avatar until the cached or downloaded one arrives.
			holder.headView.setImageBitmap(null);
			holder.head1View.setImageBitmap(null);
			holder.head2View.setImageBitmap(null);
			((AnswerItemView)convertView).setShow(goods);
			((AnswerItemView) convertView).likeButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					LogUtil.i("click", ">>>>>>>>>"+index);
					// index is the position captured at this bind; since both listeners are
					// replaced on every getView, a recycled row reports its current position, not
					// its old one.
					l.DownClick(index);
				}
				
			});
			((AnswerItemView) convertView).likeButton1.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					LogUtil.i("click", ">>>>>>>>>"+index);
					l.DownClick(index);
				}
				
			});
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
		private void setImageView(GoodItemViewHoder holder, QRpleyItem info) {
			// A cache hit sets the avatar at once. On a miss, a thread starts only if this user id
			// was never requested, so two rows for the same user cause one download, and both get
			// the image through mViewToUserMap.
			String id = info.userId;
			Bitmap img = mBitMapCache.get(id);
			LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>"+info.userName+" : " +img);
			if (img != null) {
				holder.headView.setImageBitmap(img);
				holder.head1View.setImageBitmap(img);
				holder.head2View.setImageBitmap(img);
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
			Set<View> set = mViewToUserMap.keySet();
			for(View it : set){
				((AskView) it).potoView.setImageBitmap(null);
			}
			// 获取map集合中保存的所有图片的硬件句柄
			Set<String> set1 = mBitMapCache.keySet();

			// 释放内存
			for (String it:set1) {
				LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.. release "+it);
				mBitMapCache.get(it).recycle();
			}

		}
		public void setGoodListsner(GoodsListener l2) {
			this.l = l2;
		}
		public class SyncGoodsPicThread extends Thread
		 {
			GoodItemViewHoder hodler = null;
			QRpleyItem good = null;
			Bitmap map = null;
			Bitmap res = null;
			WebApi lib = null;
			SyncGoodsPicThread(GoodItemViewHoder holder, QRpleyItem good,WebApi lib2){
				this.hodler=holder;
				this.good=good;
				this.lib=lib2;
			}
			public void run() {
				// A user with an empty userImg gets the bundled aa drawable cut to a circle, with
				// radius half its width, instead of a download.
				if(good.userImg.equals("")){
					BitmapDrawable map1 = (BitmapDrawable) QDetailAdapter.this.context.getResources().getDrawable(R.drawable.aa);
					int w = map1.getBitmap().getWidth();
					map = BitMapUtils.toRoundCorner(map1.getBitmap(), w, w, w/2);		
				}
				else{
					map = lib.getBitmap(good.userImg,20);
				}
				if(map != null){
					// The bitmap goes through BitMapUtils.comp and is then cut on a w-by-w square
					// with radius w/2; for a 120-pixel-wide result that is radius 60, a full
					// circle.
					res= BitMapUtils.comp(map, 5);
					map.recycle();
					int w = res.getWidth();
					final Bitmap bitamap = BitMapUtils.toRoundCorner(res, w, w, w/2);	
					Log.i("map", good.userName+" : "+bitamap);
					map.recycle();
					// Caching and view updates are posted to the UI thread, the thread getView
					// runs on, so the cache and row views are changed where they are read.
					context.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mBitMapCache.put(good.userId, bitamap);
							Iterator<Entry<View, String>> iterator = mViewToUserMap.entrySet().iterator();
							while (iterator.hasNext()){
								Map.Entry<View, String> row = iterator.next();
								// Only rows whose recorded user equals this download's user get
								// the avatar; rows recycled to another user since the request are
								// left as they are.
								if(row.getValue().equals(good.userId)){
									if (row.getKey() != null){
										GoodItemViewHoder holder = (GoodItemViewHoder) row.getKey().getTag();
										holder.headView.setImageBitmap(bitamap);
										holder.head1View.setImageBitmap(bitamap);
										holder.head2View.setImageBitmap(bitamap);
										holder.headView.postInvalidate();
										holder.head1View.postInvalidate();
										holder.head2View.postInvalidate();
									}		
								}
							}
						}
						 
					 });
				}
			}
		}
	/**
	 * Holds the three avatar views found once at inflation, so later binds and the download
	 * callback reach them through the row's tag.
	 */
	public static class GoodItemViewHoder
	 {
	    public ImageView headView = null;
	    public ImageView head1View = null;
	    public ImageView head2View = null;
	 }
	}
