/*
 * Binds a zone row in two steps: onFinishInflate looks up the picture and three text views once,
 * and setShow then only writes text into them.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.CXArea;

/**
 * Row of the promotion-zone list (cx_item): the zone picture, filled by CXAdapter, and the zone's
 * name, content and time.
 */
public class CXItemView extends RelativeLayout {

	/**
	 * Public so the picture can be set from outside; the text views are written only through
	 * setShow.
	 */
	public ImageView imageView = null;
	TextView message1 = null;
	TextView message2 = null;
	TextView message3 = null;

	public CXItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout's root must be a CXItemView or the cast throws ClassCastException.
	 */
	public static CXItemView inflate(Context context, int skinId) {
		return (CXItemView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Until this runs the fields are null, so a view built in code rather than inflated makes
		// setShow throw NullPointerException.
		imageView = (ImageView) findViewById(R.id.cximage);
		message1 = (TextView) findViewById(R.id.message1);
		message2 = (TextView) findViewById(R.id.message2);
		message3 = (TextView) findViewById(R.id.message3);
	}

	public void setShow(CXArea area) {
		message1.setText(area.zoneName);
		message2.setText(area.zoneContent);
		message3.setText(area.zoneTime);
	}
}
