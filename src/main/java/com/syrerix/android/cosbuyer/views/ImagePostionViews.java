/*
 * A row of page-indicator dots. initViews builds one ImageView per page, all showing the normal
 * drawable. setCurrent then reads current to know which dot to reset, and moves the highlight
 * drawable to the requested dot.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePostionViews extends LinearLayout {

	int number = 1;

	int current = 0;

	List<ImageView> list = new ArrayList<ImageView>();

	Context context = null;

	LinearLayout.LayoutParams params = null;

	Drawable image_n = null;

	Drawable image_current = null;

	public ImagePostionViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// One LayoutParams object with 5-pixel side margins is shared by every dot.
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 5, 0);
		// Both drawables are loaded once, and the same instances are reused for all dots.
		image_current = context.getResources().getDrawable(R.drawable.pos_h);
		image_n = context.getResources().getDrawable(R.drawable.pos_n);
	}

	public void initViews(int number) {
		this.number = number;
		list.clear();
		// the old index may not exist in the new list
		current = 0;
		this.removeAllViews();
		for (int i = 0; i < number; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(image_n);
			this.addView(imageView, params);
			list.add(imageView);
		}
		setCurrent(0);
	}

	/**
	 * i must lie in [0, list size), or list.get throws. Example: with three dots, current 0 and i
	 * 2, dot 0 gets image_n, dot 2 gets image_current, and current becomes 2.
	 */
	public void setCurrent(int i) {
		if(list.size()>0){
			list.get(current).setImageDrawable(image_n);
			list.get(i).setImageDrawable(image_current);
		}
		current = i;
	}
}
