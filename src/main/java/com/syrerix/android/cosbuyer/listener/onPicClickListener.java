/*
 * Generic abstract callback delivering one value of type T, named as an image path.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class onPicClickListener<T> {

	public abstract void DownClick(T imgPath);

}
