/*
 * Renders one product card with price and name, plus either a timed flash-sale button or a star
 * rating. The flash-sale setShow compares the given current time with the product's start time.
 * Before the start, the button shows the start time, and a Timer posts a message to MyHandler at
 * the start moment to switch the button. After the start, the buyOff flag chooses between the
 * active and sold-out look. The GoodsInfo setShow hides the site line and maps the score onto one
 * of eleven half-star images. Detaching cancels the timers and any pending messages.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.GoodsInfoTimeActivity;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.datamodle.MiaoSha;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.DateUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MiaoShaView extends RelativeLayout {
	public static int FROM_TUIJIAN = 0, FROM_GOODSLIST = 1;

	public ImageView goodimg = null;
	public ImageView goodsstar = null;
	public TextView head = null, priceCurrent = null, priceOld = null, star = null,
			siteName = null;
	Button miaoShaButton = null;
	Bitmap res = null;
	GoodsInfo goodsInfo = null;
	private Drawable[] zero = null;
	/**
	 * Both timers are replaced in each setShow, and the old timer is cancelled first so a reused
	 * card cannot fire a stale start message.
	 */
	Timer startTimer = new Timer(), endTimer = new Timer();;
	MyHandler handler = null;
	boolean canBuy = true;

	private Context mContext;

	public MiaoShaView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets mContext and loads the star images; index k holds the image for k
	 * half-stars, from 0 to 10.
	 */
	public MiaoShaView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		zero = new Drawable[11];
		zero[0] = mContext.getResources().getDrawable(R.drawable.zero_star);
		zero[1] = mContext.getResources().getDrawable(R.drawable.half_star);
		zero[2] = mContext.getResources().getDrawable(R.drawable.one_star);
		zero[3] = mContext.getResources().getDrawable(R.drawable.one_half_star);
		zero[4] = mContext.getResources().getDrawable(R.drawable.two_star);
		zero[5] = mContext.getResources().getDrawable(R.drawable.two_half_star);
		zero[6] = mContext.getResources().getDrawable(R.drawable.three_star);
		zero[7] = mContext.getResources().getDrawable(
				R.drawable.three_half_star);
		zero[8] = mContext.getResources().getDrawable(R.drawable.four_star);
		zero[9] = mContext.getResources()
				.getDrawable(R.drawable.four_half_star);
		zero[10] = mContext.getResources().getDrawable(R.drawable.five_star);
	}

	/**
	 * The cast holds only if the inflated layout's root element is this class.
	 */
	public static MiaoShaView inflate(Context context, int skinId) {
		return (MiaoShaView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		siteName = (TextView) findViewById(R.id.site);

		goodimg = (ImageView) findViewById(R.id.img1);
		priceCurrent = (TextView) findViewById(R.id.pricecurrent);
		priceOld = (TextView) findViewById(R.id.priceold);
		head = (TextView) findViewById(R.id.head);
		star = (TextView) findViewById(R.id.star);
		goodsstar = (ImageView) findViewById(R.id.goodsstar);
		miaoShaButton = (Button) findViewById(R.id.button);

	}

	/**
	 * Cancelling the timers and clearing the handler stops a pending task from touching the button
	 * after the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (startTimer != null) {
			startTimer.cancel();
		}
		if (endTimer != null) {
			endTimer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void setShow(final Activity activity, final MiaoSha.pdt goods,long currentDate,
			final String zoneId) {
		// A new Handler is made on each call and bound to the calling thread's Looper, so setShow
		// must run on a Looper thread, normally the main one, where handleMessage then updates the
		// button.
		handler = new MyHandler();
		// startTime is in epoch milliseconds, so currentDate must use the same unit for the
		// comparison and delay below.
		Date startDate = DateUtil.getDate(goods.startTime);
		long startTime = startDate.getTime();

		if (startTimer != null) {
			startTimer.cancel();
		}
		startTimer = new Timer();
		TimerTask startTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		if (endTimer != null) {
			endTimer.cancel();
		}
		
		endTimer = new Timer();
		new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		// If currentDate is 1000 ms before startTime, the task fires 1000 ms later and the button
		// shows the start as hours:minutes.
		if (currentDate < startTime) { // 5判断新时间与开始时间关系
			canBuy = false;
			miaoShaButton.setBackgroundResource(R.drawable.miaon_n);
			// Pads single-digit minutes, so 9:5 is shown as 9:05.
			String se = startDate.getMinutes() + "";
			if (se.length() == 1) {
				se = "0" + startDate.getMinutes();
			}
			miaoShaButton.setText(startDate.getHours() + ":" + se + "开始");
			miaoShaButton.setTextColor(mContext.getResources().getColor(
					android.R.color.white));
			startTimer.schedule(startTask, startTime - currentDate);
		} else {
			// Once the sale has started, only buyOff decides: "1" makes the item buyable, and any
			// other value shows the sold-out text.
			if (goods.buyOff.equals("1")) {
				canBuy = true;
				miaoShaButton.setBackgroundResource(R.drawable.miao_h);
				miaoShaButton.setText("秒杀");
			} else {
				canBuy = false;
				miaoShaButton.setBackgroundResource(R.drawable.miaon_n);
				miaoShaButton.setText("抢完了");
			}
		}

		try {

			Double.parseDouble(goods.priceNow);
			Double.parseDouble(goods.price) ;
		} catch (Exception e) {
		}

		priceCurrent.setText("￥" + goods.priceNow);
		priceOld.setText("￥" + goods.price);
		head.setText(goods.pdtName);
		// The view held in siteName receives the buyer count, while star receives the site name.
		siteName.setText(goods.buyNum + "人购买");
		star.setText(goods.siteName);

		miaoShaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GoodsInfoTimeActivity.class);
				intent.putExtra("splsiteid", goods.siteId);
				intent.putExtra("pdtId", goods.pdtId);
				intent.putExtra("zoneId", zoneId);
				intent.putExtra("type", 203);
				// canBuy is read when the button is clicked, so a start message that arrives after
				// setShow is reflected.
				intent.putExtra("canBuy", canBuy);
				intent.putExtra("buyNum",goods.buyNum);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(activity,intent, GoodsInfoTimeActivity.class.getName(),ActivityUtils.state);

			}
		});
	}

	/**
	 * When either price fails to parse, minPrice is shown raw without the currency sign and the
	 * star image is left untouched.
	 */
	public void setShow(GoodsInfo goods) {
		siteName.setVisibility(View.GONE);
		try {
			Double.parseDouble(goods.minPrice);// 通过这个判断price是否有值，否则的话则代表无效
			Double.parseDouble(goods.price);
		} catch (Exception e) {
			priceCurrent.setText(goods.minPrice);
			priceOld.setText("￥" + goods.price);
			head.setText(goods.pdtName);
			return;// 设置失败情况下，不需要设置星星
		}
		priceCurrent.setText("￥" + goods.minPrice);
		priceOld.setText("￥" + goods.price);
		head.setText(goods.pdtName);
		int score = 0;
		try {
			if (goods.pdtScore.length() > 0) {
				// The score is doubled and rounded to a half-star index: "4.5" gives 9. It is
				// capped at the last image; parse failures keep 0.
				score = (int) Math.round(Double.parseDouble(goods.pdtScore) * 2);
			}
		} catch (Exception e) {
		}
		goodsstar.setVisibility(View.VISIBLE);
		goodsstar.setImageDrawable(zero[Math.min(score, 10)]);

	}

	/**
	 * The image view is cleared before the bitmap is recycled, so it no longer draws it.
	 */
	public void recycleBitmap() {
		goodimg.setImageBitmap(null);
		if (res != null) {
			res.recycle();
		}
	}

	/**
	 * Runs on the Looper of the thread that created it; message 0 switches the button to the
	 * active look, and any other value switches it to the sold-out look.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				miaoShaButton.setBackgroundResource(R.drawable.miao_h);
				miaoShaButton.setText("秒杀");
				canBuy = true;
			} else {
				miaoShaButton.setBackgroundResource(R.drawable.miaon_n);
				miaoShaButton.setText("抢完了");
				canBuy = true;
			}

		}
	};
}
