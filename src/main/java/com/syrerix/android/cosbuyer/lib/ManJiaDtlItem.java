/*
 * Holds a site id and a site name, both starting as empty strings.
 */
package com.syrerix.android.cosbuyer.lib;

public class ManJiaDtlItem {
	public String siteId = "";
	public String siteName = "";

	public ManJiaDtlItem(String id, String name) {
		siteId = id;
		siteName = name;
	}
}
