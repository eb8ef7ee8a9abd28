/*
 * Request outcome callbacks keyed by request id: a response string, an error string or an
 * exception.
 */
package com.syrerix.android.cosbuyer.listener;

public interface RequestListener {
	public abstract void onComplete(int reqId,String response);
	public abstract void onWeiboError(int reqId,String e);
	public abstract void onIOException(int reqId,Exception e);
}
