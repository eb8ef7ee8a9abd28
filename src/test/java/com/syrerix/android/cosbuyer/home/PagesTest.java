/*
 * Reaches three secondary pages the way the app does, then checks them: a web page from a banner,
 * a full-screen image from the question page, and a product's detail text page. Pages started
 * outside the tabs are built with Robolectric from the intent the app started, as Robolectric
 * doesn't launch started activities on its own; pages inside the tabs are awaited with page.
 */
package com.syrerix.android.cosbuyer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.AskActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.ImageActivity;
import com.syrerix.android.cosbuyer.activity.Infopage;
import com.syrerix.android.cosbuyer.activity.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The web page, full-screen image and text pages, reached as the app reaches them. */
public class PagesTest extends HomeBase {

	/**
	 * NATIVE graphics mode lets Bitmap.compress produce real PNG bytes for the shared picture.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannerWebPageLoadsItsAddressAndShares() throws Exception {
		// The shared picture already has the thumbnail's size, 150 × 150
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The PNG goes into the shop's files under the banner picture's name, so the server can
		// answer a request for it.
		shop.state().files.put("banner_w2.png", png.toByteArray());
		new File("/sdcard/cosbuyer/http__www.shop.example5121_cosBuyer_img_banner_w2.pic").delete(); // not the app's cached copy
		home();
		tapBanner(4);
		Intent intent = started();
		Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("http://www.shop.example:5121/cosBuyer/web/class",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		View share = web.findViewById(R.id.righritem);
		assertEquals(View.VISIBLE, share.getVisibility());
		// The share work is seen on AsyncTask's shared pool: its completed task count, read before
		// the click, must grow afterwards.
		ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = background.getCompletedTaskCount();
		share.performClick();
		waitFor("shared picture", () -> background.getCompletedTaskCount() > done);
		web.findViewById(R.id.leftbutton).performClick();
		// Back finishes the web activity itself rather than navigating inside the WebView.
		assertTrue(web.isFinishing());
	}

	@Test
	public void questionImageOpensFullScreenAndTouchCloses() throws Exception {
		launch();
		app.findViewById(R.id.shoucang).performClick();
		page(AskActivity.class);
		// The question image arrives asynchronously; waiting until it is visible keeps the click
		// from landing on a hidden view.
		waitFor("question image", new Callable<Boolean>() {
			public Boolean call() {
				View img = top().findViewById(R.id.image);
				return img != null && img.getVisibility() == View.VISIBLE;
			}
		});
		top().findViewById(R.id.image).performClick();
		final Activity image = Robolectric.buildActivity(ImageActivity.class, started()).setup().get();
		waitFor("image", new Callable<Boolean>() {
			public Boolean call() {
				// The drawable becomes a BitmapDrawable only once the picture has been decoded, so
				// this waits for the load to end.
				return ((ImageView) image.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable;
			}
		});
		// A single ACTION_DOWN anywhere on the page is enough to close it.
		image.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(image.isFinishing());
	}

	@Test
	public void productDetailTextPageAndBack() throws Exception {
		home();
		tapRow("海蓝深层修护面霜 50ml");
		page(GoodsInfoActivity.class).findViewById(R.id.workday).performClick();
		Activity info = page(Infopage.class);
		// The detail text is matched inside the joined list text, since it is part of a longer
		// shown string.
		assertTrue(shown().toString(), shown().contains("商品详情") && shown().toString().contains("海蓝深层修护面霜 50ml，规格50ml，产地美国"));
		info.findViewById(R.id.leftbutton).performClick();
		assertTrue(top() instanceof GoodsInfoActivity);
	}
}
