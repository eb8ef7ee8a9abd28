/*
 * Draws a vertical strip of strings, one per equal-height slot, and turns touches along it into
 * slot indices. Slot height is fixed on the first draw that sees a non-empty list, and touches are
 * ignored until then. While a finger is down, a translucent rounded bar is painted behind the
 * text. Whenever the touched slot's string differs from the last reported one, the listener gets
 * the new index.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.syrerix.android.cosbuyer.listener.ListBarListener;

import java.util.ArrayList;

public class ListBarView extends View {
	ArrayList<String> list = new ArrayList<String>();
	String currentStr = "";
	int h = 0, w = 0;
	int perH = 0, currentPos = 0;
	boolean beThouch = false;
	ListBarListener listener = null;
	Paint paint = null, paintArea = null;

	public ListBarView(Context context, AttributeSet attrs) {
		super(context, attrs); // 必须实现这个构造方法，因为该类在xml中使用，如果在java代码中直接使用这个类，则只要实现
		// 一个参数的构造方法就可以了

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		paint.setAntiAlias(true);
		paint.setTextSize(15);
		paint.setColor(0xFF39B0C9);
		
		paintArea = new Paint();
		paintArea.setColor(0x33000000);
		paintArea.setAntiAlias(true);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// h doubles as a measured flag, so the size and slot height are taken only once; a list
		// set later keeps the old perH.
		if (h == 0 && list.size() != 0) { // 只是为了取得话布局的高度与宽度
			h = getHeight();
			// The width is forced even so that w/2 is exact for the arc and rect edges below.
			w = getWidth() % 2 == 1 ? getWidth() - 1 : getWidth();
			try {
				perH = h / list.size();
			} catch (Exception e) {
				perH = h;
			}
		}
		
		for (int i = 0; i < list.size(); i++) { // 首先画出字体
			// Each string's baseline sits at the bottom of slot i, 14 pixels in from the left.
			canvas.drawText(list.get(i), 14, perH * i + perH, paint);
		}
		
		if(beThouch){
			// The bar is two half-circles of diameter w capping a rect that runs from w/2 to h -
			// w/2.
			RectF oval2 = new RectF(0, 0, w, w); // 设置个新的长方形
			RectF oval3 = new RectF(0, h - w, w, h); // 设置个新的长方形
			Rect rect = new Rect(0, w/2, w, h - w/2);
			
			canvas.drawArc(oval2, 0, -180, true, paintArea);
			canvas.drawRect(rect, paintArea);
			canvas.drawArc(oval3, 0, +180, true, paintArea);
		}
	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("list", event.getY() + "");
		int cH = (int) (event.getY() < 0 ? 0 : event.getY());

		if (perH == 0 || list.isEmpty()) {
			return true;
		}
		// With perH 40, y 130 gives slot 3; a y below the last slot clamps to the final index.
		currentPos = cH / perH;
		if (currentPos >= list.size()) {
			currentPos = list.size() - 1;
		}

		String s = list.get(currentPos);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// There is no break here, so a down press falls through to the move code and the first
			// touched slot is reported at once.
			beThouch = true;
		case MotionEvent.ACTION_MOVE:
			if (!s.equals(currentStr)) {
				if (listener != null) {
					Log.i("list", currentPos +"");
					listener.onChange(currentPos);
					// currentStr changes only when a listener exists, and the check compares
					// strings, so equal strings in neighbouring slots report once.
					currentStr = s;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			beThouch = false;
			break;
		}
		invalidate();
		return true;
	}

	public void setOnChangeListener(ListBarListener listener) {
		this.listener = listener;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

}
