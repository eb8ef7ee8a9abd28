/*
 * Lets the user write a question with an optional picture and post it. onCreate wires the views.
 * When a bitmap extra arrives, it shows that bitmap as a preview and prefills the text with the
 * askinfo extra between '#' marks. The camera and gallery buttons start activities with request
 * codes 0 and 1, and onActivityResult turns each result into the bitmap held in map1. The send
 * button runs SendCommentTask, which uploads the text and map1 off the main thread and records the
 * outcome in the state field through a RequestListener. It then shows a success alert or a network
 * error.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.goods;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.BitMapUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MMAlert;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class QActivity extends BaseActivity
{
	private String pdtUrl = "";
	public goods goodsInfo = null;
	WebApi lib = null;
	/**
	 * Raw camera thumbnail, kept only until map1 has been derived from it.
	 */
	Bitmap bitmap = null;
	/**
	 * Picture that is previewed and uploaded; set from the launching intent, the camera or the
	 * gallery, and nulled by the delete icon.
	 */
	Bitmap map1 = null;
	Button choosePic = null;
	Button camera = null;
	ImageView del = null;
	RelativeLayout imageView = null;
	ImageView image = null;
	LinearLayout loading=null;
	LinearLayout lablesView = null;
	Button rightButton=null;
	Button leftButton=null;
	EditText commentView=null;
	ArrayList<String> lableList = new ArrayList<String>();
	/**
	 * Outcome of the last send: 0 before any send, 1 from onComplete, 2 from onIOException or a
	 * thrown transport exception, 3 from onWeiboError; written in the background and read in
	 * onPostExecute.
	 */
	int state=0;
	Uri uri = null;
	String mes = "";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_page);
		lib=new WebApi();
		loading=(LinearLayout)findViewById(R.id.loading);
		rightButton=(Button)findViewById(R.id.righritem);
		choosePic = (Button) findViewById(R.id.choosepic);
		imageView = (RelativeLayout) findViewById(R.id.imageView);
		image = (ImageView) findViewById(R.id.image);
		camera = (Button) findViewById(R.id.camera);
         lablesView=(LinearLayout)findViewById(R.id.lable);
         
        commentView=(EditText) findViewById(R.id.mywords);
		goodsInfo = (goods) getIntent().getSerializableExtra("goods");
		del = (ImageView) findViewById(R.id.del);
		map1 = (Bitmap) getIntent().getParcelableExtra("bitmap");
		mes = getIntent().getStringExtra("askinfo");
		// Only a passed-in picture triggers the prefill; for example askinfo "lipstick" gives the
		// text "#lipstick#".
		if(map1 != null){
			commentView.setText("#"+mes+"#");
			imageView.setVisibility(View.VISIBLE);
			image.setImageBitmap(map1);
		}
		del.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				imageView.setVisibility(View.GONE);
				image.setImageBitmap(null);
				// Recycling frees the pixels at once, and nulling the reference means a later send
				// passes null instead of a recycled bitmap.
				if(map1 != null){
				map1.recycle();
				map1=null;}
			}
		});
		camera.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// Request code 0 routes the result to the camera branch of onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		choosePic.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, 1);
			}
		});
		leftButton=(Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		rightButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Whitespace-only text counts as empty, so "   " shows the warning alert instead
				// of sending.
				if(commentView.getText().toString().trim().equals(""))
				{
					MMAlert.showAlert(ActivityUtils.group,R.string.infonull, R.string.warn, null);	
				}
				else
				{
					new SendCommentTask().execute();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 0:
			LogUtil.i("test", "data : " + data);
			if (resultCode == RESULT_OK)
			{
				// Clears the preview and frees the previous camera bitmap before a new one
				// replaces it.
				memoryClear();
				// The capture activity returns its picture as the "data" extra; it is compressed
				// into map1 and the source is recycled once map1 exists.
				bitmap = (Bitmap) data.getExtras().get("data");
				map1 = BitMapUtils.comp(bitmap, 20);
				if (bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
				imageView.setVisibility(View.VISIBLE);
				image.setImageBitmap(map1);
			}
			break;
		case 1:
			if (resultCode == RESULT_OK)
			{
				memoryClear();
				uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try
				{
					// Decodes real pixels rather than only bounds, sampled down by the factor 3
					// set below so gallery images take less memory.
					BitmapFactory.Options options=new BitmapFactory.Options();
					options.inJustDecodeBounds=false;
					options.inSampleSize=3;
					InputStream in = cr.openInputStream(uri);
					try
					{
						map1 = BitmapFactory.decodeStream(in, null, options);
					}
					finally
					{
						try
						{
							in.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				imageView.setVisibility(View.VISIBLE);
				image.setImageBitmap(map1);
			}
			break;
		default:
			break;
		}
	}

	private void memoryClear()
	{
		// Detaches the bitmap from the view first so the ImageView never draws a recycled bitmap.
		image.setImageBitmap(null);
		if (bitmap != null)
		{
			bitmap.recycle();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ondestroy qactivity");
	
	}
	
	   
    private class SendCommentTask extends AsyncTask<String, Integer, String>		
 	{
 		@Override
 		protected void onPreExecute() {	
 			loading.setVisibility(View.VISIBLE);		
 		}
 		
 		@Override
 		protected String doInBackground(String... params) {
 			// Builds the request from the comment text as it is when the task runs, with a fixed
 			// "0" second argument.
 			ParamBuilder param=UrlManage.getAsk(commentView.getText().toString()
 					,"0");
 			String data=null;
 			try {
 				data=lib.sendAsk(param.getParamList(),map1, new RequestListener(){
 					@Override
 					public void onComplete(int reqId, String response) {
 						state=1;
 					}

 					@Override
 					public void onIOException(int reqId, Exception e) {
 						state=2;
 					}

 					@Override
 					public void onWeiboError(int reqId, String message) {
 						state=3;
 					}});
 			} catch (ClientProtocolException e) {
 				e.printStackTrace();
 				state=2;
 			} catch (IOException e) {
 				e.printStackTrace();
 				state=2;
 			}
 			return data;
 			
 		}

 		@Override
 		protected void onPostExecute(String result) {
 			switch (state) {
 			case 1:
 				LogUtil.i("test", "show confirm" + result);
 				MMAlert.showAlert(ActivityUtils.group,R.string.asksuccess, R.string.asktitle, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After the user confirms, the refresh broadcast goes out with an empty
						// qid, the keyboard is hidden and this page is removed.
						Intent intent = new Intent("com.syrerix.android.buyer.ask.refresh");
		 				intent.putExtra("qid", "");
		 				sendBroadcast(intent);
		 				closeBoard(commentView);
						ActivityUtils.removeCurrentPage(ActivityUtils.state);
					}});	
 				break;
 			case 2:
 				String mes=getString(R.string.netexception);
                showConfirm(mes,"", netException);
 				break;
 			case 3:
 				String mes1=getString(R.string.netexception);
                showConfirm(mes1,"",netException);
 			default:
 				break;
 			}	
 			// The loading view is hidden on every outcome.
 			loading.setVisibility(View.GONE);
 		}
 		@Override
 		protected void onCancelled() {
 			super.onCancelled();
 		}
 	}
}
