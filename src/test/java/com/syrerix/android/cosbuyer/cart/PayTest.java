/*
 * Checks paying the pending online orders: choosing sites on the pay page, handing the trade to a
 * channel page, paying from the cosB balance and topping it up. Each test starts from CartBase's
 * payPending, which leaves two unpaid orders totalling 370 on the pay page. Every pay action is
 * checked on two sides: the message of the dialog shown once the shop answers, via answer, and the
 * trades recorded in shop.state(). Throughout, the orders keep status "0", so none of these paths
 * marks an order paid.
 */
package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.EditText;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.AcountActivity;
import com.syrerix.android.cosbuyer.activity.OnlinePayActivity;
import com.syrerix.android.cosbuyer.activity.PayByCosBActivity;
import com.syrerix.android.cosbuyer.activity.ZFBChosoeActivity;
import com.syrerix.android.cosbuyer.views.PayItemView;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.Test;

import shop.State;

/** Paying the pending online orders through a channel, the cosB balance and its top-up (billing stand-in: unpaid). */
public class PayTest extends CartBase {

	@Test
	public void pendingOrdersOfChosenSitesGoToThePayChannel() throws Exception {
		OnlinePayActivity pay = payPending();
		assertEquals("总计：￥370.0", text(pay, R.id.total));
		// Unchecking the second site card removes its 192 from the total, leaving 178.
		all(pay.getWindow().getDecorView(), PayItemView.class).get(1).findViewById(R.id.choose).performClick();
		assertEquals("总计：￥178.0", text(pay, R.id.total));
		pay.findViewById(R.id.onlinepay).performClick();
		idle();
		// The channel page starts only once the pay page's request has loaded.
		ZFBChosoeActivity channel = startedAfterLoad(ZFBChosoeActivity.class);
		// The chosen orders reach the channel page as a JSON string in the tradeOrders extra.
		JSONObject trade = new JSONObject(channel.getIntent().getStringExtra("tradeOrders"));
		assertEquals(1, trade.getJSONArray("orders").length());
		assertEquals("178.0", trade.getString("totalPmt"));
		// each channel first records its trade of the chosen orders at the shop, then stays unpaid
		channel.findViewById(R.id.paysafe).performClick();
		assertEquals("支付未完成", answer());
		channel.findViewById(R.id.daifu).performClick();
		assertEquals("支付未完成", answer());
		// One trade is recorded for each channel button pressed, in the order pressed.
		assertEquals(2, shop.state().trades.size());
		assertEquals("baoPayTrade", shop.state().trades.get(0).action);
		assertEquals("daiFuTrade", shop.state().trades.get(1).action);
		// The trade carries the order id that the pay page passed on.
		assertEquals(trade.getJSONArray("orders").getJSONObject(0).getString("orderId"), shop.state().trades.get(1).orderIds.get(0));
		assertEquals(178.0, shop.state().trades.get(1).fee, 0.001);
		assertEquals("0", shop.state().orders.get(0).status);
	}

	/** A site card shows its prices with two decimals, also a price with cents. */
	@Test
	public void siteCardPricesHaveTwoDecimals() throws Exception {
		// Setting p1's first offer to a price with cents shows whether the site card keeps both
		// decimals.
		shop.server.data.products.get("p1").getJSONArray("offers").getJSONArray(0).put(1, "89.55");
		OnlinePayActivity pay = payPending();
		for (PayItemView card : all(pay.getWindow().getDecorView(), PayItemView.class)) {
			for (com.syrerix.android.cosbuyer.views.PayItem row : all(card, com.syrerix.android.cosbuyer.views.PayItem.class)) {
				if (text(row, R.id.goodsnamecar).startsWith("安雅")) {
					assertEquals("￥89.55", text(row, R.id.oneprice));
					// The card total must also end in exactly two decimals, whatever the sum.
					assertTrue(text(card, R.id.totalpay), text(card, R.id.totalpay).matches("￥\\d+\\.\\d\\d"));
					return;
				}
			}
		}
		// Reached only if no row on any card is the p1 product.
		throw new AssertionError("no p1 row");
	}

	@Test
	public void cosBPaymentRecordsTheTradeAndTopUpStaysUnpaid() throws Exception {
		List<BroadcastReceiver> held = receivers();
		OnlinePayActivity pay = payPending();
		pay.findViewById(R.id.onlinepay).performClick();
		startedAfterLoad(ZFBChosoeActivity.class).findViewById(R.id.paybycosb).performClick();
		PayByCosBActivity cosB = startedAfterLoad(PayByCosBActivity.class);
		// The page records its trade and loads the balance separately, so both are awaited.
		waitFor("balance", () -> shop.state().trades.size() == 1 && text(cosB, R.id.cosb).length() > 0);
		// All 370 is due because both orders stay chosen on the pay page.
		assertEquals("￥370.0", text(cosB, R.id.shouldpay));
		assertEquals("￥500.0", text(cosB, R.id.cosb));
		assertEquals(370.0, shop.state().trades.get(0).fee, 0.001);
		((EditText) cosB.findViewById(R.id.password)).setText("123456");
		cosB.findViewById(R.id.paybutton).performClick();
		assertEquals("支付服务暂不可用，订单仍未付款", answer());
		assertEquals("0", shop.state().orders.get(0).status);
		// with too little cosB the page offers a top-up, which the billing stand-in leaves unpaid
		shop.state().user(USER).balance = 100;
		cosB.refresh();
		waitFor("top-up offer", () -> cosB.findViewById(R.id.nomoney).getVisibility() == View.VISIBLE);
		cosB.findViewById(R.id.chongzhi).performClick();
		AcountActivity top = started(AcountActivity.class);
		((EditText) top.findViewById(R.id.paynum)).setText("300");
		top.findViewById(R.id.pay).performClick();
		assertEquals("充值未完成", answer());
		State.Trade topUp = shop.state().trades.get(shop.state().trades.size() - 1);
		assertEquals("baoPayTrade", topUp.action);
		assertEquals(300.0, topUp.fee, 0.001);
		// A top-up trade names no orders, only the amount entered.
		assertEquals(0, topUp.orderIds.size());
		// The balance stays at 100 as the top-up was not completed.
		assertEquals(100.0, shop.state().user(USER).balance, 0.001);
		assertEquals(held, receiversAfterDestroy(cosB, app));
	}

	/** The message of the dialog the page shows once its request has been answered. */
	static String answer() {
		// Waits for the first dialog to appear, then dialog reads its message.
		waitFor("answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return dialog();
	}
}
