/*
 * Shows a web page inside the app, with back, forward, reload and close buttons, and can share a
 * goods item to WeChat. onCreate reads the address from the "str" extra and optional share data
 * from the "imgData" extra. The share button is shown only when that share data is present.
 * chromeClient copies each page title the WebView reports into the header text. Sharing builds a
 * web-page message from imgData.d, downloads its picture in an AsyncTask, scales it to 150x150 and
 * sends the request through the IWXAPI created in onCreate.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.ImageData;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.StringUtil;

/**
 * 执行网页访问
 */
 public class WebActivity extends Activity {

     /**
      * WeChat API handle, created in onCreate from AppInfo.weixinId and used by the share task's
      * sendReq once the thumbnail is ready.
      */
     private IWXAPI api;
     /** 网页导航控件 */
     WebView webView = null;
     /** 网页标题显示控件 */
     TextView textView = null;
     /** 后退按钮 */
     Button gobackButton = null;
     /** 前进按钮 */
     Button goforwardButton = null;
     /** 刷新按钮 */
     Button refreshButton = null;
     /** 返回按钮 */
     Button leftButton = null;
     /** 分享按钮 */
     Button rightButton = null;
     
     /** 分享商品数据 */
     ImageData imgData = null;

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.webpage);
         // Null when the caller sends no "imgData" extra; that null later decides whether the
         // share button is hidden.
         imgData = (ImageData)this.getIntent().getSerializableExtra("imgData");
         gobackButton = (Button) findViewById(R.id.goback);
         goforwardButton = (Button) findViewById(R.id.goforward);
         refreshButton = (Button) findViewById(R.id.refresh);
         // The "str" extra, passed through StringUtil.getNullStr, is the address loaded into the
         // WebView below.
         String url = StringUtil.getNullStr(this.getIntent().getStringExtra("str"));
         Log.i("test", url);
         StringUtil.getNullStr(this.getIntent().getStringExtra("text"));
         /** 创建微信API实例 */
         api = WXAPIFactory.createWXAPI(this, AppInfo.weixinId);
         webView = (WebView) findViewById(R.id.webview);
         textView = (TextView) findViewById(R.id.mes);

         WebSettings webSettings = webView.getSettings();
         // Page titles reach textView through chromeClient, so textView must already be found
         // before any page loads.
         webView.setWebChromeClient(new chromeClient());
         webSettings.setJavaScriptEnabled(true);
         // The argument is a percentage, so pages first appear at 30 percent scale.
         webView.setInitialScale(30);

         webSettings.setSupportZoom(false);

         webSettings.setBuiltInZoomControls(true); // 内置缩放控件
         // Every link the user follows is loaded in this same WebView; returning true tells the
         // WebView the navigation was handled here.
         webView.setWebViewClient(new WebViewClient() {
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 view.loadUrl(url);
                 return true;
             }
         });
         webView.loadUrl(url);
         // Back, forward and reload all act on the WebView's own history, not on the activity
         // stack.
         gobackButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 webView.goBack();
             }
         });
         goforwardButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 webView.goForward();
             }
         });
         refreshButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 webView.reload();
             }
         });

         /** 返回按钮监听 */
         leftButton = (Button) findViewById(R.id.leftbutton);
         leftButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Closing the page ends this activity and goes back to whatever started it.
                 finish();
             }
         });

         /** 网页分享按钮 */
         rightButton = (Button) findViewById(R.id.righritem);
         // With no share data, the button is made INVISIBLE rather than GONE, so it keeps its
         // place in the layout and never gets a listener.
         if (imgData == null) {
             rightButton.setVisibility(android.view.View.INVISIBLE);
         } else {
             rightButton.setVisibility(android.view.View.VISIBLE);
             rightButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     /** 初始化一个WXWebpageObject对象 */
                     String url = imgData.d.action;
                     // The shared link is imgData.d.action, while the title and description also
                     // come from the same d object.
                     WXWebpageObject webpage = new WXWebpageObject();
                     webpage.webpageUrl = url;
                     /** 用WXWebpageObject对象初始化一个WXMediaMessage对象 */
                     final WXMediaMessage msg = new WXMediaMessage(webpage);
                     msg.title = imgData.d.title;

                     msg.description = imgData.d.comment;
                     LogUtil.i("test", imgData.imgUrl);
                     // The picture is fetched off the UI thread, and the message is sent when it is here.
                     new AsyncTask<String, Integer, Bitmap>() {
                         @Override
                         protected Bitmap doInBackground(String... params) {
                             // Runs on a worker thread; params[0] is the picture address handed to
                             // execute below.
                             return new WebApi().getBitmap(params[0]);
                         }

                         @Override
                         protected void onPostExecute(Bitmap thumb) {
                             // onPostExecute runs on the UI thread, so the scaled thumbnail and
                             // the send call happen there, after the download.
                             Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150,
                                     true);
                             // Only the 150x150 scaled copy goes into the message, so the downloaded
                             // source bitmap is recycled right after scaling, unless scaling returned it
                             // unchanged.
                             if (thumbBmp != thumb) {
                                 thumb.recycle();
                             }
                             msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                             /**构造一个Req */
                             SendMessageToWX.Req req = new SendMessageToWX.Req();
                             // Tags the request with "webpage" followed by the current
                             // milliseconds, for example "webpage123456789".
                             req.transaction = buildTransaction("webpage");
                             req.message = msg;
                             req.scene = 0;
                             /**调用api接口发送数据到微信 */
                             api.sendReq(req);
                         }
                     }.execute(imgData.d.imgUrl);
                 }
             });
         }
     }

     /**
      * Only the page title is used; title changes are pushed into the header text view.
      */
     class chromeClient extends WebChromeClient {

         @Override
         public void onProgressChanged(WebView view, int newProgress) {
         }

         @Override
         public void onReceivedTitle(WebView view, String title) {
             // Called again on every navigation, so the header always follows the page currently
             // shown.
             textView.setText(title);
         }

     }

     /**
      * A null type gives only the millisecond digits; any other type is used as a prefix to them.
      */
     private String buildTransaction(final String type) {
         return (type == null) ? String.valueOf(System.currentTimeMillis())
                 : type + System.currentTimeMillis();
     }

 }
