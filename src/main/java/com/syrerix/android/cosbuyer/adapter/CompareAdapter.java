/*
 * Binds each SiteDiff to a recycled or newly inflated CompareItemView and pairs it with the
 * ComInfo stored in the hash under the diff's siteId; positions serve as ids.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.SiteDiff;
import com.syrerix.android.cosbuyer.views.CompareItemView;

import java.util.HashMap;
import java.util.List;

/**
 * Site prices of one product, one CompareItemView (compare_item) per site, with the site's company
 * looked up in the hash by siteId.
 */
public class CompareAdapter extends BaseAdapter {

	Context context = null;
	HashMap<String, ComInfo> hash = null;
	List<SiteDiff> diffList = null;

	public CompareAdapter(Context context, HashMap<String, ComInfo> hash, List<SiteDiff> diffList) {
		this.context = context;
		this.hash = hash;
		this.diffList = diffList;
	}

	@Override
	public int getCount() {
		return diffList.size();
	}

	@Override
	public SiteDiff getItem(int position) {
		return diffList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			view = CompareItemView.inflate(context, R.layout.compare_item);
		}
		// A siteId with no entry in hash gives setShow a null ComInfo; the hash is only read here,
		// never changed.
		SiteDiff site = diffList.get(index);
		((CompareItemView) view).setShow(site, hash.get(site.siteId));
		return view;
	}

}
