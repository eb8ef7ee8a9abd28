/*
 * Holds one shared client whose setters store the key, secret and redirect URL; authorize answers
 * synchronously through the listener.
 */
package com.syrerix.android.cosbuyer.weibo.net;

import android.app.Activity;

/**
 * Sina Weibo sign-in client. Sina sign-in is not available: authorize answers at once
 * through WeiboDialogListener.onError.
 */
public class Weibo {
	private static Weibo instance;
	private String appKey;
	private String appSecret;
	private String redirectUrl;

	/**
	 * Synchronized, so threads asking at once all get the same instance.
	 */
	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	/**
	 * onError runs before authorize returns; a null listener throws NullPointerException.
	 */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		listener.onError(new DialogError("Sina sign-in is not available"));
	}
}
