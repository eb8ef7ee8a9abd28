/*
 * A shopping-cart row for one product. onFinishInflate binds the child views, and setShow fills
 * them from a Car and its dtl entry and wires the row's buttons. The delete button goes to the
 * CarDelListener with the Car and this row, and so does the minus button at quantity 1 once its
 * confirm dialog is accepted. The site button passes the car id and site id to the
 * OnSiteChangeListener. The plus and minus buttons only rewrite the quantity field, so a watcher
 * added through setEditWatcher sees those changes. The thumbnail is fetched off the UI thread by
 * InitialDataLoader and applied when it returns.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.dtl;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.CarDelListener;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.listener.OnSiteChangeListener;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CarItemView extends RelativeLayout {
	/**
	 * Assigned by the two-argument constructor, which layout inflation uses. setShow and the minus
	 * button's dialog read it for resources and alerts.
	 */
	Context context = null;
	public ImageView image = null;
	public TextView price = null;
	public TextView lastPrice = null;
	/** 数量 */
	public EditText num = null;

	public TextView name = null;
	TextView des = null;
	RelativeLayout manJianView = null;

	Car car = null;
	Button siteChange = null;
	Button jiaButton = null;
	Button jianButton = null;
	Bitmap res = null;
	Button button = null;
	CarDelListener listener = null;
	OnDownClickListener<String> headClickListener = null;
	TextWatcher textWatcher = null;
	public String pdtId = "";
	public String siteId = "";
	OnSiteChangeListener siteChangeListener = null;
	/**
	 * Alternative offers keyed by car id. More than one entry for this row's car id makes the
	 * site-change button available.
	 */
	HashMap<String, ArrayList<dtl>> goodsHash = null;

	public CarItemView(Context context) {
		super(context);
	}

	public CarItemView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	/**
	 * Inflates the layout with no parent, so the layout's root must be a CarItemView or the cast
	 * fails.
	 */
	public static CarItemView inflate(Context context, int skinId) {
		return (CarItemView) inflate(context, skinId, null);
	}

	/**
	 * Needs onFinishInflate to have bound the views. goodsHash must hold a list for car.id,
	 * because its size is read directly.
	 */
	public void setShow(Car car, final dtl d, HashMap<String, ArrayList<dtl>> goodsHash) {
		this.goodsHash = goodsHash;
		this.car = car;
		final CarItemView item = this;
		// The bitmap is applied later on the UI thread, while all text below is set at once.
		new InitialDataLoader().execute(car.imgurl);
		price.setText(car.beforePrice);
		num.setText(car.num);
		name.setText(car.pdtName);
		// lastPrice shows car.price with a yuan sign, while price shows car.beforePrice exactly as
		// given.
		lastPrice.setText("￥" + car.price);
		// The discount panel is only switched on here when the description is non-empty; this
		// method never hides it.
		if (!d.derate.desc.equals("")) {
			manJianView.setVisibility(View.VISIBLE);
		}
		des.setText(d.derate.desc);

		if (goodsHash.get(car.id).size() > 1) {
			siteChange.setVisibility(View.VISIBLE);
		} else {
			siteChange.setVisibility(View.GONE);
		}
		// An isCkOut of "y" turns the row red and pops an alert naming the site and product as out
		// of stock, once per setShow call.
		if (d.isCkOut.equals("y")) {
			setBackgroundColor(context.getResources().getColor(R.color.red));
			final StringBuilder sb = new StringBuilder();
			sb.append(car.siteName);
			sb.append("  ");
			sb.append(car.pdtName);
			sb.append("  缺货");
			MMAlert.showAlert(context, sb.toString(), "提示");
		}

		// Listeners are read at click time, so setListener and setOnSiteChangeListener may come
		// after setShow but must come before any tap.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.DownClick(car, item);
			}
		});
		siteChange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("change", "" + siteChangeListener);
				siteChangeListener.onSiteChange(car.id, car.siteId);
			}
		});
		jiaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reads the field's current text, so manual edits count. For example, 3 becomes 4.
				int goodsNum = StringUtil.strToIntAllStr(num.getText()
						.toString());
				num.setText("" + (goodsNum + 1));
			}
		});
		jianButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				int goodsNum = StringUtil.strToIntAllStr(num.getText()
						.toString());
				// The quantity is never decremented below 1. Confirming the dialog deletes the row
				// through the same listener call as the delete button.
				if (goodsNum == 1) {
					MMAlert.showAlert(context, R.string.delgoods,
							R.string.tishi, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									listener.DownClick(car, item);
								}
							}, null);
				} else {
					num.setText("" + (goodsNum - 1));
				}

			}
		});
	}

	/**
	 * Binds children by id. Every other method dereferences these fields, so none may run before
	 * inflation finishes.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		jianButton = (Button) findViewById(R.id.jian);
		jiaButton = (Button) findViewById(R.id.jia);
		des = (TextView) findViewById(R.id.desc);
		manJianView = (RelativeLayout) findViewById(R.id.manjian);
		image = (ImageView) findViewById(R.id.caritemimage);
		price = (TextView) findViewById(R.id.oneprice);
		num = (EditText) findViewById(R.id.numedit);
		name = (TextView) findViewById(R.id.goodsnamecar);
		button = (Button) findViewById(R.id.button1);
		siteChange = (Button) findViewById(R.id.change);

		lastPrice = (TextView) findViewById(R.id.singleprice);

	}

	public void setHeadListener(OnDownClickListener<String> listener) {
		this.headClickListener = listener;
	}

	public void setListener(CarDelListener listener) {
		this.listener = listener;
	}

	public void setOnSiteChangeListener(OnSiteChangeListener listener) {
		Log.i("change", "" + listener);
		this.siteChangeListener = listener;
	}

	/**
	 * Each call adds the watcher to the field's listeners, so calling twice with the same watcher
	 * notifies it twice per change. Losing focus with an empty field puts back 1, and that setText
	 * also reaches the watcher.
	 */
	public void setEditWatcher(TextWatcher watcher) {
		this.textWatcher = watcher;
		if (watcher != null) {
			num.addTextChangedListener(watcher);
		}
		num.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				Log.i("focus", "hasFocus " + hasFocus);
				if (!hasFocus && num.getText().toString().equals("")) {
					num.setText("1");
				}
			}
		});
	}

	/**
	 * Normal mode shows the delete button and hides site change, regardless of how many
	 * alternatives exist.
	 */
	public void hideSiteChangeButton() {
		button.setVisibility(View.VISIBLE);
		siteChange.setVisibility(View.GONE);
	}

	/**
	 * Edit mode swaps the delete button for site change, shown only when goodsHash holds more than
	 * one entry for this car. setShow must have run first, since goodsHash and car are read here.
	 */
	public void showSiteChangeButton() {
		LogUtil.i("test", "showEdit goodsHash : " + goodsHash);
		LogUtil.i("test", "car.id : " + car);
		button.setVisibility(View.GONE);
		if (goodsHash.get(car.id).size() > 1) {
			siteChange.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the same empty-to-1 rule as the focus listener, for callers that commit the field
	 * without a focus change.
	 */
	public void setNum() {
		if (num.getText().toString().equals("")) {
			num.setText("1");
		}
	}

	/**
	 * The download runs off the UI thread and is scaled to 100x100. The full-size bitmap is
	 * recycled unless scaling returned it. A failed fetch yields null, which clears the image on
	 * the UI thread.
	 */
	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap res1 = new WebApi().getBitmap(params[0]);

			// res is the enclosing view's field, so each load overwrites it.
			res = null;
			if (res1 != null) {
				res = Bitmap.createScaledBitmap(res1, 100, 100, false);
				if (res != res1) {
					res1.recycle();
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(Bitmap d) {
			image.setImageBitmap(d);
		}

		protected void onPreExecute() {
		};

		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
