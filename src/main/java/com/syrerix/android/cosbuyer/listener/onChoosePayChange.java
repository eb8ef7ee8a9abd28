/*
 * Abstract callback passing a check state, a pay id string and a double amount.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class onChoosePayChange {

	public abstract void onChooseClick(boolean isCheck, String payId,
			double amount);

}
