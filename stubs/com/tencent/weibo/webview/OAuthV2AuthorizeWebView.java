/*
 * Stand-in for the Tencent Weibo SDK's sign-in page: Tencent Weibo sign-in is not rebuilt.
 * The page closes at once as cancelled, sending no sign-in result.
 */
package com.tencent.weibo.webview;

import android.app.Activity;
import android.os.Bundle;

public class OAuthV2AuthorizeWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
