/*
 * List row showing one QRpleyItem in one of three layouts: askerview, userview or tuijian. The
 * constructor builds a LooksTools from the key and emo arrays, used to put each item's content
 * into a text view, and onFinishInflate binds the children, so setShow must follow inflation. For
 * an item with a product, setShow starts an InitialDataLoader that fetches the image off the UI
 * thread. Only if the row still shows that item does it set the image and make the whole row open
 * the product.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.BeautyBuyerActivity;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.QRpleyItem;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.LooksTools;

public class AnswerItemView extends RelativeLayout {
	public RelativeLayout userView = null;
	public RelativeLayout tuijianView = null;
	public RelativeLayout askerView = null;
	public RelativeLayout userView1 = null;
	public ImageView headView = null;
	public ImageView headView1 = null;
	public ImageView headView2 = null;
	ImageView goodsImgView = null;
	TextView userMesView = null;
	TextView tuijianMesView = null;
	TextView askerMesView = null;
	TextView goodsMes = null;
	TextView timeView = null;
	TextView time1View = null;
	TextView time2View = null;
	TextView nameView = null;
	TextView name1View = null;
	TextView name2View = null;
	public Context context = null;
	QRpleyItem item = null;
	public Button likeButton = null;
	public Button likeButton1 = null;
	LooksTools lookTools = null;

	public AnswerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		String[] arr = context.getResources().getStringArray(R.array.key);
		int[] picid = context.getResources().getIntArray(R.array.emo);
		lookTools = LooksTools.instant(context, arr, picid);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		userView1 = (RelativeLayout) findViewById(R.id.userview1);
		likeButton = (Button) findViewById(R.id.good);// 点赞
		likeButton1 = (Button) findViewById(R.id.good1);// 点赞
		nameView = (TextView) findViewById(R.id.name);
		name1View = (TextView) findViewById(R.id.name1);
		name2View = (TextView) findViewById(R.id.name2);
		timeView = (TextView) findViewById(R.id.time);
		time1View = (TextView) findViewById(R.id.time1);
		time2View = (TextView) findViewById(R.id.time2);
		userView = (RelativeLayout) findViewById(R.id.userview);
		tuijianView = (RelativeLayout) findViewById(R.id.tuijian);
		askerView = (RelativeLayout) findViewById(R.id.askerview);
		headView = (ImageView) findViewById(R.id.head);
		headView1 = (ImageView) findViewById(R.id.head1);
		headView2 = (ImageView) findViewById(R.id.head2);
		goodsImgView = (ImageView) findViewById(R.id.goodsimg);
		userMesView = (TextView) findViewById(R.id.usermes);
		tuijianMesView = (TextView) findViewById(R.id.goodsinfo);
		askerMesView = (TextView) findViewById(R.id.askmes);
		goodsMes = (TextView) findViewById(R.id.pdtmes);
	}

	public static AnswerItemView inflate(Context context, int skinId) {
		return (AnswerItemView) inflate(context, skinId, null);
	}

	public void setShow(QRpleyItem item) {
		this.item = item;
		// Replaces any listener from the row's earlier item, so a reused row keeps no old product
		// click before its own image arrives.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// qaType "1" from the asker uses askerview; qaType "1" from anyone else uses userview with
		// the aur background and no like button. Any other type uses userview with aup_bg and a
		// like button when pdtId is empty, else tuijian with the product's name and image.
		if (item.qaType.equals("1")) {
			if (item.userId.equals(item.askerId)) {
				userView.setVisibility(GONE);
				tuijianView.setVisibility(GONE);
				askerView.setVisibility(VISIBLE);
				lookTools.setTextViewByLooks(item.content, askerMesView);
				name2View.setText(item.userName);
				time2View.setText(item.createTime);
			} else {
				userView.setVisibility(VISIBLE);
				tuijianView.setVisibility(GONE);
				askerView.setVisibility(GONE);
				lookTools.setTextViewByLooks(item.content, userMesView);
				userView1.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.aur));
				nameView.setText(item.userName);
				timeView.setText(item.createTime);
				likeButton1.setVisibility(GONE);
			}
		} else {
			if (item.pdtId.equals("")) {
				userView.setVisibility(VISIBLE);
				tuijianView.setVisibility(GONE);
				askerView.setVisibility(GONE);
				lookTools.setTextViewByLooks(item.content, userMesView);
				userView1.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.aup_bg));
				nameView.setText(item.userName);
				timeView.setText(item.createTime);
				likeButton1.setVisibility(VISIBLE);
				likeButton1.setText(item.tipCount);
				// The button shows tipCount; hasTiped "y" selects good_h, any other value good_n.
				if (item.hasTiped.equals("y")) {
					likeButton1.setBackgroundResource(R.drawable.good_h);
				} else {
					likeButton1.setBackgroundResource(R.drawable.good_n);
				}
			} else {
				userView.setVisibility(GONE);
				tuijianView.setVisibility(VISIBLE);
				askerView.setVisibility(GONE);
				name1View.setText(item.userName);
				time1View.setText(item.createTime);
				tuijianMesView.setText(item.pdtName);
				lookTools.setTextViewByLooks(item.content, goodsMes);
				likeButton.setText(item.tipCount);
				if (item.hasTiped.equals("y")) {
					likeButton.setBackgroundResource(R.drawable.good_h);
				} else {
					likeButton.setBackgroundResource(R.drawable.good_n);
				}
				// The image loads asynchronously; until it finishes, tapping the row does nothing.
				new InitialDataLoader().execute(item.pdtImg);
			}
		}
	}

	// 加载商品图片
	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * Captures the item bound when setShow created the task, so onPostExecute can tell whether
		 * the row was rebound meanwhile.
		 */
		private final QRpleyItem owner = item;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs on a background thread; params[0] is the item's pdtImg.
			return new WebApi().getBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The row may now show another item; dropping the result keeps the old image and click
			// target off it.
			if (owner != item) {
				return;
			}
			goodsImgView.setImageBitmap(result);
			AnswerItemView.this.setOnClickListener(new OnClickListener() { // 对整个item点击，跳转到商品详情

						@Override
						public void onClick(View v) {
							// Starts BeautyBuyerActivity first, then broadcasts the showpdt action
							// carrying the pdtid and qid of the item bound at click time.
							Intent intent = new Intent(context,
									BeautyBuyerActivity.class);
							context.startActivity(intent);
							Intent intent1 = new Intent(
									"com.syrerix.android.buyer.beauty.showpdt");
							intent1.putExtra("pdtid", item.pdtId);
							intent1.putExtra("qid", item.qid);
							context.sendBroadcast(intent1);
						}
					});
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
