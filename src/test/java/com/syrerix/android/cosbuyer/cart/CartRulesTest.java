/*
 * Checks the rules under the cart: coupon thresholds, one coupon per site, a free-shipping card
 * refused where a site already ships free, zone discounts, a price change caught at checkout and
 * the order form's required fields. Each test fills the cart, reads totals from views and refusals
 * from dialog(), and ends on the orders the shop server recorded.
 */
package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.CarActivity;
import com.syrerix.android.cosbuyer.activity.OrderActivity;
import com.syrerix.android.cosbuyer.activity.OrderSuccessActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.views.CarCartItemView;
import com.syrerix.android.cosbuyer.views.ManJianButtomView;

import org.junit.Test;

/** The rules under the cart jobs: coupon and zone thresholds, fare, price change at checkout, required fields. */
public class CartRulesTest extends CartBase {

	@Test
	public void couponsNeedTheirThresholdAShippingChargeAndOneASite() throws Exception {
		signIn();
		launch();
		receive("MZ10");
		receive("FREE2013");
		put("p1", "1", 1);
		put("p5", "2", 2);
		CarActivity car = cart();
		ViewGroup site1 = block(car, 0), site2 = block(car, 1);
		all(site2, CarCartItemView.class).get(0).performClick(); // two pieces ship free at 优品会
		assertEquals("该网站已免运费，无需使用包邮卡", dialog());
		all(site1, CarCartItemView.class).get(0).performClick(); // 满100减10 on 89
		assertEquals("商品金额未达到该优惠券的使用条件", dialog());
		// The refused coupon leaves 89 plus the fare of 10 at 美妆商城.
		assertEquals("￥99.00", text(site1, R.id.totalpay));
		all(site1, CarCartItemView.class).get(1).performClick(); // free shipping at 美妆商城
		assertEquals("￥89.00", text(site1, R.id.totalpay));
		all(site1, CarCartItemView.class).get(0).performClick();
		// With the free-shipping card already in use at 美妆商城, a second coupon there is refused.
		assertEquals("每个网站只能使用一张优惠券", dialog());
		// This is 89 at 美妆商城 plus 2 × 199 = 398 at 优品会, shipping free, less its zone's 15: 89 +
		// 383 = 472.
		assertEquals("￥472.00", text(car, R.id.shouldpay));
		assertEquals(0, all(site2, CarCartItemView.class).size()); // the free-shipping card is taken
		// at 178 shipping is free anyway: the card is given back
		row(site1, 0).findViewById(R.id.jia).performClick();
		// Now 178 at 美妆商城 plus the unchanged 383 at 优品会.
		assertEquals("￥561.00", text(car, R.id.shouldpay));
		assertEquals(1, all(site2, CarCartItemView.class).size());
	}

	@Test
	public void zoneDiscountFromItsThresholdReachesTheOrder() throws Exception {
		CarActivity car = openCart("p1", "1", "2", "p5", "2", "1");
		ViewGroup site1 = block(car, 0);
		assertEquals(1, all(site1, ManJianButtomView.class).size()); // 178 is under 满200减20
		assertEquals("￥178.00", text(site1, R.id.totalpay));
		// A third piece makes 267, past 200, so the prompt goes and 20 comes off: 247.
		row(site1, 0).findViewById(R.id.jia).performClick();
		assertEquals(0, all(site1, ManJianButtomView.class).size());
		assertEquals("￥247.00", text(site1, R.id.totalpay));
		OrderActivity order = checkout(car);
		// The form's discount sums both zones: 20 at 美妆商城 and 15 at 优品会.
		assertEquals("￥35.0", text(order, R.id.amount));
		fillReceiver(order);
		submit(order);
		assertEquals(20.0, shop.state().orders.get(0).pmtAmount, 0.001);
		assertEquals(247.0, shop.state().orders.get(0).amount(), 0.001);
	}

	@Test
	public void changedPriceIsShownAndTakenBeforeTheOrderForm() throws Exception {
		CarActivity car = openCart("p1", "1", "1", "p5", "2", "1");
		// Raises the price in p5's first offer on the server only; the cart still holds 199.
		shop.server.data.products.get("p5").getJSONArray("offers").getJSONArray(0).put(1, "189");
		car.findViewById(R.id.buy).performClick();
		idle();
		String shown = dialog();
		assertTrue(shown, shown.contains("优品会  黛兰亮白精华水 150ml的价格已变为￥189"));
		assertTrue(top() instanceof CarActivity);
		assertTrue(texts(block(car, 1)).contains("￥189"));
		// This is 99 at 美妆商城 plus 189 + 8 fare - 15 zone = 182 at 优品会.
		assertEquals("￥281.00", text(car, R.id.shouldpay));
		Cursor c = CosBuyerDB.getInstant(app).getCar("p5", "2");
		c.moveToFirst();
		// The new price is written back to the stored cart row, not only shown.
		assertEquals("189", c.getString(c.getColumnIndex("price")));
		assertEquals("￥281.00", text(checkout(car), R.id.totalprice));
	}

	/** A coupon picked before a price change is let go with the rebuilt rows, so the order carries none. */
	@Test
	public void couponPickedBeforeAPriceChangeIsNotSent() throws Exception {
		signIn();
		launch();
		receive("MZ10");
		put("p1", "1", 2);
		CarActivity car = cart();
		all(block(car, 0), CarCartItemView.class).get(0).performClick(); // 满100减10 on 178
		shop.server.data.products.get("p1").getJSONArray("offers").getJSONArray(0).put(1, "90");
		car.findViewById(R.id.buy).performClick();
		idle();
		// Only closes the price-change dialog.
		dialog();
		// 2 × 90 = 180 ships free and stays under the 200 zone, with no coupon taken off.
		assertEquals("￥180.00", text(car, R.id.shouldpay));
		OrderActivity order = checkout(car);
		fillReceiver(order);
		submit(order);
		assertEquals(180.0, shop.state().orders.get(0).amount(), 0.001);
	}

	@Test
	public void emptyFieldBlankInvoiceAndOnlineOnlyCouponAreRefused() throws Exception {
		signIn();
		launch();
		receive("YP30");
		put("p1", "1", 1);
		put("p5", "2", 2);
		CarActivity car = cart();
		all(block(car, 1), CarCartItemView.class).get(0).performClick(); // 满200减30, online payment only
		OrderActivity order = checkout(car);
		// Submitting while still on delivery payment is refused because the chosen coupon needs
		// online payment.
		order.findViewById(R.id.addbutton).performClick();
		assertEquals("购物车中有商品不支持货到付款", dialog());
		order.findViewById(R.id.payonline).performClick();
		order.findViewById(R.id.addbutton).performClick();
		assertEquals("请把信息填写完整", dialog());
		fillReceiver(order);
		order.findViewById(R.id.billcheck).performClick();
		order.findViewById(R.id.addbutton).performClick();
		assertEquals("请填写发票抬头", dialog());
		// None of the refused submits reached the server.
		assertEquals(0, shop.state().orders.size());
		((EditText) order.findViewById(R.id.bill)).setText("个人");
		OrderSuccessActivity done = submit(order);
		// The second order recorded, at 优品会, comes to 398 and takes 30 rather than its zone's 15.
		assertEquals(30.0, shop.state().orders.get(1).pmtAmount, 0.001); // the coupon in place of the zone
		assertEquals("立即在线支付", text(done, R.id.startorder));
	}
}
