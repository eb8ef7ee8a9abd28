/*
 * Lays out a list of label strings as a grid of checkboxes, three per row, inside the table1 child
 * found once inflation finishes. Callers pass the strings and a state listener to setData, then
 * call showView to rebuild the grid. Toggling any checkbox sends its text and checked state to
 * that listener. setData on its own changes nothing on screen.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.OnStateChangeListener;

import java.util.List;

public class LablesItemView extends LinearLayout {
	Context context = null;
	List<String> chooseList = null;
	LinearLayout tableLayout = null;
	/**
	 * This one instance is shared by every checkbox; weight 1 splits each row into three equal
	 * columns, and its margins are reset on every loop pass.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT, 1);
	/**
	 * Each row fills the width and is 60 pixels tall.
	 */
	LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 60);
	TextView textView = null;

	private OnStateChangeListener<String> listener;
	private int state = STATE_OPEN;
	private static final int STATE_OPEN = 0x00;

	private static final int STATE_CLOSE = 0x01;

	public LablesItemView(Context context) {
		super(context);
		this.context = context;
	}

	public LablesItemView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	/**
	 * Inflates the layout with no parent; the cast holds only if that layout's root element is
	 * this class.
	 */
	public static LablesItemView inflate(Context context, int skinId) {
		return (LablesItemView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tableLayout = (LinearLayout) findViewById(R.id.table1);
	}

	/**
	 * A null or empty list leaves the old grid on screen, because the return comes before
	 * removeAllViews.
	 */
	private void onInitView(List<String> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		tableLayout.removeAllViews();
		// This is the ceiling of size/3, so 7 labels give (7+2)/3 = 3 rows.
		int rowNum = (list.size()+2)/3;
		for (int i = 0; i < rowNum; i++) {

			// 这3行定义表格行
			LinearLayout tableRow = new LinearLayout(context);

			for (int j = 0; j < 3; j++) {

				// 对于每一行,创建3列
				final int index = i * 3 + j;
				Log.i("object", "oninitview " + i);
				Log.i("object", "chooseList.size() " + list.size());

				final CheckBox button = new CheckBox(context);

				button.setButtonDrawable(R.drawable.lable_c);
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener receives the label text, not the index.
						listener.DownClick(buttonView.getText().toString(), isChecked);
					}
				});

				params.setMargins(5, 0, 5, 0);

				button.setLayoutParams(params);

				// Slots past the end of the list are INVISIBLE rather than GONE, so they still
				// take their third of the row; with 7 labels, indices 7 and 8 in row 3 stay blank.
				if ((index + 1) > list.size()) {
					button.setVisibility(INVISIBLE);
				} else {
					button.setTextColor(context.getResources().getColor(
							R.color.gree));
					button.setTextSize(12.0f);
					button.setText(list.get(index));
				}
				// 每次都把这个适配好的按钮添加到行中
				tableRow.addView(button);

			}

			// 把全部填充好的行添加到表格中
			tableLayout.addView(tableRow, params_row);

		}
	}

	/**
	 * Only stores the values; showView must be called afterwards to draw them.
	 */
	public void setData(List<String> list,OnStateChangeListener<String> listener) {
		this.chooseList = list;
		this.listener=listener;
	}

	public void showView() {
		onInitView(chooseList);
	}
}
