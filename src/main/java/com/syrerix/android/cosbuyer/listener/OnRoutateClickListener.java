/*
 * Abstract callback with two no-argument hooks, UpClick and DownClick.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class OnRoutateClickListener {

	public abstract void UpClick();

	public abstract void DownClick();

}
