/*
 * Stand-in for the Sina Weibo SDK: only the instance the app keeps; Sina sign-in goes
 * through the project's own weibo.net.Weibo.
 */
package com.weibo.sdk.android;

public class Weibo {
	private static Weibo instance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}
}
