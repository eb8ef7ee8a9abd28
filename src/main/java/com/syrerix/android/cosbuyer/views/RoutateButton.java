/*
 * Arrow image button that flips between two states on each click. It reports UpClick or DownClick
 * to an OnRoutateClickListener, plays one of two rotation animations and swaps the arrow drawable.
 * Each click also attaches an end listener to the animation the next click will play. The drawable
 * set by RotateUp or RotateDown is therefore applied when that next animation finishes.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.OnRoutateClickListener;

public class RoutateButton extends ImageView {

	public static final int STATE_UP = 0;
	public static final int STATE_DOWN = 1;
	/**
	 * Starts as STATE_DOWN to match the arrow_down drawable set in the constructor.
	 */
	private int state = STATE_DOWN;

	private Drawable drawable_up = null;
	private Drawable drawable_down = null;
	Animation animationUp = null;
	Animation animationDown = null;

	private OnRoutateClickListener listener = null;

	public RoutateButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		drawable_up = context.getResources().getDrawable(R.drawable.arrow_up);
		drawable_down = context.getResources()
				.getDrawable(R.drawable.arrow_down);
		animationUp = AnimationUtils.loadAnimation(context, R.anim.routate);
		// setFillAfter keeps the view at the animation's final rotation instead of snapping back.
		animationUp.setFillAfter(true);

		animationDown = AnimationUtils.loadAnimation(context,
				R.anim.routatedown);
		animationDown.setFillAfter(true);
		setImageDrawable(drawable_down);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trace from the start: the first click (DOWN) calls DownClick, plays routatedown
				// and moves to UP. The second click calls UpClick, plays routate and moves back to
				// DOWN, and RotateUp, attached by the first click, sets arrow_up when routate
				// ends.
				switch (state) {
				case STATE_UP:
					// The listener is optional; without one the button still animates and toggles.
					if (listener != null)
						listener.UpClick();
					animationDown.setAnimationListener(new RotateDown());
					startAnimation(animationUp);
					state = STATE_DOWN;

					setImageDrawable(drawable_up);
					break;
				case STATE_DOWN:
					if (listener != null)
						listener.DownClick();
					animationUp.setAnimationListener(new RotateUp());
					startAnimation(animationDown);
					state = STATE_UP;
					setImageDrawable(drawable_down);
					break;

				default:
					break;
				}
			}

		});
	}

	class RotateUp implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			setImageDrawable(drawable_up);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	class RotateDown implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {

			setImageDrawable(drawable_down);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	public void setOnListener(OnRoutateClickListener l) {
		listener = l;
	}

}
