/*
 * Composes a comment on an ordered item. It loads the selectable labels for the order from the
 * server, lets the user toggle labels, write text and attach one photo from the camera or gallery,
 * then posts them together. Two AsyncTasks do the network work off the main thread. Their request
 * listeners write the shared state field (1 done, 2 IO error, 3 server error), and each
 * onPostExecute branches on it. A successful post opens CommentSuccessActivity with the goods
 * details, labels, photo and share link.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.CommentSendResult;
import com.syrerix.android.cosbuyer.datamodle.goods;
import com.syrerix.android.cosbuyer.datamodle.lables;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.OnStateChangeListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.views.LablesItemView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;

public class CommentActivity extends BaseActivity {
	private String pdtUrl = "";
	/**
	 * Goods and order details from the "goods" extra; its orderId keys both the label request and
	 * the comment post.
	 */
	public goods goodsInfo = null;
	WebApi lib = null;
	/**
	 * The one attached photo; memoryClear recycles it before each replacement and when the
	 * activity is destroyed.
	 */
	Bitmap bitmap = null;
	Button choosePic = null;
	Button camera = null;
	LinearLayout imageView = null;
	ImageView image = null;
	LinearLayout lablesView = null;
	Button rightButton = null;
	Button leftButton = null;
	EditText commentView = null;
	/**
	 * Labels currently toggled on; sending is refused while this is empty.
	 */
	ArrayList<String> lableList = new ArrayList<String>();
	/**
	 * Outcome of the latest request, written in doInBackground by the listeners or exception
	 * handlers and read in onPostExecute.
	 */
	int state = 0;
	/**
	 * Set only by a gallery pick and forwarded to the success page.
	 */
	Uri uri = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_page);

		rightButton = (Button) this.findViewById(R.id.righritem);

		choosePic = (Button) this.findViewById(R.id.choosepic);
		imageView = (LinearLayout) this.findViewById(R.id.imageView);
		image = (ImageView) this.findViewById(R.id.image);
		camera = (Button) this.findViewById(R.id.camera);
		lablesView = (LinearLayout) this.findViewById(R.id.lable);
		commentView = (EditText) this.findViewById(R.id.mywords);

		goodsInfo = (goods) this.getIntent().getSerializableExtra("goods");
		lib = new WebApi();

		LogUtil.i("test", goodsInfo.orderId);
		// The label load starts before the buttons are wired; label views appear once the request
		// returns.
		new InitialDataLoader().execute();

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 0 marks a camera result in onActivityResult, and 1 marks a gallery
				// pick.
				startActivityForResult(intent, 0);
			}

		});

		choosePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 1);
			}

		});

		leftButton = (Button) this.findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}

		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no label chosen only the alert is shown and nothing is sent.
				if (lableList.size() <= 0)
					MMAlert.showAlert(CommentActivity.this, R.string.lable,
							R.string.warn, null);
				else
				new SendCommentTask().execute();
			}

		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				memoryClear();
				// The camera returns its image in the "data" extra rather than in a file.
				bitmap = (Bitmap) data.getExtras().get("data");
				imageView.setVisibility(View.VISIBLE);
				image.setImageBitmap(bitmap);
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				memoryClear();
				uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				InputStream in = null;
				try {
					in = cr.openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				imageView.setVisibility(View.VISIBLE);
				image.setImageBitmap(bitmap);
			}
			break;
		default:
			break;
		}
	}

	// wraps the selected labels as a JSON array nested in another array
	private String getLable() {
		// Example: labels "soft" and "light" give [["soft","light"]]; with no labels the result is
		// [[]].
		JSONArray json = new JSONArray();
		JSONArray json1 = new JSONArray();
		for (int i = 0; i < lableList.size(); i++) {
			json.put(lableList.get(i));
		}
		json1.put(json);
		return json1.toString();
	}

	/**
	 * The ImageView is cleared first so it does not keep drawing the bitmap after it is recycled.
	 */
	private void memoryClear() {
		image.setImageBitmap(null);
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		memoryClear();
	}

	/**
	 * Loads the order's labels and adds one full-width LablesItemView per label to lablesView.
	 */
	private class InitialDataLoader extends AsyncTask<String, Integer, lables> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected lables doInBackground(String... params) {
			ParamBuilder param = UrlManage.getLable(goodsInfo.orderId);
			lables data = lib.getLables(param.getParamList(),
					new RequestListener() {
						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onWeiboError(int reqId, String e) {
							state = 3;
						}
					});
			return data;
		}

		@Override
		protected void onPostExecute(lables result) {
			String title = "";
			switch (state) {
			case 1:
				// result.list1 is read only in state 1; each view's toggle adds its label text to
				// lableList or removes it.
				for (int i = 0; i < result.list1.size(); i++) {
					LablesItemView chooseView = LablesItemView.inflate(
							CommentActivity.this, R.layout.lablesitemview);
					chooseView.setData(result.list1.get(i),
							new OnStateChangeListener<String>() {
								@Override
								public void DownClick(String state,
										boolean isDown) {
									if (isDown)
										lableList.add(state);
									else
										lableList.remove(state);
								}
							});
					chooseView.showView();
					lablesView.addView(
							chooseView,
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				break;
			// Both error states show the same network-error dialog.
			case 2:
				title = getString(R.string.netexception);
				showConfirm(title, "", netException);
				break;
			case 3:
				title = getString(R.string.netexception);
				showConfirm(title, "", netException);
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private class SendCommentTask extends
			AsyncTask<String, Integer, CommentSendResult> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected CommentSendResult doInBackground(String... params) {
			// The label JSON and comment text are read when the task runs, so edits made up to
			// that moment are sent.
			ParamBuilder param = UrlManage.getCommentParams(goodsInfo.orderId,
					getLable(), commentView.getText().toString());
			CommentSendResult data = null;
			try {
				// bitmap is null when no photo was attached and is passed as is.
				data = lib.sendComment(param.getParamList(), bitmap,
						new RequestListener() {
							@Override
							public void onComplete(int reqId, String response) {
								state = 1;
							}

							@Override
							public void onIOException(int reqId, Exception e) {
								state = 2;
							}

							@Override
							public void onWeiboError(int reqId, String e) {
								state = 3;
							}
						});
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				state = 2;
			} catch (IOException e) {
				e.printStackTrace();
				state = 2;
			}

			return data;
		}

		@Override
		protected void onPostExecute(CommentSendResult result) {
			String title = "";
			switch (state) {
			case 1:
				Intent intent = new Intent(CommentActivity.this, CommentSuccessActivity.class);
				intent.putExtra("goodsimg", goodsInfo.pdtImg);
				intent.putExtra("uri", uri);
				intent.putExtra("bitmap", bitmap);
				intent.putExtra("name", goodsInfo.pdtName);
				intent.putExtra("lable", lableList);
				intent.putExtra("price", goodsInfo.price);
				// The share link is the server's share URL followed by ?orderId= and the order id.
				intent.putExtra("weixin", result.vsinsShareCommentUrl+"?orderId="+goodsInfo.orderId);
				intent.putExtra("commentmes", commentView.getText().toString());
				// If CommentSuccessActivity is already in the task, the activities above it are
				// cleared rather than another copy being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(CommentActivity.this, intent, CommentSuccessActivity.class.getName(), ActivityUtils.state);
				break;
			case 2:
				title = getString(R.string.netexception);
				showConfirm(title, "", netException);
				break;
			case 3:
				title = getString(R.string.netexception);
				showConfirm(title, "", netException);
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
