/*
 * Favorite-goods row with a hideable delete panel. setShow writes the name and both prices. The
 * round badge tells the ShouCangResetListener and then toggles the panel. The delete button hides
 * the panel and hands the goods to the ShouCangListener. One click handler instance serves the
 * badge, the delete button and the row itself, branching on the clicked view's id, while showDel
 * keeps the flag and the panel's visibility in step.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.ShouCang;
import com.syrerix.android.cosbuyer.listener.ShouCangListener;
import com.syrerix.android.cosbuyer.listener.ShouCangResetListener;

public class ShouCangView extends RelativeLayout {

	public ImageView goodimg = null;
	public TextView head = null;
	public TextView priceCurrent = null;
	public TextView priceOld = null;
	RelativeLayout delview = null;
	ImageView rount_del = null;
	Button del = null;
	Bitmap res = null;

	ShouCangListener listener = null;
	ShouCangResetListener resetListenr = null;

	/**
	 * Mirrors whether delview is visible, and showDel and the delete handler keep the two in step.
	 */
	public boolean showDel = false;

	ShouCang goodsInfo = null;

	Animation hyperspaceJumpAnimationLeft = null;
	Animation hyperspaceJumpAnimationRight = null;

	private Context mContext;

	public ShouCangView(Context context) {
		super(context);
	}

	public ShouCangView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;

	}

	public static ShouCangView inflate(Context context, int skinId) {
		return (ShouCangView) inflate(context, skinId, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		goodimg = (ImageView) this.findViewById(R.id.img1);
		priceCurrent = (TextView) this.findViewById(R.id.pricecurrent);
		priceOld = (TextView) this.findViewById(R.id.priceold);
		head = (TextView) this.findViewById(R.id.head);
		rount_del = (ImageView) this.findViewById(R.id.del);
		del = (Button) this.findViewById(R.id.delshoucang);
		delview = (RelativeLayout) this.findViewById(R.id.delview1);
		OnWeiboActionClickListener listener = new OnWeiboActionClickListener();
		rount_del.setOnClickListener(listener);
		del.setOnClickListener(listener);
		// A click on the row itself reaches the default branch, which does nothing unless the row
		// carries one of the two ids.
		this.setOnClickListener(listener);

	}

	/**
	 * goods must be non-null, and the prices are shown as the given strings with no numeric
	 * formatting.
	 */
	public void setShow(ShouCang goods) {
		this.goodsInfo = goods;
		Log.i("price", "goods.minPrice : " + goods.minPrice);
		Log.i("price", "goods.price : " + goods.price);
		// The parse results are discarded. A non-numeric value is caught and the text is still
		// set.
		try {
			Double.parseDouble(goods.minPrice);
			Double.parseDouble(goods.price);
		} catch (NumberFormatException e) {
		}

		priceCurrent.setText("￥" + goods.minPrice);
		priceOld.setText("￥" + goods.price);

		head.setText(goods.pdtName);
	}

	public boolean onTouchEvent(final MotionEvent event) {
		Log.i("touch", "onTouch >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>..");
		return super.onTouchEvent(event);
	}

	class OnWeiboActionClickListener implements View.OnClickListener {

		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.del:
				// resetListenr is called before the toggle and must already be registered, or this
				// throws NullPointerException.
				resetListenr.OnClick(goodsInfo);
				if (showDel) {
					showDel(!showDel);
				} else {
					showDel(!showDel);
				}
				break;

			case R.id.delshoucang:
				// The badge, panel and flag are reset before the listener runs, so the row is
				// already closed when the listener sees it.
				rount_del.setBackgroundResource(R.drawable.bg_button_badge1);
				delview.setVisibility(View.GONE);
				showDel = false;
				listener.OnClick(goodsInfo);

				break;

			default:
				break;
			}

		}

	}

	/**
	 * Shows or hides the panel according to b, and the flag follows it.
	 */
	public void showDel(boolean b) {
		if (!b) {
			rount_del.setBackgroundResource(0);
			rount_del.setBackgroundResource(R.drawable.bg_button_badge1);
			delview.setVisibility(View.GONE);
		} else {
			rount_del.setBackgroundResource(0);
			rount_del.setBackgroundResource(R.drawable.del_show);
			delview.setVisibility(View.VISIBLE);

		}

		showDel = b;
	}

	public void setOnClickListner(ShouCangListener listener) {

		this.listener = listener;
	}

	public void setOnShouCangResetListner(ShouCangResetListener listener) {

		this.resetListenr = listener;
	}

	public void recycleBitmap() {
		// The image is cleared first so the ImageView no longer draws a bitmap that is about to be
		// recycled.
		goodimg.setImageBitmap(null);
		if (res != null) {
			res.recycle();
		}
	}

	/**
	 * Returns the raw price ratio cut to three characters plus "折": 85 / 100 = 0.85 prints as
	 * "0.85", which becomes "0.8折".
	 */
	private String getZheKou(double current, double old) {
		double discount = current / old;
		String s = String.valueOf(discount);
		s = new StringBuilder(s).toString();
		if (s.length() > 2) {
			s = s.substring(0, 2 + 1);
		}
		s = String.valueOf(s);
		return new StringBuilder(s).append("折").toString();
	}
}
