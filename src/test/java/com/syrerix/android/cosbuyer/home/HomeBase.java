package com.syrerix.android.cosbuyer.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.SearchActivity;
import com.syrerix.android.cosbuyer.datamodle.JingPinGoodsInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home tab's tests: the app started, the home list loaded, and ways to tap through it. */
abstract class HomeBase extends AppTest {
	ListView list;

	/** Starts the app and waits until the home list has come. */
	SearchActivity home() {
		launch();
		waitFor("home", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof SearchActivity;
			}
		});
		list = (ListView) top().findViewById(R.id.listview);
		waitFor("home list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1;
			}
		});
		return (SearchActivity) top();
	}

	/** The names of the rows the home list shows, in order. */
	List<String> names() {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof JingPinGoodsInfo)
				l.add(((JingPinGoodsInfo) list.getAdapter().getItem(i)).pdtName);
		return l;
	}

	/** The list's "load more" footer. */
	View foot() {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Scrolls the home list to the row with that name and taps it. */
	void tapRow(String name) {
		int pos = list.getHeaderViewsCount() + names().indexOf(name);
		list.setSelection(pos);
		idle();
		list.getChildAt(pos - list.getFirstVisiblePosition()).performClick();
	}

	/** Swipes the banner carousel to page i and taps it (every page image reports the page shown). */
	void tapBanner(int i) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.flipper);
		pager.setCurrentItem(i);
		pager.getChildAt(0).performClick();
	}

	/** Lets clocks, animations and background work run for about 1.5 s. */
	static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		idle();
	}

	/** Waits until a page of that kind is on top of the tab and its loading view has gone. */
	Activity page(final Class<?> screen) {
		waitFor(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				View loading = top() == null ? null : top().findViewById(R.id.loading);
				return screen.isInstance(top()) && (loading == null || loading.getVisibility() != View.VISIBLE);
			}
		});
		return top();
	}

	/** Every text the page on top of the tab shows. */
	List<String> shown() {
		return texts(((ViewGroup) app.findViewById(R.id.activitytap)).getChildAt(0));
	}

	/** The activity the app started outside the tabs last. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The message of the dialog shown last (null when none). */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}
}
