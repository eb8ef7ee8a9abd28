/*
 * Interface reporting a cart info entry, a boolean isAdd flag and a message.
 */
package com.syrerix.android.cosbuyer.listener;

import com.syrerix.android.cosbuyer.datamodle.CarData;

public interface OnCartChangeListener {
	public void onCartChange(CarData.cartInfos cartInfo, boolean isAdd, String msg);

}
