/*
 * Header view that shows one question's details and loads its pictures off the UI thread. setShow
 * fills the text views and sets the visibility of the attribute label and the photo. It then
 * starts a loader that downloads the photo and the poster's avatar and sets both on the UI thread.
 * The loader reads the outer item, map and head fields, so a second setShow before it ends changes
 * what it uses.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.QDetailData;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.BitMapUtils;

public class AunserheadView extends RelativeLayout {
	public ImageView headView=null;
	TextView nameView=null;
	TextView attView=null;
	TextView showNumView=null;
	public ImageView potoView=null;
	TextView questionView=null; 
	TextView timeView=null;
	TextView aunserNum=null;
	public Context context=null;
	QDetailData item=null;
	WebApi lib=null;
	Bitmap head=null;
	Bitmap map=null;
	public AunserheadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		lib=new WebApi();
	
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		 // setShow writes to these fields, so it works only after inflation has finished.
		 headView=(ImageView)findViewById(R.id.head);
	     nameView=(TextView)findViewById(R.id.name);
		 attView=(TextView)findViewById(R.id.nameatt);
		 showNumView=(TextView)findViewById(R.id.shownum);
		 potoView=(ImageView)findViewById(R.id.poto);
		 questionView=(TextView)findViewById(R.id.info);
		 timeView=(TextView)findViewById(R.id.time);
		 aunserNum=(TextView)findViewById(R.id.aunsernum);
	}
	 public static AunserheadView inflate(Context context,int skinId){
		 
		 
		// Inflates with no parent and casts the result, so the layout's root element must be this
		// class.
		return (AunserheadView) inflate(context,skinId,null);
	 }
	 public void setShow(QDetailData item){
		 this.item=item;
		 nameView.setText(item.userName);
		 attView.setText(item.properties);
		 showNumView.setText(item.visitedCount);
		 questionView.setText(item.content);
		 timeView.setText(item.createTime);
		 aunserNum.setText("回复（"+item.replyCount+")");
		 // An empty properties string hides the label with GONE, so it takes no space; the photo
		 // uses INVISIBLE instead, which keeps its space.
		 if(item.properties.equals("")){
			 attView.setVisibility(View.GONE);
		 }else{
			 attView.setVisibility(View.VISIBLE);
		 }
		 if(item.imgUrl.equals("")){
		    potoView.setVisibility(View.INVISIBLE);
		 }else{
			 potoView.setVisibility(View.VISIBLE);
		 }
		 new InitialDataLoader().execute();
	 }
	 /**
		 * 异步数据加载线程
		 * 
		 */
		private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {

			@Override
			protected void onPreExecute() {
				
			}
			

			@Override
			protected Bitmap doInBackground(String... paramArrayOfParams) {
				// The photo is fetched only when a URL is set, and onPostExecute checks the same
				// condition before showing it.
				if(!item.imgUrl.equals("")){
				  map=lib.getBitmap(item.imgUrl,50);
				}
				head=lib.getBitmap(item.userImg,20); 
				return map;
			}

			protected void onPostExecute(Bitmap result) {
				if(!item.imgUrl.equals("")){
				potoView.setImageBitmap(map);
				}
				if(head!=null){
				  int w=head.getWidth();
				  // The width is passed as both sides and half of it as the radius, e.g. an avatar
				  // 40 pixels wide gives 40 by 40 with radius 20.
				  Bitmap bitamap=BitMapUtils.toRoundCorner(head, w, w, w/2);
				  headView.setImageBitmap(bitamap);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

		}

}
