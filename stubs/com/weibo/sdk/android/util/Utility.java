/*
 * Stand-in for the Sina Weibo SDK's helper class: showToast shows a short toast.
 */
package com.weibo.sdk.android.util;

import android.content.Context;
import android.widget.Toast;

public class Utility {
	public static void showToast(String content, Context context) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
