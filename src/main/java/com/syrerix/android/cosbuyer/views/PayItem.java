/*
 * One product line in a cart or payment list. onFinishInflate binds the views. setShow starts a
 * task that loads the image, formats the unit price to two decimals, and shows the count and name.
 * It also reveals manJianView when desc is not empty. The task downloads the image, scales it to
 * 100x100, stores it in res and hands it to the image view, and getMap exposes that same res.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.OnlineCarItem;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.OnSiteChangeListener;

public class PayItem extends RelativeLayout {
	Context context = null;
	public ImageView image = null;
	public TextView price = null;
	public TextView num = null;

	public TextView name = null;
	TextView des = null;
	RelativeLayout manJianView = null;

	Bitmap res = null;
	TextWatcher textWatcher = null;

	public String pdtId = "";
	public String siteId = "";
	OnSiteChangeListener siteChangeListener = null;

	public PayItem(Context context) {
		super(context);
	}

	public PayItem(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public static PayItem inflate(Context context, int skinId) {
		return (PayItem) inflate(context, skinId, null);
	}

	/**
	 * desc must be non-null. The manJianView panel is only ever made visible here, so reusing the
	 * item with an empty desc leaves it showing.
	 */
	public void setShow(OnlineCarItem.dtl item, String desc) {
		new InitialDataLoader().execute(item.pdtImg);
		// Example: pdtPrice 12.5 gives round(1250)/100.0 = 12.5, formatted with two decimals as
		// ¥12.50.
		price.setText("￥"
				+ String.format(Locale.US, "%.2f",
						(int) Math.round(item.pdtPrice * 100) / 100.0));
		// Appending "" turns the count into a String, so the CharSequence overload of setText is
		// used.
		num.setText(item.pdtCount + "");
		name.setText(item.pdtName);
		if (!desc.equals("")) {
			manJianView.setVisibility(VISIBLE);
		}
		des.setText(desc);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		des = (TextView) findViewById(R.id.desc);
		manJianView = (RelativeLayout) findViewById(R.id.manjian);
		image = (ImageView) findViewById(R.id.caritemimage);
		price = (TextView) findViewById(R.id.oneprice);
		num = (TextView) findViewById(R.id.numedit);
		name = (TextView) findViewById(R.id.goodsnamecar);
	}

	public void setOnSiteChangeListener(OnSiteChangeListener listener) {
		Log.i("change", listener + "");
		siteChangeListener = listener;
	}

	/**
	 * 在后台线程加载商品图片并缩放为 100x100，完成后在 ui 线程显示
	 * 
	 */
	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... str) {
			WebApi api = new WebApi();
			Bitmap map = api.getBitmap(str[0]);
			// res is reset first so that a failed download leaves it null; setImageBitmap(null)
			// then clears the image.
			res = null;
			if (map != null) {
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				// The full-size download is recycled once a separate 100x100 copy exists. Only the
				// scaled copy is kept.
				if (res != map) {
					map.recycle();
				}

			}
			return res;
		}

		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread with the scaled bitmap or null.
			image.setImageBitmap(result);
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Returns null until the background task has finished, and also when the download failed.
	 */
	public Bitmap getMap() {
		return res;
	}
}
