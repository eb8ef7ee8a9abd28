/*
 * Abstract callback that hands a single ShouCang object to OnClick.
 */
package com.syrerix.android.cosbuyer.listener;

import com.syrerix.android.cosbuyer.datamodle.ShouCang;

public abstract class ShouCangListener {

	public abstract void OnClick(ShouCang shouCang);

}
