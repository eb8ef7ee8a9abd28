/*
 * Stand-in for the WeChat SDK: the API handle. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean openWXApp();

	boolean sendReq(SendMessageToWX.Req req);
}
