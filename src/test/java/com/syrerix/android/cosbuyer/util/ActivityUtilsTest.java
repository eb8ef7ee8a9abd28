/*
 * Checks ActivityUtils' page stacks inside a Group built by Robolectric. setUp hands the Group to
 * ActivityUtils.initActivity and empties the static mainStack and carStack. Each test then pushes
 * Page activities through push(), which returns the view the container is showing. The assertions
 * pin down three things: which stack a tab's pages join, what removeCurrentPage puts back on
 * screen, and where insertActivity places a page.
 */
package com.syrerix.android.cosbuyer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.syrerix.android.cosbuyer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pages pushed in a tab show in the group's container; taking one off shows the one below.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ActivityUtilsTest {

	/** Stands for BeautyBuyerActivity: a group with the container R.id.activitytap. */
	public static class Group extends ActivityGroup {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout container = new LinearLayout(this);
			// ActivityUtils looks up the container by this id, so the container must carry it
			// before setContentView.
			container.setId(R.id.activitytap);
			setContentView(container);
		}
	}

	public static class Page extends Activity {
	}

	private Group group;
	private ViewGroup container;

	@Before
	public void setUp() {
		// SDK 35's LocalActivityManager needs this flag off under Robolectric.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		// Flags is made to read the fake through reflection on its static field, which must be
		// done before the Group is built below.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// Registers Page with the shadow package manager so an explicit Intent naming Page can be
		// resolved when LocalActivityManager starts it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(),
						Page.class));
		group = Robolectric.buildActivity(Group.class).setup().get();
		ActivityUtils.initActivity(group);
		container = (ViewGroup) group.findViewById(R.id.activitytap);
		// The stacks are static and outlive a test, so they are cleared here to keep one test's
		// pages out of the next.
		ActivityUtils.mainStack.clear();
		ActivityUtils.carStack.clear();
	}

	private View push(String id, int tab) {
		ActivityUtils.startActivity(group, new Intent(group, Page.class), id, tab);
		// Child 0 counts as the page on show; the tests expect the container to hold one view at a
		// time.
		return container.getChildAt(0);
	}

	@Test
	public void pushShowsThePageAndPopShowsTheOneBelow() {
		View first = push("first", 3);
		View second = push("second", 3);

		assertEquals(2, ActivityUtils.carStack.size());
		assertSame(second, ActivityUtils.getNowCarView());
		// Pages of tab 3 go only to carStack, so mainStack stays empty.
		assertEquals(0, ActivityUtils.mainStack.size());

		ActivityUtils.removeCurrentPage(3);

		assertEquals(1, ActivityUtils.carStack.size());
		assertEquals(1, container.getChildCount());
		assertSame(first, container.getChildAt(0));
	}

	@Test
	public void theFirstPageOfATabStays() {
		View first = push("first", 0);

		// With one page in tab 0, removal does nothing: mainStack keeps its entry and the view
		// stays.
		ActivityUtils.removeCurrentPage(0);

		assertEquals(1, ActivityUtils.mainStack.size());
		assertSame(first, container.getChildAt(0));
	}

	@Test
	public void insertedPageGoesBelowWithoutShowing() {
		View top = push("top", 3);

		// The last argument, 0, is the index in carStack, so the new page goes under top and is
		// not shown.
		ActivityUtils.insertActivity(group, new Intent(group, Page.class), "below", 3, 0);

		assertEquals(2, ActivityUtils.carStack.size());
		assertSame(top, container.getChildAt(0));
		ActivityUtils.removeCurrentPage(3);
		// Once top is gone, the view on show is the one stored at index 0, which is the inserted
		// page.
		assertSame(ActivityUtils.carStack.get(0), container.getChildAt(0));
	}
}
