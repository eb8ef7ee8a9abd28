/*
 * Row that shows one dtl's site name and price in two TextViews looked up at inflation, so setShow
 * must come after onFinishInflate.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.dtl;

public class SiteChangeItemView extends LinearLayout {

	public TextView siteName = null;
	public TextView sitePrice = null;

	public SiteChangeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		siteName = (TextView) this.findViewById(R.id.sitename);
		sitePrice = (TextView) this.findViewById(R.id.sitepeice);
	}

	/**
	 * The cast needs the layout root to be a SiteChangeItemView.
	 */
	public static SiteChangeItemView inflate(Context context, int skinId) {
		return (SiteChangeItemView) inflate(context, skinId, null);
	}

	public void setShow(dtl d) {
		siteName.setText(d.siteName);
		sitePrice.setText(d.price);

	}

}
