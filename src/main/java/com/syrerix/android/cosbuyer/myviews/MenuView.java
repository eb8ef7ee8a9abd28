/*
 * A horizontal tab strip: a RelativeLayout with a 20-pixel arrow at each side and, between them, a
 * vertical LinearLayout holding a row of text items and two indicator images. onFinishInflate
 * builds the frame and must run before setViews, which fills the row and sizes everything.
 * Selecting an item, by click or setCurrentItem, slides the buttom indicator with a
 * TranslateAnimation, then swaps in buttom1 at the resting spot. Horizontal drags are intercepted
 * from the items and fed to a GestureDetector, whose scroll and fling drive a Scroller.
 * computeScroll applies the Scroller's position to mainView and refreshes the arrows.
 */
package com.syrerix.android.cosbuyer.myviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.SysAppUitls;

public class MenuView extends RelativeLayout {

	Context context = null;


	/**
	 * True until an ACTION_DOWN records fristX. It is reset on ACTION_UP and after a fling, so
	 * each gesture measures from its own start.
	 */
	boolean frist = true;


	/**
	 * Horizontal distance from fristX at the latest intercepted move.
	 */
	public int dX = 0;


	public int fristX = 0;


	/**
	 * Scroll position tracked by the gesture listener. onScroll adds each distance, and onFling
	 * replaces it with the fling's final X.
	 */
	public int currentX = 0;


	public int currentD = 0;


	/**
	 * Marks the first onScroll of a drag, whose distance is forced to 2.
	 */
	public boolean fristMove = true;

	/**
	 * Pixels of horizontal travel needed before the strip takes the touch from its items. Because
	 * it is static, every instance shares it.
	 */
	public static int Move_D = 30;

	public int widht = 0;

	/**
	 * Largest scroll offset, computed as row width viewsW minus mainView's width on the first
	 * draw. It is negative when the row fits.
	 */
	public int scrrolMD = 0;


	/**
	 * Row width: one R.dimen.size per item plus both margins of each item. setViews only ever adds
	 * to it.
	 */
	int viewsW = 0;

	int offset = 0;


	int one = 0;


	int two = 0;

	/**
	 * Target X of the last indicator animation, used by onAnimationEnd to place buttom1.
	 */
	int toX = 0;

	/**
	 * True while the indicator animation runs; item clicks are ignored meanwhile.
	 */
	boolean isMoveing = false;

	Animation animation = null;

	/**
	 * buttom carries the slide animation; buttom1 is the still copy shown at the resting position
	 * after it ends.
	 */
	ImageView buttom = null;
	ImageView buttom1 = null;

	LinearLayout btnsView = null;

	LinearLayout.LayoutParams itemParams = null;

	LinearLayout mainView = null;

	LayoutParams leftParams = null;
	LayoutParams rightParams = null;
	LayoutParams mainParams = null;

	ImageView rightArrow = null;
	ImageView leftArrow = null;

	/**
	 * Position of the selected item, highlighted by resetbtnCo.
	 */
	int index = 0;
	/**
	 * Makes onDraw compute scrrolMD only on the first draw.
	 */
	boolean fdraw = true;
	/**
	 * Left and right margin given to every item, computed while adding the first item.
	 */
	int mar = 0;

	/**
	 * Jumps the scroller to msg.arg1 with a zero-length scroll and redraws mainView.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mScroller.startScroll(msg.arg1, 0, 0, 0);
			mainView.invalidate();
		}
	};

	OnDownClickListener<Integer> itemClickListener = null;

	/**
	 * count is how many items should span the screen; allCount is how many were supplied. The
	 * arrows hide when allCount <= count.
	 */
	int count = 0;
	int allCount = 0;

	private Scroller mScroller;
	private PanelOnGestureListener mGestureListener;
	private GestureDetector mGestureDetector;

	public MenuView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// One LayoutParams object of width R.dimen.size and parent height is shared by every item,
		// so a change to it affects all items.
		itemParams = new LinearLayout.LayoutParams((int) context.getResources()
				.getDimension(R.dimen.size), LinearLayout.LayoutParams.FILL_PARENT);

		mScroller = new Scroller(context);
		mGestureListener = new PanelOnGestureListener();
		mGestureDetector = new GestureDetector(mGestureListener);

	}

	/**
	 * 该方法在加载完成即调用
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		postInvalidate();
		rightArrow = new ImageView(context);
		leftArrow = new ImageView(context);
		// These ids are the anchors for the LEFT_OF and RIGHT_OF rules on mainParams below, so
		// they must stay in step.
		rightArrow.setId(100001);
		leftArrow.setId(1000002);
		leftArrow.setBackgroundResource(R.drawable.arrow_left);
		rightArrow.setBackgroundResource(R.drawable.arrow_right);
		mainView = new LinearLayout(context);
		// Both arrows are fixed 20 by 20 pixel squares, centred vertically.
		leftParams = new LayoutParams(20, 20);
		rightParams = new LayoutParams(20, 20);
		mainParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		leftParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rightParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mainParams.addRule(LEFT_OF, 100001);// 0表示要layout_toLeftOf
		mainParams.addRule(RIGHT_OF, 1000002);// 1表示要layout_toRightOf
		mainView.setOrientation(LinearLayout.VERTICAL);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		buttom = new ImageView(context);
		buttom1 = new ImageView(context);
		btnsView = new LinearLayout(context);
		btnsView.setOrientation(LinearLayout.HORIZONTAL);
		btnsView.setGravity(Gravity.CENTER_VERTICAL);
		// Only the frame is attached here. The items and indicators join mainView in setViews,
		// which needs mainView and both indicators created first.
		this.addView(leftArrow, leftParams);
		this.addView(rightArrow, rightParams);
		this.addView(mainView, mainParams);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		widht = mainView.getWidth();
		if (fdraw) {
			scrrolMD = viewsW - widht;

			Message m = handler.obtainMessage();
			m.arg1 = -scrrolMD / 2;
			Log.i("menu", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> setViews"
					+ m.arg1);
			fdraw = false;
		}

	}

	/**
	 * Builds the item row. Item width is w = screen width minus 40 for the two arrows, and mar =
	 * (w - size*count) / (count*2), with integer division. With screen 480, size 100 and count 4:
	 * w = 440, mar = 40 / 8 = 5, so each item takes 110 and four fill 440. count must be positive
	 * or the division throws ArithmeticException. With an empty array, mar keeps its previous
	 * value.
	 */
	public void setViews(String[] arr, final Activity activity,
			final int count) {
		this.count = count;
		allCount = arr.length;
		int w = SysAppUitls.getScreenWidht(activity) - 40;
		for (int i = 0; i < arr.length; i++) {

			final TextView view = new TextView(context);
			view.setTextSize(14);
			view.setTextColor(R.color.contents_text);
			view.setText(arr[i]);
			view.setGravity(Gravity.CENTER);
			view.setSingleLine();
			// The tag keeps the item's position so the click handler can read its target index.
			view.setTag(new Integer(i));
			measureView(view);

			viewsW += (int) context.getResources().getDimension(R.dimen.size);
			if (i == 0) {
				mar = (w - (int) context.getResources().getDimension(
						R.dimen.size)
						* count) / (count * 2);
				itemParams.leftMargin = mar;
				itemParams.rightMargin = mar;
				itemParams.gravity = Gravity.CENTER;
			}

			view.setLayoutParams(itemParams);
			btnsView.addView(view);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isMoveing) {

						int tagIndex = (Integer) view.getTag();

						// Item i starts at i * (size + 2*mar). With size 100 and mar 5, going from
						// item 0 to item 2 animates from 0 to 220.
						int fromX = (int) context.getResources().getDimension(
								R.dimen.size)
								* index + mar * 2 * index;
						toX = (int) context.getResources().getDimension(
								R.dimen.size)
								* tagIndex + mar * 2 * tagIndex;

						animation = new TranslateAnimation(fromX, toX, 0, 0);
						animation.setDuration(300);
						animation.setAnimationListener(l);
						buttom.startAnimation(animation);

						// The index, colours and listener update at once, before the slide
						// finishes.
						index = tagIndex;
						resetbtnCo();
						if (itemClickListener != null)
							itemClickListener.DownClick(new Integer(index));
					}

				}
			});
		}
		// Adds both margins of every item to finish viewsW; in the example, four items give 440.
		viewsW += mar * 2 * arr.length;
		LinearLayout.LayoutParams lpH = new LinearLayout.LayoutParams(
				viewsW,
				(int) context.getResources().getDimension(
						R.dimen.LargeAvatarSize));
		btnsView.setLayoutParams(lpH);
		// InitImageView
		LinearLayout.LayoutParams buttomP = new LinearLayout.LayoutParams(
				viewsW, LinearLayout.LayoutParams.FILL_PARENT);
		buttom.setLayoutParams(buttomP);
		buttom.setScaleType(ImageView.ScaleType.MATRIX);
		buttom.setImageResource(R.drawable.cur);
		buttom1.setLayoutParams(buttomP);
		buttom1.setScaleType(ImageView.ScaleType.MATRIX);
		buttom1.setImageResource(R.drawable.cur);
		// Places both indicators under the first item before the row is shown.
		InitImageView();
		resetbtnCo();
		mainView.addView(btnsView);
		mainView.addView(buttom);
		mainView.addView(buttom1);
		// buttom1 starts hidden; the animation listener switches between the two indicators.
		buttom1.setVisibility(View.GONE);
		// The scroller is still at 0 here, so the right arrow shows only when there are more items
		// than count.
		setArrow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flisp = false;

		int currentD = (int) ev.getX();
		int action = ev.getAction();
		postInvalidate();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (frist) {
				fristX = currentD;
				frist = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:

			dX = currentD - fristX;
			if (Math.abs(dX) >= Move_D)
				flisp = true;

			break;
		case MotionEvent.ACTION_UP:
			frist = true;
			break;
		}
		return flisp;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flisp = false;
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			fristX = 0;
			frist = true;
			fristMove = true;
		}
		return flisp;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Log.i("test", "dispatchDraw");
	}

	@Override
	public void computeScroll() {
		// While the scroller is running, applies its X to mainView's scroll, requests another
		// frame and updates the arrows, so each draw advances the scroll one step.
		if (mScroller.computeScrollOffset()) {
			mainView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			setArrow();
		}

		Log.i("test", "computeScroll");
		super.computeScroll();
	}

	/**
	 * Selects an item from code with the same slide as a click. It skips the isMoveing check and
	 * does not notify itemClickListener. Passing the current index does nothing.
	 */
	public void setCurrentItem(int index) {
		if (index != this.index) {

			int fromX = (int) context.getResources().getDimension(R.dimen.size)
					* this.index + mar * 2 * this.index;
			toX = (int) context.getResources().getDimension(R.dimen.size)
					* index + mar * 2 * index;

			animation = new TranslateAnimation(fromX, toX, 0, 0);
			animation.setDuration(300);
			animation.setFillAfter(true);

			buttom.startAnimation(animation);
			animation.setAnimationListener(l);

			animation.setFillAfter(true);
			this.index = index;
			resetbtnCo();
			Log.i("menu", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> setCurrentItem");
		}
	}

	/**
	 * Switches the indicators: during the slide only buttom shows. At the end buttom1, translated
	 * to toX + mar, replaces it. With toX 220 and mar 5 that is 225, item 2's left edge inside its
	 * margin.
	 */
	Animation.AnimationListener l = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			isMoveing = true;
			buttom1.setVisibility(View.GONE);
			buttom.setVisibility(View.VISIBLE);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			isMoveing = false;
			Matrix matrix = new Matrix();
			matrix.preTranslate(toX + mar, 0);
			buttom1.setImageMatrix(matrix);
			buttom.setVisibility(View.GONE);
			buttom1.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 设置子View，为了获取到子View的宽度
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// Without layout params it assumes fill-parent width and wrap-content height. The width
		// spec is built against a zero-sized parent. Height is exact only for a positive fixed
		// height and unspecified otherwise.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void resetbtnCo() {
		// Colours the selected item with R.color.bule and the rest with R.color.menu. Every child
		// of btnsView must be a TextView for the cast to hold.
		for (int i = 0; i < btnsView.getChildCount(); i++) {
			TextView view = (TextView) btnsView.getChildAt(i);
			if (index == i)
				view
						.setTextColor(context.getResources().getColor(
								R.color.bule));
			else
				view.setTextColor(context.getResources().getColor(R.color.menu));
		}
	}

	/**
	 * Raw-typed; the listener receives the Integer position of the tapped item.
	 */
	public void setItemClickListener(OnDownClickListener l) {
		itemClickListener = l;
	}

	private void InitImageView() {

		// Shifts both indicator images right by mar so they start under the first item.
		offset = mar;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		buttom.setImageMatrix(matrix);

		buttom1.setImageMatrix(matrix);

		one = offset + 20;// 两个相邻页面的偏移量
		two = one * 2;
		Log.i("menu", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> InitImageView");
	}

	/**
	 * onDown returns true so the detector keeps receiving the rest of the gesture. Only onScroll
	 * and onFling move the Scroller.
	 */
	class PanelOnGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("menu", scrrolMD + "");

			// Velocity is negated because content moves against the finger. The final X is bounded
			// to 0..scrrolMD and Y to 0, and currentX jumps to that final X at once.
			mScroller.fling(currentX, 0, ((int) -velocityX),
					(int) -velocityY, 0, scrrolMD, 0, 0);
			currentX = mScroller.getFinalX();

			fristX = 0;
			frist = true;
			fristMove = true;
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// The first scroll of a drag uses a fixed distance of 2 instead of the reported one.
			if (fristMove) {
				distanceX = 2;
			}
			fristMove = false;
			// Unlike onFling, this does not hold currentX within 0..scrrolMD.
			currentX += (int) distanceX;
			int action = e2.getAction();

			switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Starts a default-duration scroll from currentX by a further distanceX;
				// computeScroll then moves mainView frame by frame.
				mScroller.startScroll(currentX, 0, (int) distanceX, 0);
				MenuView.this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		public void setScroll(int initScrollX, int initScrollY) {
		}

	}

	// 设置箭头指示
	public void setArrow() {
		// Both arrows hide when all items fit. Otherwise the right arrow alone shows at the start,
		// the left alone at or past scrrolMD, and both in between.
		if (allCount <= count) {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		} else if (mScroller.getCurrX() <= 0) {
			rightArrow.setVisibility(View.VISIBLE);
			leftArrow.setVisibility(View.INVISIBLE);
		} else if (mScroller.getCurrX() >= scrrolMD) {
			rightArrow.setVisibility(View.INVISIBLE);
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
			leftArrow.setVisibility(View.VISIBLE);
		}
	}
}
