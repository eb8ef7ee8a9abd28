/*
 * Abstract callback that delivers a single integer through onChange.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class ListBarListener {
	public abstract void onChange(int number);
}
