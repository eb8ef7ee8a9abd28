/*
 * Shows up to three recommended products side by side in three fixed slots, whose child views are
 * looked up once inflation finishes. setShow fills one slot for each of the first three list
 * entries, hides the unused slots and links each filled slot to its product page. It then starts a
 * single background task that downloads all three images into shared fields. The task hands those
 * images to the image views on the main thread.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.datamodle.TuiJianCar;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.EventCode;

import java.util.List;

/**
 * 购物车 至少得组合
 * 
 */
public class TuiJianCarThreeView extends LinearLayout {
	LinearLayout view1 = null;
	LinearLayout view2 = null;
	LinearLayout view3 = null;
	ImageView imageView1 = null;
	TextView name1 = null;
	TextView currentPriceView1 = null;
	TextView oldPriceView1 = null;

	ImageView imageView2 = null;
	TextView name2 = null;
	TextView currentPriceView2 = null;
	TextView oldPriceView2 = null;

	ImageView imageView3 = null;
	TextView name3 = null;
	TextView currentPriceView3 = null;
	TextView oldPriceView3 = null;
	Bitmap map1 = null, map2 = null, map3 = null;

	Context context = null;

	public TuiJianCarThreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Uses the inherited View.inflate, so the root of the layout must be this class, or the cast
	 * fails.
	 */
	public static TuiJianCarThreeView inflate(Context context, int skinId) {
		return (TuiJianCarThreeView) inflate(context, skinId, null);
	}

	/**
	 * Must be called after onFinishInflate has bound the slot views. For example, a list of two
	 * fills slots 1 and 2, makes slot 3 INVISIBLE so it still keeps its space, and leaves curl3
	 * empty so no third download starts. Nothing here sets a slot back to VISIBLE.
	 */
	public void setShow(List<TuiJianCar> tuiJianList) {
		String curl1 = "";
		String curl2 = "";
		String curl3 = "";
		Log.i("car", tuiJianList.size() + " tuiJianList.size()");
		if (tuiJianList.size() > 0) {
			// 有数据 显示 //没数据
			name1.setText(tuiJianList.get(0).name);
			currentPriceView1.setText(tuiJianList.get(0).currentPrice);
			oldPriceView1.setText(tuiJianList.get(0).oldPrice);
			curl1 = tuiJianList.get(0).imageUrl;
			// Captured as final so that each slot's click handler opens its own product.
			final String pdtId = tuiJianList.get(0).tuiJianId;
			view1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TCAgent.onEvent(context, EventCode.EVENT_CAR_TUIJIAN);
					Intent intent = new Intent(context, GoodsInfoActivity.class);
					intent.putExtra("pdtId", pdtId);
					context.startActivity(intent);
				}
			});
		} else {
			view1.setVisibility(View.INVISIBLE);
		}
		if (tuiJianList.size() > 1) {
			final String pdtId = tuiJianList.get(1).tuiJianId;
			name2.setText(tuiJianList.get(1).name);
			currentPriceView2.setText(tuiJianList.get(1).currentPrice);
			oldPriceView2.setText(tuiJianList.get(1).oldPrice);
			curl2 = tuiJianList.get(1).imageUrl;
			view2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TCAgent.onEvent(context, EventCode.EVENT_CAR_TUIJIAN);
					Intent intent = new Intent(context, GoodsInfoActivity.class);
					intent.putExtra("pdtId", pdtId);
					context.startActivity(intent);
				}
			});
		} else {
			view2.setVisibility(View.INVISIBLE);
		}
		if (tuiJianList.size() > 2) {
			final String pdtId = tuiJianList.get(2).tuiJianId;
			name3.setText(tuiJianList.get(2).name);
			currentPriceView3.setText(tuiJianList.get(2).currentPrice);
			oldPriceView3.setText(tuiJianList.get(2).oldPrice);
			curl3 = tuiJianList.get(2).imageUrl;
			view3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TCAgent.onEvent(context, EventCode.EVENT_CAR_TUIJIAN);
					Intent intent = new Intent(context, GoodsInfoActivity.class);
					intent.putExtra("pdtId", pdtId);
					context.startActivity(intent);
				}
			});
		} else {
			view3.setVisibility(View.INVISIBLE);
		}
		// All three URLs go to one task, which downloads them in turn off the main thread.
		new InitialDataLoader().execute(curl1, curl2, curl3);
	}

	/**
	 * Binds the three slots and their name, price and image views, which setShow depends on.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		view1 = (LinearLayout) findViewById(R.id.view1);
		view2 = (LinearLayout) findViewById(R.id.view2);
		view3 = (LinearLayout) findViewById(R.id.view3);
		imageView1 = (ImageView) findViewById(R.id.image1);
		name1 = (TextView) findViewById(R.id.name1);
		currentPriceView1 = (TextView) findViewById(R.id.currentprice1);
		oldPriceView1 = (TextView) findViewById(R.id.oldprice1);

		imageView2 = (ImageView) findViewById(R.id.image2);
		name2 = (TextView) findViewById(R.id.name2);
		currentPriceView2 = (TextView) findViewById(R.id.currentprice2);
		oldPriceView2 = (TextView) findViewById(R.id.oldprice2);

		imageView3 = (ImageView) findViewById(R.id.image3);
		name3 = (TextView) findViewById(R.id.name3);
		currentPriceView3 = (TextView) findViewById(R.id.currentprice3);
		oldPriceView3 = (TextView) findViewById(R.id.oldprice3);

	}

	/**
	 * Its background work writes map1 to map3 on the enclosing view, and onPostExecute reads them
	 * back on the main thread.
	 */
	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... tasks) {
			// An empty or null URL skips that download, so its bitmap stays unchanged.
			if (tasks[0] != null && !tasks[0].equals(""))
				map1 = new WebApi().getBitmap(tasks[0]);
			if (tasks[1] != null && !tasks[1].equals(""))
				map2 = new WebApi().getBitmap(tasks[1]);
			if (tasks[2] != null && !tasks[2].equals(""))
				map3 = new WebApi().getBitmap(tasks[2]);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Only slots with a downloaded image are updated, so a failed download leaves the
			// existing picture in place.
			if (map1 != null) {
				imageView1.setImageBitmap(map1);
			}
			if (map2 != null) {
				imageView2.setImageBitmap(map2);
			}
			if (map3 != null) {
				imageView3.setImageBitmap(map3);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}
	}

}
