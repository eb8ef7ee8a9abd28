/*
 * Stand-in for the outside payment channels (the pay client app, the web and bank-card pay pages,
 * pay-for-me): payment is not rebuilt. Every payment answers at once that it was not paid.
 */
package com.syrerix.android.cosbuyer.pay;

import android.app.Activity;

public class PayChannel {
	/** Returns whether the order was paid: never. */
	public static boolean pay(Activity activity, String order) {
		return false;
	}
}
