/*
 * Shows one of the user's own comments: product name, time, text, review status, and optional
 * labels and image area. setShow fills string templates by replacing their XX placeholder with
 * comment fields, then picks the status text from the status code. Helpful-vote counts appear only
 * for approved comments. Labels are drawn by a newly inflated LableItemShowView added to the
 * lables container. The image container is shown or hidden depending on whether the comment has
 * images.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.database.tables.MyComment;

public class MyCommentView  extends LinearLayout {
	Context context = null;
	TextView 
	name = null,
	time = null,
	state = null,
	useful = null,
	help = null,
	commentMes = null;
	public ImageView img = null,commentImg = null ;
	private TextView headName = null;
	private LinearLayout lables = null,imgView = null;
	/**
	 * Both constructors store the context, because setShow reads string resources through it.
	 */
	public MyCommentView(Context context) {
		super(context);
		this.context = context;
	}

	public MyCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public static MyCommentView inflate(Context context, int skinId) {
		return (MyCommentView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		commentImg = (ImageView) findViewById(R.id.img2);
		img = (ImageView) findViewById(R.id.img1);
		name = (TextView) findViewById(R.id.name);
		time = (TextView)findViewById(R.id.time);
		state = (TextView)findViewById(R.id.state);
		useful = (TextView)findViewById(R.id.useful);
		help = (TextView)findViewById(R.id.help);
		commentMes = (TextView)findViewById(R.id.commentmes);
		lables = (LinearLayout)findViewById(R.id.lableview);
		imgView = (LinearLayout)findViewById(R.id.commentimg);
	
	}
	
	public void setShow(MyComment.comment comment) {
		name.setText(comment.pdtName);
		time.setText(context.getResources().getString(R.string.commenttime).replace("XX",comment.createTime));
		useful.setText(context.getResources().getString(R.string.useful).replace("XX", comment.tipCount));
		commentMes.setText(comment.usrComment);
		
		// Both counters start hidden, so a reused view does not keep them from an earlier approved
		// comment; only status 1 shows them again.
		useful.setVisibility(View.GONE);
		help.setVisibility(View.GONE);
		// Codes 0 to 3 mean under review, approved, not approved and discarded; any other code
		// leaves the state text from the previous bind.
		if(comment.status.equals("0")){
			state.setText(context.getResources().getString(R.string.commentstate).replace("XX", "审核中"));
		}else if(comment.status.equals("1")){
			state.setText(context.getResources().getString(R.string.commentstate).replace("XX", "审核通过"));
			useful.setVisibility(View.VISIBLE);
			help.setVisibility(View.VISIBLE);
			help.setText(context.getResources().getString(R.string.comscore).replace("XX", comment.passRal));
		}else if(comment.status.equals("2")){
			state.setText(context.getResources().getString(R.string.commentstate).replace("XX", "审核未通过"));
		}else if(comment.status.equals("3")){
			state.setText(context.getResources().getString(R.string.commentstate).replace("XX", "废弃"));
		}
		
		
		LableItemShowView lableView = LableItemShowView.inflate(context, R.layout.lableitemshowview);
		
		// removeAllViews runs only when labels exist; with no labels the container is hidden but
		// its old children remain.
		if(comment.lables.size()>0){
			lables.removeAllViews();
			lableView.setData(comment.lables);
			lableView.showView();
			lables.addView(lableView);
			lables.setVisibility(View.VISIBLE);
		}else{
			lables.setVisibility(View.GONE);
		}
		// Only the visibility is set here, based on whether comment.imgs is empty.
		if(comment.imgs.size()>0){
			
			imgView.setVisibility(View.VISIBLE);
		}else{
			imgView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Must be called after inflation; it sets the click handler on the img2 view only.
	 */
	public void setOnImageClick(View.OnClickListener listener){
		commentImg.setOnClickListener(listener);
	}
}
