/*
 * Shows one order line: after inflation it finds its image and three text views. setShow fills the
 * name, count and price, then starts an AsyncTask. The task downloads the product image off the UI
 * thread into the map field, and onPostExecute sets it on the image view. The task returns null,
 * so the bitmap reaches the UI step only through the field.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.OrderDetail;
import com.syrerix.android.cosbuyer.lib.WebApi;

public class OrderDetailItemView extends RelativeLayout {
	public ImageView image = null;
	public TextView nameText = null;
	public TextView count = null;
	public TextView pricePer = null;
	
	private Bitmap map = null;

	public OrderDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static OrderDetailItemView inflate(Context context, int skinId) {
		// The inflated layout's root must be this class, or the cast fails.
		return (OrderDetailItemView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		image = (ImageView) findViewById(R.id.goodsimage);
		nameText = (TextView) findViewById(R.id.goodsname);
		count = (TextView) findViewById(R.id.goodsnum);
		pricePer = (TextView) findViewById(R.id.perprice);
	}

	public void setShow(OrderDetail.dtl detail) {
		nameText.setText(detail.pdtName);
		count.setText(detail.count);
		pricePer.setText("￥" + detail.price);
		new InitialDataLoader().execute(detail.pdtImg);
	}

	public void setItemOnClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... str) {
			String url = str[0];
			// A null or empty URL skips the download, and map keeps whatever it held before.
			if (url != null && !url.equals("")) {
				WebApi api = new WebApi();
				map = api.getBitmap(url);
			}
			return null;
		}

		protected void onPostExecute(Bitmap result) {
			if (map != null) {
				image.setImageBitmap(map);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
