/*
 * Turns horizontal swipes into page changes on a ViewFlipper whose pages are TuiJianCarThreeView
 * instances. Touches reach a GestureDetector from both onInterceptTouchEvent and onTouchEvent, and
 * the detector calls back into this view's gesture methods. onFling and moveNext advance or rewind
 * the shown child, keep current in step with it, and report the new index to the
 * OnFilpperListener. initView must run first so that number holds the page count that the fling
 * bounds check against.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.listener.OnFilpperListener;

import java.util.ArrayList;
import java.util.List;

public class TrunFlipperView extends ViewFlipper implements GestureDetector.OnGestureListener {
	Context context = null;
	private GestureDetector detector = null;
	int currentImage = 0;
	ArrayList<View> listView = new ArrayList<View>();
	OnFilpperListener lisener = null;
	int current = 0;
	int number = 0;
	OnDownClickListener<Integer> clickListener = null;

	/**
	 * The detector is created with this view as its listener, so onFling and onSingleTapUp below
	 * receive its gestures.
	 */
	public TrunFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		detector = new GestureDetector(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.i("json", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>json onfinish ok");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Replaces every page and resets current to 0 and number to the list size, so the index and
	 * the bounds used by onFling match the new children.
	 */
	public void initView(List<TuiJianCarThreeView> datalist,boolean isPlay) {
		number = datalist.size();
		current = 0;
		this.removeAllViews();
		for(TuiJianCarThreeView view :datalist){
			addView(view);
		}
	}
	public void setOnFilpperListener(OnFilpperListener lisener){
		this.lisener = lisener;
	}

	/**
	 * A fling counts only when the horizontal distance between its down and up events passes 100
	 * pixels. For example, a down at x=400 and an up at x=250 give 150, which moves to the next
	 * page.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		if (e1.getX() - e2.getX() > 100) {
			// The swipe stops at the last page rather than wrapping, and the listener is notified
			// only when the page really changes. Set the listener before any page change, because
			// it is called without a null check.
			if (current < number-1) {
				setInAnimation(context, R.anim.from_right_in);
				setOutAnimation(context, R.anim.out_to_left);
				showNext();
				current++;
				lisener.onFilpperChange(current);
			}
			ret = true;
		} else if (e1.getX() - e2.getX() < -100) {
			if (current > 0) {
				setInAnimation(context, R.anim.from_left_in);
				setOutAnimation(context, R.anim.out_to_right);
				showPrevious();
				current--;
				lisener.onFilpperChange(current);
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Reports the index of the page shown at the time of the tap. Returning false leaves the tap
	 * to the child views.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(clickListener!=null){
			clickListener.DownClick(new Integer(this.current));
		}
		return false;
	}

	/**
	 * Returns true so this view keeps receiving the rest of the gesture and the detector sees the
	 * whole event sequence.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("touch", "onTouchEvent MyViewFlipper");

		detector.onTouchEvent(event);
		return true; 
	}

	/**
	 * Unlike a fling, this wraps around, matching showNext on the ViewFlipper. For example, with
	 * number 3 and current 2, current becomes 0.
	 */
	public void moveNext() {
		setInAnimation(context, R.anim.from_right_in);
		setOutAnimation(context, R.anim.out_to_left);
		showNext();
		if (current == number - 1) {
			current = 0;
		} else {
			current++;
		}
		lisener.onFilpperChange(current);
	}

	public void onRealse() {

	}
	/**
	 * Once the detector reports a handled fling, the event is intercepted, so children do not
	 * treat a swipe as a click.
	 */
	@Override  
	public boolean onInterceptTouchEvent(MotionEvent ev) {  
	    return detector.onTouchEvent(ev);  
	} 
}
