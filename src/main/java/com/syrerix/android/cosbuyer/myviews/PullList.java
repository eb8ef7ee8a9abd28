/*
 * A ListView with a hidden header that is dragged down to refresh and a footer that is tapped to
 * load more. The header is hidden with a negative top padding equal to its measured height.
 * onTouchEvent and setHeadState turn the drag distance into that padding and step the state from
 * ACTION_CANPULL through ACTION_PULL_TO_REFRESH to ACTION_RELEASE_TO_REFRESH; releasing in the
 * last state starts the refresh and calls onRefresh. The caller must then call onRefreshEnd, and
 * onLoadingEnd after onMore, to reset the view. onScroll keeps the first visible position, and
 * pulling only starts when it is 0.
 */
package com.syrerix.android.cosbuyer.myviews;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.LogUtil;

public class PullList extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The header drag state (ACTION_*, ACITON_REFREASHING). A footer tap sets ACTION_LOADING here
	 * unless a refresh runs; whether a footer load runs is kept in loading, which touches do not
	 * clear.
	 */
	private int state = 0;
	public static final int ACITON_REFREASHING = 5;
	public static final int ACITON_LOADING = 6;
	public static final int ACTION_CANPULL = 7;
	public static final int ACTION_PULL_TO_REFRESH = 2;
	public static final int ACTION_RELEASE_TO_REFRESH = 1;
	public static final int ACTION_NONE = 0;
	public static final int ACTION_LOADING = 9;
	/**
	 * First visible adapter position from the latest onScroll; headers count, so 0 means the
	 * header row is at the top.
	 */
	private int fristItem = 0;
	private int firstScrollTop = 0;
	private OnPullListener pullListener = null;
	private LinearLayout headView = null;
	private TextView headText = null;
	private LinearLayout tailView = null;

	private TextView tailText = null;
	private ImageView arrowImageView = null;
	private ProgressBar progressBar = null;
	private ProgressBar progressBarTail = null;
	private RotateAnimation animation = null;
	private RotateAnimation reverseAnimation = null;
	/**
	 * Measured header height; its negative is the padding that keeps the header out of sight.
	 */
	private int headHeight = 0;
	private int tailheight = 0;
	private LayoutInflater inflater;
	private boolean loading = false;

	/**
	 * Y of the current touch event and Y where the pull began; their difference goes into d_y.
	 */
	float current_y = 0;
	float frist_y = 0;
	/**
	 * Lets frist_y be taken only once per gesture, at the first DOWN or MOVE seen while the list
	 * is at the top.
	 */
	boolean isFrist = true;
	/**
	 * Start point and offsets of the gesture for onInterceptTouchEvent; frist lets the start be
	 * recorded only once until UP or CANCEL.
	 */
	private int fristX, fristY, dX, dY;
	private boolean frist = true;
	/**
	 * Minimum vertical travel in pixels before the list takes a drag away from its children.
	 */
	private int Move_D = 30;
	float fristOver_y = 0;

	public PullList(Context context) {
		super(context);
		init(context);
		// The list is its own scroll listener so that it can track fristItem; outside listeners go
		// through setOnScrollListener1.
		this.setOnScrollListener(this);
		Log.i("mylist", "is here");
	}

	public PullList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.setOnScrollListener(this);
		Log.i("mylist", "is here");
	}

	private void init(Context context) {

		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.pull_down_head,
				null);

		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		headText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		progressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tailView = (LinearLayout) inflate(context, R.layout.pull_down_foot,
				null);
		tailText = (TextView) tailView.findViewById(R.id.head_tipsTextView);
		progressBarTail = (ProgressBar) tailView
				.findViewById(R.id.head_progressBar);
		tailView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onMore fires only when no load is running, so repeated taps just redraw the
				// footer until onLoadingEnd clears loading.
				if (!loading) {
					if (pullListener != null) {
						pullListener.onMore(PullList.this);
					}
				}
				loading = true;
				// A footer tap must not replace the refreshing state, or touches would stop being
				// passed straight to the list during a refresh.
				if (state != ACITON_REFREASHING) {
					state = ACTION_LOADING;
				}
				progressBarTail.setVisibility(View.VISIBLE);
				tailText.setText("正在加载...");
			}
		});
		// 添加头部
		measureView(headView);
		// The header has not been laid out yet, so measureView is needed first to get a real
		// measured height.
		headHeight = headView.getMeasuredHeight();
		// Pushing the header up by its full height hides it; for example, a 100 px header gets a
		// top padding of -100.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		this.addHeaderView(headView);
		// 添加脚部

		tailheight = tailView.getMeasuredHeight();
		this.addFooterView(tailView);
		// 箭头动画

		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// The arrow turns 180 degrees around its centre. fillAfter keeps it at the end angle, and
		// reverseAnimation turns it back.
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dX = x - fristX;
			dY = y - fristY;
			// Intercepts a move only when it is mostly vertical and at least Move_D pixels long.
			// Rows then keep taps and small jitters, but the list receives pulls.
			if (Math.abs(dY) >= Move_D && Math.abs(dY) > Math.abs(dX)) {
				Log.i("test1", "return true");
				return true;
			} else {
				Log.i("test", "dY  : " + dY + " : " + dX);
				return false;
			}

		case MotionEvent.ACTION_DOWN:
			if (frist) {
				fristX = x;
				fristY = y;
				frist = false;
			}
			ret = super.onInterceptTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			frist = true;
			ret = super.onInterceptTouchEvent(event);
			break;

		default:
			ret = super.onInterceptTouchEvent(event);
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.i("list", "state : " + state);
		boolean ret = true;
		// During a refresh all events go to the normal list handling, so the header stays fully
		// open.
		if (state == ACITON_REFREASHING) {
			ret = super.onTouchEvent(ev);
		} else {
			int action = ev.getAction();
			current_y = ev.getY();
			switch (action) {

			case MotionEvent.ACTION_DOWN:
				if (fristItem == 0 && isFrist) {
					frist_y = ev.getY();
					isFrist = false;
				}
				if (fristItem == 0) {
					// A press while the list is at the top arms pulling; a press further down
					// disables it for this gesture.
					state = ACTION_CANPULL;
				} else if (fristItem > 0) {
					state = ACTION_NONE;
				}
				ret = super.onTouchEvent(ev);
				break;

			case MotionEvent.ACTION_MOVE:
				Log.i("scroll", "ACTION_MOVE");
				if (fristItem == 0 && isFrist) {
					frist_y = ev.getY();
					isFrist = false;
				}
				// The result of setHeadState decides whether this move is consumed or also scrolls
				// the list.
				return setHeadState(ev);

			case MotionEvent.ACTION_UP:
				LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>ACTION_UP" + state);
				switch (state) {
				// A release before the threshold collapses the header again through onRefreshEnd.
				case ACTION_PULL_TO_REFRESH:
					state = ACTION_CANPULL;
					onRefreshEnd();
					break;
				case ACTION_RELEASE_TO_REFRESH:
					state = ACITON_REFREASHING;
					headText.setText("正在刷新");
					progressBar.setVisibility(View.VISIBLE);
					arrowImageView.setVisibility(View.GONE);
					// Zero padding shows the whole header while the refresh runs.
					headView.setPadding(0, 0, 0, 0);
					if (pullListener != null) {
						pullListener.onRefresh(this);
					}
					break;
				case ACTION_NONE:
					break;
				default:
					state = ACTION_NONE;
				}
				// Clearing the drag offset and the start flags makes the next gesture measure its
				// own start point.
				d_y = 0;
				isFrist = true;
				frist = true;
				ret = super.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_CANCEL:
				onRefreshEnd();
				d_y = 0;
				isFrist = true;
				frist = true;
				ret = super.onTouchEvent(ev);
				break;
			default:

				ret = super.onTouchEvent(ev);
			}
		}

		return ret;
	}

	private boolean setHeadState(MotionEvent ev) {
		LogUtil.i("test",
				">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>setHeadState" + state);
		boolean ret;
		if (state == ACITON_REFREASHING) {
			ret = super.onTouchEvent(ev);
		} else {

			if (state != ACTION_NONE) {
				// d_y is only updated while pulling is armed; a drag that begins scrolled down
				// leaves it unchanged.
				d_y = current_y - frist_y;
			}

			// Half of the finger travel moves the header. With headHeight 100 and a 220 px drag,
			// headTop is -100 + 110 = 10.
			int headTop = (int) (-1 * headHeight + d_y / 2);
			if (state == ACTION_NONE && fristItem == 0) {
				state = ACTION_CANPULL;
			}
			if (state == ACTION_CANPULL && fristItem > 0) {
				state = ACTION_NONE;
			}
			switch (state) {
			case ACTION_CANPULL:
				LogUtil.i("test", "setHeadState ACTION_CANPULL headTop : "
						+ headTop + " headHeight : " + headHeight);
				headView.setPadding(0, headTop, 0, 0);
				arrowImageView.clearAnimation();
				arrowImageView.setImageResource(R.drawable.pull_down_arrow);
				// Once the header sits between fully hidden and fully shown, the drag counts as a
				// pull.
				if (headTop <= 0 && headTop >= -1 * headHeight) {
					state = ACTION_PULL_TO_REFRESH;
				}

				break;
			case ACTION_PULL_TO_REFRESH:
				headView.setPadding(0, headTop, 0, 0);
				// The switch to release comes at 10 px and the switch back at below 5 px. This gap
				// stops small jitter near the edge from flipping the arrow back and forth.
				if (headTop >= 10) {

					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(animation);
					headText.setText("松开刷新");
					state = ACTION_RELEASE_TO_REFRESH;
					return true;
				}
				// Pushing the header fully back out of sight ends the pull and lets frist_y be
				// recorded again.
				if (headTop <= -1 * headHeight) {
					isFrist = true;
					state = ACTION_NONE;
				}
				// Returning true consumes the move, so the list does not scroll while the header
				// is being dragged.
				return true;
			case ACTION_RELEASE_TO_REFRESH:
				headView.setPadding(0, headTop, 0, 0);
				if (state == ACTION_RELEASE_TO_REFRESH && headTop < 5
						&& headTop > -1 * headHeight) {
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(reverseAnimation);
					headText.setText("下拉刷新");
					state = ACTION_PULL_TO_REFRESH;
				}
				return true;
			default:

			}
			invalidate();
			// Only ACTION_CANPULL and ACTION_NONE reach this point, so the list still scrolls
			// normally in those states.
			ret  = super.onTouchEvent(ev);
		}
		return ret;
	}

	/**
	 * Measures a view that is not yet attached, so its measured size can be read before layout.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly; MATCH_PARENT or WRAP_CONTENT is measured
		// unspecified, so the content sets the height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setPullListener(OnPullListener listener) {
		this.pullListener = listener;
	}

	/**
	 * The caller calls this once a refresh finishes. It is also used on an early release or a
	 * cancel, and it hides the header again with the arrow back in place.
	 */
	public void onRefreshEnd() {
		state = ACTION_NONE;
		headView.setPadding(0, -headHeight, 0, 0);
		headText.setText("下拉刷新");
		progressBar.setVisibility(View.GONE);
		arrowImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the loading flag, so a new footer tap calls onMore again.
	 */
	public void onLoadingEnd() {
		loading = false;
		// A header refresh that is running is left alone; otherwise the state is reset, which a
		// footer tap may have set to ACTION_LOADING.
		if (state != ACITON_REFREASHING) {
			state = ACTION_NONE;
		}
		progressBarTail.setVisibility(View.GONE);
		tailText.setText("点击刷新");
	}

	float d_y = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.i("list", "onScroll  : " + state + " fristItem : " + firstVisibleItem);
		// Feeds the at-top check that onTouchEvent and setHeadState use.
		fristItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwards scroll-state changes to the listener given to setOnScrollListener1, because
		// this list takes the normal scroll-listener slot.
		if (l != null) {
			l.onScrollStateChanged(view, scrollState);
		}
	}

	public interface OnPullListener {
		public void onRefresh(PullList pullList);

		public void onMore(PullList pullList);

		public void onSuccess();
	}

	/**
	 * Scrolls back to fristItem at the current top offset of the first visible child, which keeps
	 * the visible position. With no children the offset is 0.
	 */
	public void setPosBefore() {
		View v = getChildAt(0);
		int i = (v == null) ? 0 : v.getTop();
		this.setSelectionFromTop(fristItem, i);
	}

	AbsListView.OnScrollListener l;

	public void setOnScrollListener1(AbsListView.OnScrollListener l) {
		this.l = l;
	}

	/**
	 * A hidden footer cannot be tapped, so onMore cannot fire until setTailVisable is called.
	 */
	public void setTailGone() {
		tailView.setVisibility(View.GONE);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		Log.i("cosbuyer", "onRestoreInstanceState : ");
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		Log.i("cosbuyer", "onVisibilityChanged : " + visibility);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Log.i("cosbuyer", "onSaveInstanceState : ");
		return super.onSaveInstanceState();
	}

	public void setTailVisable() {
		tailView.setVisibility(View.VISIBLE);
	}
}
