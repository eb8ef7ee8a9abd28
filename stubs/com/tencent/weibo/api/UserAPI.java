/*
 * Stand-in for the Tencent Weibo SDK's user API: not rebuilt; info fails with an
 * exception, which the caller handles as a network error.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class UserAPI {
	public UserAPI(String oauthVersion) {
	}

	public String info(OAuthV2 oAuth, String format) throws Exception {
		throw new Exception("Tencent Weibo is not available");
	}

	public void shutdownConnection() {
	}
}
