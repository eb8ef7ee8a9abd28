/*
 * Card for one past order. onFinishInflate binds the views, and setShow fills store name, creation
 * time, payment state, order state and total. setShow also rebuilds the goods list with one
 * HistoryItemView per entry and points the cancel button at the listener with this order.
 * setCancelOk hides the button, stops the timer if one is set and marks the order cancelled.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.OrderHistoryItem;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;

import java.util.Timer;

public class OrderHistoryView extends RelativeLayout {
	public TextView name = null;
	public TextView createTime = null;
	public TextView payState = null;
	public TextView orderState = null;
	public TextView price = null;
	LinearLayout goodsList = null;
	public int time = 0;

	OrderHistoryItem item = null;
	Button cancleButton = null;

	ImageTurnsView imageTrun = null;
	int remainTime = 0;
	Timer timer = null;

	public OnDownClickListener<OrderHistoryItem> listener = null;

	public OrderHistoryView(Context context) {
		super(context);
	}

	public OrderHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		cancleButton = (Button) findViewById(R.id.cancleorder);
		name = (TextView) findViewById(R.id.sitename);
		createTime = (TextView) findViewById(R.id.ordertime);
		payState = (TextView) findViewById(R.id.orderstate);
		orderState = (TextView) findViewById(R.id.ordersta);
		price = (TextView) findViewById(R.id.orderprice);
		goodsList = (LinearLayout) findViewById(R.id.goodsview);
	}

	public static OrderHistoryView inflate(Activity context, int skinId) {
		return (OrderHistoryView) inflate(context, skinId, null);
	}

	public void setShow(String curentTime, final OrderHistoryItem item,
			Activity activity) {
		this.item = item;
		name.setText(item.siteName);
		createTime.setText(item.createTime);
		payState.setText(item.payStMsg);
		orderState.setText("订单状态：   "+item.orderStMsg);

		price.setText("￥" + item.orderAmount);
		// Clearing first means a reused card shows only the current order's goods, not the rows
		// added by earlier calls.
		goodsList.removeAllViews();
		for (int i = 0; i < item.list.size(); i++) {
			HistoryItemView view = HistoryItemView.inflate(activity,
					R.layout.histroy_item);
			view.setShow(item.list.get(i), activity);
			goodsList.addView(view);
		}

		// setOnClickListner must have been called before the button is pressed, since listener is
		// used without a null check.
		cancleButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.DownClick(item);
			}
		});

	}

	public void setCancelOk() {
		// GONE removes the button from layout, so a cancelled order cannot be cancelled again from
		// this card.
		cancleButton.setVisibility(GONE);
		if (timer != null) {
			timer.cancel();
		}
		orderState.setText("无效订单 ( 用户取消 )");
	}

	public void setOnClickListner(OnDownClickListener<OrderHistoryItem> listener) {
		this.listener = listener;
	}

	public void recycleBitmap() {
		// Only the timer, when present, is stopped here.
		if (timer != null) {
			timer.cancel();
		}
	}
}
