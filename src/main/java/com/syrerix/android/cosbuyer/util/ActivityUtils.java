package com.syrerix.android.cosbuyer.util;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各模块的页面栈. BeautyBuyerActivity (the group) shows one tab at a time in its container
 * R.id.activitytap. Each tab keeps a stack of pages, the decor views of activities started in
 * the group's LocalActivityManager; the top of the current tab's stack is the page on screen.
 * Tabs (state): 0 推荐, 1 搜索, 2 收藏 (问答), 3 购物车, 4 我的.
 */
public class ActivityUtils {

	/** The tab on screen, 0 to 4. */
	public static int state = 0;
	/** The group hosting the pages, set by initActivity. */
	public static ActivityGroup group = null;

	public static List<View> mainStack = new ArrayList<View>();
	public static List<View> searchStack = new ArrayList<View>();
	public static List<View> shouStack = new ArrayList<View>();
	public static List<View> carStack = new ArrayList<View>();
	public static List<View> personStack = new ArrayList<View>();

	public static void initActivity(ActivityGroup activity) {
		group = activity;
	}

	/**
	 * Starts intent in the group under id, pushes the page on the stack of tab state and shows
	 * it. The page always goes through the group, whichever activity asks (also one that is not
	 * hosted in it). Starting an id again replaces the activity held under it, as
	 * LocalActivityManager does.
	 */
	public static void startActivity(Activity activity, Intent intent, String id, int state) {
		View view = group.getLocalActivityManager().startActivity(id, intent).getDecorView();
		getStack(state).add(view);
		showView(view);
	}

	/**
	 * Starts intent in the group under id and puts the page at index of the stack of tab state,
	 * below the page on screen, which stays.
	 */
	public static void insertActivity(Activity activity, Intent intent, String id, int state,
			int index) {
		View view = group.getLocalActivityManager().startActivity(id, intent).getDecorView();
		getStack(state).add(index, view);
	}

	/**
	 * Takes the top page off the stack of tab state and shows the page below it. The bottom
	 * page, the tab's first one, is never taken off.
	 */
	public static void removeCurrentPage(int state) {
		List<View> stack = getStack(state);
		if (stack.size() > 1) {
			stack.remove(stack.size() - 1);
			showView(stack.get(stack.size() - 1));
		}
	}

	public static void removePersonView() {
		removeCurrentPage(4);
	}

	public static void removeShouView() {
		removeCurrentPage(2);
	}

	public static void addMainView(View view) {
		mainStack.add(view);
	}

	public static void addSearchView(View view) {
		searchStack.add(view);
	}

	public static void addShouView(View view) {
		shouStack.add(view);
	}

	public static void addCarView(View view) {
		carStack.add(view);
	}

	public static void addPersonView(View view) {
		personStack.add(view);
	}

	/** The top page of the tab, or null when the tab has none. */
	public static View getNowMainView() {
		return top(mainStack);
	}

	public static View getNowSearchView() {
		return top(searchStack);
	}

	public static View getNowShouView() {
		return top(shouStack);
	}

	public static View getNowCarView() {
		return top(carStack);
	}

	public static View getNowPersonView() {
		return top(personStack);
	}

	private static View top(List<View> stack) {
		return stack.size() == 0 ? null : stack.get(stack.size() - 1);
	}

	/** The stack of tab state, null for a value outside 0 to 4. */
	private static List<View> getStack(int state) {
		switch (state) {
		case 0:
			return mainStack;
		case 1:
			return searchStack;
		case 2:
			return shouStack;
		case 3:
			return carStack;
		case 4:
			return personStack;
		default:
			return null;
		}
	}

	/** Shows view alone in the group's container. */
	private static void showView(View view) {
		ViewGroup container = (ViewGroup) group.findViewById(R.id.activitytap);
		container.removeAllViews();
		container.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
}
