package com.syrerix.android.cosbuyer.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoTimeActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.State;

/** The rules the product pages rest on: the cart rows they write, the countdown, a sale that is over. */
public class ProductRulesTest extends ProductPages {

	/**
	 * Each site gets its own cart row at its own price; adding again raises that row's number
	 * instead of writing a second row, and the product's recommendations are stored once.
	 */
	@Test
	public void cartRowPerSiteAtItsPriceWrittenOnce() {
		Activity page = openFromHome("兰馨丝绒口红 #01", GoodsInfoActivity.class);
		page.findViewById(R.id.otheritem).performClick();
		for (String site : new String[] { "美妆商城", "优品会", "美妆商城" }) {
			siteRow(page, site).findViewById(R.id.add).performClick();
			settle();
		}
		assertEquals("[p17 1 119.0 2, p17 2 109.0 1]", cart().toString());
		assertEquals("3", ((TextView) app.findViewById(R.id.carnum)).getText().toString());
		assertEquals(3, CosBuyerDB.getInstant(app).getTuiJian().getCount());
	}

	/** The timed sale counts down in days, hours, minutes and seconds; past its end it says so. */
	@Test
	public void countdownTextThenSaleEnded() {
		// p11's timed sale ends 48 h after the stand-in's start: make 1 day 1 h 1 min and a bit remain
		shop.state().born = System.currentTimeMillis() - 48 * 3600000L + 90061000L + 30000L;
		Activity page = openFromHome("雪颜亮眸眼霜 20ml", GoodsInfoTimeActivity.class);
		String shown = ((TextView) page.findViewById(R.id.remaintime)).getText().toString();
		assertTrue(shown, shown.matches("1天1小时1分[1-3]\\d秒"));
		page.findViewById(R.id.leftbutton).performClick();
		shop.state().born = System.currentTimeMillis() - 49 * 3600000L;
		tapHomeRow("雪颜亮眸眼霜 20ml", GoodsInfoTimeActivity.class);
		idle();
		assertEquals("活动结束", ((TextView) top().findViewById(R.id.remaintime)).getText().toString());
	}

	/** A flash sale sold out after the page opened: buy tells so and puts nothing in the cart. */
	@Test
	public void flashSaleOverAddsNothing() {
		Activity page = openFlashSale("兰馨水漾保湿霜 50g");
		State.Order sold = new State.Order();
		sold.siteId = "3";
		sold.created = System.currentTimeMillis();
		State.Line line = new State.Line();
		line.pdtId = "p9";
		line.price = 99;
		line.count = 30;
		sold.lines.add(line);
		shop.state().orders.add(sold);
		page.findViewById(R.id.buy).performClick();
		settle();
		assertEquals("亲，您迟了一步，该秒杀活动已经结束", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("[]", cart().toString());
	}
}
