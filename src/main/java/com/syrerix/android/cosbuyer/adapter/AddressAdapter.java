package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;

import java.util.List;

/**
 * Place names of the address picker (province, city, area, address); getItem returns the name.
 */
public class AddressAdapter extends MyAdpter {

	public AddressAdapter(List<String> list, Context context) {
		super(list, context);
	}

}
