/*
 * Row view that shows one string in its itemkind TextView; setShow must follow inflation, since
 * the TextView is looked up in onFinishInflate.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;

public class SearchItemView extends RelativeLayout {

	TextView textView = null;
	protected Context mContext;

	public SearchItemView(Context context) {
		super(context);

		mContext = context;

	}

	public SearchItemView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;

	}

	/**
	 * The cast needs the layout root to be a SearchItemView.
	 */
	public static SearchItemView inflate(Context context, int skinId) {
		return (SearchItemView) inflate(context, skinId, null);
	}

	protected void onFinishInflate() {
		textView = (TextView) this.findViewById(R.id.itemkind);
		super.onFinishInflate();
	}

	public void setShow(String s) {
		textView.setText(s);
	}
}
