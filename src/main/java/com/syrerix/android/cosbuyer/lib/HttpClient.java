package com.syrerix.android.cosbuyer.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends GET, POST (form) and DELETE requests and returns the reply body as UTF-8 text.
 * The URL is sent as given: java.net.URL does not re-check it, so the characters that
 * StringUtil.urlEncode leaves raw (" : , and others) go out unchanged.
 * A reply status of 400 or more throws an IOException.
 */
public class HttpClient {
	private static HttpClient instance;

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public Response get(String url) throws IOException {
		return request(url, "GET", null);
	}

	/**
	 * params may be null: the request is then sent with an empty body.
	 */
	public Response post(String url, PostParameter[] params) throws IOException {
		StringBuffer body = new StringBuffer();
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					body.append("&");
				}
				body.append(URLEncoder.encode(params[i].name, "UTF-8")).append("=")
						.append(URLEncoder.encode(params[i].value == null ? "" : params[i].value, "UTF-8"));
			}
		}
		return request(url, "POST", body.toString().getBytes("UTF-8"));
	}

	public Response delete(String url) throws IOException {
		return request(url, "DELETE", null);
	}

	private Response request(String url, String method, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new Response(new String(bytes.toByteArray(), "UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
