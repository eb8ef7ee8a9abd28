/*
 * Contact screen with three actions besides back: it dials a fixed service number through
 * SysAppUitls.openCall, opens the WeChat app through an IWXAPI built from AppInfo.weixinId, and
 * shows a Weibo page inside WebActivity, passing the address as the "str" extra.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.SysAppUitls;

public class ContactActivity extends BaseActivity {
	
	LinearLayout callButton = null;
	LinearLayout weiboButton = null;
	LinearLayout weixinButton = null;
	private IWXAPI api;
	Button leftButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		// The API object is created once here and reused by every tap on the WeChat row.
		api = WXAPIFactory.createWXAPI(this, AppInfo.weixinId);
		callButton = (LinearLayout) findViewById(R.id.phone);
		weiboButton = (LinearLayout) findViewById(R.id.weibo);
		weixinButton = (LinearLayout) findViewById(R.id.weixin);
		
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Back removes this page through ActivityUtils with the shared ActivityUtils.state
				// instead of calling finish() directly.
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		
		//电话疑问
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SysAppUitls.openCall(ContactActivity.this, "4000000000");
				
			}
		});
		
		//微信
		weixinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				api.openWXApp();
			}
		});
		
		//微博
		weiboButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(ContactActivity.this,WebActivity.class);
				intent.putExtra("str","http://weibo.com/example");
				startActivity(intent);
			}
		});

	}
}
