/*
 * Displays a heading and body text taken from the head and content extras, with a back button that
 * leaves through the shared page helper.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

public class Infopage extends Activity {

	TextView head = null;
	TextView content = null;
	Button leftButton = null;
	String headMes = "";
	String contentMes = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_page);
		head = (TextView) findViewById(R.id.mes);
		content = (TextView) findViewById(R.id.content);
		// A missing extra replaces the empty default with null, so its view shows no text.
		headMes = getIntent().getStringExtra("head");
		contentMes = getIntent().getStringExtra("content");
		content.setText(contentMes);
		head.setText(headMes);
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
	}
}
