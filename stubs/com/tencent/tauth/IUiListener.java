/*
 * Stand-in for the QQ sign-in SDK: the result callback (see Tencent).
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
