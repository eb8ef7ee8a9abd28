/*
 * Generic abstract callback delivering one T; MenuView uses it with Integer item indexes.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class OnDownClickListener<T> {

	public abstract void DownClick(T obj);

}
