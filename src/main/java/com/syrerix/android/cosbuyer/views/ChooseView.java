/*
 * A filter panel that lays out option toggles three per row, under a title taken from the options'
 * type. setData stores the base options, the optional extra options and the list of selected ids.
 * showView renders the base list, showMoreView renders the base list plus the extras, and the
 * arrow image switches between the two. Checking or unchecking a toggle updates the shared
 * selection list and notifies the OnChooseClickListener.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Choose;
import com.syrerix.android.cosbuyer.listener.OnChooseClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseView extends LinearLayout {
	Context context = null;
	List<Choose> chooseList = null;
	List<Choose> moreList = null;
	List<Choose> totalList = null;
	/**
	 * setData replaces this with the caller's list, so additions and removals here are visible to
	 * the caller and carry over when the grid is rebuilt.
	 */
	List<String> isChoose = new ArrayList<String>();
	HashMap<String, ToggleButton> hashButton = new HashMap<String, ToggleButton>();
	private OnChooseClickListener listener;

	LinearLayout tableLayout = null;
	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
	LayoutParams params_row = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	TextView textView = null;
	ImageView imageView = null;

	private static final int STATE_OPEN = 0;
	private static final int STATE_CLOSE = 1;
	/**
	 * Tracks which list the arrow last rendered; starts closed.
	 */
	private int state = STATE_CLOSE;

	public ChooseView(Context context) {
		super(context);
		this.context = context;
	}

	public ChooseView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;

	}

	public static ChooseView inflate(Context context, int skinId) {
		return (ChooseView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tableLayout = (LinearLayout) findViewById(R.id.table1);
		textView = (TextView) findViewById(R.id.choosetype);
		imageView = (ImageView) findViewById(R.id.more1);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
// The initial state is STATE_CLOSE, so the first click expands to totalList. The next click
// shows only chooseList again.
if(state==STATE_OPEN){
	state=STATE_CLOSE;
	imageView.setBackgroundResource(R.drawable.more_brand);
	showView();
}else{
	state=STATE_OPEN;
	imageView.setBackgroundResource(R.drawable.get_up);
	showMoreView();
}
				
			}
		});
	}

	/**
	 * Null or empty input returns before removeAllViews, so the previous rows stay. Rows are
	 * rounded up: 7 items give 3 rows of 3 cells, the last two being invisible placeholders
	 * without tags.
	 */
	private void onInitView(final List<Choose> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		tableLayout.removeAllViews();
		textView.setText(getTitle(list.get(0).type));
		int rowNum = (list.size() + 2) / 3;
		for (int i = 0; i < rowNum; i++) {
			LinearLayout tableRow = new LinearLayout(context);
			for (int j = 0; j < 3; j++) {
				Log.i("object", "oninitview " + i);
				Log.i("object", "chooseList.size() " + list.size());
				final int index = i * 3 + j;
				final ToggleButton button = new ToggleButton(context);
				button.setBackgroundResource(R.drawable.chooseitem);
				// The listener is attached before the setChecked call below, so preselected
				// buttons fire it and call OnChooseClick(choose, true) during rendering.
				// setOnChooseClickListner must therefore come before showView.
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean b) {
						final Choose choose = (Choose) button.getTag();
						// The contains checks keep each id in the list at most once, so repeated
						// events are harmless.
						if (b && !isChoose.contains(choose.id))
							isChoose.add(choose.id);
						else if (!b && isChoose.contains(choose.id)) {
							isChoose.remove(choose.id);
						}
						listener.OnChooseClick(choose, b);

					}
				});
				params.setMargins(5, 2, 5, 2);
				button.setLayoutParams(params);
				// Cells past the end of the list keep their slot, so a short last row stays
				// aligned with the full rows.
				if ((index + 1) > list.size()) {
					button.setVisibility(INVISIBLE);
				} else {
					button.setTag(list.get(index));

					button.setText(list.get(index).name);
					button.setTextOff(list.get(index).name);
					button.setTextOn(list.get(index).name);
					if (isChoose.contains(list.get(index).id)) {
						button.setChecked(true);
					}
				}
				tableRow.addView(button);
			}
			tableLayout.addView(tableRow, params_row);
			// A one-pixel divider follows every row, including the last.
			View line = new View(context);
			line.setBackgroundColor(context.getResources().getColor(R.color.gree2));
			tableLayout.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * The arrow is made visible, and totalList rebuilt, only when extras exist. With no extras,
	 * totalList keeps its prior value, null on first use, and showMoreView then leaves the grid
	 * unchanged.
	 */
	public void setData(List<Choose> list, List<Choose> more, List<String> isChoose) {
		this.chooseList = list;
		this.moreList = more;
		this.isChoose = isChoose;
		if (more != null && more.size() > 0) {
			imageView.setVisibility(View.VISIBLE);
			totalList = new ArrayList<Choose>();
			totalList.addAll(list);
			totalList.addAll(more);

		}
	}

	public void showView() {
		onInitView(chooseList);
	}

	public void showMoreView() {
		onInitView(totalList);
	}

	public void setOnChooseClickListner(OnChooseClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Unknown type keys fall back to the generic category label, and a null type would throw.
	 */
	private String getTitle(String type) {
		String title = "分类";
		title = type.equals("brandList") ? "品牌"
				: type.equals("effList") ? "功效"
				: type.equals("hairList") ? "发质"
				: type.equals("skinList") ? "肤质"
				: type.equals("funList") ? "护理"
				: type.equals("waterList") ? "香水"
				: type.equals("capcityList") ? "容量"
				: type.equals("seriesList") ? "系列"
				: type.equals("suitList") ? "套装"
				: type.equals("pmtZJTList") ? "促销信息"
				: "分类";
		return title;
	}

}
