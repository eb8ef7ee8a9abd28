/*
 * Stand-in for the Tencent Weibo SDK: the sign-in settings and result (data holder only).
 * Serializable because it travels as the intent extra "oauth".
 */
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {
	private String redirectUri;
	private String clientId;
	private String clientSecret;
	private String accessToken;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
