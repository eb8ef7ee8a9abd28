/*
 * Favorite-goods row with a price-alert switch. setShow writes the name and prices, and it sets
 * the push check box, its label and the notice line from the goods flags. It also wires the box to
 * send the new setting to the server. The change is applied to the box, label and model at once.
 * undoPush rolls it back if the request errors or its response lacks "su".
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.datamodle.ShouCang;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;

public class ShouCangView1 extends RelativeLayout {

	public static int FROM_TUIJIAN = 0;
	public static int FROM_GOODSLIST = 1;
	public TextView check = null;
	public ImageView goodimg = null;
	public TextView head = null;
	public TextView priceCurrent = null;
	public TextView priceOld = null;
	Bitmap res = null;

	public CheckBox push = null;
	public TextView noticeText = null;

	GoodsInfo goodsInfo = null;

	private Context mContext;

	public ShouCangView1(Context context) {
		super(context);
	}

	public ShouCangView1(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;

	}

	public static ShouCangView1 inflate(Context context, int skinId) {
		return (ShouCangView1) inflate(context, skinId, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		check = (TextView) this.findViewById(R.id.checktext);
		noticeText = (TextView) this.findViewById(R.id.notice);

		goodimg = (ImageView) this.findViewById(R.id.img1);
		priceCurrent = (TextView) this.findViewById(R.id.pricecurrent);
		priceOld = (TextView) this.findViewById(R.id.priceold);
		push = (CheckBox) this.findViewById(R.id.push);
		head = (TextView) this.findViewById(R.id.head);

	}

	public void setShow(final ShouCang goods) {

		// If either price is not numeric, only the name and prices are set and the method returns
		// before the push box is set up or wired. In that case minPrice is shown without the "￥"
		// prefix.
		try {

			Double.parseDouble(goods.minPrice);
			Double.parseDouble(goods.price);
		} catch (Exception e) {
			priceCurrent.setText(goods.minPrice);
			priceOld.setText("￥" + goods.price);

			head.setText(goods.pdtName);
			return;
		}
		priceCurrent.setText("￥" + goods.minPrice);
		priceOld.setText("￥" + goods.price);
		// isOn and isOffShelf must be non-null, and only "y" counts as set.
		if (goods.isOn.equals("y")) {
			push.setChecked(true);
			check.setText("关闭消息提醒");
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setText(goods.notice);
		} else {
			check.setText("开启消息提醒");
			push.setChecked(false);

			noticeText.setVisibility(View.GONE);
		}
		// This overrides the visibility chosen above: with isOn "y" and isOffShelf "n", the notice
		// text is filled in but hidden.
		if (goods.isOffShelf.equals("y")) {
			noticeText.setVisibility(View.VISIBLE);
		} else {
			noticeText.setVisibility(View.GONE);
		}
		head.setText(goods.pdtName);
		push.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {

				final boolean b = ((CheckBox) view).isChecked();
				final String s = b ? "y" : "n";
				// The previous value is kept so a failed request can restore it.
				final String old = goods.isOn;
				goods.isOn = s;
				if (b) {

					check.setText("关闭消息提醒");
				} else {

					check.setText("开启消息提醒");
				}

				ParamBuilder params = UrlManage.getSetPush(goods.pdtId, s);
				WebApi api = new WebApi();
				// undo the checkbox, label and model change when the request fails
				api.setPush(params.getParamList(), new RequestListener() {

					@Override
					public void onWeiboError(int reqId, String e) {
						undoPush((CheckBox) view, goods, old, b);
					}

					@Override
					public void onIOException(int reqId, Exception e) {
						undoPush((CheckBox) view, goods, old, b);
					}

					@Override
					public void onComplete(int reqId, String response) {
						if (!response.contains("su")) {
							undoPush((CheckBox) view, goods, old, b);
						}

					}

				});

			}

		});

	}

	/**
	 * b is the state the user chose, and the box, model and label go back to the opposite. For
	 * example, b true restores the unchecked box and "开启消息提醒". setChecked does not fire the click
	 * listener, so the undo sends no new request.
	 */
	private void undoPush(CheckBox box, ShouCang goods, String old, boolean b) {
		box.setChecked(!b);
		goods.isOn = old;
		check.setText(b ? "开启消息提醒" : "关闭消息提醒");
	}

	public void recycleBitmap() {
		goodimg.setImageBitmap(null);
		if (res != null) {
			res.recycle();
		}
	}

	/**
	 * Scales the ratio to tenths before cutting it to three characters: 10 * (80 / 100) = 8.0
	 * gives "8.0折".
	 */
	private String getZheKou(double current, double old) {
		double discount = 10 * (current / old);
		String s = String.valueOf(discount);
		s = new StringBuilder(s).toString();
		if (s.length() > 2) {
			s = s.substring(0, 2 + 1);
		}
		s = String.valueOf(s);
		return new StringBuilder(s).append("折").toString();
	}
}
