/*
 * Stand-in for the WeChat SDK: a web page to share (data holder only).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
