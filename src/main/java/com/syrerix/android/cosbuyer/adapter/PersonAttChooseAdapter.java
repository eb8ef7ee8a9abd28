/*
 * Backs a list widget with one row per PersonAttiItemValue, each showing only the item's value in
 * the choosename field. getItem returns the item itself, so a click handler can read the picked
 * value directly; getItemId is always 0.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.PersonAttiItemValue;

import java.util.ArrayList;

public class PersonAttChooseAdapter extends BaseAdapter{
	
	ArrayList<PersonAttiItemValue> list=null;
	private Context context;
	
	public PersonAttChooseAdapter(ArrayList<PersonAttiItemValue> list,Context context){
		this.list=list;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PersonAttiItemValue getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// A recycled person_item_arr row is only given the new text, so it keeps its layout and
		// field; inflation happens just when no row is handed in.
		if (convertView != null) {
			TextView val1 = (TextView) convertView
					.findViewById(R.id.choosename);
			val1.setText(list.get(index).value);
		} else {
			convertView = View.inflate(context, R.layout.person_item_arr, null);
			TextView val1 = (TextView) convertView
					.findViewById(R.id.choosename);
			val1.setText(list.get(index).value);
		}
		return convertView;
	}

}
