/*
 * A grid of labels. setData stores a list of strings, and showView lays them out in rows of three
 * TextViews inside the table1 child. The last row is padded with invisible cells so the columns
 * stay aligned. Nothing is built until showView runs.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.OnChooseClickListener;

import java.util.List;

public class LableItemShowView extends LinearLayout {
	
	private static final int STATE_OPEN = 0;
	private static final int STATE_CLOSE = 1;
	
	Context context = null;

	List<String> chooseList = null;

	LinearLayout tableLayout = null;

	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
	LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
	private OnChooseClickListener listener;

	TextView textView = null;
	
	private int state = 0;

	public LableItemShowView(Context context) {
		super(context);
		this.context = context;
	}

	public LableItemShowView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public static LableItemShowView inflate(Context context, int skin) {
		return (LableItemShowView) inflate(context, skin, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tableLayout = (LinearLayout) findViewById(R.id.table1);
	}

	private void onInitView(List<String> list) {
		// This returns before removeAllViews, so a null or empty list leaves the earlier rows in
		// place.
		if (list == null || list.size() == 0) {
			return;
		}
		tableLayout.removeAllViews();
		// This is ceiling division by 3: 7 labels give (7+2)/3 = 3 rows, and the last row holds
		// one label and two invisible cells.
		int rowNum = (list.size() + 2) / 3;

		for (int i = 0; i < rowNum; i++) {
			LinearLayout tableRow = new LinearLayout(context);
			for (int j = 0; j < 3; j++) {
				Log.i("object", "oninitview " + i);
				Log.i("object", "chooseList.size() " + list.size());
				int index = i * 3 + j;
				TextView button = new TextView(context);
				button.setBackgroundResource(R.drawable.lable_bg);
				button.setGravity(Gravity.CENTER_VERTICAL);
				// params is one shared object, so every cell in every row gets the same 20-pixel
				// left margin.
				params.setMargins(20, 0, 0, 0);
				button.setLayoutParams(params);
				// index + 1 > size means the cell lies past the end of the list. INVISIBLE, unlike
				// GONE, keeps the cell's space, so the grid stays aligned.
				if (index + 1 > list.size()) {
					button.setVisibility(View.INVISIBLE);
				} else {
					button.setTextColor(context.getResources().getColor(R.color.gree));
					button.setTextSize(13);
					button.setText(list.get(index));
				}
				tableRow.addView(button);
			}
			tableLayout.setGravity(Gravity.CENTER_VERTICAL);
			tableLayout.addView(tableRow, params_row);
		}
	}
	
	public void setData(List<String> list){
		this.chooseList = list;
	}
	
	/**
	 * table1 must already have been found by onFinishInflate. Each call rebuilds the rows from the
	 * stored list and replaces the earlier ones.
	 */
	public void showView(){
		onInitView(this.chooseList);
	}

	public void setOnChooseClickListner(OnChooseClickListener listener) {
		this.listener = listener;
	}
}
