/*
 * Row that shows a SmallKind's kind_name in a TextView found in onFinishInflate, so setShow must
 * run after inflation.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.SmallKind;

public class SmallKindView extends RelativeLayout {

	public TextView nameSmall = null;

	public SmallKindView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The cast holds only when the layout root is a SmallKindView.
	 */
	public static SmallKindView inflate(Context context, int skinId) {
		return (SmallKindView) inflate(context, skinId, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		nameSmall = (TextView) this.findViewById(R.id.namesmall);
	}

	public void setShow(SmallKind kind) {
		nameSmall.setText(kind.kind_name);

	}
}
