/*
 * Four sign-in outcomes; Weibo.authorize only calls onError.
 */
package com.syrerix.android.cosbuyer.weibo.net;

import android.os.Bundle;

/**
 * Result of Weibo.authorize.
 */
public interface WeiboDialogListener {
	public void onComplete(Bundle values);

	public void onWeiboException(WeiboException e);

	public void onError(DialogError e);

	public void onCancel();
}
