/*
 * Backs a list widget with one row per PersonKey entry, showing its selectName beside its
 * showValue. The adapter keeps the caller's list itself rather than a copy. A showValue the caller
 * later changes therefore shows on the next redraw, and checkCanPass and getAtt see it too.
 * getItemId is always 0, so callers tell rows apart by position.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.PersonKey;

import java.util.List;

public class PersonAttAdapter extends BaseAdapter{
	
	private List<PersonKey> list=null;
	private Context context;
    
	public PersonAttAdapter(List<PersonKey> list,Context context){
		this.list=list;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PersonKey getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// A recycled row already holds both text fields, so only their texts are replaced;
		// personinfo_item is inflated only when no row is handed in.
		if (convertView != null) {
			TextView val = (TextView) convertView
					.findViewById(R.id.name);
			val.setText(list.get(index).selectName);
			TextView val1 = (TextView) convertView
					.findViewById(R.id.choosename);
			val1.setText(list.get(index).showValue);
		} else {
			convertView = View.inflate(context, R.layout.personinfo_item, null);
			TextView val = (TextView) convertView
					.findViewById(R.id.name);
			val.setText(list.get(index).selectName);
			TextView val1 = (TextView) convertView
					.findViewById(R.id.choosename);
			val1.setText(list.get(index).showValue);
		}
		return convertView;
	}

	/**
	 * Gives false as soon as any entry's showValue equals the empty string, otherwise true, which
	 * includes an empty list; with entries showing "M", "" and "L", the loop stops at the second
	 * entry and returns false.
	 */
	public boolean checkCanPass() {
		boolean res = true;
		for (PersonKey key : list) {
			if (key.showValue.equals("")) {
				res = false;
				break;
			}
					
		}
		return res;
	}
	
	public List<PersonKey> getAtt(){
		return list;
	}
	
}
