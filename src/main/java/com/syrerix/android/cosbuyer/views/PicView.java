/*
 * Lays out a grid of picture buttons from parallel arrays of drawable ids and names. showView
 * stores both arrays and rebuilds the grid with eight cells per row. A tap on a cell passes that
 * cell's name to the registered onPicClickListener. tableLayout is found in onFinishInflate, so
 * showView must be called after inflation.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.onPicClickListener;
import com.syrerix.android.cosbuyer.util.LogUtil;

public class PicView extends LinearLayout {

	Context context = null;
	LinearLayout tableLayout = null;
	/**
	 * One LayoutParams object is shared by every cell, and its weight of 1.0 splits each row's
	 * width evenly among the eight cells.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
	LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	TextView textView = null;
	ImageView imageView = null;
	String nameArr[] = null;
	int idsArr[] = null;

	public PicView(Context context) {
		super(context);
		this.context = context;
	}

	public PicView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public static PicView inflate(Context context, int skinId) {
		return (PicView) inflate(context, skinId, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		tableLayout = (LinearLayout) this.findViewById(R.id.view);

	}

	/**
	 * name must have at least as many entries as ids, because a tap on a cell reads name[index].
	 */
	private void onInitView(int[] ids, final String[] name) {

		// Null or empty ids leave the existing grid in place instead of clearing it.
		if (ids == null || ids.length == 0) {
			return;
		}

		tableLayout.removeAllViews();

		// eight pictures per row; empty cells in the last row stay invisible
		int rowNum = (ids.length + 7) / 8;
		// For 10 ids, (10 + 7) / 8 = 2 rows; the second row holds indexes 8 to 15, and 10 to 15
		// are hidden.
		for (int i = 0; i < rowNum; i++) {

			LinearLayout tableRow = new LinearLayout(context);
			for (int j = 0; j < 8; j++) {
				final int index = i * 8 + j;
				ImageView button = new ImageView(context);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// listener is read at tap time and must be set by then.
						listener.DownClick(name[index]);

					}

				});
				// Setting margins on the shared object on each pass gives every cell the same 7 by
				// 5 pixel margins.
				params.setMargins(7, 5, 7, 5);
				button.setLayoutParams(params);

				if (index + 1 > ids.length) {
					// INVISIBLE, unlike GONE, keeps the cell's space, so pictures in a short last
					// row stay as wide as those in full rows.
					button.setVisibility(View.INVISIBLE);
				} else {
					LogUtil.i("button",
							">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>button.setBackgroundResource(ids[index])");
					button.setImageResource(ids[index]);
				}

				tableRow.addView(button);
			}

			tableLayout.addView(tableRow, params_row);
		}
	}

	public void showView(String[] nameArr, int[] idsArr) {
		this.idsArr = idsArr;
		this.nameArr = nameArr;
		onInitView(idsArr, nameArr);
	}

	private onPicClickListener<String> listener;

	public void setOnChooseClickListner(onPicClickListener<String> listener) {

		this.listener = listener;
	}

}
