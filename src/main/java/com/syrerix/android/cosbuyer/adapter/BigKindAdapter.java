/*
 * Read-only adapter over a list of BigKind, where each row's position doubles as its id.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.BigKind;
import com.syrerix.android.cosbuyer.views.SearchItemView;

import java.util.List;

/**
 * Top-level categories by name, one SearchItemView (textitem) per row.
 */
public class BigKindAdapter extends BaseAdapter {

	List<BigKind> list = null;
	Context context = null;

	public BigKindAdapter(List<BigKind> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BigKind getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// A recycled view is reused as it is, so every row this adapter hands out must be a
		// SearchItemView; only its text is reset on each bind.
		if (view == null) {
			view = SearchItemView.inflate(context, R.layout.textitem);
		}
		((SearchItemView) view).setShow(list.get(index).kind_name);
		return view;
	}

}
