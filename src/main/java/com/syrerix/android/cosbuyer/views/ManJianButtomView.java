/*
 * Shows a promotion description with a button that opens the goods list for that promotion. Once
 * inflation has bound the two child views, setShow fills in the text and wires up the button;
 * calling it again replaces the click handler. A click records an event code through TCAgent, then
 * starts GoodsListActivity through ActivityUtils with the zone and site ids as extras.
 * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.GoodsListActivity;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;

public class ManJianButtomView extends LinearLayout {
	public TextView descText = null;
	public Button addButton = null;
	public String desc = "",zoneId = "";
	Context context = null;

	public ManJianButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public static ManJianButtomView inflate(Context context, int skinId) {
		return (ManJianButtomView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		descText = (TextView) findViewById(R.id.desc);
		addButton = (Button) findViewById(R.id.addone);
	}

	/**
	 * Must run after onFinishInflate, because descText and addButton are null before it.
	 */
	public  void setShow(final Activity activity, String desc,final String zoneId,final String siteId) {
		descText.setText(desc);
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(context, EventCode.EVENT_CAR_SHANGJIAN_HUODONG);
				Intent intent = new Intent(context,GoodsListActivity.class);
				intent.putExtra("from", 4);
				intent.putExtra("manJianId", zoneId);
				intent.putExtra("siteId",siteId);
				// The same site id is stored under both the siteId and splSiteId keys.
				intent.putExtra("splSiteId", siteId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(activity,intent, GoodsListActivity.class.getName(),ActivityUtils.state);
			}
		});
	}

}
