/*
 * Robolectric tests of the app shell started from BeautyBuyerActivity: the tabs and the pages
 * pushed inside them, the cart and unread-answer badges, exit with usage-log upload, JPush
 * notification taps, a deep link, and the update download. Tests seed the local CosBuyerDB or the
 * shop State before launch, then drive the app through tab clicks, broadcasts, Back key events and
 * dialog buttons. Private helpers wrap each action with idle() or a waitFor condition. Push tests
 * send ACTION_NOTIFICATION_OPENED to the application, and openPush then launches the activity from
 * the intent that broadcast started.
 */
package com.syrerix.android.cosbuyer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.BeautyBuyerActivity;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.AskActivity;
import com.syrerix.android.cosbuyer.activity.CarActivity;
import com.syrerix.android.cosbuyer.activity.CartActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.KindBrandActivity;
import com.syrerix.android.cosbuyer.activity.PersonInfoActtivity;
import com.syrerix.android.cosbuyer.activity.SearchActivity;
import com.syrerix.android.cosbuyer.activity.ShouCangActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.JingPinGoodsInfo;
import com.syrerix.android.cosbuyer.service.LogService;
import com.syrerix.android.cosbuyer.util.AppInfo;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.State;

/** The start and tab shell, each driven from BeautyBuyerActivity as the app starts. */
public class StartJobsTest extends AppTest {

	/**
	 * Name of product p7, expected from the product push, the deep link and the favourites list.
	 */
	static final String CREAM = "海蓝深层修护面霜 50ml"; // p7

	/** Each tab shows its page; a page pushed inside a tab is popped by Back, and tabs keep their pages. */
	@Test
	public void tabsShowTheirPagesAndBackPopsPushedPage() {
		launch();
		home();
		tap(R.id.search);
		assertTrue(top() instanceof KindBrandActivity);
		tap(R.id.shoucang);
		assertTrue(top() instanceof AskActivity);
		tap(R.id.car);
		assertTrue(top() instanceof CarActivity);
		tap(R.id.guanyu);
		assertTrue(top() instanceof PersonInfoActtivity);
		tap(R.id.tuijian);
		assertTrue(top() instanceof SearchActivity);
		ListView list = (ListView) top().findViewById(R.id.listview);
		// The search starts after the header rows and moves on until an item of type "0" is found.
		// If none exists, getItem runs past the end and throws.
		int pos = list.getHeaderViewsCount();
		while (!((JingPinGoodsInfo) list.getAdapter().getItem(pos)).type.equals("0"))
			pos++;
		// setSelection lays the row out. ListView children are only the visible rows, so the child
		// index is pos minus the first visible position.
		list.setSelection(pos);
		idle();
		list.getChildAt(pos - list.getFirstVisiblePosition()).performClick();
		waitFor("product page", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof GoodsInfoActivity;
			}
		});
		// Going to another tab and back must show the pushed product page again, because the tab
		// keeps its stack.
		tap(R.id.search);
		tap(R.id.tuijian);
		assertTrue(top() instanceof GoodsInfoActivity);
		// Back pops only the pushed page, leaving the tab's own page.
		back();
		assertTrue(top() instanceof SearchActivity);
		tap(R.id.shoucang);
		assertTrue(top() instanceof AskActivity);
	}

	/** The badge counts the pieces in the local cart, refreshed when the cart changes. */
	@Test
	public void cartBadgeCountsLocalCart() {
		// The cart is seeded before launch so the badge is counted at start: 2 + 3 = 5 pieces.
		CosBuyerDB db = CosBuyerDB.getInstant(RuntimeEnvironment.getApplication());
		db.addCar(car("p7", "s1", "2"));
		db.addCar(car("p3", "s2", "3"));
		launch();
		TextView badge = (TextView) app.findViewById(R.id.carnum);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
		db.delCar("p3", "s2");
		// The app recounts only on this broadcast, so each db change is followed by one.
		app.sendBroadcast(new Intent("com.syrerix.android.buyer.carnum"));
		idle();
		assertEquals("2", badge.getText().toString());
		ContentValues many = new ContentValues();
		many.put("number", "120");
		db.upDataCar("p7", "s1", many);
		app.sendBroadcast(new Intent("com.syrerix.android.buyer.carnum"));
		idle();
		// 120 pieces needs three digits, and the badge shows "..." instead.
		assertEquals("...", badge.getText().toString()); // three digits don't fit
		db.delCar("p7", "s1");
		app.sendBroadcast(new Intent("com.syrerix.android.buyer.carnum"));
		idle();
		// An empty cart hides the badge rather than showing 0.
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** Unread answers to the user's questions show on the Q&A tab; opening the question hides the badge. */
	@Test
	public void unreadAnswersBadgeHiddenOnceRead() {
		// The device id is set to the same value the question is asked under below, so the app
		// sees the question as its own.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev11");
		State st = shop.state();
		State.Question q = st.ask(shop.server.data, "dev11", "油皮用什么粉底？", System.currentTimeMillis());
		// One reply from another user gives exactly one unread answer.
		st.reply(q, "u1", "试试控油款", "", System.currentTimeMillis());
		launch();
		// The view is kept here and checked again at the end, after the question has been opened.
		View badge = app.findViewById(R.id.qnumview);
		waitFor("unread badge", new Callable<Boolean>() {
			public Boolean call() {
				return app.findViewById(R.id.qnumview).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", ((TextView) app.findViewById(R.id.qnum)).getText().toString());
		tap(R.id.shoucang);
		final Activity ask = top();
		((RadioButton) ask.findViewById(R.id.myask)).performClick();
		final ListView list = (ListView) ask.findViewById(R.id.listview);
		waitFor("my questions", new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("油皮用什么粉底？");
			}
		});
		// Only laid-out rows are searched; the row whose texts include the question is clicked.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains("油皮用什么粉底？"))
				list.getChildAt(i).performClick();
		idle();
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** Back on home asks to exit; OK uploads the usage log through LogService and ends the app. */
	@Test
	public void backAsksThenUploadsUsageLogAndExits() {
		launch();
		home();
		tap(R.id.search);
		((RadioButton) top().findViewById(R.id.middle)).performClick();
		tap(R.id.tuijian);
		back();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.exit), shadowOf(d).getMessage().toString());
		SecurityManager before = System.getSecurityManager();
		// checkPermission is overridden to allow everything so the test keeps running. checkExit
		// turns System.exit into a SecurityException that carries the status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		boolean exited = false;
		try {
			press(d);
		} catch (SecurityException e) {
			exited = e.getMessage().equals("exit 0");
		} finally {
			// The previous manager is restored in finally even if the press does not exit.
			System.setSecurityManager(before);
		}
		assertTrue(exited);
		// The exit queued a service start, identified by its action.
		Intent log = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.syrerix.android.cosbuyer.service.LogService", log.getAction());
		// The service is run by hand: create, then one start command with flags 0 and start id 1.
		Robolectric.buildService(LogService.class, log).create().startCommand(0, 1);
		boolean got = false;
		for (State.Log l : shop.state().logs)
			got |= l.dev.equals(AppInfo.deviceId) && l.k.equals("search_kinf");
		assertTrue(got);
	}

	/** A tapped product push starts the app on that product. */
	@Test
	public void productPushOpensTheProduct() {
		// Type "4" carries the product id in dic.pdtId.
		openPush("{\"type\":\"4\",\"dic\":{\"pdtId\":\"p7\"}}");
		assertEquals(CREAM, product());
	}

	/** A page push opens its address in the browser; a payload that is not JSON opens nothing. */
	@Test
	public void pagePushOpensBrowserAndBadPayloadNothing() {
		Application a = RuntimeEnvironment.getApplication();
		a.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"5\",\"dic\":{\"action\":\"http://www.shop.example:5121/cosBuyer/web/sale\"}}"));
		// The second broadcast has a payload that is not JSON.
		a.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "not json"));
		idle();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.shop.example:5121/cosBuyer/web/sale", web.getDataString());
		// The queue is empty after the browser intent, so the bad payload started nothing.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** A cart push while the app runs opens the user's coupons on the "me" tab. */
	@Test
	public void cartPushWhileRunningOpensCoupons() {
		launch();
		home();
		// Type "8" while the app is running opens CartActivity; Back then shows the "me" page
		// beneath it.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"8\"}"));
		idle();
		assertTrue(top() instanceof CartActivity);
		back();
		assertTrue(top() instanceof PersonInfoActtivity);
	}

	/** A favourites push (app not running) and the favourites broadcast (app on another tab) show the favourites on the "me" tab. */
	@Test
	public void favouritesPushOpensFavouritesOnMeTab() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev6");
		State.Fav f = new State.Fav();
		f.pdtId = "p7";
		// p7 is added to this device's favourites before the push.
		shop.state().user("dev6").favs.add(f);
		openPush("{\"type\":\"9\"}");
		assertTrue(top() instanceof ShouCangActivity);
		ListView list = (ListView) top().findViewById(R.id.shoucanglist);
		// Waits until exactly one favourite row is laid out.
		waitFor("favourites", () -> list.getChildCount() == 1);
		assertTrue(texts(list).contains(CREAM));
		back();
		assertTrue(top() instanceof PersonInfoActtivity);
		// The car tab is selected first, so the broadcast has to switch tabs to show the
		// favourites.
		app.findViewById(R.id.car).performClick();
		app.sendBroadcast(new Intent("com.syrerix.android.buyer.shoucang"));
		idle();
		assertTrue(top() instanceof ShouCangActivity);
	}

	/** A cosbuyer://<pdtId> link opens that product; Back shows home. */
	@Test
	public void deepLinkOpensProduct() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("cosbuyer://p7"));
		// The manifest must route cosbuyer links to BeautyBuyerActivity.
		assertEquals(BeautyBuyerActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
		launch(view);
		assertEquals(CREAM, product());
		back();
		assertTrue(top() instanceof SearchActivity);
	}

	/** A newer version in the init reply → dialog → download with progress notification → install prompt. */
	@Test
	public void newerVersionDownloadsAndPromptsInstall() throws Exception {
		// A higher newVersion in the config makes the init reply offer an update.
		shop.server.data.config.put("newVersion", "9.0.0");
		launch();
		waitFor("update dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件升级", shadowOf(d).getTitle().toString());
		assertEquals(shop.server.data.config.getString("upGradeDesc"), shadowOf(d).getMessage().toString());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		synchronized (shop.server) { // the stand-in holds the download back while the progress shows
			press(d);
			// Notification 0 is the progress notification. apply() inflates its RemoteViews so the
			// text can be read, here still at 0%.
			RemoteViews progress = shadowOf(nm).getNotification(0).contentView;
			assertEquals("美妆买手升级0%", ((TextView) progress.apply(app, null).findViewById(R.id.text_download)).getText().toString());
		}
		waitFor("install prompt", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& app.getString(R.string.install).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
			}
		});
		File apk = app.getFileStreamPath("Update.apk");
		// The downloaded file must hold exactly the server's package bytes.
		assertEquals("placeholder package of version 9.0.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		press(ShadowAlertDialog.getLatestAlertDialog());
		Intent install = shadowOf(app).getNextStartedActivity();
		// The install intent points at the saved file with the APK MIME type.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** When the download fails, a "failed" notification replaces the progress and no package is kept. */
	@Test
	public void failedDownloadNotifiesAndKeepsNoPackage() throws Exception {
		shop.server.data.config.put("newVersion", "9.0.0");
		launch();
		waitFor("update dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// The server is stopped after the dialog appears but before OK, so the download fails.
		shop.server.stop();
		press(ShadowAlertDialog.getLatestAlertDialog());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("failure notice", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(1) != null;
			}
		});
		RemoteViews failed = shadowOf(nm).getNotification(1).contentView;
		assertEquals("下载失败", ((TextView) failed.apply(app, null).findViewById(R.id.text_download)).getText().toString());
		// The failure notice uses id 1, and the progress notification with id 0 has been removed.
		assertEquals(null, shadowOf(nm).getNotification(0));
		assertTrue(!app.getFileStreamPath("Update.apk").exists());
	}

	private void home() {
		waitFor("home list", new Callable<Boolean>() {
			public Boolean call() {
				// Home counts as ready when SearchActivity is on top and its adapter has more
				// items than headers, meaning at least one data row.
				if (!(top() instanceof SearchActivity)) return false;
				ListView l = (ListView) top().findViewById(R.id.listview);
				return l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount();
			}
		});
	}

	private void tap(int tab) {
		app.findViewById(tab).performClick();
		idle();
	}

	/** Presses the dialog's OK; its listener runs from the main looper. */
	private static void press(AlertDialog d) {
		// Clicking only queues the listener's work; idling the main looper runs it before
		// returning.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private void back() {
		// Only ACTION_DOWN is dispatched, which is enough for the app's Back handling here.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The name on the product page on top, once it has loaded. */
	private String product() {
		waitFor("product", new Callable<Boolean>() {
			public Boolean call() {
				// The page is on top before its data arrives; the hidden loading view marks that
				// the name is filled.
				return top() instanceof GoodsInfoActivity && top().findViewById(R.id.loading).getVisibility() != View.VISIBLE;
			}
		});
		return ((TextView) top().findViewById(R.id.headname)).getText().toString();
	}

	/**
	 * The keys id, siteid and number are those the cart table uses; all values are strings.
	 */
	private static ContentValues car(String pdtId, String siteId, String num) {
		ContentValues v = new ContentValues();
		v.put("id", pdtId);
		v.put("siteid", siteId);
		v.put("number", num);
		return v;
	}

	/** A tapped favourites push (type 1) starts the app on the favourites page. */
	@Test
	public void favouritesPushOpensFavourites() {
		openPush("{\"type\":\"1\",\"dic\":{}}");
		assertTrue(top() instanceof ShouCangActivity);
	}

	/** Taps a push with this payload: the app starts from BeautyBuyerActivity. */
	private void openPush(String extra) {
		Application a = RuntimeEnvironment.getApplication();
		a.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		idle();
		// The broadcast must start BeautyBuyerActivity; launch(start) then runs it with the push's
		// extras.
		Intent start = shadowOf(a).getNextStartedActivity();
		assertEquals(BeautyBuyerActivity.class.getName(), start.getComponent().getClassName());
		launch(start);
	}
}
