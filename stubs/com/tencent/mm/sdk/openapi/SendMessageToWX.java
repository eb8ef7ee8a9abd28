/*
 * Stand-in for the WeChat SDK: the share request (data holder only).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		/** scene value for a single chat session */
		public static final int WXSceneSession = 0;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
