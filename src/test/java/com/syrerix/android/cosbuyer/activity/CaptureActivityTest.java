package com.syrerix.android.cosbuyer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrerix.android.cosbuyer.camera.CameraFrames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The scanner decodes the camera frame: a QR code is a coupon code for the cart (tocart with
 * "cartId"), another code a product barcode (barcode with "barcode"); then it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Before
	public void clearBroadcasts() {
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
	}

	@After
	public void noFrame() {
		CameraFrames.put(null, 0, 0);
	}

	private static void showToCamera(BitMatrix code) {
		int w = code.getWidth();
		int h = code.getHeight();
		byte[] grey = new byte[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				grey[y * w + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		CameraFrames.put(grey, w, h);
	}

	private static Intent scan() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(capture.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void qrCodeIsACouponForTheCart() throws Exception {
		showToCamera(new QRCodeWriter().encode("C100", BarcodeFormat.QR_CODE, 200, 200));
		Intent sent = scan();
		assertEquals("com.syrerix.android.buyer.tocart", sent.getAction());
		assertEquals("C100", sent.getStringExtra("cartId"));
	}

	@Test
	public void productBarcodeGoesToTheProduct() throws Exception {
		showToCamera(new EAN13Writer().encode("5901234123457", BarcodeFormat.EAN_13, 400, 120));
		Intent sent = scan();
		assertEquals("com.syrerix.android.buyer.barcode", sent.getAction());
		assertEquals("5901234123457", sent.getStringExtra("barcode"));
	}
}
