package com.syrerix.android.cosbuyer.lib;

/**
 * The body of an HTTP reply as text. A Response made with no request holds null.
 */
public class Response {
	private String body;

	public Response() {
	}

	Response(String body) {
		this.body = body;
	}

	public String asString() {
		return body;
	}
}
