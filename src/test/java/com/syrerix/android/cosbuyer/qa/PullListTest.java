package com.syrerix.android.cosbuyer.qa;

import static org.junit.Assert.assertEquals;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.myviews.PullList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The pull list under the Q&A, comments, history and search lists. */
public class PullListTest extends AppTest {

	/** A list with an id has its state saved and restored (rotation, process restore) without a crash. */
	@Test
	public void stateIsRestored() {
		PullList l = new PullList(RuntimeEnvironment.getApplication());
		l.setId(7);
		SparseArray<Parcelable> state = new SparseArray<Parcelable>();
		l.saveHierarchyState(state);
		l.restoreHierarchyState(state);
	}

	/** A touch on the list while a footer load runs does not let the next footer tap load again. */
	@Test
	public void footerLoadsOnceUntilItEnds() {
		PullList l = new PullList(RuntimeEnvironment.getApplication());
		l.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		final int[] more = { 0 };
		l.setPullListener(new PullList.OnPullListener() {
			public void onRefresh(PullList p) {}
			public void onMore(PullList p) { more[0]++; }
			public void onSuccess() {}
		});
		View tail = tail(l);
		tail.performClick();
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		tail.performClick();
		assertEquals(1, more[0]);
		l.onLoadingEnd();
		tail.performClick();
		assertEquals(2, more[0]);
	}
}
