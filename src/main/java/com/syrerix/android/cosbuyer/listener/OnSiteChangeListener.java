/*
 * Abstract callback that passes a site id and a site name to onSiteChange.
 */
package com.syrerix.android.cosbuyer.listener;

public abstract class OnSiteChangeListener {
	public abstract void onSiteChange(String siteID, String siteName);
}
