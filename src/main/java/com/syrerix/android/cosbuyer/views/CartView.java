/*
 * A horizontally paged strip of coupon cards, two per page, with a position indicator. initViewT
 * inflates a CarCartItemView for each list entry, pairs them into LinearLayout pages, and hands
 * the pages to a ViewPager through MyPagerAdapter. It also sizes the indicator to the page count,
 * and page changes move the indicator. itemViewList keeps the inflated cards so later calls can
 * restyle, hide or show them by type and id.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.CarData;
import com.syrerix.android.cosbuyer.listener.OnCartClickListener;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CartView extends RelativeLayout {
	ViewPager flipper = null;
	ImagePostionViews postionView = null;
	Context context = null;
	Activity activity = null;
	View space = null;
	int currentPos = 0;
	int size = 0;
	OnCartClickListener l;
	OnDownClickListener<Integer> listener = null;
	boolean lock = false;
	/**
	 * Pages in display order; the adapter serves these exact View objects.
	 */
	List<View> listView = new ArrayList<View>();
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams itemparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	/**
	 * Cards in inflation order, used by the restyle, hide and show methods.
	 */
	List<CarCartItemView> itemViewList = new ArrayList<CarCartItemView>();

	public CartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		flipper = (ViewPager) findViewById(R.id.flipper);
		postionView = (ImagePostionViews) findViewById(R.id.postion);
		space = (View) findViewById(R.id.space);
	}

	public static CartView inflate(Context context, int skinId) {
		return (CartView) inflate(context, skinId, null);
	}

	/**
	 * Appends to listView and itemViewList without clearing them, so a second call adds pages
	 * after the old ones.
	 */
	public void initViewT(List<CarData.cartInfos> list, OnCartClickListener l) {
		this.l = l;
		CarCartItemView v1 = null, v2 = null;
		size = list.size();
		LinearLayout view = null;
		for (int i = 0; i < size; i++) {
			view = new LinearLayout(context);
			view.setLayoutParams(params);
			// An odd index closes a pair: the card from the previous index (v1) and this one (v2)
			// share a new row, so 4 items give pages [0,1] and [2,3]. A row created at an even
			// index is used only if it is the last one.
			if ((i + 1) % 2 == 0) {

				CarData.cartInfos card = list.get(i);
				v2 = CarCartItemView.inflate(context, R.layout.cart_car_item);
				v2.setShow(card, l);
				view.addView(v1, itemparams);
				view.addView(v2, itemparams);
				listView.add(view);
				itemViewList.add(v2);
			} else {
				CarData.cartInfos card = list.get(i);
				v1 = CarCartItemView.inflate(context, R.layout.cart_car_item);
				v1.setShow(card, l);
				itemViewList.add(v1);
			}

		}
		// An odd last item never completes a pair in the loop. The loop's last LinearLayout is reused
		// here, and an invisible card is added so the real one keeps half the width.
		if (size % 2 == 1) {
			CarData.cartInfos card = list.get(size - 1);
			v1 = CarCartItemView.inflate(context, R.layout.cart_car_item);
			v1.setShow(card, l);
			v2 = CarCartItemView.inflate(context, R.layout.cart_car_item);
			v2.setVisibility(View.INVISIBLE);
			view.addView(v1, itemparams);
			view.addView(v2, itemparams);
			listView.add(view);
			itemViewList.add(v1);
		}

		// The page listener is attached after setCurrentItem(0), so it is not notified for the
		// first page.
		flipper.setAdapter(new MyPagerAdapter(listView));
		flipper.setCurrentItem(0);
		flipper.setOnPageChangeListener(new MyOnPageChangeListener());
		// Indicator count is pages, rounded up. For example, 4 items give 2 and 5 items
		// give 3. A single item gives 1, and an empty list gives 0.
		int lenth = 0;
		if (size == 1) {
			lenth = 1;
		} else {
			lenth = (size + 1) / 2;
		}
		postionView.initViews(lenth);
	}

	/**
	 * Resets every card's inner panel to the unselected background.
	 */
	public void setCartUnChoose() {
		for (CarCartItemView item : itemViewList) {
			item.findViewById(R.id.linearLayout1).setBackgroundResource(R.drawable.cart_un);
		}
	}

	public void setPostionBackGround(int drawable) {
		postionView.setBackgroundResource(drawable);
	}

	public void setPostionMar() {
		space.setVisibility(View.VISIBLE);
	}

	public void OnFlipperClickListener(OnDownClickListener<Integer> listener) {
		this.listener = listener;
	}

	/**
	 * With a single card, the whole strip disappears. Matching cards, which are type "1" with the
	 * given id, become INVISIBLE so their slot keeps its width and the partner card does not
	 * stretch.
	 */
	public void hideCartView(CarData.cartInfos info) {
		if (size == 1) {
			setVisibility(View.GONE);
		}
		for (View v : itemViewList) {
			CarCartItemView item = (CarCartItemView) v;
			if (item.data.type.equals("1") && item.data.id.equals(info.id)) {
				item.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Mirror of hideCartView, using the same match rule.
	 */
	public void showCartView(CarData.cartInfos info) {
		if (size == 1) {
			setVisibility(View.VISIBLE);
		}
		for (View v : itemViewList) {
			CarCartItemView item = (CarCartItemView) v;
			if (item.data.type.equals("1") && item.data.id.equals(info.id)) {
				item.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 页面切换时更新位置指示器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Records the page index, not a card index, and moves the indicator to it.
			currentPos = arg0;
			postionView.setCurrent(currentPos);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

			LogUtil.i("touch1", arg0 + "");
			// 滚动结束后解锁
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				lock = false;

			}

		}

	}

	/**
	 * Serves pre-built pages. Each page's key object is the View itself, so isViewFromObject is an
	 * identity check.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes a page the pager is discarding. It stays in mListViews, and instantiateItem adds
		 * it back later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
