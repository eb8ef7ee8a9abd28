/*
 * Abstract callback passing a CheckItem and whether it is checked.
 */
package com.syrerix.android.cosbuyer.listener;

import com.syrerix.android.cosbuyer.datamodle.CheckItem;

public abstract class OnManJianListener {
	public abstract void onChange(CheckItem check, boolean isCheck);
}
