/*
 * Lists the Standards entries as more_size_item rows, each showing pdtName and pdtSize. A marker
 * image shows only on the entry whose pdtId equals the id given to the constructor. getItem and
 * getItemId carry no data, so callers must read sdandarsList by position.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Standards;

import java.util.ArrayList;
import java.util.List;

public class MoreSizeAdapter extends BaseAdapter {

	public List<Standards> sdandarsList = new ArrayList<Standards>();
	Context context = null;
	String pdtId = "";

	public MoreSizeAdapter(Context context, List<Standards> sdandarsList,
			String pdtIds) {
		super();
		this.context = context;
		// Replaces the empty default list, so the list passed in must be non-null for getCount.
		this.sdandarsList = sdandarsList;
		this.pdtId = pdtIds;
	}

	@Override
	public int getCount() {
		return sdandarsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null; the entry for a position is sdandarsList.get(position).
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {

		Standards size = sdandarsList.get(arg0);
		// A newly inflated row calls equals on size.pdtId without a null check, so entries
		// reaching this branch need a non-null pdtId; the recycled branch below treats a null
		// pdtId as not current.
		if (view == null) {
			RelativeLayout layout = (RelativeLayout) View.inflate(context,
					R.layout.more_size_item, null);
			view = layout;

			TextView sizeText = (TextView) layout.findViewById(R.id.name);
			sizeText.setText(size.pdtName + " " + size.pdtSize);
			ImageView imgView = (ImageView) layout.findViewById(R.id.current);
			// If the constructor got "a" and the entries have pdtIds "a" and "b", only the first
			// row shows the marker.
			if (size.pdtId.equals(pdtId)) {
				imgView.setVisibility(View.VISIBLE);
			} else {
				// The marker's visibility is set in both cases, so a recycled row never keeps the
				// marker from its old entry.
				imgView.setVisibility(View.GONE);
			}

		} else {
			TextView sizeText = (TextView) view.findViewById(R.id.name);
			sizeText.setText(sdandarsList.get(arg0).pdtName + " "
					+ sdandarsList.get(arg0).pdtSize);
			ImageView imgView = (ImageView) view.findViewById(R.id.current);
			// A null pdtId counts as not current here, and its marker is hidden.
			if (size.pdtId != null && size.pdtId.equals(pdtId)) {
				imgView.setVisibility(View.VISIBLE);
			} else {
				imgView.setVisibility(View.GONE);
			}
		}

		return view;
	}

}
