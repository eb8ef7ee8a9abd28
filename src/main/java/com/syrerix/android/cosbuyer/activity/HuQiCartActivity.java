/*
 * Handles a VIEW intent from a link. It takes the link's host as a cart id, broadcasts that id
 * with the tocart action, opens the main activity and finishes. Any other launch only shows the
 * success layout and stays open.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.BeautyBuyerActivity;
import com.syrerix.android.cosbuyer.R;

/** 互奇购物车 */
public class HuQiCartActivity extends Activity {
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		TCAgent.init(this);
		setContentView(R.layout.getcart_success);

		Intent intent = getIntent();// 获取scheme里的数据
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(Intent.ACTION_VIEW)) {
			// The id is the host part of the link, so a link whose host is 123 broadcasts cartId
			// 123.
			String pdtId = intent.getData().getHost();
			// 处理业务操作

			Intent intentfile = new Intent(
					"com.syrerix.android.buyer.tocart");
			intentfile.putExtra("cartId", pdtId);
			sendBroadcast(intentfile);

			Intent intent2 = new Intent(HuQiCartActivity.this,
					BeautyBuyerActivity.class);
			startActivity(intent2);
			finish();
		}

	}
}
