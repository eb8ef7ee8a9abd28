/*
 * Runs an HTTP GET, POST or DELETE through one HttpClient and reports the response text, or any
 * exception, to a RequestListener tagged with the caller's request id. The work runs either on a
 * newly started thread or on the caller's thread.
 */
package com.syrerix.android.cosbuyer.lib;

import android.util.Log;

import com.syrerix.android.cosbuyer.listener.RequestListener;

class AsyncWeiboRunner{

	public static final int GET_METHOD = 1;
	public static final int POST_METHOD = 2;
	public static final int DELETE_METHOD = 3;
	private HttpClient client;

	public AsyncWeiboRunner(HttpClient client) {
		this.client = client;
	}

	/**
	 * When isAsyn is true, execute runs on a fresh thread, so the listener callbacks arrive off
	 * the calling thread. Otherwise they finish before request returns.
	 */
	public void request(final int reqId, final String url, final PostParameter[] params, final int method,
			final RequestListener listener, final boolean isAsyn) {
		if (isAsyn) {
			new Thread(new Runnable() {
				public void run() {
					 execute(reqId,url,params,method,listener);
				}
			}).start();
		} else {
			execute(reqId,url,params,method,listener);
			
		}
	}
	
	private void execute(final int reqId, final String url, final PostParameter[] params, final int method,
			final RequestListener listener){
		// An unrecognised method code makes no request, so this default-constructed Response is
		// what gets reported to onComplete.
		Response response = new Response();
		try {
			if (method == GET_METHOD) {
				response = client.get(url);
			} else if (method == POST_METHOD) {
				response = client.post(url, params);
			} else if (method == DELETE_METHOD) {
				response = client.delete(url);
			}
			listener.onComplete(reqId, response.asString());
			Log.i("object", "meizhuang : " + response.asString());
		} catch (Exception e) {
			listener.onIOException(reqId, e);
		}
	}

}
