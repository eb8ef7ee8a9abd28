/*
 * Backs a list view with SmallKind entries: count and items read the held list, and getView reuses
 * or inflates a row, then hands it the SmallKind at that index to show.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.SmallKind;
import com.syrerix.android.cosbuyer.views.SmallKindView;

import java.util.List;

/**
 * Small categories by name, one SmallKindView (smallkind_item) per row.
 */
public class SmallKindAdapter extends BaseAdapter {

	List<SmallKind> list = null;
	Activity context = null;

	public SmallKindAdapter(List<SmallKind> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SmallKind getItem(int position) {
		// The typed return lets callers take the SmallKind without a cast.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows shift.
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			view = SmallKindView.inflate(context, R.layout.smallkind_item);
		}
		((SmallKindView) view).setShow(list.get(index));
		return view;
	}

}
