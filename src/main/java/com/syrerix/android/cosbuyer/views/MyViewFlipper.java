/*
 * Pages through MyImageWall views, one per string from initView, inside a ViewFlipper that is
 * driven by its own GestureDetector. A horizontal fling longer than 100 px steps forward or back
 * with slide animations, keeps current within 0..number-1 and reports the new index to the
 * OnFilpperListener. moveNext instead wraps from the last page to 0. A single tap passes current
 * to the click listener. initView must run before flinging, and setOnFilpperListener must run
 * before any page change, because the change listener is called without a null check.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.listener.OnFilpperListener;

import java.util.ArrayList;
import java.util.List;

public class MyViewFlipper extends ViewFlipper implements GestureDetector.OnGestureListener {
	Context context = null;
	private GestureDetector detector = null;
	int currentImage = 0;

	ArrayList<MyImageWall> listView = new ArrayList<MyImageWall>();

	List<String> imageList = null;
	OnFilpperListener lisener = null;
	int current = 0;
	int number = 0;
	OnDownClickListener<Integer> clickListener = null;

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// This class is the detector's listener, so flings and taps arrive at the callbacks below.
		detector = new GestureDetector(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.i("json",
				">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>json onfinish ok");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Pages are appended and neither listView nor the children are cleared, while number and
	 * current are reset to the new list. onCreate true loads every image at once; false loads only
	 * the first.
	 */
	public void initView(List<String> list, boolean onCreate) {
		this.imageList = list;
		number = imageList.size();
		current = 0;
		for (String string : imageList) {
			MyImageWall view = MyImageWall.inflate(context,
					R.layout.image_wall);
			addView(view);
			view.setData(string);
			listView.add(view);
			if (onCreate) {
				view.loadImage();
			}
		}
		if (!onCreate) {
			loadImageIndex(0);
		}
	}

	public void setOnFilpperListener(OnFilpperListener lisener) {
		this.lisener = lisener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean res = false;

		// Example: a fling from x=500 to x=350 gives 150 > 100 and moves to the next page. At
		// either end the page stays put, but the fling still counts as handled.
		if ((e1.getX() - e2.getX()) > 100) {
			if (current < number - 1) {
				setInAnimation(context, R.anim.from_right_in);
				setOutAnimation(context, R.anim.out_to_left);
				this.showNext();
				current++;
				lisener.onFilpperChange(current);
			}
			res = true;
		} else if ((e1.getX() - e2.getX()) < -100) {
			if (current > 0) {
				setInAnimation(context, R.anim.from_left_in);
				setOutAnimation(context, R.anim.out_to_right);
				this.showPrevious();
				current--;
				lisener.onFilpperChange(current);
			}
			res = true;
		}
		return res;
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

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (clickListener != null) {
			clickListener.DownClick(new Integer(current));
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("touch", "onTouchEvent MyViewFlipper");
		detector.onTouchEvent(event);
		// Every event is consumed so that the detector sees the whole gesture from DOWN to UP.
		return true;
	}

	public void loadImageIndex(int position) {
		// An empty list is skipped; otherwise position must be a valid index.
		if (listView.size() > 0) {
			listView.get(position).loadImage();
		}
	}

	public void moveNext() {
		setInAnimation(context, R.anim.from_right_in);
		setOutAnimation(context, R.anim.out_to_left);
		this.showNext();
		// Example: with number 3, a call at current 2 sets it to 0, matching showNext wrapping to
		// the first child.
		if (current == number - 1) {
			current = 0;
		} else {
			current++;
		}
		lisener.onFilpperChange(current);
	}

	public void setOnFilpperClick(OnDownClickListener<Integer> listener) {
		clickListener = listener;
	}

	/**
	 * Each page is released in turn.
	 */
	public void onRealse() {
		for (MyImageWall item : listView) {
			item.onRealese();
		}
	}
}
