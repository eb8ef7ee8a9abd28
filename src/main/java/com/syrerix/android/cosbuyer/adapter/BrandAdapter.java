/*
 * Shows brands two to a row by mapping each list row to a pair of items, the second of which is
 * null when the count is odd.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.BrandsItem;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.views.BrandItemView;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
	List<BrandsItem> list = null;
	Context context = null;
	WebApi lib = null;
	public BrandAdapter(Context context, List<BrandsItem> list) {
		this.list = list;
		this.context = context;
		lib = new WebApi();
	} 

	@Override
	public int getCount() {
		// two brands per row
		int size = list.size();
		// Rounds up: 5 brands give 3 rows, and row 2 holds brand 4 with an empty second slot.
		return (size + 1) / 2; 
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = BrandItemView.inflate(context, R.layout.brand_item, null);
			((BrandItemView) view).setShow(getItemView(pos, 0),
					getItemView(pos, 1),lib);
		} else {

			((BrandItemView) view).setShow(getItemView(pos, 0),
					getItemView(pos, 1),lib);
		}
		return view;

	}

	private BrandsItem getItemView(int pos, int index) {
		// Row pos covers list indexes 2*pos and 2*pos+1; past the end this returns null, e.g. row
		// 2, slot 1 of 5 brands is index 5.
		int postion = pos * 2 + index;
		if (list.size() <= postion) {
			return null;
		}
		return list.get(postion);
	}

}
