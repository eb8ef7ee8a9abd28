package com.syrerix.android.cosbuyer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.google.zxing.common.BitMatrix;
import com.syrerix.android.cosbuyer.camera.CameraFrames;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Base of the app's tests: the shop stand-in runs, the app starts as the launcher starts it, and
 * helpers wait for its background work and read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule
	public ShopRule shop = new ShopRule();
	protected BeautyBuyerActivity app;

	/** SDK 35's ActivityThread checks an sdk-sandbox flag that Robolectric can't answer: off. */
	@Before
	public void hostActivityGroup() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		ActivityUtils.mainStack.clear();
		ActivityUtils.searchStack.clear();
		ActivityUtils.shouStack.clear();
		ActivityUtils.carStack.clear();
		ActivityUtils.personStack.clear();
		CosBuyerDB.db = null; // the app's singleton outlives the test's database
	}

	/** Starts the app with the launcher's intent and waits until the home list has come. */
	protected BeautyBuyerActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	protected BeautyBuyerActivity launch(Intent intent) {
		intent.setClassName("com.syrerix.android.cosbuyer", BeautyBuyerActivity.class.getName());
		app = Robolectric.buildActivity(BeautyBuyerActivity.class, intent).setup().get();
		idle();
		return app;
	}

	/** Runs the main looper until the app's background work is done. */
	protected static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (looping the main thread) until the condition holds, at most 30 s. */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands a result to a page of the tab as Android does: through the group, by the page's id. */
	protected void result(Activity page, int requestCode, int resultCode, Intent data) {
		ReflectionHelpers.callInstanceMethod(Activity.class, app, "dispatchActivityResult",
				ClassParameter.from(String.class, ReflectionHelpers.getField(page, "mEmbeddedID")), ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		idle();
	}

	/** The footer of a pull list, which loads more when tapped. */
	protected static View tail(ListView list) {
		return ReflectionHelpers.getField(list, "tailView");
	}

	/** The receivers that the app holds registered. */
	protected static List<BroadcastReceiver> receivers() {
		List<BroadcastReceiver> held = new ArrayList<BroadcastReceiver>();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			held.add(w.broadcastReceiver);
		}
		return held;
	}

	/** Destroys the pages as Android does when they go, and answers the receivers that the app still holds. */
	protected static List<BroadcastReceiver> receiversAfterDestroy(Activity... pages) {
		for (Activity page : pages) {
			ReflectionHelpers.callInstanceMethod(Activity.class, page, "performDestroy");
		}
		return receivers();
	}

	/** The activity whose page is on top of the current tab. */
	protected Activity top() {
		return pageActivity(((ViewGroup) app.findViewById(R.id.activitytap)).getChildAt(0));
	}

	protected Activity pageActivity(View page) {
		Activity found = null;
		for (String id : ids()) {
			Activity a = app.getLocalActivityManager().getActivity(id);
			if (a != null && a.getWindow().getDecorView() == page) found = a;
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private List<String> ids() {
		List<String> out = new ArrayList<String>();
		java.util.Map<String, ?> m = ReflectionHelpers.getField(app.getLocalActivityManager(), "mActivities");
		out.addAll(m.keySet());
		return out;
	}

	/** The camera stand-in shows the code, black on white, to the next scanner. */
	protected static void showCamera(BitMatrix code) {
		int w = code.getWidth();
		byte[] grey = new byte[w * code.getHeight()];
		for (int i = 0; i < grey.length; i++) grey[i] = code.get(i % w, i / w) ? 0 : (byte) 255;
		CameraFrames.put(grey, w, code.getHeight());
	}

	/** Every visible text under the view, in order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
