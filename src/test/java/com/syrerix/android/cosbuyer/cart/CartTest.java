package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.CarActivity;
import com.syrerix.android.cosbuyer.activity.GoodsListActivity;
import com.syrerix.android.cosbuyer.activity.SiteActicity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.views.CarCartItemView;
import com.syrerix.android.cosbuyer.views.ManJianButtomView;

import java.util.List;

import org.junit.Test;

/** The cart grouped by site with fare and totals, quantities, moving an item, coupons and zones. */
public class CartTest extends CartBase {

	@Test
	public void cartShowsSitesWithZonesFareAndTotals() throws Exception {
		CarActivity car = openCart("p1", "1", "1", "p5", "2", "1");
		assertEquals("2", text(car, R.id.goodsnum));
		assertEquals("￥291.00", text(car, R.id.shouldpay));
		List<String> site1 = texts(block(car, 0)), site2 = texts(block(car, 1));
		// 美妆商城: 89 is under its 99 free-shipping mark and under the 200 zone
		assertTrue(site1.toString(), site1.contains("安雅水润保湿洁面乳 120ml") && site1.contains("￥10")
				&& site1.contains("￥99.00") && site1.contains("第1个商品中，满200减20,还不够标准哦!"));
		// 优品会: the 150 zone takes 15 off, one piece pays the fare of 8
		assertTrue(site2.toString(), site2.contains("黛兰亮白精华水 150ml") && site2.contains("￥15.0")
				&& site2.contains("￥8") && site2.contains("￥192.00"));
	}

	@Test
	public void quantityAndDeleteRecomputeTotals() throws Exception {
		CarActivity car = openCart("p1", "1", "1", "p5", "2", "1");
		row(block(car, 0), 0).findViewById(R.id.jia).performClick();
		idle();
		// 2 × 89 passes the free-shipping mark: 178 + 192
		assertEquals("3", text(car, R.id.goodsnum));
		assertEquals("￥370.00", text(car, R.id.shouldpay));
		assertTrue(texts(block(car, 0)).contains("￥0"));
		car.findViewById(R.id.bianji).performClick();
		row(block(car, 1), 0).findViewById(R.id.button1).performClick();
		idle();
		assertEquals(1, car.carlistView.getChildCount());
		assertEquals("￥178.00", text(car, R.id.shouldpay));
		assertEquals("2", text(app, R.id.carnum));
		Cursor c = CosBuyerDB.getInstant(app).getCars();
		c.moveToFirst();
		assertEquals(1, c.getCount());
		assertEquals("2", c.getString(c.getColumnIndex("number")));
	}

	@Test
	public void moveItemToAnotherSite() throws Exception {
		CarActivity car = openCart("p1", "1", "1", "p5", "2", "1");
		row(block(car, 0), 0).findViewById(R.id.change).performClick();
		SiteActicity sites = started(SiteActicity.class);
		ListView l = (ListView) sites.findViewById(R.id.site);
		assertEquals("[美妆商城, 89, 优品会, 92, 天天旗舰店, 86]", texts(l).toString());
		l.performItemClick(l.getChildAt(1), 1, 1);
		idle();
		assertTrue(sites.isFinishing());
		waitFor("rebuilt cart", () -> top().findViewById(R.id.loadingcar).getVisibility() != View.VISIBLE);
		// one 优品会 block: 92 + 199, two pieces ship free, the zone takes 15 off
		assertEquals(1, car.carlistView.getChildCount());
		assertTrue(texts(block(car, 0)).contains("￥92"));
		assertEquals("￥276.00", text(car, R.id.shouldpay));
		Cursor moved = CosBuyerDB.getInstant(app).getCar("p1", "2");
		assertTrue(moved.moveToFirst());
		assertEquals("优品会", new Car(moved).siteName);
		assertEquals(0, CosBuyerDB.getInstant(app).getCar("p1", "1").getCount());
	}

	@Test
	public void couponAndZoneDiscountsAndShopMore() throws Exception {
		signIn();
		launch();
		receive("MZ10");
		receive("FREE2013");
		put("p1", "1", 2);
		put("p5", "2", 1);
		CarActivity car = cart();
		ViewGroup site1 = block(car, 0), site2 = block(car, 1);
		all(site1, CarCartItemView.class).get(0).performClick(); // 满100减10 on 178
		assertEquals("￥168.00", text(site1, R.id.totalpay));
		assertEquals("￥10", text(site1, R.id.textView4));
		assertEquals("￥360.00", text(car, R.id.shouldpay));
		all(site2, CarCartItemView.class).get(0).performClick(); // free shipping at 优品会 (one piece), in place of its zone
		assertEquals("￥0", text(site2, R.id.textView3));
		assertEquals("￥367.00", text(car, R.id.shouldpay));
		assertEquals("the free-shipping card is used up", 1, all(site1, CarCartItemView.class).size());
		all(site1, ManJianButtomView.class).get(0).findViewById(R.id.addone).performClick();
		GoodsListActivity more = (GoodsListActivity) page(GoodsListActivity.class);
		ListView goods = (ListView) more.findViewById(R.id.listview);
		waitFor("zone goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		assertTrue(texts(goods).contains("兰馨丝绒口红 #01"));
	}

	/** Deleting the zone's goods drops the zone discount from the total. */
	@Test
	public void deletingTheZoneGoodsDropsItsDiscount() throws Exception {
		CarActivity car = openCart("p5", "2", "1", "p16", "2", "1");
		// two pieces ship free at 优品会; the 150 zone takes 15 off 199: 298 - 15
		assertEquals("￥283.00", text(car, R.id.shouldpay));
		car.findViewById(R.id.bianji).performClick();
		ViewGroup site = block(car, 0);
		int zoneRow = texts(row(site, 0)).contains("黛兰亮白精华水 150ml") ? 0 : 1;
		row(site, zoneRow).findViewById(R.id.button1).performClick();
		idle();
		// 99 and the fare of 8 for one piece, no zone left
		assertEquals("￥107.00", text(car, R.id.shouldpay));
	}

	/** A price with cents is shown with two decimals, not three. */
	@Test
	public void priceWithCentsShowsTwoDecimals() throws Exception {
		shop.server.data.products.get("p1").getJSONArray("offers").getJSONArray(0).put(1, "89.55");
		CarActivity car = openCart("p1", "1", "1");
		ViewGroup site1 = block(car, 0);
		assertEquals("￥89.55", text(site1, R.id.textView2));
		assertEquals("￥99.55", text(site1, R.id.totalpay));
		assertEquals("￥99.55", text(car, R.id.shouldpay));
	}

	/** With an odd number of coupons at a site, the last one is shown and can be chosen. */
	@Test
	public void oddLastCouponIsShown() throws Exception {
		shop.server.data.cards.put("MZ20", new org.json.JSONObject(
				"{\"code\":\"MZ20\",\"type\":\"2\",\"site\":\"1\",\"fulAt\":\"150\",\"disAt\":\"20\",\"ship\":\"0\",\"html\":\"美妆商城满150减20\"}"));
		signIn();
		launch();
		receive("MZ10");
		receive("FREE2013");
		receive("MZ20");
		put("p1", "1", 2);
		CarActivity car = cart();
		assertEquals(3, all(block(car, 0), CarCartItemView.class).size());
	}
}
