/*
 * List row showing one SendAddress: onFinishInflate binds the child views, so setShow works only
 * on an inflated instance. The listener from setOnItemClick passes whichever address the last
 * setShow stored.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;

public class AddressItemView extends LinearLayout {
	ImageView current = null;
	TextView name = null;
	TextView street = null;
	TextView area = null;
	TextView tel = null;
	SendAddress address = null;

	public AddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		name = (TextView) findViewById(R.id.nameview);
		street = (TextView) findViewById(R.id.streetview);
		area = (TextView) findViewById(R.id.areaview);
		tel = (TextView) findViewById(R.id.phoneview);
		current = (ImageView) findViewById(R.id.iscurrent);

	}

	public void setShow(boolean crrent, SendAddress address) {
		this.address = address;
		name.setText(address.name);
		street.setText(address.street);
		area.setText(address.area);
		tel.setText(address.tel);
		// The iscurrent image shows only on the row flagged current; GONE also frees its space.
		if (crrent) {
			current.setVisibility(VISIBLE);
		} else {
			current.setVisibility(GONE);
		}

	}

	public static AddressItemView inflate(Context context, int skinId) {
		// The layout's root must be an AddressItemView, or the cast throws ClassCastException.
		return (AddressItemView) inflate(context, skinId, null);
	}

	public void setOnItemClick(final OnDownClickListener<SendAddress> listener) {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field at click time, so a reused row reports its latest address, or
				// null if setShow never ran.
				listener.DownClick(address);
			}
		});
	}

}
