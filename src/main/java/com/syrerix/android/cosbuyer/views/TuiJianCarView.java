/*
 * Shows a single recommended product: its name, current price, old price and an image. setShow
 * fills in the text straight away and starts a background download whose result goes to the image
 * view once it finishes. The child views come from the inflated layout and must be bound before
 * setShow runs.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.TuiJianCar;
import com.syrerix.android.cosbuyer.lib.WebApi;

/**
 * 购物车 底部推荐 的一个view
 * 
 */
public class TuiJianCarView extends LinearLayout {
	Context context = null;
	ImageView imageView = null;
	TextView name = null;
	TextView currentPriceView = null;
	TextView oldPriceView = null;

	public TuiJianCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public static TuiJianCarView inflate(Context context, int skinId) {
		return (TuiJianCarView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.image);
		name = (TextView) findViewById(R.id.name);
		currentPriceView = (TextView) findViewById(R.id.currentprice);
		oldPriceView = (TextView) findViewById(R.id.oldprice);

	}

	/**
	 * The texts appear at once, while the image arrives later from a separate task.
	 */
	public void setShow(TuiJianCar data) {
		name.setText(data.name);
		currentPriceView.setText(data.currentPrice);
		oldPriceView.setText(data.oldPrice);
		new InitialDataLoader().execute(data.imageUrl);
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... tasks) {
			WebApi lib = new WebApi();
			// Runs off the main thread, so the network fetch does not block the UI.
			return lib.getBitmap(tasks[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The result is set even when it is null, which clears the image.
			imageView.setImageBitmap(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
