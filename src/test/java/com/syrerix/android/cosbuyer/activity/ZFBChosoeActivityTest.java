package com.syrerix.android.cosbuyer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrerix.android.cosbuyer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An outside payment channel answers unpaid: no paysuccess broadcast and the chooser stays; the
 * cosB channel hands the orders to PayByCosBActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ZFBChosoeActivityTest {

	static final String ORDERS = "{\"orders\":[{\"orderId\":\"o1\",\"price\":\"10\",\"shipPrice\":\"0\"}],\"totalPmt\":\"0\"}";

	private ZFBChosoeActivity open() {
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFBChosoeActivity.class)
				.putExtra("tradeOrders", ORDERS);
		return Robolectric.buildActivity(ZFBChosoeActivity.class, intent).setup().get();
	}

	@Test
	public void unpaidChannelSendsNoPaySuccess() {
		ZFBChosoeActivity activity = open();
		activity.findViewById(R.id.paysafe).performClick();
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse("com.syrerix.android.buyer.paysuccess".equals(sent.getAction()));
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cosBChannelOpensPayByCosB() {
		ZFBChosoeActivity activity = open();
		activity.findViewById(R.id.paybycosb).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayByCosBActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ORDERS, next.getStringExtra("tradeOrders"));
	}
}
