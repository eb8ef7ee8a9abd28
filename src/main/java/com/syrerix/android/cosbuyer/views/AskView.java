/*
 * List row showing one QItem: onFinishInflate binds the child views, and setShow fills them and
 * sets click handlers on the whole row and on the image area. A row click opens QDetailActivity
 * with the question id. When unread replies exist, it first resets the shared AppInfo.count and
 * AppInfo.mId and broadcasts a clear.question action.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.ImageActivity;
import com.syrerix.android.cosbuyer.activity.QDetailActivity;
import com.syrerix.android.cosbuyer.datamodle.QItem;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LogUtil;

public class AskView extends RelativeLayout {
	private Activity activity;
	public ImageView headView = null;
	TextView nameView = null;
	TextView attView = null;
	TextView showNumView = null;
	public ImageView jingpinView = null;
	public ImageView potoView = null;
	TextView questionView = null;
	TextView aunserNumView = null;
	TextView timeView = null;
	LinearLayout imgView = null;
	public Context context = null;

	public AskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imgView = (LinearLayout) findViewById(R.id.image);
		potoView = (ImageView) findViewById(R.id.poto);
		headView = (ImageView) findViewById(R.id.head);
		nameView = (TextView) findViewById(R.id.name);
		attView = (TextView) findViewById(R.id.nameatt);
		showNumView = (TextView) findViewById(R.id.shownum);
		jingpinView = (ImageView) findViewById(R.id.jing);
		questionView = (TextView) findViewById(R.id.question);
		aunserNumView = (TextView) findViewById(R.id.aunsernum);
		timeView = (TextView) findViewById(R.id.time);
	}

	public static AskView inflate(Context context, int skinId) {
		return (AskView) inflate(context, skinId, null);
	}

	public void setShow(final QItem item) {
		// Each setShow installs a new listener holding this item, replacing the one from any
		// earlier item.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, QDetailActivity.class);
				intent.putExtra("qid", item.id);
				LogUtil.i("test",
						">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + item.unReadReplyCount);
				// The reset and broadcast run before startActivity, and only when unreadReplyCount
				// is above zero.
				if (item.unReadReplyCount > 0) {
					AppInfo.count = 0;
					AppInfo.mId = "";
					Intent intent11 = new Intent(
							"com.syrerix.android.buyer.beauty.clear.question");
					context.sendBroadcast(intent11);
				}
				context.startActivity(intent);
			}
		});
		// An empty imgUrl hides the image area; otherwise tapping it opens ImageActivity with the
		// URL under "str". The area's listener is replaced only when a URL exists, but a hidden
		// view takes no taps.
		if (item.imgUrl.equals("")) {
			imgView.setVisibility(GONE);
		} else {
			imgView.setVisibility(VISIBLE);
			imgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ImageActivity.class);
					intent.putExtra("str", item.imgUrl);
					context.startActivity(intent);
				}
			});
		}
		// jingpinView shows when isBest equals "0" and hides for any other value.
		if (item.isBest.equals("0")) {
			jingpinView.setVisibility(VISIBLE);
		} else {
			jingpinView.setVisibility(GONE);
		}
		// Empty properties hide attView, so no blank label takes space.
		if (!item.properties.equals("")) {
			attView.setVisibility(VISIBLE);
		} else {
			attView.setVisibility(GONE);
		}
		nameView.setText(item.userName);
		attView.setText(item.properties);
		showNumView.setText(item.visitedCount);
		// Formats the reply count as 回答(n), e.g. 回答(3).
		aunserNumView.setText("回答(" + item.replyCount + ")");
		questionView.setText(item.content);
		timeView.setText(item.createTime);

	}

}
