/*
 * Checks the coupon pages of the me tab: the list of my coupons, receiving a coupon by scanning a
 * QR code, and receiving one by opening a coupon link. The scan path builds a real QR image with
 * zxing and feeds it to CameraFrames, so the capture page decodes it as if it came from the
 * camera. Both receive paths end on the success page and are checked against the shop state's card
 * list for USER. The coupon list loads from the shop in the background, so every check on it waits
 * with waitFor.
 */
package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.CaptureActivity;
import com.syrerix.android.cosbuyer.activity.CartActivity;
import com.syrerix.android.cosbuyer.activity.CartGetActivity;
import com.syrerix.android.cosbuyer.activity.CartGetSuccessActivity;
import com.syrerix.android.cosbuyer.activity.HuQiCartActivity;
import com.syrerix.android.cosbuyer.activity.PersonInfoActtivity;
import com.syrerix.android.cosbuyer.camera.CameraFrames;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My coupons, and receiving one by scanning its code or by its link (the me tab open behind it). */
public class CouponTest extends CartBase {

	/**
	 * Clears the camera frame after each test so a later capture page cannot decode a stale code.
	 */
	@After
	public void noFrame() {
		CameraFrames.put(null, 0, 0);
	}

	@Test
	public void myCouponsAndOneReceivedByScan() throws Exception {
		List<BroadcastReceiver> held = receivers();
		signIn();
		launch();
		app.findViewById(R.id.guanyu).performClick();
		page(PersonInfoActtivity.class).findViewById(R.id.cart).performClick();
		CartActivity mine = (CartActivity) page(CartActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.cart);
		// The list starts empty for a new user, so the empty note must show before any coupon is
		// added.
		waitFor("no coupons", () -> mine.findViewById(R.id.emp).getVisibility() == View.VISIBLE);
		mine.findViewById(R.id.righritem).performClick();
		page(CartGetActivity.class).findViewById(R.id.bar).performClick();
		showCamera(new QRCodeWriter().encode("YP30", BarcodeFormat.QR_CODE, 200, 200));
		// The capture page finishes itself once it has decoded the code and handed it on.
		assertTrue(started(CaptureActivity.class).isFinishing());
		CartGetSuccessActivity got = (CartGetSuccessActivity) page(CartGetSuccessActivity.class);
		waitFor("coupon", () -> text(got, R.id.getok).length() > 0);
		assertEquals("领取成功", text(got, R.id.getok));
		assertTrue(texts(got.getWindow().getDecorView()).contains("满200元减30元"));
		// Exactly one card is stored for the user after the scan.
		assertEquals(1, shop.state().user(USER).cards.size());
		// Back on my coupons the list is loaded again and the empty note goes
		got.findViewById(R.id.leftbutton).performClick();
		// Returning reloads the list from the shop, so the test waits until its adapter holds the
		// new coupon.
		waitFor("my coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(texts(list).contains("满200元减30元"));
		assertEquals(View.GONE, mine.findViewById(R.id.emp).getVisibility());
		assertEquals(held, receiversAfterDestroy(app));
	}

	@Test
	public void couponLinkReceivesItInTheRunningApp() throws Exception {
		signIn();
		launch();
		app.findViewById(R.id.guanyu).performClick();
		// The link starts its own activity while the app is already running on the me tab.
		Robolectric.buildActivity(HuQiCartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cosbuyercart://FREE2013"))).setup();
		idle();
		CartGetSuccessActivity got = (CartGetSuccessActivity) page(CartGetSuccessActivity.class);
		waitFor("coupon", () -> text(got, R.id.getok).length() > 0);
		assertEquals("领取成功", text(got, R.id.getok));
		assertTrue(texts(got.getWindow().getDecorView()).contains("包邮卡"));
		assertEquals(1, shop.state().user(USER).cards.size());
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One back press leaves the coupon page and shows what was open before the link came.
		assertTrue(top() instanceof PersonInfoActtivity); // the me tab's first page stays behind the coupon page
	}
}
