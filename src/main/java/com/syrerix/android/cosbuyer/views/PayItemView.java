/*
 * Builds a pay-summary card for one site. setShow inflates one PayItem row per detail entry into
 * the inner list and writes the count, price, fare, amount and pay totals as "￥" text with two
 * decimals. It then starts a background load of the site logo. The check box reports its state,
 * the site id and the parsed pay total to the registered onChoosePayChange listener. Child views
 * are looked up in onFinishInflate, so setShow must run only after inflation completes.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.OnlineCarItem;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.onChoosePayChange;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.util.List;
import java.util.Locale;

public class PayItemView extends LinearLayout {

	Context context = null;
	LinearLayout caritemListView = null;
	ImageView siteName = null;
	TextView totalNum = null;
	TextView totalPrice = null;
	TextView totalFare = null;
	TextView amountText = null;
	Activity parent = null;
	TextView totalPay = null;

	Bitmap res = null;
	private double totalPricePay = 0D;
	private String siteId = "";
	private onChoosePayChange cListner = null;
	CheckBox chooseButton = null;

	/**
	 * Holds the first PayItem added by setShow, and getMap reads its bitmap, so it stays null
	 * until setShow has run with at least one entry.
	 */
	PayItem fristpayItem = null;

	public PayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The cast holds only when the layout's root element is a PayItemView.
	 */
	public static PayItemView inflate(Context context, int skinId) {
		return (PayItemView) inflate(context, skinId, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		siteName = (ImageView) this.findViewById(R.id.site);
		caritemListView = (LinearLayout) this.findViewById(R.id.views);
		totalNum = (TextView) this.findViewById(R.id.textView1);
		totalPrice = (TextView) this.findViewById(R.id.textView2);
		totalFare = (TextView) this.findViewById(R.id.textView3);
		totalPay = (TextView) this.findViewById(R.id.totalpay);
		amountText = (TextView) this.findViewById(R.id.amounttext);
		chooseButton = (CheckBox) this.findViewById(R.id.choose);
	}

	public void setShow(List<OnlineCarItem.dtl> data, String goodsNum, double price,
			String fare, String pay, String site, String logo, double amount,
			String siteId) {
		PayItem view = null;
		// Rows are appended to whatever the list already holds, and nothing is removed first.
		for (OnlineCarItem.dtl d : data) {
			view = PayItem.inflate(context, R.layout.pay_item);
			view.setShow(d, "");
			caritemListView.addView(view);
			if (fristpayItem == null) {
				fristpayItem = view;
			}
		}
		totalPricePay = StringUtil.strToDouble(pay);
		this.siteId = siteId;
		totalNum.setText(goodsNum);
		// The sum is formatted with two decimals, so 12.5 + 3.0 shows as "￥15.50".
		totalPrice.setText("￥" + String.format(Locale.US, "%.2f", price + amount));
		totalFare.setText("￥" + String.format(Locale.US, "%.2f", StringUtil.strToDouble(fare)));
		totalPay.setText("￥" + String.format(Locale.US, "%.2f", totalPricePay));
		amountText.setText("￥" + String.format(Locale.US, "%.2f", amount));

		// cListner is read when the box changes, not when this is set up, so a listener registered
		// after setShow still gets the callback.
		chooseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cListner != null)
					cListner.onChooseClick(isChecked, siteId, totalPricePay);
			}

		});
		// The logo URL is fetched off the UI thread, and the image appears only once the task
		// finishes.
		new InitialDataLoader().execute(logo);
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {

		protected void onPreExecute() {
		}

		/**
		 * 处理耗时操作：
		 */
		protected Bitmap doInBackground(String... params) {
			WebApi api = new WebApi();
			// The loaded bitmap is also kept in res.
			res = api.getBitmap(params[0]);

			return res;
		}

		protected void onPostExecute(Bitmap result) {
			// onPostExecute runs on the UI thread, which is why the ImageView is updated here and
			// not in doInBackground.
			siteName.setImageBitmap(result);
		}

		protected void onCancelled() {
			super.onCancelled();

		}

	}

	public void setChoosePayChangeListener(onChoosePayChange l) {
		cListner = l;
	}

	public Bitmap getMap() {
		// Throws NullPointerException if setShow has not yet added a row.
		return fristpayItem.getMap();
	}
}
