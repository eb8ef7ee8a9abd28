/*
 * Renders one entry in the recommendation list, with a logo, a name and a description. setShow
 * binds the text, starts the logo download only when asked, and makes a tap open the entry's URL
 * in a browser while sending a "ckRecommend" event through the shared WebApi. The download task
 * stores the bitmap in the map field, and onRecycle clears and recycles that same field.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.TuiJianData;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.SysAppUitls;

/**
 * 分享首页 推荐列表
 * 
 */
public class TuijianItemView extends LinearLayout {
	public ImageView image = null;
	public TextView name = null;
	public TextView descripe = null;
	public Bitmap map = null;
	Context context = null;

	public TuijianItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Field initializers run before the rest of the constructor body, so this assignment
		// replaces the null given in the lib declaration below.
		lib = new WebApi();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image = (ImageView) findViewById(R.id.image);
		name = (TextView) findViewById(R.id.name);
		descripe = (TextView) findViewById(R.id.descripe);
	}

	public static TuijianItemView inflate(Context context, int skinId) {
		return (TuijianItemView) inflate(context, skinId, null);
	}

	WebApi lib = null;

	public void setShow(final TuiJianData.TuiJian data, boolean isForground) {
		// When isForground is false, no download starts and the image view keeps whatever it
		// showed before.
		if (isForground)
			new InitialDataLoader().execute(data.logo);

		name.setText(data.name);
		descripe.setText(data.desc);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The browser opens before the event is sent, and both run on each tap.
				SysAppUitls.openBrowse(context, data.url);
				lib.optTypeSend("ckRecommend", "");
			}
		});
	}

	/**
	 * Clears the image view before recycling, so it does not keep a recycled bitmap.
	 */
	public void onRecycle() {
		image.setImageBitmap(null);
		if (map != null)
			map.recycle();
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... tasks) {
			map = lib.getBitmap(tasks[0]);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// A bitmap recycled by onRecycle before this point is not set. A null result is set
			// and clears the image.
			if (map == null || !map.isRecycled())
				image.setImageBitmap(map);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
