/*
 * Abstract callback that reports a view index through onFilpperChange.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class OnFilpperListener {

	public abstract void onFilpperChange(int viewIndex);

}
