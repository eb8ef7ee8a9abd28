/*
 * Shows a posted comment next to the goods it was made on and lets the user share a link to it
 * into a WeChat chat. onCreate copies everything from the intent extras into fields, then
 * DataLoader downloads the goods image in the background. Its onPostExecute fills every view and
 * only then wires the share button, so the share thumbnail can use the downloaded image. The
 * comment photo comes from the passed bitmap, else from the passed uri, else its container is
 * hidden.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.views.LableItemShowView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class CommentSuccessActivity extends BaseActivity{
	
	private IWXAPI api;
	/**
	 * Side in pixels of the square share thumbnail.
	 */
	private static final int THUMB_SIZE = 150;
	Button leftButton = null;
	ImageView goodsImg = null;
	TextView nameText = null;
	TextView priceText = null;
	LinearLayout lableView = null;
	LinearLayout imageView = null;
	Button right = null;
	TextView commentView = null;
	ImageView commentImage = null;
	String goodsImageUrl = "";
	Uri commentImageUri = null;
	String commentMes = "";
	String name = "";
	String price = "";
	Bitmap bitmap = null;
	ArrayList<String> lables = null;
	private String weixinUrl = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.comment_success);
        // Created with the app id here and used later by the share button to send the request.
        api = WXAPIFactory.createWXAPI(this, AppInfo.weixinId);
        commentImage = (ImageView)this.findViewById(R.id.img2);
        commentView = (TextView)this.findViewById(R.id.commentmes);
        lableView = (LinearLayout)this.findViewById(R.id.lableview);
        right = (Button)this.findViewById(R.id.righritem);
        priceText = (TextView)this.findViewById(R.id.price);
        nameText = (TextView)this.findViewById(R.id.name);
        goodsImg = (ImageView)this.findViewById(R.id.img1);
        imageView = (LinearLayout)this.findViewById(R.id.commentimg);
        goodsImageUrl = this.getIntent().getStringExtra("goodsimg");
        commentMes = this.getIntent().getStringExtra("commentmes");
        name = this.getIntent().getStringExtra("name");
        price = this.getIntent().getStringExtra("price");
        bitmap = (Bitmap)this.getIntent().getParcelableExtra("bitmap");
        commentImageUri = (Uri)this.getIntent().getParcelableExtra("uri");
        Serializable data = this.getIntent().getSerializableExtra("lable");
        // Cast from the serialized "lable" extra, which CommentActivity sends as an ArrayList.
        lables = (ArrayList<String>)data;
        weixinUrl = this.getIntent().getStringExtra("weixin");
        new DataLoader().execute();
        
        leftButton = (Button)this.findViewById(R.id.leftbutton);
        leftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
        	
        });
    }
	
	private class DataLoader extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			WebApi api = new WebApi();
			// The download result reaches onPostExecute as map and may be null.
			return api.getBitmap(goodsImageUrl);
		}
		
		@Override
		protected void onPostExecute(final Bitmap map) {
			// A passed bitmap wins over the uri: the uri is decoded only when no bitmap came, and
			// the image container is hidden when neither did.
			if(bitmap != null)
				commentImage.setImageBitmap(bitmap);
			else if(commentImageUri != null){
				ContentResolver cr = CommentSuccessActivity.this.getContentResolver();
				InputStream in = null;
				try {
					in = cr.openInputStream(commentImageUri);
					bitmap = BitmapFactory.decodeStream(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if(in != null){
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				commentImage.setVisibility(View.VISIBLE);
				commentImage.setImageBitmap(bitmap);
			}
			else
				imageView.setVisibility(View.GONE);
			// A failed download leaves the goods image unset instead of failing the whole screen.
			if(map != null)
				goodsImg.setImageBitmap(map);
			commentView.setText(commentMes);
			nameText.setText(name);
			// The price is shown with a fixed currency sign in front.
			priceText.setText("\uffe5"+price);
			
			right.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// share the comment page to a WeChat chat
					String url = weixinUrl;  
				    WXWebpageObject webpage = new WXWebpageObject();  
				    webpage.webpageUrl = url;  
				    WXMediaMessage msg = new WXMediaMessage(webpage);  
				    msg.title = "发现一个超值的化妆品 [微笑]";  
				    msg.description = name;  
				    // Without a downloaded goods image the message is sent with no thumbnail.
				    if(map != null){
				        // The goods image is scaled to 150 by 150 pixels, ignoring its aspect
				        // ratio.
				        Bitmap thumb = Bitmap.createScaledBitmap(map, THUMB_SIZE, THUMB_SIZE, true);  
				        msg.thumbData = Util.bmpToByteArray(thumb, true);  
				    }
				  
				    SendMessageToWX.Req req = new SendMessageToWX.Req();  
				    req.transaction = buildTransaction("webpage"); 
				    req.message = msg;  
				    // WXSceneSession sends the message to a chat rather than to the timeline.
				    req.scene = SendMessageToWX.Req.WXSceneSession;  
				    api.sendReq(req);  
					
				}
				
			});
			LableItemShowView lable = LableItemShowView.inflate(CommentSuccessActivity.this,R.layout.lableitemshowview);
			// The label view is inflated even when unused; with labels, the container is emptied
			// and gets one view holding them all.
			if(lables.size() > 0){
				lableView.removeAllViews();
				lable.setData(lables);
				lable.showView();
				lableView.addView(lable);
				lableView.setVisibility(View.VISIBLE);
			}else
				lableView.setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Builds a request id from the type plus the current millisecond clock, e.g. "webpage"
	 * followed by those digits; a null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }  
}
