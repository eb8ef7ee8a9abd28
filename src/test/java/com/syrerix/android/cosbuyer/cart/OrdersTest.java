/*
 * Checks the order history page, its tabs by kind, an order's detail and cancelling from the
 * detail page. Orders are placed through CartBase's order helper and then read back through the me
 * tab, with waitFor covering each list load from the shop. The second test reads the page's
 * private adapterList by reflection to reach the list view of each kind and its adapter, which the
 * page keeps in the view's tag. It shows that a page of results still loading for one kind is not
 * added to another kind's list.
 */
package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.HistoryActivity;
import com.syrerix.android.cosbuyer.activity.OrderDetailActivity;
import com.syrerix.android.cosbuyer.activity.PersonInfoActtivity;
import com.syrerix.android.cosbuyer.views.OrderHistoryView;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Order history by kind, an order's detail and cancelling it. */
public class OrdersTest extends CartBase {

	@Test
	public void historyByKindDetailAndCancel() throws Exception {
		List<BroadcastReceiver> held = receivers();
		// Two sites in the cart give two orders, one per site, as the two history rows show.
		order(openCart("p1", "1", "2", "p5", "2", "1"), false);
		app.findViewById(R.id.guanyu).performClick();
		page(PersonInfoActtivity.class).findViewById(R.id.orders).performClick();
		HistoryActivity history = (HistoryActivity) page(HistoryActivity.class);
		View root = history.getWindow().getDecorView();
		waitFor("orders", () -> all(root, OrderHistoryView.class).size() == 2);
		// Each row shows its site and total, 192 being 199 + 8 − 15 and 178 the other site's
		// total.
		assertTrue(texts(root).containsAll(java.util.Arrays.asList("优品会", "￥192.0", "美妆商城", "￥178.0", "订单状态：   待发货")));
		history.findViewById(R.id.hot).performClick(); // paid online: none
		waitFor("online orders", () -> texts(root).contains("您还没有订单"));
		history.findViewById(R.id.last).performClick();
		idle();
		// The button in the first row opens the detail page of that order.
		all(root, OrderHistoryView.class).get(0).findViewById(R.id.cancleorder).performClick();
		OrderDetailActivity detail = (OrderDetailActivity) page(OrderDetailActivity.class);
		waitFor("detail", () -> detail.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("优品会", "张丽", "北京 北京市 朝阳区 望京街道/望京SOHO 1号",
				"￥199", "￥8", "￥15", "订单总额：￥192", "黛兰亮白精华水 150ml")));
		detail.findViewById(R.id.cancel).performClick();
		// The first row belongs to the order recorded second, so only index 1 becomes status "2"
		// and index 0 stays "0".
		waitFor("cancelled", () -> shop.state().orders.get(1).status.equals("2"));
		idle();
		assertEquals("订单已取消", dialog());
		assertEquals("无效订单 (用户取消)", text(detail, R.id.shipstate));
		assertEquals("0", shop.state().orders.get(0).status);
		assertEquals(held, receiversAfterDestroy(app));
	}

	@Test
	public void switchingKindWhileMoreOrdersLoadFillsOnlyTheNewKind() throws Exception {
		order(openCart("p1", "1", "1"), false);
		// Adding the same order ten more times gives eleven, so the first page shows ten and one
		// more waits to load.
		for (int i = 0; i < 10; i++) shop.state().orders.add(shop.state().orders.get(0));
		app.findViewById(R.id.guanyu).performClick();
		page(PersonInfoActtivity.class).findViewById(R.id.orders).performClick();
		HistoryActivity history = (HistoryActivity) page(HistoryActivity.class);
		// adapterList holds one list view per kind, in tab order, and each view's tag holds its
		// adapter.
		List<View> lists = ReflectionHelpers.getField(history, "adapterList");
		ListView all = (ListView) lists.get(0);
		waitFor("orders", () -> all.getTag() != null && ((BaseAdapter) all.getTag()).getCount() == 10);
		// Clicking the last row asks for the next page of orders.
		tail(all).performClick();
		history.findViewById(R.id.hot).performClick(); // before the next ten have come
		waitFor("online orders", () -> texts(history.getWindow().getDecorView()).contains("您还没有订单"));
		// The kind switched to stays empty, so the late page did not land in its list.
		assertEquals(0, ((BaseAdapter) lists.get(1).getTag()).getCount());
	}
}
