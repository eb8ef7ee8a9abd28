/*
 * Drives the flash-sale zone through the UI on top of HomeBase: openZone reaches it from the home
 * list, button finds a product row's sale button by its text, and the tests tap through to the
 * timed product page and its buy button. The first test checks that the bought line lands in the
 * local cart database with its price and count. The second taps a sale that hasn't started, then
 * adds a 30-unit order of the same product and site to the shop state before buying, and expects
 * the dialog text and no cart rows.
 */
package com.syrerix.android.cosbuyer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.GoodsInfoTimeActivity;
import com.syrerix.android.cosbuyer.activity.MiaoShaActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;

import org.junit.Test;

import shop.State;

/** The flash-sale zone, opened from its home row. */
public class FlashSaleTest extends HomeBase {

	@Test
	public void flashSaleChecksTheSaleThenBuys() throws Exception {
		openZone();
		assertTrue(shown().toString(), shown().contains("整点秒杀"));
		assertEquals("秒杀", button("兰馨水漾保湿霜 50g").getText().toString());
		// Only the suffix of this product's label is asserted; the text before it is not checked.
		assertTrue(button("黛兰水润唇膏").getText().toString().endsWith("开始"));
		button("兰馨水漾保湿霜 50g").performClick();
		page(GoodsInfoTimeActivity.class).findViewById(R.id.buy).performClick();
		settle();
		// The cart row is looked up by product id and site id; price and number come back from the
		// cursor as strings.
		Cursor c = CosBuyerDB.getInstant(app).getCar("p9", "3");
		assertTrue(c.moveToFirst());
		assertEquals("99", c.getString(c.getColumnIndex("price")));
		assertEquals("1", c.getString(c.getColumnIndex("number")));
	}

	/** A sale not yet started can't be bought; one sold out meanwhile says so and adds nothing. */
	@Test
	public void flashSaleNotStartedOrSoldOutIsNotBought() throws Exception {
		openZone();
		button("黛兰水润唇膏").performClick();
		page(GoodsInfoTimeActivity.class).findViewById(R.id.buy).performClick();
		settle();
		// The back button closes the timed page so the zone list is on top again before the second
		// product is opened.
		top().findViewById(R.id.leftbutton).performClick();
		settle();
		button("兰馨水漾保湿霜 50g").performClick();
		page(GoodsInfoTimeActivity.class);
		// The order is added after the product page has loaded but before buy is tapped, so the
		// shop's data changes between showing the sale and buying it.
		State.Order od = new State.Order();
		od.siteId = "3";
		od.created = System.currentTimeMillis();
		State.Line l = new State.Line();
		l.pdtId = "p9";
		l.price = 99;
		l.count = 30;
		od.lines.add(l);
		shop.state().orders.add(od);
		top().findViewById(R.id.buy).performClick();
		settle();
		assertEquals("亲，您迟了一步，该秒杀活动已经结束", dialog());
		// getCarNum counts all cart rows, so 0 also shows that the earlier tap on the not-started
		// sale added nothing.
		assertEquals(0, CosBuyerDB.getInstant(app).getCarNum());
	}

	/**
	 * The zone page must have finished loading before button can read its rows.
	 */
	void openZone() {
		home();
		tapRow("整点秒杀");
		page(MiaoShaActivity.class);
	}

	/** The flash-sale button of the zone's row with that product name. */
	TextView button(String name) {
		// Searches only the rows attached to the list view, so a product scrolled out of view is
		// reported as missing.
		ViewGroup rows = (ViewGroup) top().findViewById(R.id.listview);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (texts(rows.getChildAt(i)).contains(name)) return (TextView) rows.getChildAt(i).findViewById(R.id.button);
		throw new AssertionError(name + " not in " + texts(rows));
	}
}
