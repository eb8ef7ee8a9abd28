/*
 * Abstract callback that passes a site id and site name to onCarRefresh.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class OnCarRefreshListener {
	public abstract void onCarRefresh(String siteId, String siteName);
}
