package com.syrerix.android.cosbuyer.weibo.net;

/**
 * Sign-in dialog failure, handed to WeiboDialogListener.onError.
 */
public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
