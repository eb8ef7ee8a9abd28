/*
 * A card for one site offer. It shows the site name, either a free-shipping label or a filled-in
 * threshold message, an expiry line and a live countdown. setShow fills the text and starts a
 * java.util.Timer that sends an empty message to a TimeHander every second. The TimeHander
 * recomputes the remaining time from data.date on the thread that called setShow. The timer is
 * cancelled on detach and restarted on attach only when setShow has already created the handler.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Cart;
import com.syrerix.android.cosbuyer.util.DateUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CartItemView extends RelativeLayout {
	private TimeHander handler;
	private Timer timer;
	private TextView siteName = null;
	private TextView siteName2 = null;
	private TextView mesTextView1 = null;
	private TextView mesTextView = null;
	private TextView timeTextView = null;
	private TextView lastTextView = null;

	private TextView remainTimeTextView = null;
	/**
	 * Templates loaded from resources. setShow fills their FF/DD and XX placeholders.
	 */
	private String fulDis = "";
	private String lastLine = "";
	Context context = null;
	private int remainTime = 0;
	Cart data = null;

	public CartItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		remainTimeTextView = (TextView) findViewById(R.id.timemes);
		fulDis = context.getString(R.string.fuldismes);
		lastLine = context.getString(R.string.lastline);
		siteName2 = (TextView) findViewById(R.id.sitename2);

		siteName = (TextView) findViewById(R.id.sitename);
		mesTextView1 = (TextView) findViewById(R.id.mes1);
		mesTextView = (TextView) findViewById(R.id.mes);
		timeTextView = (TextView) findViewById(R.id.timemes);
		lastTextView = (TextView) findViewById(R.id.lastline);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs only once a handler exists, which means setShow already ran. It is skipped while a
		// timer is still running, so ticks are not doubled.
		if (timer == null && handler != null) {
			timer = new Timer();
			timer.schedule(new RemindTask(handler), 0, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	public static CartItemView inflate(Context context, int skinId) {
		return (CartItemView) inflate(context, skinId, null);
	}

	public void setShow(Cart data) {
		this.data = data;

		fulDis = fulDis.replace("FF", data.fulAt).replace("DD", data.disAt);
		lastLine = lastLine.replace("XX", DateUtil.getStringDateShort(data.date));
		Log.i("data", "siteName : " + siteName);
		siteName.setText(data.siteName);
		siteName2.setText(data.siteName);
		// Type "1" shows the fixed free-shipping label in both message views instead of the
		// threshold message.
		if (data.type.equals("1")) {
			mesTextView.setText("包邮卡");
			mesTextView1.setText("包邮卡");
		} else {
			mesTextView.setText(fulDis);
			mesTextView1.setText(fulDis);
		}
		siteName.setText(data.siteName);
		lastTextView.setText(lastLine);
		getRemainTime(data.date);
		// Any previous timer is cancelled before a new one starts, so one timer ticks per view.
		// The first tick fires immediately.
		if (timer != null) {
			timer.cancel();
		}
		handler = new TimeHander();
		timer = new Timer();
		RemindTask task = new RemindTask(handler);
		timer.schedule(task, 0, 1000);

	}

	/**
	 * Splits the milliseconds left into days, hours, minutes and seconds using integer division
	 * and remainders; for example, 90061000 ms gives 1, 1, 1 and 1. A past date gives negative
	 * parts, since Java remainders keep the dividend's sign. The parts replace D, H, M and S in
	 * the timeout template.
	 */
	String getRemainTime(Date date) {
		Date currentDate = new Date();
		long inteval = date.getTime() - currentDate.getTime();
		String d = "" + (inteval / (1000 * 60 * 60 * 24));
		String h = "" + ((inteval % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
		long m = (inteval % (1000 * 60 * 60)) / (1000 * 60);
		long s = (inteval % (1000 * 60)) / 1000;
		int i = date.compareTo(currentDate);
		String mes = context.getString(R.string.timeout).replace("D", d).replace("H", h).replace("M", "" + m).replace("S", s + "");
		Log.i("date", "" + i);
		return mes;
	}

	class RemindTask extends TimerTask {
		TimeHander hander = null;

		RemindTask(TimeHander hander) {
			this.hander = hander;
		}

		public void run() {
			// Runs on the timer thread, so it only posts a message, and the view is touched in
			// handleMessage.
			hander.sendEmptyMessage(0);

		}

	};

	class TimeHander extends Handler {

		public TimeHander() {

		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads data on every tick, so it counts down to the latest date passed to setShow.
			remainTimeTextView.setText(getRemainTime(data.date));

		}
	};
}
