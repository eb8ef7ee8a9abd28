/*
 * Downloads one image or a pair of images in the background, then swaps the loading indicator for
 * them. setData chooses the mode: the one-argument form leaves single mode, and the two-argument
 * form sets type 2. Only the first loadImage call starts a task, because state never goes back to
 * STATE_STAY. onRealese cancels the task, removes the bitmaps from all four image views and
 * recycles them.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.LogUtil;

public class MyImageWall extends FrameLayout {
	public static final int STATE_STAY = 0,STATE_LOADING = 1,STATE_OK = 2;
	public int state = STATE_STAY;
	ImageView image = null,image1 = null, image2 = null;
	LinearLayout twoImg = null,loading = null,single = null;
	ImageView singleImg = null;
	Bitmap map = null,map1 = null,map2 = null;
	InitialDataLoader loader = null;
	String data = null;
	String imgUrl1 = "",imgUrl2 = "";
	int type = 0;
	public MyImageWall(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public static MyImageWall inflate(Context context, int skinId) {
		return (MyImageWall) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image = (ImageView) findViewById(R.id.image);
		twoImg = (LinearLayout)findViewById(R.id.twoimg);
		loading = (LinearLayout)findViewById(R.id.loading);
		single = (LinearLayout)findViewById(R.id.single);
		singleImg = (ImageView)findViewById(R.id.singleimg);
	}
	
	/**
	 * Does not reset type, so a view that already used the two-image form stays in pair mode.
	 */
	public void setData(String data){
		this.data = data;
	}
	
	/**
	 * 这个是两图
	 * @param imgurl1
	 * @param imgurl2
	 */
	public void setData(String imgurl1,String imgurl2){
		// The first URL goes into data, which loadImage passes as params[0].
		this.data = imgurl1;
		this.imgUrl2 = imgurl2;
		type = 2;
	}
	
	public void loadImage() {
		if (state == STATE_STAY) {
			loader = new InitialDataLoader();
			// Passes both URLs; in single mode, params[1] is ignored.
			loader.execute(data,imgUrl2);
		}
	}

	private class InitialDataLoader extends
			AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
			state = STATE_LOADING;
		}

		@Override
		protected Bitmap doInBackground(String ... params) {
			
			
			// Runs off the main thread and writes straight into the outer bitmap fields, which
			// onPostExecute reads on the main thread.
			if(type == 2){
				map1 = new WebApi().getBitmap(params[0]);
				// A null or empty second URL skips the second download, so the result is shown in
				// the single layout.
				if(params[1] != null && !params[1].equals("")){
					map2 = new WebApi().getBitmap(params[1]);
				}
			}else
				map = new WebApi().getBitmap(params[0]);
			// In pair mode map is not set here, so the result is whatever map already held, and
			// state becomes STATE_OK only if that is non-null.
			return map;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null)
				state = STATE_OK;
			// The pair layout needs map2; without it, map1 is shown alone in the single layout.
			if(type == 2){
				if(map2 != null){
					twoImg.setVisibility(View.VISIBLE);
					single.setVisibility(View.GONE);
					image2.setImageBitmap(map2);
					image1.setImageBitmap(map1);
				}else{
					twoImg.setVisibility(View.GONE);
					single.setVisibility(View.VISIBLE);
					singleImg.setImageBitmap(map1);
				}
			}else{
				image.setVisibility(View.VISIBLE);
				image.setImageBitmap(map);
			}
			loading.setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Only changes visibility and sets no bitmap.
	 */
	public void setImageShow(){
		if(type == 2){
			twoImg.setVisibility(View.VISIBLE);
		}else{
			image.setVisibility(View.VISIBLE);
		}
		loading.setVisibility(View.GONE);
	}
	
	/**
	 * The views are cleared before recycle() so that none of them draws a recycled bitmap.
	 */
	public void onRealese() {
		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}
		image.setImageBitmap(null);
		image1.setImageBitmap(null);
		image2.setImageBitmap(null);
		singleImg.setImageBitmap(null);
		LogUtil.i("destroy", "image onRealese");
		if (map != null)
			map.recycle();
		if (map1 != null)
			map1.recycle();
		if (map2 != null)
			map2.recycle();
	}
}
