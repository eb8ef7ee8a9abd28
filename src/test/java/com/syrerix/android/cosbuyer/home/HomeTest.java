/*
 * Checks the home tab end to end against the shop server: banners and rows open the page their
 * type selects, sort buttons reorder the list, the footer pages in more rows and a pull refreshes,
 * the filter page narrows results, past order addresses are copied to the local database, and
 * network failures show the app's message. Tests may edit shop.server.data, add orders to
 * shop.state() or stop ShopServer before home(), so the app sees those changes on its first
 * requests. The helpers at the end tick filter options by their text and fake a pull gesture with
 * raw touch events.
 */
package com.syrerix.android.cosbuyer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.ChooseActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoTimeActivity;
import com.syrerix.android.cosbuyer.activity.GoodsListActivity;
import com.syrerix.android.cosbuyer.activity.SearchActivity;
import com.syrerix.android.cosbuyer.activity.WebActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.util.LoginUitls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;
import shop.State;

/** The home tab: banner, recommended goods, filter and the address sync. */
public class HomeTest extends HomeBase {

	@Test
	public void bannerOpensGoodsListProductOrWebPageByType() throws Exception {
		home();
		// After each opened page the back button returns to home, so the next banner tap happens
		// on the home list.
		tapBanner(0);
		page(GoodsListActivity.class);
		assertTrue(shown().toString(), shown().contains("夏季清爽专场") && shown().contains("7"));
		top().findViewById(R.id.leftbutton).performClick();
		tapBanner(1);
		page(GoodsInfoActivity.class);
		assertTrue(shown().toString(), shown().contains("黛兰亮白精华水 150ml"));
		top().findViewById(R.id.leftbutton).performClick();
		tapBanner(3);
		// A web banner pushes no page into the tab; it starts WebActivity, so its intent is read
		// from the shadow application instead.
		Intent web = started();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("str"), web.getStringExtra("str").startsWith("http://www.shop.example:5121/cosBuyer/web/guide?")
				&& web.getStringExtra("str").contains("&deviceId="));
	}

	@Test
	public void sortLoadMoreAndPullToRefresh() throws Exception {
		// Receivers registered before launch are kept to compare with those left once app is
		// destroyed at the end.
		List<BroadcastReceiver> held = receivers();
		home();
		// Row 3 serves as a probe: each sort button must bring a different product to that
		// position.
		assertEquals("黛兰亮白精华水 150ml", names().get(3));
		top().findViewById(R.id.middle).performClick();
		settle();
		assertEquals("紫苏果冻唇蜜 8ml", names().get(3));
		// The chosen sort label turns opaque white (ARGB 0xFFFFFFFF).
		assertEquals(0xFFFFFFFF, ((TextView) top().findViewById(R.id.middle)).getCurrentTextColor());
		top().findViewById(R.id.right).performClick();
		settle();
		assertEquals("洁雅柔顺洗发水 400ml", names().get(3));
		// 20 of 39 rows: the footer offers more also after a re-sort
		assertEquals(20, names().size());
		assertEquals(View.VISIBLE, foot().getVisibility());
		foot().performClick();
		settle();
		// One footer tap fetches the remaining 19 of 39 rows, after which the footer hides.
		assertEquals(39, names().size());
		assertEquals(View.GONE, foot().getVisibility());
		pull();
		settle();
		// The pull reloads only the first page, yet keeps the last chosen sort: row 3 is still the
		// one the right button gave.
		assertEquals(20, names().size());
		assertEquals("洁雅柔顺洗发水 400ml", names().get(3));
		assertEquals(View.VISIBLE, foot().getVisibility());
		assertEquals(held, receiversAfterDestroy(app));
	}

	@Test
	public void rowOpensProductTimedProductOrZoneByType() throws Exception {
		home();
		// A zone row opens a goods list, a timed product GoodsInfoTimeActivity and a plain product
		// GoodsInfoActivity; back returns to home between taps.
		tapRow("保湿补水节");
		page(GoodsListActivity.class);
		assertTrue(shown().toString(), shown().contains("保湿补水节") && shown().contains("6"));
		top().findViewById(R.id.leftbutton).performClick();
		tapRow("雪颜亮眸眼霜 20ml");
		page(GoodsInfoTimeActivity.class);
		assertTrue(shown().toString(), shown().contains("雪颜亮眸眼霜 20ml") && shown().toString().contains("149"));
		top().findViewById(R.id.leftbutton).performClick();
		tapRow("海蓝深层修护面霜 50ml");
		page(GoodsInfoActivity.class);
		assertTrue(shown().toString(), shown().contains("海蓝深层修护面霜 50ml"));
	}

	@Test
	public void filterNarrowsTheListAndItsNextPages() throws Exception {
		home();
		// righritem opens the filter page, and righritem there applies the ticks and returns to
		// home.
		top().findViewById(R.id.righritem).performClick();
		page(ChooseActivity.class);
		toggle("保湿");
		toggle("修护");
		top().findViewById(R.id.righritem).performClick();
		settle();
		assertTrue(top() instanceof SearchActivity);
		assertEquals(20, names().size());
		foot().performClick();
		settle();
		List<String> want = new ArrayList<String>();
		// The expected names come from the server data: every product tagged with effect e1 or e5,
		// the tags matching the two ticked options; after paging, the list must hold exactly
		// those.
		for (JSONObject p : shop.server.data.products.values()) {
			List<String> effs = shop.server.data.tagIds(p, "eff");
			if (effs.contains("e1") || effs.contains("e5")) want.add(p.optString("name"));
		}
		List<String> got = names();
		// Both lists are sorted because the list follows the app's sort order, not the data map's
		// order.
		Collections.sort(want);
		Collections.sort(got);
		assertEquals(want, got);
		assertEquals(View.GONE, foot().getVisibility());
	}

	@Test
	public void filterWithNoMatchEmptiesTheList() throws Exception {
		home();
		top().findViewById(R.id.righritem).performClick();
		page(ChooseActivity.class);
		toggle("口红");
		toggle("干性");
		top().findViewById(R.id.righritem).performClick();
		settle();
		// A filter matching nothing gives zero rows and also hides the footer.
		assertEquals(0, names().size());
		assertEquals(View.GONE, foot().getVisibility());
	}

	@Test
	public void addressesOfPastOrdersAreKeptOnTheDevice() throws Exception {
		// The login is stored before launch so home's address sync runs for this account; the
		// order's dev field ties the order to the same account.
		LoginUitls.login(RuntimeEnvironment.getApplication(), new Login("美妆达人", "demo@shop.example", "",
				"e10adc3949ba59abbe56e057f20f883e", "", "demo@shop.example", "demo@shop.example"));
		State.Order od = new State.Order();
		od.cartId = "c1";
		od.dev = "demo@shop.example";
		od.shipMan = "王小美";
		od.shipMobile = "13800000000";
		od.shipDistrict = "北京 北京市 朝阳区";
		od.shipAddr = "建外街道1号";
		shop.state().orders.add(od);
		home();
		Cursor c = CosBuyerDB.getInstant(app).getSendAddress();
		assertTrue(c.moveToFirst());
		assertEquals("王小美", c.getString(c.getColumnIndex("name")));
		assertEquals("建外街道1号", c.getString(c.getColumnIndex("street")));
		// A single address row shows the order's address was copied once.
		assertEquals(1, c.getCount());
		// The "address" preference goes from its default "1" to "2" once the sync succeeds; the
		// network failure test checks it stays "1".
		assertEquals("2", prefs().getString("address", "1"));
	}

	/** A hidden ("ios7") banner is not shown, and the taps on the others still open their own page. */
	@Test
	public void hiddenBannerDoesNotShiftTheOthers() throws Exception {
		// The hidden banner sits at index 0, so taps by index reach the right pages only if the
		// adapter leaves it out when counting.
		JSONArray banners = new JSONArray().put(new JSONObject().put("type", "3").put("id", "p7").put("name", "ios7"));
		JSONArray old = shop.server.data.raw.getJSONArray("banners");
		for (int i = 0; i < old.length(); i++) banners.put(old.get(i));
		shop.server.data.raw.put("banners", banners);
		home();
		// Five pages: the hidden banner is not in the adapter's count.
		assertEquals(5, ((ViewPager) list.findViewById(R.id.flipper)).getAdapter().getCount());
		tapBanner(1);
		page(GoodsInfoActivity.class);
		assertTrue(shown().toString(), shown().contains("黛兰亮白精华水 150ml"));
	}

	/** With the shop unreachable the home shows the app's network message and tries the addresses again next time. */
	@Test
	public void networkFailureShowsMessage() throws Exception {
		// Stopping the server before launch makes the very first home request fail.
		ShopServer.stop();
		launch();
		settle();
		assertEquals(app.getString(R.string.netexception), dialog());
		assertEquals("1", prefs().getString("address", "1"));
	}

	/** A failed "more" keeps the rows shown and says why. */
	@Test
	public void networkFailureOnMoreKeepsTheRows() throws Exception {
		home();
		ShopServer.stop();
		foot().performClick();
		settle();
		assertEquals(app.getString(R.string.netexception), dialog());
		// The 20 rows of the first page remain after the failed fetch.
		assertEquals(20, names().size());
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE; "config" holds the "address" flag the tests read.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("config", 0);
	}

	/** Ticks the option with that name on the filter page. */
	void toggle(String name) {
		// Searches the whole window for a TextView whose text equals the name exactly; the
		// assertion fails with the name when the option is missing.
		View v = find(top().getWindow().getDecorView(), name);
		assertTrue(name, v != null);
		v.performClick();
	}

	/**
	 * Depth-first search in child order, returning the first match or null.
	 */
	static View find(View v, String text) {
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Drags the top of the list down and lets go. */
	void pull() {
		// All events share one down time; after a move in place, the finger goes from y 10 to y
		// 1000 and is released there.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 1000, 0));
	}
}
