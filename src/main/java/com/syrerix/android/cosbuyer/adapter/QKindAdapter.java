/*
 * Shows one row per QKindData with its name, and a count badge on the kind whose id equals
 * AppInfo.mId while AppInfo.count is above zero. The badge is worked out from AppInfo on each
 * getView, so a change there shows only once the list redraws its rows.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.QKindData;
import com.syrerix.android.cosbuyer.util.AppInfo;

import java.util.List;

public class QKindAdapter extends BaseAdapter{
		
		private List<QKindData> list=null;
		private Context context;
		
		public QKindAdapter(List<QKindData> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public QKindData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			QKindData data = list.get(index);
			if(view == null)
			{
				view = View.inflate(context, R.layout.qkind_item, null);
			}
			// The badge is hidden explicitly when this row is not the match, because rows are
			// recycled: a row that showed count 3 for the matching kind would keep it when reused
			// for another kind.
			if (data.id.equals(AppInfo.mId) && AppInfo.count > 0) {
				((TextView)view.findViewById(R.id.num)).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.num)).setText(AppInfo.count+"");
			} else {
				((TextView)view.findViewById(R.id.num)).setVisibility(View.GONE);
			}
			((TextView)view.findViewById(R.id.name)).setText(data.name);
			
			return view;
		}

	}
