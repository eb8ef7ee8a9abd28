/*
 * Row of up to three recommended products. onFinishInflate binds three slots, each with a
 * container, an image and a name. setShow fills a slot for each of the first three list entries
 * and leaves the rest INVISIBLE, which keeps their space in the layout. It then starts one
 * AsyncTask with three URLs, using "" for missing ones. The task downloads each non-empty URL into
 * map1..map3 off the UI thread, and onPostExecute puts every bitmap that arrived into its image
 * view.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.goods;
import com.syrerix.android.cosbuyer.lib.WebApi;

import java.util.List;

public class OrderThreeView extends LinearLayout {

	LinearLayout view1 = null;
	LinearLayout view2 = null;
	LinearLayout view3 = null;

	ImageView imageView1 = null;
	TextView name1 = null;
	ImageView imageView2 = null;
	TextView name2 = null;
	ImageView imageView3 = null;
	TextView name3 = null;

	Bitmap map1 = null;
	Bitmap map2 = null;
	Bitmap map3 = null;

	Context context = null;

	public OrderThreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public static OrderThreeView inflate(Context context, int skinId) {
		return (OrderThreeView) inflate(context, skinId, null);
	}

	/**
	 * Example: a two-item list fills slots 1 and 2, hides view3 and passes "" as url3, so only two
	 * downloads run. Entries past the third are ignored. Slots are never made visible again here,
	 * so a later call with a longer list leaves them hidden.
	 */
	public void setShow(List<goods> tuiJianList) {
		String url1 = "";
		String url2 = "";
		String url3 = "";

		Log.i("car",
				tuiJianList.size() + " tuiJianList.size()"
						);

		if (tuiJianList.size() > 0) {
			name1.setText(tuiJianList.get(0).pdtName);
			url1 = tuiJianList.get(0).pdtImg;
		} else {
			view1.setVisibility(INVISIBLE);
		}
		if (tuiJianList.size() > 1) {
			name2.setText(tuiJianList.get(1).pdtName);
			url2 = tuiJianList.get(1).pdtImg;
		} else {
			view2.setVisibility(INVISIBLE);
		}
		if (tuiJianList.size() > 2) {
			name3.setText(tuiJianList.get(2).pdtName);
			url3 = tuiJianList.get(2).pdtImg;
		} else {
			view3.setVisibility(INVISIBLE);
		}

		// Exactly three arguments are always passed, so the background step can read str[0] to
		// str[2] safely.
		new InitialDataLoader().execute(url1, url2, url3);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		view1 = (LinearLayout) findViewById(R.id.view1);
		view2 = (LinearLayout) findViewById(R.id.view2);
		view3 = (LinearLayout) findViewById(R.id.view3);

		imageView1 = (ImageView) findViewById(R.id.image1);
		name1 = (TextView) findViewById(R.id.name1);
		imageView2 = (ImageView) findViewById(R.id.image2);
		name2 = (TextView) findViewById(R.id.name2);
		imageView3 = (ImageView) findViewById(R.id.image3);
		name3 = (TextView) findViewById(R.id.name3);
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... str) {
			String url1 = str[0];
			String url2 = str[1];
			String url3 = str[2];
			// Each URL is checked on its own, so a missing or empty one skips only its own slot.
			if (url1 != null && !url1.equals("")) {
				WebApi api = new WebApi();
				map1 = api.getBitmap(url1);
			}
			if (url2 != null && !url2.equals("")) {
				WebApi api = new WebApi();
				map2 = api.getBitmap(url2);
			}
			if (url3 != null && !url3.equals("")) {
				WebApi api = new WebApi();
				map3 = api.getBitmap(url3);
			}
			return null;
		}

		/**
		 * Runs on the UI thread; the fields set in the background are read here, and the null
		 * result is ignored.
		 */
		protected void onPostExecute(Bitmap result) {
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

		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
