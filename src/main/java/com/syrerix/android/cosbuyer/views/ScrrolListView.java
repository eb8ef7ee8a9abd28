/*
 * Wraps an inner LinearLayout list and a footer tail. Added views go into the inner list. The tail
 * can be shown, hidden or given a click handler, and it switches between a spinner with loading
 * text and a "more" label. Child lookups happen in onFinishInflate, so every method needs
 * inflation to have finished.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;

import java.util.List;

public class ScrrolListView extends LinearLayout {

	LinearLayout listView = null;
	LinearLayout tail = null;
	Context context = null;
	ProgressBar loading = null;
	TextView loadingText = null;

	public ScrrolListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public static ScrrolListView inflate(Context context, int skinId) {
		return (ScrrolListView) inflate(context, skinId, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (LinearLayout) this.findViewById(R.id.view);
		tail = (LinearLayout) this.findViewById(R.id.tail);
		loading = (ProgressBar) this.findViewById(R.id.head_progressBar);
		loadingText = (TextView) this.findViewById(R.id.loadingtext);

	}

	public void setShow() {

	}

	/**
	 * Overrides the single-argument addView so a caller's view lands in the inner list rather than
	 * beside it in this layout.
	 */
	@Override
	public void addView(View view) {
		listView.addView(view);
	}

	public void addView(List<View> list) {
		for (View view : list) {
			listView.addView(view);
		}

	}

	/**
	 * start and count index the inner list's children, not this layout's.
	 */
	public void removeViews(int start, int count) {
		listView.removeViews(start, count);
	}

	public void addTail() {
		tail.setVisibility(View.VISIBLE);
	}

	public void removeTail() {
		// GONE takes the tail out of layout, so it uses no space.
		tail.setVisibility(View.GONE);
	}

	public void setTailListener(OnClickListener listener) {
		tail.setOnClickListener(listener);
	}

	public void setLoading() {
		loadingText.setText(context.getString(R.string.loading));
		loading.setVisibility(View.VISIBLE);
	}

	public void setLoadingClose() {
		loadingText.setText(context.getString(R.string.more));
		loading.setVisibility(View.GONE);
	}

	/**
	 * Each child of the inner list is cast to OrderHistoryView, so the list must hold only those
	 * views or a ClassCastException is thrown.
	 */
	public void onRecycle() {

		for (int i = 0; i < listView.getChildCount(); i++) {
			((OrderHistoryView) listView.getChildAt(i)).recycleBitmap();
		}

	}
}
