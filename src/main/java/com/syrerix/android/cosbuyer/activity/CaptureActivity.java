package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.BroadCast;
import com.syrerix.android.cosbuyer.broadcast.SearchBroadCast;
import com.syrerix.android.cosbuyer.camera.CameraFrames;

/**
 * 扫描: decodes the camera's preview frames until one holds a code. A QR code is a coupon code and
 * goes out as the tocart broadcast with "cartId" (for a coupon link, its host, as
 * HuQiCartActivity reads it); any other code is a product barcode and goes out as the barcode
 * broadcast with "barcode". Then the scanner closes.
 */
public class CaptureActivity extends Activity {

	/** Time between two decoded preview frames, in ms. */
	static final int FRAME_DELAY = 500;

	TextView resultView = null;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode) {
				Result result = decode(CameraFrames.frame, CameraFrames.width, CameraFrames.height);
				if (result == null) {
					sendEmptyMessageDelayed(R.id.decode, FRAME_DELAY);
				} else {
					handleDecode(result);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		resultView = (TextView) findViewById(R.id.txtResult);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(R.id.decode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(R.id.decode);
	}

	/**
	 * Returns the code in a greyscale frame, or null when there is no frame or no code in it.
	 */
	static Result decode(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
					height, 0, 0, width, height, false);
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		}
	}

	void handleDecode(Result result) {
		String text = result.getText();
		resultView.setText(text);
		Intent intent = null;
		if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
			intent = new Intent(BroadCast.ACTION_TO_CART);
			intent.putExtra("cartId", text.contains("://") ? Uri.parse(text).getHost() : text);
		} else {
			intent = new Intent(SearchBroadCast.ACTION_BARCODE);
			intent.putExtra("barcode", text);
		}
		sendBroadcast(intent);
		finish();
	}
}
