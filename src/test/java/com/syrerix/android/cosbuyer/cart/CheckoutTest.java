/*
 * Checks the checkout flow from the cart to the order form, the delivery and invoice details, the
 * pay type and the page shown after submitting. Each test opens a cart through CartBase's
 * openCart, whose string arguments come in threes, and moves to the order form with checkout. The
 * form's fields are read back with text, and what submit sent is read back from the orders list of
 * shop.state() in the order they were recorded. Some tests take the list of registered broadcast
 * receivers first and compare it after the app is destroyed, so every page they open must
 * unregister what it registered.
 */
package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.widget.EditText;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.BillChooseActivity;
import com.syrerix.android.cosbuyer.activity.OnlinePayActivity;
import com.syrerix.android.cosbuyer.activity.OrderActivity;
import com.syrerix.android.cosbuyer.activity.OrderSuccessActivity;
import com.syrerix.android.cosbuyer.activity.SendActivity;
import com.syrerix.android.cosbuyer.activity.SetBillActivity;
import com.syrerix.android.cosbuyer.activity.TimeActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Bill;
import com.syrerix.android.cosbuyer.views.AddressItemView;
import com.syrerix.android.cosbuyer.views.BillItemView;

import java.util.List;

import org.junit.Test;

import shop.State;

/** Checkout with the price check, the delivery details, the invoice, pay type, submit and the result page. */
public class CheckoutTest extends CartBase {

	@Test
	public void checkoutOpensOrderFormWithTotals() throws Exception {
		// The two cart lines are read back as the form's item count, goods price, fare and
		// discount.
		OrderActivity order = checkout(openCart("p1", "1", "1", "p5", "2", "1"));
		assertEquals("2", text(order, R.id.number));
		assertEquals("￥288.0", text(order, R.id.price));
		assertEquals("￥18.0", text(order, R.id.fare));
		assertEquals("￥15.0", text(order, R.id.amount));
		// The total is price plus fare minus discount: 288 + 18 − 15 = 291, shown with two
		// decimals unlike the other fields.
		assertEquals("￥291.00", text(order, R.id.totalprice));
	}

	@Test
	public void deliveryDetailsAreSentAndSavedAddressComesBack() throws Exception {
		List<BroadcastReceiver> held = receivers();
		OrderActivity order = checkout(openCart("p1", "1", "1", "p5", "2", "1"));
		fillReceiver(order);
		assertEquals("北京 北京市 朝阳区 望京街道", text(order, R.id.choosearea));
		order.findViewById(R.id.clicktime).performClick();
		page(TimeActivity.class).findViewById(R.id.weekend).performClick();
		idle();
		// The time comes from whatever the time page wrote into the form, so the later check does
		// not depend on a fixed date text.
		String time = text(order, R.id.timeview);
		order.findViewById(R.id.billcheck).performClick();
		((EditText) order.findViewById(R.id.bill)).setText("北京某某公司");
		submit(order);
		// Only one order has been submitted, so it sits at index 0 and carries every delivery
		// field joined in one string.
		State.Order got = shop.state().orders.get(0);
		assertEquals("张丽|13800000000|北京 北京市 朝阳区 望京街道|望京SOHO 1号|北京某某公司|" + time,
				got.shipMan + "|" + got.shipMobile + "|" + got.shipDistrict + "|" + got.shipAddr + "|" + got.invoice + "|" + got.shipDate);
		// the next checkout fills the saved receiver, and the saved addresses list it
		app.findViewById(R.id.tuijian).performClick();
		put("p4", "1", 1);
		order = checkout(cart());
		assertEquals("张丽", text(order, R.id.choosename));
		((EditText) order.findViewById(R.id.choosename)).setText("");
		order.findViewById(R.id.moreaddr).performClick();
		SendActivity saved = (SendActivity) page(SendActivity.class);
		all(saved.getWindow().getDecorView(), AddressItemView.class).get(0).performClick();
		idle();
		// Picking a saved address must return to the same form instance, not open a new one.
		assertTrue(page(OrderActivity.class) == order);
		assertEquals("张丽", text(order, R.id.choosename));
		assertEquals("北京某某公司", text(order, R.id.bill));
		// Unchecking the invoice box hides the saved title, and the order asks for no invoice
		order.findViewById(R.id.billcheck).performClick();
		submit(order);
		// The last order in the list is the one just submitted; with the box unchecked its invoice
		// title is empty.
		assertEquals("", shop.state().orders.get(shop.state().orders.size() - 1).invoice);
		assertEquals(held, receiversAfterDestroy(app));
	}

	@Test
	public void savedBillIsEditedFromItsList() throws Exception {
		OrderActivity order = checkout(openCart("p1", "1", "1"));
		// The bill is stored after the form opens, so the bill list reads it from the database
		// only when it opens.
		CosBuyerDB.getInstant(app).addBill(new Bill("b1", "北京某某公司").toContentValues());
		order.findViewById(R.id.billcheck).performClick();
		order.findViewById(R.id.changebill).performClick();
		BillChooseActivity bills = (BillChooseActivity) page(BillChooseActivity.class);
		BillItemView row = all(bills.getWindow().getDecorView(), BillItemView.class).get(0);
		row.performLongClick();
		SetBillActivity edit = started(SetBillActivity.class);
		((EditText) edit.findViewById(R.id.setbill)).setText("上海某某公司");
		edit.findViewById(R.id.righritem).performClick();
		// The edit page's result is handed to the bill list by hand with request code 1, as the
		// test harness does not return it itself.
		result(bills, 1, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The same row view shows the new title, so the list updated that row in place.
		assertEquals("上海某某公司", text(row, R.id.billtext));
		row.performClick();
		idle();
		assertEquals("上海某某公司", text(order, R.id.bill));
	}

	@Test
	public void onlinePayOrderShowsResultAndNextStep() throws Exception {
		OrderActivity order = checkout(openCart("p1", "1", "2", "p5", "2", "1"));
		fillReceiver(order);
		order.findViewById(R.id.payonline).performClick();
		OrderSuccessActivity done = submit(order);
		// The message has one line for each site's cart, so two sites give two lines.
		assertEquals("美妆商城全部商品下单成功\n优品会全部商品下单成功\n", text(done, R.id.successmes));
		assertEquals("立即在线支付", text(done, R.id.startorder));
		// one cart a site, paid online: 178 (free shipping) and 199 + 8 − 15
		assertEquals(2, shop.state().orders.size());
		// Choosing online pay records trade type "1" on the orders.
		assertEquals("1", shop.state().orders.get(0).tradeType);
		assertEquals(178.0, shop.state().orders.get(0).amount(), 0.001);
		// 199 + 8 − 15 = 192 for the second site's order.
		assertEquals(192.0, shop.state().orders.get(1).amount(), 0.001);
		// A successful submit empties the local cart.
		assertEquals(0, CosBuyerDB.getInstant(app).getCarNum());
		done.findViewById(R.id.startorder).performClick();
		OnlinePayActivity pay = (OnlinePayActivity) page(OnlinePayActivity.class);
		// The pay page totals both orders: 178 + 192 = 370.
		assertEquals("总计：￥370.0", text(pay, R.id.total));
	}
}
