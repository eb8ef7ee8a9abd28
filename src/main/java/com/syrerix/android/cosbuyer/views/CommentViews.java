/*
 * A list-row view that renders one Comments record in one of two layouts and lets the user vote on
 * it. After inflation, onFinishInflate looks up the child views and loads three shared drawables.
 * showView then picks the text-only block when type is "1" or the order block otherwise, and fills
 * in the labels and the level text. The vote button starts InitThread, which posts the comment id
 * through WebApi on a worker thread and records the outcome in the outer state field. Back on the
 * UI thread, a successful vote updates the button text and the comment's tipCount.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.Infopage;
import com.syrerix.android.cosbuyer.datamodle.Comments;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;

public class CommentViews extends LinearLayout {

	public static Drawable good = null;
	public static Drawable mid = null;
	public static Drawable bad = null;
	
	/**
	 * Set by the attribute-set constructor that layout inflation calls; onFinishInflate and
	 * showView read it for resources and intents.
	 */
	public Context context = null;
	public RelativeLayout comView = null;
	public LinearLayout comOrderView = null;
	public LinearLayout imgLinear = null;
	LinearLayout img = null;
	public ImageView imgView = null;
	public TextView nameView = null;
	public TextView addressView = null;
	public TextView timeView = null;
	public TextView mesView = null;
	public LinearLayout lableShow = null;
	public TextView site = null;
	Button useButton = null;

	public ImageView headImage = null;
	
	public TextView commentView = null;
	public TextView level = null;
	public TextView level1 = null;
	
	String comment = "";

	boolean isMore = false;

	public CommentViews(Context context) {
		super(context);
	}

	public CommentViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Inflates the layout with no parent and casts the returned root, so the layout's root element
	 * must be this class; its children are bound by onFinishInflate before this returns.
	 */
	public static CommentViews inflate(Context context,int skinId){
		return (CommentViews) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		commentView = (TextView) this.findViewById(R.id.content);
		level = (TextView) this.findViewById(R.id.level);
		level1 = (TextView) this.findViewById(R.id.level1);
		good = context.getResources().getDrawable(R.drawable.good);
		mid = context.getResources().getDrawable(R.drawable.center);
		bad = context.getResources().getDrawable(R.drawable.bad);
		comView = (RelativeLayout) this.findViewById(R.id.comment);
		comOrderView = (LinearLayout) this.findViewById(R.id.ordercomment);
		img = (LinearLayout) this.findViewById(R.id.img);
		imgView = (ImageView)this.findViewById(R.id.img2);
		nameView = (TextView)this.findViewById(R.id.name);
		addressView = (TextView) this.findViewById(R.id.address);
		timeView = (TextView)this.findViewById(R.id.time);
		mesView = (TextView)this.findViewById(R.id.mes);
		useButton = (Button)this.findViewById(R.id.usefu);
		imgLinear = (LinearLayout)this.findViewById(R.id.commentimg);
		lableShow = (LinearLayout) this.findViewById(R.id.lable);
		site = (TextView) this.findViewById(R.id.site);
		headImage = (ImageView) this.findViewById(R.id.head);
	}
	
	/**
	 * comment.type, content, level and labelsList must be non-null, and in the order branch so
	 * must imgs and createTime. The listeners capture this same Comments object, so a vote result
	 * written into its tipCount outlives this row.
	 */
	public void showView(final Activity activity, final Comments comment){

		// Type "1" shows only the text block, whose text opens the detail page when tapped; any
		// other type shows the order block with buyer, district, date, message and vote button.
		if(comment.type.equals("1")){
			useButton.setVisibility(View.GONE);
			comView.setVisibility(View.VISIBLE);
			comOrderView.setVisibility(View.GONE);
			commentView.setText(comment.content);
			img.setVisibility(View.GONE);
			commentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Opens the detail activity with a fixed header and the full comment text;
					// with CLEAR_TOP, an Infopage already in the task has the activities above it
					// closed.
					Intent intent = new Intent(context,Infopage.class);
					intent.putExtra("head", "评价详情");
					intent.putExtra("content", comment.content);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivity(activity, intent, Infopage.class.getName(), ActivityUtils.state);
				}
			});
		} else {
			// The photo strip appears only when the comment has at least one image; it is only
			// toggled here, not filled.
			if(comment.imgs.size() > 0){
				imgLinear.setVisibility(View.VISIBLE);
			} else {
				imgLinear.setVisibility(View.GONE);
			}
			img.setVisibility(View.VISIBLE);
			useButton.setVisibility(View.VISIBLE);
			// The button label is the current vote count as a string; InitThread replaces it after
			// a successful vote.
			useButton.setText(comment.tipCount);
			useButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new task is built for each click, because an AsyncTask instance can
					// execute only once; repeated taps send repeated requests.
					new InitThread().execute(comment);
				}
			});
			site.setText(comment.siteName);
			comView.setVisibility(View.GONE);
			comOrderView.setVisibility(View.VISIBLE);
			nameView.setText(comment.shipMan);
			addressView.setText(comment.shipDistrict);
			// Keeps characters 0 to 9 of the timestamp; a value shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			timeView.setText(comment.createTime.substring(0, 10));
			// A blank or whitespace-only message hides the message line instead of showing an
			// empty one.
			if(comment.content.trim().equals("")){
				mesView.setVisibility(View.GONE);
			} else {
				mesView.setText(comment.content);
				mesView.setVisibility(View.VISIBLE);
			}
		}
		
		// A fresh label view is inflated on each call; the container is cleared before the new one
		// is added, so showing again does not stack label views.
		LableItemShowView lableView = LableItemShowView.inflate(context, R.layout.lableitemshowview);
		if(comment.labelsList.size() > 0){
			lableShow.removeAllViews();
			lableView.setData(comment.labelsList);
			lableView.showView();
			lableShow.addView(lableView);
			lableShow.setVisibility(View.VISIBLE);
		} else {
			lableShow.setVisibility(View.GONE);
		}
		// The checks run from "3" down with contains, so a level string that holds both "3" and
		// "1" takes the first match. A level holding none of the three leaves both labels as they
		// were.
		if(comment.level.contains("3")){
			level.setText("好评");
			level.setTextColor(context.getResources().getColor(R.color.pricecolor));
			level1.setText("好评");
			level1.setTextColor(context.getResources().getColor(R.color.pricecolor));
		} else if(comment.level.contains("2")){
			level.setText("中评");
			level.setTextColor(context.getResources().getColor(R.color.yellow));
			level1.setText("中评");
			level1.setTextColor(context.getResources().getColor(R.color.yellow));
		} else if(comment.level.contains("1")){
			level.setText("差评");
			level.setTextColor(context.getResources().getColor(R.color.gree));
			level1.setText("差评");
			level1.setTextColor(context.getResources().getColor(R.color.gree));
		} 
	}
	
	/**
	 * Attaches the listener to the img2 image only; it must be called after inflation.
	 */
	public void setOnImageClick(OnClickListener listener){
		imgView.setOnClickListener(listener);
	}
	
	/**
	 * Sends the vote for one comment and keeps that comment so onPostExecute can write the new
	 * count back into it.
	 */
	private class InitThread extends AsyncTask<Comments,Integer,String>{
		
		Comments comment = null;
		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(Comments... params) {
			comment = params[0];
			ParamBuilder comParams = UrlManage.getDingTie(params[0].id);
			// The callbacks set the outer view's state field, which onPostExecute reads
			// afterwards; the returned string is the response body.
			String comments = new WebApi().dingtie(comParams.getParamList(),new RequestListener() {
				
				@Override
				public void onWeiboError(int error, String arg1) {
					state = STATE_ERR;
				}
				
				@Override
				public void onIOException(int arg0, Exception arg1) {
					state = STATE_EXCEPTION;
				}
				
				@Override
				public void onComplete(int response, String arg1) {
					state = STATE_SUCCESS;
				}
			});
			return comments;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the success outcome changes the UI; exception and error outcomes leave the
			// button as it was.
			switch (state) {
			case STATE_SUCCESS:
				LogUtil.i("comment", result);
				// A response containing "su" counts as a success and has its "su|" prefix removed,
				// e.g. "su|12" sets both the button text and tipCount to "12".
				if(result.contains("su")){
					String arr = result.replace("su|","");
					useButton.setText(arr);
					comment.tipCount = arr;
				}
				break;
			case STATE_EXCEPTION:
				break;
			case STATE_ERR:
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * 存放失败的变量
	 */
	int state = 0;
	/**
	 * Outcome codes that the RequestListener callbacks write into state; 0 means no callback has
	 * run yet.
	 */
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_EXCEPTION = 2;
	private static final int STATE_ERR = 3;
}
