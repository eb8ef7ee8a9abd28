/*
 * Robolectric tests of the search tab, from the brand, kind and effect pages through keyword,
 * voice and barcode search to the goods list and product page. Each test starts the app through
 * inherited helpers, clicks views, lets queued work run with idle(), and asserts on the titles,
 * counts and rows produced by the shop server's data. searchTab, keywordSearch and search open
 * pages in that order, and onTop waits until a given activity is on top with a filled listview.
 * Pages the app opens as standalone activities are built by `started` from the intent the previous
 * activity sent. names, title and count then read the results.
 */
package com.syrerix.android.cosbuyer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.BrandAllAdapter;
import com.syrerix.android.cosbuyer.activity.CXActivity;
import com.syrerix.android.cosbuyer.activity.CXImageActivity;
import com.syrerix.android.cosbuyer.activity.CaptureActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.GoodsListActivity;
import com.syrerix.android.cosbuyer.activity.KindBrandActivity;
import com.syrerix.android.cosbuyer.activity.MidleKindActivity;
import com.syrerix.android.cosbuyer.activity.SmallKindActivity;
import com.syrerix.android.cosbuyer.activity.PHActivity;
import com.syrerix.android.cosbuyer.activity.WordsSearchActivity;
import com.syrerix.android.cosbuyer.camera.CameraFrames;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.views.BigKindView;
import com.syrerix.android.cosbuyer.views.ChooseView;
import com.syrerix.android.cosbuyer.views.EffView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import shop.ShopServer;

/** The search tab: brands, kinds, effects, keyword and voice search, the scanner; the goods list. */
public class SearchTabTest extends AppTest {

	@After
	public void noFrame() {
		// Clears the CameraFrames frame after every test with a null, zero-sized frame, so a code
		// shown by one scan test is not present in the next.
		CameraFrames.put(null, 0, 0);
	}

	/** Starts the app and taps the search tab. */
	KindBrandActivity searchTab() {
		launch();
		// The idle() after the click lets the tab switch run before top() is read. The cast throws
		// ClassCastException if the tab did not come up.
		app.findViewById(R.id.search).performClick();
		idle();
		return (KindBrandActivity) top();
	}

	/** Waits until the list shows at least one row. */
	static ListView rows(final ListView list) {
		waitFor("rows", new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed: the adapter is null until data arrives, and an adapter
				// can be set while still empty.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	static void tap(ListView list, int pos) {
		// getView with a null convertView builds a fresh row view. The position is passed again as
		// the row id. idle() lets any activity started by the click come up.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
	}

	static String row(ListView list, int pos) {
		// texts returns a list, so the result reads like "[L, 兰馨…]", with the row's texts in view
		// order. The brand test relies on this form with startsWith.
		return texts(list.getAdapter().getView(pos, null, list)).toString();
	}

	/** Waits for the activity on top of the tab to be of the class and to have shown its list. */
	<T extends Activity> T onTop(final Class<T> c) {
		waitFor(c.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// Only the class is checked here. The row wait below then needs the new activity
				// to have a view with id listview.
				return c.isInstance(top());
			}
		});
		rows((ListView) top().findViewById(R.id.listview));
		return c.cast(top());
	}

	/** The goods list's rows as loaded (product names) and its count. */
	static List<String> names(Activity goods) {
		ListView list = (ListView) goods.findViewById(R.id.listview);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Adapter items that are not GoodsInfo, such as a footer's entry, are skipped, so the
			// result holds only product names. It can therefore be shorter than the adapter count.
			if (o instanceof GoodsInfo) out.add(((GoodsInfo) o).pdtName);
		}
		return out;
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.mes)).getText().toString();
	}

	static String count(Activity goods) {
		return ((TextView) goods.findViewById(R.id.num)).getText().toString();
	}

	/** Starts a standalone activity the way Android would from the intent the app sent. */
	static <T extends Activity> T started(Activity from, Class<T> c) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
		// next one. The class check fails fast if a different activity was started.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The activity is built from the app's own intent so its extras reach onCreate. setup()
		// runs create, start and resume.
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	/** Keyword search from the search tab's button. */
	WordsSearchActivity keywordSearch() {
		// On the search tab, righritem is the keyword-search button.
		searchTab().findViewById(R.id.righritem).performClick();
		idle();
		return (WordsSearchActivity) top();
	}

	GoodsListActivity search(String word) {
		WordsSearchActivity words = keywordSearch();
		((EditText) words.findViewById(R.id.wordtext)).setText(word);
		// The word must already be in the field when search is clicked.
		words.findViewById(R.id.search).performClick();
		idle();
		return onTop(GoodsListActivity.class);
	}

	/** The search tab's pager page of the class (brand, kind or effect). */
	static View page(KindBrandActivity tab, Class<?> c) {
		ViewGroup pager = (ViewGroup) tab.findViewById(R.id.content);
		// Only the pager's direct children are checked. The method returns null if none is of the
		// class.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (c.isInstance(pager.getChildAt(i))) return pager.getChildAt(i);
		return null;
	}

	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no dialog has been shown, so the call can serve directly as a waitFor
		// condition.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void brandsAtoZWithLetterBarOpenTheGoodsOfABrand() {
		// Receivers are noted before launch and compared at the end, so the flow must leave no
		// extra receiver registered once the app is destroyed.
		List<BroadcastReceiver> held = receivers();
		KindBrandActivity tab = searchTab();
		// "Module2" is the id under which the tab's local activity manager holds the brand page.
		Activity brands = tab.getLocalActivityManager().getActivity("Module2");
		ListView list = rows((ListView) brands.findViewById(R.id.list));
		assertTrue(row(list, 0), row(list, 0).contains("热门"));
		View root = brands.getWindow().getDecorView();
		// Drawing the window once gives the letter bar its drawn state. The next test shows that a
		// touch before the first draw is ignored.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		View bar = brands.findViewById(R.id.bar);
		List<String> letters = ((BrandAllAdapter) list.getAdapter()).getKeySet(); // 热门, A, B, …
		// The bar is split into letters.size() equal bands, and y is the middle of the "L" band.
		// For example, with 27 keys, L at index 12 and a bar 540 px high, y = 540 × 12.5 / 27 =
		// 250.
		float y = bar.getHeight() * (letters.indexOf("L") + 0.5f) / letters.size();
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point and time make a tap at x = 5 inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
		// After the jump, the first visible row must be the L section's first brand.
		int first = list.getFirstVisiblePosition();
		assertTrue(row(list, first), row(list, first).startsWith("[L, 兰馨"));
		tap(list, first);
		GoodsListActivity goods = onTop(GoodsListActivity.class);
		assertEquals("兰馨", title(goods));
		assertEquals("4", count(goods));
		assertTrue(names(goods).toString(), names(goods).get(0).startsWith("兰馨"));
		assertEquals(held, receiversAfterDestroy(app));
	}

	/** A touch on the letter bar before it has been drawn is ignored. */
	@Test
	public void letterBarTouchedBeforeItsFirstDrawIsIgnored() {
		KindBrandActivity tab = searchTab();
		Activity brands = tab.getLocalActivityManager().getActivity("Module2");
		ListView list = rows((ListView) brands.findViewById(R.id.list));
		View bar = brands.findViewById(R.id.bar);
		long t = SystemClock.uptimeMillis();
		// This bar has not been drawn yet, so the tap at y = 10 must not move the list.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 10, 0));
		idle();
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void kindsBigMiddleSmallOpenTheGoodsOfAKind() {
		KindBrandActivity tab = searchTab();
		// middle switches the pager to the kinds page.
		tab.findViewById(R.id.middle).performClick();
		ListView big = rows((ListView) page(tab, BigKindView.class).findViewById(R.id.listview));
		tap(big, 0); // 护肤
		MidleKindActivity middle = onTop(MidleKindActivity.class);
		ListView list = (ListView) middle.findViewById(R.id.listview);
		assertEquals("护肤", title(middle));
		// Row 3 is expected to be a further middle kind under the same big kind, and it is the one
		// tapped next.
		assertTrue(row(list, 0) + row(list, 3), row(list, 0).contains("面部护理") && row(list, 3).contains("面霜"));
		tap(list, 3);
		GoodsListActivity goods = onTop(GoodsListActivity.class);
		assertEquals("面霜", title(goods));
		assertEquals("5", count(goods));
		assertTrue(names(goods).toString(), names(goods).get(0).contains("面霜"));
	}

	/** The small kinds of a middle kind (SmallKindActivity, by intent), for two middle kinds. */
	@Test
	public void smallKindsOfAMiddleKindByIntent() {
		launch();
		// Each case gives bigid, bigname, midleid, midlename and the expected small-kind names in
		// list order.
		String[][] cases = { { "1", "护肤", "11", "面部护理", "[洁面, 化妆水, 面霜]" }, { "2", "彩妆", "22", "唇妆", "[口红, 唇彩]" } };
		for (String[] k : cases) {
			Intent in = new Intent(app, SmallKindActivity.class).putExtra("bigid", k[0]).putExtra("bigname", k[1])
					.putExtra("midleid", k[2]).putExtra("midlename", k[3]);
			// Built straight from an intent rather than through the tab, so only the extras decide
			// which small kinds load.
			SmallKindActivity small = Robolectric.buildActivity(SmallKindActivity.class, in).setup().get();
			ListView list = rows((ListView) small.findViewById(R.id.listview));
			assertEquals(k[3], title(small));
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				names.addAll(texts(list.getAdapter().getView(i, null, list)));
			assertEquals(k[4], names.toString());
		}
	}

	@Test
	public void effectsOpenTheGoodsOfAnEffect() {
		KindBrandActivity tab = searchTab();
		// right switches the pager to the effects page.
		tab.findViewById(R.id.right).performClick();
		ListView list = rows((ListView) page(tab, EffView.class).findViewById(R.id.listview));
		assertTrue(row(list, 0), row(list, 0).contains("保湿"));
		tap(list, 0);
		GoodsListActivity goods = onTop(GoodsListActivity.class);
		// The title is the generic "商品列表", not the effect's name as with brands and kinds.
		assertEquals("商品列表", title(goods));
		assertEquals("14", count(goods));
	}

	@Test
	public void keywordSearchSuggestsShowsHotWordsAndKeepsHistory() {
		WordsSearchActivity words = keywordSearch();
		assertTrue(texts(words.findViewById(R.id.hotview)).contains("口红")); // hot words from the home reply
		((EditText) words.findViewById(R.id.wordtext)).setText("口");
		// Typing one character is enough for hint rows to appear; search is not clicked.
		ListView hints = rows((ListView) words.findViewById(R.id.listview));
		assertTrue(row(hints, 0), row(hints, 0).contains("口红"));
		tap(hints, 0);
		GoodsListActivity goods = onTop(GoodsListActivity.class);
		assertEquals("口红", title(goods));
		assertEquals("4", count(goods));
		// Back from the results skips the keyword page, as the next assertion checks.
		goods.findViewById(R.id.leftbutton).performClick(); // back to the search tab itself
		assertTrue(top() instanceof KindBrandActivity);
		// Opening the keyword page again shows the history, which holds only the word tapped from
		// the hints.
		top().findViewById(R.id.righritem).performClick();
		idle();
		List<String> history = texts(top().findViewById(R.id.hisview));
		assertEquals("[口红]", history.toString());
	}

	@Test
	public void voiceResultIsSearched() {
		launch();
		// The voice broadcast makes the app ask for speech recognition with
		// startActivityForResult, which the shadow records.
		app.sendBroadcast(new Intent("com.syrerix.android.buyer.voice"));
		idle();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		ArrayList<String> heard = new ArrayList<String>();
		heard.add("面霜");
		// The recognizer's answer is fed back to the same requesting intent, with "面霜" as the only
		// result.
		shadowOf(app).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		idle();
		// The heard word reaches a standalone keyword page, where it is prefilled but not yet
		// searched.
		WordsSearchActivity words = started(app, WordsSearchActivity.class);
		assertEquals("面霜", ((EditText) words.findViewById(R.id.wordtext)).getText().toString());
		words.findViewById(R.id.search).performClick();
		idle();
		GoodsListActivity goods = onTop(GoodsListActivity.class);
		assertEquals("面霜", title(goods));
		assertEquals("5", count(goods));
	}

	@Test
	public void scannedBarcodeOpensTheProduct() throws Exception {
		searchTab();
		// Two codes in a row check that each scan opens its own product and that Back returns to
		// the tab each time.
		scanProduct("6901234500011", "安雅水润保湿洁面乳 120ml");
		scanProduct("6901234500172", "兰馨丝绒口红 #01");
	}

	/** Each scanned code opens its own product page, which Back leaves. */
	void scanProduct(String barcode, String name) throws Exception {
		// EAN13Writer needs a valid check digit as the thirteenth digit and throws
		// IllegalArgumentException otherwise. It draws a 400×120 BitMatrix.
		scan(new EAN13Writer().encode(barcode, BarcodeFormat.EAN_13, 400, 120));
		waitFor("product", new Callable<Boolean>() {
			public Boolean call() {
				// Being on a GoodsInfoActivity is not enough; the name field must also have been
				// filled by the product reply.
				return top() instanceof GoodsInfoActivity && ((TextView) top().findViewById(R.id.name)).getText().length() > 0;
			}
		});
		assertEquals(name, ((TextView) top().findViewById(R.id.name)).getText().toString());
		top().findViewById(R.id.leftbutton).performClick();
		assertTrue(top() instanceof KindBrandActivity);
	}

	/** The camera stand-in shows the frame to the scanner, started as the coupon page starts it. */
	void scan(BitMatrix code) {
		// The frame is set before CaptureActivity is built, so it is already there when the
		// scanner starts.
		showCamera(code);
		Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class)).setup();
		idle();
	}

	@Test
	public void scannedQrCouponGoesIntoTheCoupons() throws Exception {
		launch();
		// A 200×200 QR code carries the coupon code "MZ10".
		scan(new com.google.zxing.qrcode.QRCodeWriter().encode("MZ10", BarcodeFormat.QR_CODE, 200, 200));
		waitFor("coupon", new Callable<Boolean>() {
			public Boolean call() {
				// top() is checked for null before its window is read.
				return top() != null && texts(top().getWindow().getDecorView()).contains("领取成功");
			}
		});
		boolean held = false;
		// Every card of every user in the shop state is searched; held ends true if any card has
		// the code.
		for (shop.State.User u : shop.state().users.values())
			for (shop.State.Card c : u.cards)
				held |= c.code.equals("MZ10");
		assertTrue(held);
	}

	@Test
	public void promotionZoneShowsItsPictureAndGoods() {
		List<BroadcastReceiver> held = receivers();
		launch();
		// CXActivity is built directly from an intent of its own.
		CXActivity zones = Robolectric.buildActivity(CXActivity.class, new Intent(app, CXActivity.class)).setup().get();
		ListView list = rows((ListView) zones.findViewById(R.id.listview));
		assertTrue(row(list, 0), row(list, 0).contains("清爽一夏"));
		tap(list, 0);
		// Declared final so the anonymous Callable can read it.
		final CXImageActivity zone = started(zones, CXImageActivity.class);
		waitFor("picture", new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.ImageView) zone.findViewById(R.id.image)).getDrawable() != null;
			}
		});
		zone.findViewById(R.id.goods).performClick();
		GoodsListActivity goods = started(zone, GoodsListActivity.class);
		rows((ListView) goods.findViewById(R.id.listview));
		assertEquals("7", count(goods));
		// The filter button stays hidden in a promotion zone's goods list.
		assertEquals(View.GONE, goods.findViewById(R.id.righritem).getVisibility()); // no filter in a zone
		// The goods page, the zone and the app are all destroyed before receivers are compared
		// with the starting set.
		assertEquals(held, receiversAfterDestroy(goods, zone, app));
	}

	@Test
	public void rankingPagesTwentyAtATimeToItsEnd() {
		launch();
		PHActivity ranks = Robolectric.buildActivity(PHActivity.class, new Intent(app, PHActivity.class)).setup().get();
		ListView list = rows((ListView) ranks.findViewById(R.id.listview));
		assertTrue(row(list, 3), row(list, 3).contains("总排行榜"));
		tap(list, 3);
		GoodsListActivity goods = started(ranks, GoodsListActivity.class);
		ListView rows = rows((ListView) goods.findViewById(R.id.listview));
		assertEquals("总排行榜", title(goods));
		// The first page holds 20 products and also has one "more" footer row.
		assertEquals(20, names(goods).size());
		assertEquals(1, rows.getFooterViewsCount());
		more(rows);
		// 36 = 20 + 16. Since 16 is under 20, the list treats it as the last page and drops its
		// footer.
		assertEquals(36, names(goods).size());
		assertEquals(0, rows.getFooterViewsCount()); // the last page had fewer than 20
	}

	/** Taps the list's "more" footer and waits for the next page. */
	static void more(ListView list) {
		// before counts the footer too, so before - 1 is the footer's position.
		final int before = list.getAdapter().getCount();
		final ListView l = list;
		list.getAdapter().getView(before - 1, null, list).performClick();
		waitFor("next page", new Callable<Boolean>() {
			public Boolean call() {
				// Any change in count ends the wait. On the last page, 21 rows (20 + footer)
				// become 36.
				return l.getAdapter().getCount() != before;
			}
		});
	}

	@Test
	public void sortByPriceFollowsTheReplysSortList() {
		GoodsListActivity goods = search("a");
		// middle sorts the results by price.
		goods.findViewById(R.id.middle).performClick(); // 价格
		idle();
		ListView list = rows((ListView) goods.findViewById(R.id.listview));
		double last = 0;
		// The first 20 prices must not decrease. Starting at 0 accepts any price of zero or more.
		// A non-numeric minPrice throws NumberFormatException, and a non-GoodsInfo item among the
		// 20 throws ClassCastException.
		for (int i = 0; i < 20; i++) {
			double p = Double.parseDouble(((GoodsInfo) list.getAdapter().getItem(i)).minPrice);
			assertTrue(p + " after " + last, p >= last);
			last = p;
		}
	}

	@Test
	public void filterAfterMoreLoadsFromTheFirstRowWithAMoreBrand() {
		GoodsListActivity goods = search("a");
		assertEquals("28", count(goods));
		// A second page is loaded first, so the filter runs after a "more" load.
		more((ListView) goods.findViewById(R.id.listview));
		goods.findViewById(R.id.righritem).performClick();
		idle();
		Activity choose = top();
		ChooseView brands = null;
		// all() walks the page's whole view tree. If more than one ChooseView contains "品牌", the
		// last one found wins.
		for (View v : all(choose.getWindow().getDecorView()))
			if (v instanceof ChooseView && texts(v).contains("品牌")) brands = (ChooseView) v;
		// One label text plus six brand buttons are shown before more1 is tapped.
		assertEquals(1 + 6, texts(brands).size());
		brands.findViewById(R.id.more1).performClick(); // one tap shows the further brands
		assertEquals(1 + 9, texts(brands).size());
		android.widget.ToggleButton last = null;
		// The last visible ToggleButton in tree order is one of the further brands that more1
		// revealed.
		for (View v : all(brands))
			if (v instanceof android.widget.ToggleButton && v.getVisibility() == View.VISIBLE) last = (android.widget.ToggleButton) v;
		String brand = last.getText().toString();
		last.setChecked(true);
		// On the choose page, righritem confirms the choice.
		choose.findViewById(R.id.righritem).performClick(); // 完成
		idle();
		waitFor("filtered", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the results' count is no longer the unfiltered 28.
				return top() instanceof GoodsListActivity && !count(top()).equals("28");
			}
		});
		List<String> names = names(top());
		assertTrue(brand + names, names.size() > 0 && names.get(0).startsWith(brand));
		// The count must equal the products loaded, so all filtered hits arrive in one load.
		assertEquals(count(top()), "" + names.size());
	}

	static List<View> all(View v) {
		// Pre-order depth-first walk that includes v itself, so a plain View gives a one-element
		// list.
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** A row's stars show the product's score in half stars (4.5 gives four and a half). */
	@Test
	public void goodsListStarsShowTheScore() {
		GoodsListActivity goods = search("面霜");
		ListView list = (ListView) goods.findViewById(R.id.listview);
		// Maps each score string to its star drawable. A score missing from the map makes star.get
		// return null, and unboxing it throws NullPointerException.
		java.util.Map<String, Integer> star = new java.util.HashMap<String, Integer>();
		star.put("3.5", R.drawable.three_half_star);
		star.put("4.0", R.drawable.four_star);
		star.put("4.5", R.drawable.four_half_star);
		star.put("5.0", R.drawable.five_star);
		List<String> scores = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (!(o instanceof GoodsInfo)) continue;
			GoodsInfo g = (GoodsInfo) o;
			android.widget.ImageView img = (android.widget.ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.goodsstar);
			// The shadow drawable reports which resource it was made from, and that resource must
			// match the drawable for the row's score.
			assertEquals(g.pdtName + " " + g.pdtScore, (int) star.get(g.pdtScore), shadowOf(img.getDrawable()).getCreatedFromResId());
			scores.add(g.pdtScore);
		}
		// Makes sure at least one half-star case was actually covered.
		assertTrue(scores.toString(), scores.contains("4.5"));
	}

	@Test
	public void productOpensFromTheList() {
		GoodsListActivity goods = search("口红");
		ListView list = (ListView) goods.findViewById(R.id.listview);
		// Index 1 in names matches adapter position 1 only while the item before it is a
		// GoodsInfo.
		String name = names(goods).get(1);
		tap(list, 1);
		final Activity info = top();
		assertTrue(info instanceof GoodsInfoActivity);
		waitFor("product", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) info.findViewById(R.id.name)).getText().length() > 0;
			}
		});
		assertEquals(name, ((TextView) info.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void noHitShowsAnEmptyListAndNetworkFailureTheAppsMessage() {
		WordsSearchActivity words = keywordSearch();
		((EditText) words.findViewById(R.id.wordtext)).setText("没有这种东西");
		words.findViewById(R.id.search).performClick();
		idle();
		waitFor("empty", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof GoodsListActivity && count(top()).equals("0");
			}
		});
		ListView list = (ListView) top().findViewById(R.id.listview);
		assertEquals(0, list.getAdapter().getCount());
		// An empty result adds no "more" footer.
		assertEquals(0, list.getFooterViewsCount());
		// Back returns to the keyword page, so words can be searched again.
		top().findViewById(R.id.leftbutton).performClick();
		// With the server stopped, the repeated search gets no reply.
		ShopServer.stop();
		words.findViewById(R.id.search).performClick(); // again, to a shop that does not answer
		idle();
		waitFor("message", new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null;
			}
		});
		assertEquals("网络异常，请检查网络后重试", dialog());
		// middle is the price sort; with no list loaded, clicking it must not leave the goods
		// list.
		top().findViewById(R.id.middle).performClick(); // a sort with no list loaded changes nothing
		assertTrue(top() instanceof GoodsListActivity);
	}
}
