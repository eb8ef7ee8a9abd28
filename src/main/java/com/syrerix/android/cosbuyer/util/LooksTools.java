package com.syrerix.android.cosbuyer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * 表情显示: shows each emoticon key found in a text (the strings of R.array.key) as its picture
 * (the drawable at the same index of R.array.emo).
 */
public class LooksTools {

	private static LooksTools instance = null;

	private Context context;
	private String[] keys;
	private int[] picIds;

	private LooksTools(Context context, String[] keys, int[] picIds) {
		this.context = context;
		this.keys = keys;
		this.picIds = picIds;
	}

	/**
	 * The shared instance. It is made on the first call, from that call's keys and pictures.
	 */
	public static LooksTools instant(Context context, String[] keys, int[] picIds) {
		if (instance == null) {
			instance = new LooksTools(context.getApplicationContext(), keys, picIds);
		}
		return instance;
	}

	/**
	 * Sets text on view with every emoticon key replaced by its picture. Example: "hi[smile]"
	 * shows "hi" and the picture of "[smile]".
	 */
	public void setTextViewByLooks(String text, TextView view) {
		SpannableString ss = new SpannableString(text);
		for (int i = 0; i < keys.length && i < picIds.length; i++) {
			if (keys[i] == null || keys[i].length() == 0 || picIds[i] == 0) {
				continue;
			}
			int start = text.indexOf(keys[i]);
			while (start >= 0) {
				Drawable d = context.getResources().getDrawable(picIds[i]);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ss.setSpan(new ImageSpan(d), start, start + keys[i].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(keys[i], start + keys[i].length());
			}
		}
		view.setText(ss);
	}
}
