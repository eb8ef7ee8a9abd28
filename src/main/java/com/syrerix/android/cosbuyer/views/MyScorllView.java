package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScorllView extends ScrollView {

	private int fristX;
	private int fristY;
	private int dX;
	private int dY;
	private boolean frist = true;
	private int Move_D=30;

	public MyScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Calls super first so ScrollView keeps its own drag tracking up to date, but ignores its
	 * result and decides interception from the start point instead.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first DOWN of a gesture sets the start point. The flag is cleared again on
			// UP or CANCEL.
			if (frist) {
				fristX = x;
				fristY = y;
				frist = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			frist=true;
			break;
		case MotionEvent.ACTION_MOVE:
			dX = x - fristX;
			dY = y - fristY;
			// intercept mainly vertical moves so the scroll view handles them
			if (Math.abs(dY)>=Move_D && Math.abs(dY)>Math.abs(dX)) {
				Log.i("test1", "return true");
				return true;
			}
			Log.i("test", "dY  : "+dY+" : "+dX);
			return false;
		}

		return false;
	}

	
	/**
	 * Once the move is intercepted, later events such as UP arrive here instead of in
	 * onInterceptTouchEvent. The start-point flag must be reset here too.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		 Log.i("test", "onTouchEvent");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			frist=true;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
