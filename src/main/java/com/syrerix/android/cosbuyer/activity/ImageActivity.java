/*
 * Shows one image full screen and closes on any touch. The image is either downloaded in the
 * background from the URL in the str extra or decoded from the bytes in the image extra.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.StreamUtils;

public class ImageActivity extends Activity {
	ImageView imageView = null;
	Bitmap bitMap = null;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.image_page);
		imageView = (ImageView) findViewById(R.id.image);
		String url = getIntent().getStringExtra("str");
		// A missing or empty URL falls back to the byte array extra.
		if (url != null && !url.equals("")) {
			DataLoader loader = new DataLoader();
			loader.execute(url);
		} else {
			byte[] image = getIntent().getByteArrayExtra("image");
			bitMap = StreamUtils.Bytes2Bimap(image);
			imageView.setImageBitmap(bitMap);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Releases the bitmap before finishing. onDestroy repeats the release through onFinish.
		onFinish();
		finish();
		return false;
	}

	public void onFinish() {
		imageView.setImageBitmap(null);
		// Only a bitmap decoded from the extra is held in bitMap. A downloaded one is set on the
		// view without being stored here.
		if (bitMap != null) {
			bitMap.recycle();
		}
	}

	@Override
	public void onDestroy() {
		onFinish();
		super.onDestroy();
	}

	private class DataLoader extends AsyncTask<String, Integer, Bitmap> {
		protected void onPreExecute() {

		}

		/**
		 * Runs the download off the UI thread. A null result leaves the view empty.
		 */
		protected Bitmap doInBackground(String... params) {
			WebApi lib = new WebApi();
			return lib.getBitmapNoCache(params[0], 100);
		}

		protected void onPostExecute(Bitmap scoreData) {
			if (scoreData != null) {
				imageView.setImageBitmap(scoreData);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
