/*
 * Stand-in for the WeChat SDK: the API it hands out answers as if WeChat were not
 * installed (registerApp, openWXApp and sendReq return false and send nothing).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean option) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return false;
			}

			public boolean openWXApp() {
				return false;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				return false;
			}
		};
	}
}
