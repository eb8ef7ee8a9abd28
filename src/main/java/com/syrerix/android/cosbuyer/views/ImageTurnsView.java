/*
 * A banner carousel: a ViewPager of MyImageWall pages with indicator dots, advanced every four
 * seconds by a Timer. The Timer thread only posts message 0 to MyHandler, which turns the page on
 * the UI thread; the page-change listener then updates currentPos and the dots. The volatile lock
 * flag is set on touch down and cleared on touch up or when scrolling goes idle; while it is set,
 * timer ticks are skipped. release stops the timer, drops queued messages and releases every page.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImageTurnsView extends RelativeLayout {
	ViewPager flipper = null;
	ImagePostionViews postionView = null;
	Context context = null;
	Activity activity = null;
	View space = null;
	int currentPos = 0;
	int size = 0;
	Timer timer = null;
	MyHandler handler = null;
	OnDownClickListener<Integer> listener = null;
	volatile boolean lock = false;

	public ImageTurnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		flipper = (ViewPager) this.findViewById(R.id.flipper);
		postionView = (ImagePostionViews) this.findViewById(R.id.postion);
		space = this.findViewById(R.id.space);
		// The no-argument Handler binds to the thread that runs inflation, normally the UI thread,
		// so handleMessage runs there.
		handler = new MyHandler();

	}

	public static ImageTurnsView inflate(Context context, int skin) {
		return (ImageTurnsView) inflate(context, skin, null);
	}

	List<MyImageWall> listView = null;

	/**
	 * Builds one page per string. When loadImages is false, the pages are created without fetching
	 * their images and no auto-advance timer starts.
	 */
	public void initView(List<String> list, final boolean loadImages) {
		listView = new ArrayList<MyImageWall>();
		size = list.size();
		for (String string : list) {
			MyImageWall imageWall = MyImageWall.inflate(context,
					R.layout.image_wall);
			imageWall.setData(string);
			// Returning false lets the event go on to the click listener and the pager, so this
			// listener only records whether a finger is down.
			imageWall.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					LogUtil.i("touch", event.getAction() + "  "
							+ MotionEvent.ACTION_UP + "  "
							+ MotionEvent.ACTION_DOWN);
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						LogUtil.i("touch", "MotionEvent.ACTION_UP");
						lock = false;
						break;
					case MotionEvent.ACTION_DOWN:
						LogUtil.i("touch", "MotionEvent.ACTION_DOWN");
						lock = true;
						break;
					}
					return false;
				}
			});
			imageWall.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// This reports currentPos, the page the pager last selected, and listener must
					// be set through OnFlipperClickListener before any click.
					listener.DownClick(currentPos);
				}
			});
			listView.add(imageWall);
			if (loadImages) {
				imageWall.loadImage();
			}
		}
		flipper.setAdapter(new MyPagerAdapter(listView));
		flipper.setCurrentItem(0);
		flipper.setOnPageChangeListener(new MyOnPageChangeListener());
		postionView.initViews(list.size());
		// A single page gets no timer. Any earlier timer is cancelled before its replacement is
		// created, so repeated calls leave one timer running.
		if (loadImages && list.size() > 1) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					if (!lock)
						handler.sendEmptyMessage(0);
				}
			};
			// The first tick comes after 4000 ms, then one every 4000 ms. The task runs on the
			// Timer thread, so it only reads the volatile lock and reaches the pager through the
			// handler.
			timer.schedule(timerTask, 4000, 4000);
		}
	}

	/**
	 * Pairs consecutive strings into one page: a string at an even index waits in o2 and is paired
	 * with the next one. Example: [a,b,c,d,e] gives pages (a,b) and (c,d), and e is never shown. A
	 * single string gets the page (s, ""). Images always load here, and no timer is started.
	 */
	public void initViewT(List<String> list, final boolean loadImages) {
		listView = new ArrayList<MyImageWall>();
		size = list.size();
		String o2 = "";
		for (int i = 0; i < size; i++) {
			String object = null;
			if ((i + 1) % 2 == 0) {
				object = list.get(i);
				MyImageWall imageWall = MyImageWall.inflate(context,
						R.layout.image_wall);
				imageWall.setData(o2, object);
				imageWall.loadImage();
				listView.add(imageWall);
			} else {
				o2 = list.get(i);
			}
		}
		if (size == 1) {
			String o = list.get(0);
			MyImageWall imageWall = MyImageWall.inflate(context,
					R.layout.image_wall);
			imageWall.setData(o, "");
			imageWall.loadImage();
			listView.add(imageWall);
		}
		flipper.setAdapter(new MyPagerAdapter(listView));
		flipper.setCurrentItem(0);
		flipper.setOnPageChangeListener(new MyOnPageChangeListener());
		// The dot count matches the pages: 1 for a single string, otherwise size/2. For example, 5
		// strings give 2 dots.
		postionView.initViews(size == 1 ? 1 : size / 2);
	}

	public void setPostionBackGround(int drawable) {
		postionView.setBackgroundResource(drawable);
	}

	public void setPostionMar() {
		space.setVisibility(View.VISIBLE);
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Wraps after the last page; with size 3, the positions run 0, 1, 2, 0. The
			// page-change listener then updates the dots.
			currentPos = currentPos == size - 1 ? 0 : currentPos + 1;
			flipper.setCurrentItem(currentPos);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {
			// Keeping currentPos in step with swipes means the next tick advances from the page
			// the user left, and clicks report that page.
			currentPos = position;
			postionView.setCurrent(currentPos);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
			LogUtil.i("touch1", arg0 + "");
			// State 0 is SCROLL_STATE_IDLE. Clearing lock here lets auto-advance resume once a
			// swipe settles, even if the page's touch listener did not receive ACTION_UP.
			if (arg0 == 0) {
				lock = false;
			}
		}
	}

	/**
	 * 设置图片点击监听
	 */
	public void OnFlipperClickListener(OnDownClickListener<Integer> listener) {
		this.listener = listener;
	}

	/**
	 * 定义适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<MyImageWall> mListViews;

		/**
		 * The pages are all created in advance. instantiateItem only attaches an existing page,
		 * and destroyItem only detaches one.
		 */
		public MyPagerAdapter(List<MyImageWall> mListViews) {
			this.mListViews = mListViews;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));

		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return mListViews.size();
		}

		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Cancelling the timer stops future ticks, and removeMessages drops advances already queued.
	 * listView must already have been built by initView or initViewT.
	 */
	public void release() {
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeMessages(0);
		}
		for (MyImageWall imageWall : listView) {
			imageWall.onRealese();
		}
	}
}
