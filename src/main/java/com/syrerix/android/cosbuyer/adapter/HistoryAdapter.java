/*
 * Feeds a list view with the order entries of an OrderHistory, one OrderHistoryView row per entry.
 * Each row gets the shared click listener, a background that alternates by position, and its entry
 * together with the history's currentDate.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.OrderHistory;
import com.syrerix.android.cosbuyer.datamodle.OrderHistoryItem;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.views.OrderHistoryView;

public class HistoryAdapter extends BaseAdapter {

	/**
	 * Read on every getCount and getView call, so it and its list must be non-null before the
	 * adapter is attached to a list.
	 */
	public OrderHistory result = null;
	Activity context = null;
	OnDownClickListener<OrderHistoryItem> listener = null;

	public HistoryAdapter(Activity conext, OrderHistory result) {

		this.context = conext;
		this.result = result;

	}

	@Override
	public int getCount() {
		return result.list.size();
	}

	@Override
	public OrderHistoryItem getItem(int arg0) {

		return result.list.get(arg0);

	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers must work by position.
		return 0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {

		// Only a first-time call inflates order_item; a recycled view is rebound as it is.
		if (view == null) {
			view = OrderHistoryView.inflate(context, R.layout.order_item);
		}

		((OrderHistoryView) view).setOnClickListner(listener);
		RelativeLayout pView = (RelativeLayout) view.findViewById(R.id.orderback);
		// Even positions get white and odd ones gree1, so rows 0, 1 and 2 get white, gree1 and
		// white; both branches set a color, so a recycled view never keeps its old one.
		if (arg0 % 2 == 0) {
			pView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			pView.setBackgroundColor(context.getResources().getColor(R.color.gree1));
		}

		((OrderHistoryView) view).setShow(result.currentDate, result.list.get(arg0), context);

		return view;
	}

	/**
	 * Rows read the listener only when getView runs, so a listener set later reaches only rows
	 * bound after that.
	 */
	public void setListener(OnDownClickListener<OrderHistoryItem> listener) {
		this.listener = listener;
	}

}
