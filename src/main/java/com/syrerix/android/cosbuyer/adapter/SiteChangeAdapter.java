/*
 * Shows one SiteChangeItemView row per dtl entry. sitechangeitemview is inflated only when no
 * recycled row is given; a recycled row is just rebound through setShow. getItem returns the entry
 * itself and getItemId is always 0, so a picked entry is known by its position or by the returned
 * dtl.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.dtl;
import com.syrerix.android.cosbuyer.views.SiteChangeItemView;

import java.util.List;

public class SiteChangeAdapter extends BaseAdapter{
		
		private List<dtl> list=null;
		private Context context;
		
		public SiteChangeAdapter(List<dtl> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public dtl getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			if(view != null)
			{
				((SiteChangeItemView)view).setShow(list.get(index));
			}else{
				view = SiteChangeItemView.inflate(context, R.layout.sitechangeitemview);
				((SiteChangeItemView)view).setShow(list.get(index));
			}
			return view;
		}

	}
