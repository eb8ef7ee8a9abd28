/*
 * Abstract callback with the same shape as ShouCangListener, handing one ShouCang to OnClick.
 */
package com.syrerix.android.cosbuyer.listener;

import com.syrerix.android.cosbuyer.datamodle.ShouCang;

public abstract class ShouCangResetListener {



	public abstract void OnClick(ShouCang shouCang);

}
