/*
 * Shows one sortitem row per GoodsListModle.Sort entry with that entry's name in the sortname
 * field. getView inflates a new row on every call and does not reuse the recycled view it is
 * handed. setCurrent only stores the given index in currentId, and getView does not read it.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.GoodsListModle;

import java.util.List;

public class SortAdapter extends BaseAdapter{

	private List<GoodsListModle.Sort> list=null;
	private Activity context;
	int currentId;
	public SortAdapter(List<GoodsListModle.Sort> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodsListModle.Sort getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.sortitem, null);
		TextView textView = (TextView) linearLayout.findViewById(R.id.sortname);
		textView.setText(list.get(index).name);
		return linearLayout;
	}

	public void setCurrent(int i) {
		currentId = i;
	}
	
	
}
