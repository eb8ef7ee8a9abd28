/*
 * Abstract callback given a View, a boolean isAdd flag and a cart info entry.
 */
package com.syrerix.android.cosbuyer.listener;

import android.view.View;

import com.syrerix.android.cosbuyer.datamodle.CarData;

public abstract class OnCartClickListener {
	public abstract void onCartClick(View v, boolean isAdd, CarData.cartInfos cartInfo);
}
