package com.syrerix.android.cosbuyer.weibo.net;

/**
 * Weibo failure, handed to WeiboDialogListener.onWeiboException.
 */
public class WeiboException extends Exception {
}
