/*
 * Generic abstract callback delivering one object of type T with a boolean flag.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class OnStateChangeListener<T> {

	public abstract void DownClick(T obj,boolean flag);

}
