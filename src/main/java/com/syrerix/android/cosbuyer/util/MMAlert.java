package com.syrerix.android.cosbuyer.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.QKindAdapter;
import com.syrerix.android.cosbuyer.datamodle.QKindData;

import java.util.List;

/**
 * 对话框: message dialogs, a choice sheet at the bottom of the screen and the question-kind
 * list. Pages inside the tab group pass ActivityUtils.group or their own activity as context.
 */
public class MMAlert {

	/**
	 * Called with the index of the chosen item.
	 */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/** Message dialog with an OK button that only closes it. */
	public static void showAlert(Context context, String msg, String title) {
		new AlertDialog.Builder(context).setMessage(msg).setTitle(title)
				.setPositiveButton(R.string.ok, null).show();
	}

	public static void showAlert(Context context, int msg, int title) {
		showAlert(context, msg, title, null);
	}

	/** Message dialog with one OK button; ok may be null. */
	public static void showAlert(Context context, int msg, int title,
			DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(context).setMessage(msg).setTitle(title)
				.setPositiveButton(R.string.ok, ok).show();
	}

	/** Confirm dialog with OK and cancel buttons; either listener may be null. */
	public static void showAlert(Context context, int msg, int title,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		showAlert(context, context.getString(msg), context.getString(title), ok, cancel);
	}

	public static void showAlert(Context context, String msg, String title,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context).setMessage(msg).setTitle(title)
				.setPositiveButton(R.string.ok, ok).setNegativeButton(R.string.cancle, cancel)
				.show();
	}

	public static void showAlert(Context context, String title, String[] items, String exit,
			OnAlertSelectId alertDo) {
		showAlert(context, title, items, exit, alertDo, null);
	}

	/**
	 * Choice sheet at the bottom of the screen: the title (when not empty), one row per item and,
	 * when exit is not null, a cancel row labelled exit. Tapping item i closes the sheet and calls
	 * alertDo.onClick(i). The cancel row, Back and a tap outside cancel it (cancelListener, may be
	 * null).
	 */
	public static void showAlert(Context context, String title, final String[] items,
			String exit, final OnAlertSelectId alertDo,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		View layout = View.inflate(context, R.layout.alert_dialog_menu_layout, null);
		ListView list = (ListView) layout.findViewById(R.id.content_list);
		final boolean hasTitle = title != null && title.length() > 0;
		list.setAdapter(new SheetAdapter(context, hasTitle ? title : null, items, exit));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = hasTitle ? position - 1 : position;
				if (index < 0) {
					return;
				}
				if (index < items.length) {
					dlg.dismiss();
					if (alertDo != null) {
						alertDo.onClick(index);
					}
				} else {
					dlg.cancel();
				}
			}
		});
		showAt(dlg, layout, Gravity.BOTTOM, cancelListener);
	}

	/**
	 * Question-kind list (R.layout.alert_qkind, rows from QKindAdapter) dropping from the top.
	 * Tapping kind i closes it and calls alertDo.onClick(i); Back or a tap outside cancel it
	 * (cancelListener). The list has no title or cancel row, so title and exit are not shown.
	 */
	public static void showAlertQKind(Context context, String title, List<QKindData> items,
			String exit, final OnAlertSelectId alertDo,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_QKIND);
		View layout = View.inflate(context, R.layout.alert_qkind, null);
		ListView list = (ListView) layout.findViewById(R.id.content_list);
		list.setAdapter(new QKindAdapter(items, context));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dlg.dismiss();
				if (alertDo != null) {
					alertDo.onClick(position);
				}
			}
		});
		showAt(dlg, layout, Gravity.TOP, cancelListener);
	}

	private static void showAt(Dialog dlg, View layout, int gravity,
			DialogInterface.OnCancelListener cancelListener) {
		dlg.setContentView(layout);
		dlg.getWindow().setGravity(gravity);
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.setCanceledOnTouchOutside(true);
		if (cancelListener != null) {
			dlg.setOnCancelListener(cancelListener);
		}
		dlg.show();
	}

	/**
	 * Rows of the choice sheet: title (row type 0), items (1), cancel (2), each with its text in
	 * R.id.popup_text.
	 */
	private static class SheetAdapter extends BaseAdapter {
		private Context context;
		private String title;
		private String[] items;
		private String exit;

		SheetAdapter(Context context, String title, String[] items, String exit) {
			this.context = context;
			this.title = title;
			this.items = items;
			this.exit = exit;
		}

		@Override
		public int getCount() {
			return (title != null ? 1 : 0) + items.length + (exit != null ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			int index = title != null ? position - 1 : position;
			if (index < 0) {
				return title;
			}
			return index < items.length ? items[index] : exit;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			int index = title != null ? position - 1 : position;
			if (index < 0) {
				return 0;
			}
			return index < items.length ? 1 : 2;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position) != 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			int type = getItemViewType(position);
			if (view == null) {
				int layout = type == 0 ? R.layout.alert_dialog_menu_list_layout_title
						: type == 1 ? R.layout.alert_dialog_menu_list_layout
								: R.layout.alert_dialog_menu_list_layout_cancel;
				view = View.inflate(context, layout, null);
			}
			((TextView) view.findViewById(R.id.popup_text)).setText((String) getItem(position));
			return view;
		}
	}
}
