/*
 * Abstract callback with two no-argument hooks, onOK and onCancle.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class AleterListener {

	public abstract void onOK();

	public abstract void onCancle();

}
