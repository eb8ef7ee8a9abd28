/*
 * Binds a product card in one of two forms and shows a discount label and a star rating. The
 * JingPinGoodsInfo form switches between a short phrase layout and a full product layout,
 * depending on the item type, and forwards clicks to a listener. The GoodsInfo form fills in
 * prices, name and discount, and picks one of eleven half-step star images loaded by the inflation
 * constructor. Both forms share getZheKou, which turns the ratio of the two prices into a discount
 * label.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.datamodle.JingPinGoodsInfo;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.LogUtil;

/**
 * 首页 刷新显示出来的一个view--瀑布
 * 
 */
public class TuiJianView extends RelativeLayout {
	/**
	 * These are the values for the from argument of setShow. Only FROM_GOODSLIST changes anything,
	 * by hiding the buy-count text.
	 */
	public static int FROM_TUIJIAN = 0;
	public static int FROM_GOODSLIST = 1;
	public ImageView goodimg = null;
	public ImageView goodsstar = null;
	public TextView head = null;
	public TextView priceCurrent = null;

	public TextView priceOld = null;
	public TextView daZhe = null;
	public TextView star = null;
	public TextView siteName = null;
	public ImageView img2 = null;
	public TextView head1 = null;
	public RelativeLayout goodsListView = null;
	public RelativeLayout goodsView = null;
	Bitmap res = null;
	GoodsInfo goodsInfo = null;
	private Drawable[] zero = null;
	private Context mContext;

	public TuiJianView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, the one used by inflation, loads the star images, in half-star steps
	 * from zero stars at index 0 to five stars at index 10.
	 */
	public TuiJianView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		zero = new Drawable[11];
		
		zero[0]=mContext.getResources().getDrawable(R.drawable.zero_star);
		zero[1] = mContext.getResources().getDrawable(R.drawable.half_star);
		zero[2] = mContext.getResources().getDrawable(R.drawable.one_star);
		zero[3] = mContext.getResources().getDrawable(R.drawable.one_half_star);
		zero[4] = mContext.getResources().getDrawable(R.drawable.two_star);
		zero[5] = mContext.getResources().getDrawable(R.drawable.two_half_star);
		zero[6] = mContext.getResources().getDrawable(R.drawable.three_star);
		zero[7] = mContext.getResources().getDrawable(R.drawable.three_half_star);
		zero[8] = mContext.getResources().getDrawable(R.drawable.four_star);
		zero[9] = mContext.getResources().getDrawable(R.drawable.four_half_star);
		zero[10] = mContext.getResources().getDrawable(R.drawable.five_star);
	}

	public static TuiJianView inflate(Context context, int skinId) {
		return (TuiJianView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		siteName = (TextView) findViewById(R.id.site);
		goodimg = (ImageView) findViewById(R.id.img1);
		priceCurrent = (TextView) findViewById(R.id.pricecurrent);

		priceOld = (TextView) findViewById(R.id.priceold);
		daZhe = (TextView) findViewById(R.id.dazhe);
		head = (TextView) findViewById(R.id.head);
		star = (TextView) findViewById(R.id.star);
		goodsstar = (ImageView) findViewById(R.id.goodsstar);

		goodsListView = (RelativeLayout) findViewById(R.id.listview);

		img2 = (ImageView) findViewById(R.id.img2);
		goodsView = (RelativeLayout) findViewById(R.id.itemview);
		head1 = (TextView) findViewById(R.id.head1);
	}

	/**
	 * The click listener is attached for both layouts and receives the same goods object.
	 */
	public void setShow(final JingPinGoodsInfo goods, int from, final OnDownClickListener<JingPinGoodsInfo> listener) {
		// Types "3" and "4" show only the phrase layout, and the product details below are
		// skipped.
		if (goods.type.equals("3") || goods.type.equals("4")) {
			goodsListView.setVisibility(View.VISIBLE);
			goodsView.setVisibility(View.GONE);
			head1.setText(goods.phrase);
		} else {
			goodsListView.setVisibility(View.GONE);
			goodsView.setVisibility(View.VISIBLE);
			// If either price cannot be parsed, the discount is left empty.
			double a = 0,b=1;
			try {
				a = Double.parseDouble(goods.minPrice);
				b = Double.parseDouble(goods.price);
				daZhe.setText(getZheKou(a,b));
			} catch (Exception e) {
				daZhe.setText("");
			}
			priceCurrent.setText("￥"+goods.minPrice);
			priceOld.setText("￥"+goods.price);
			head.setText(goods.pdtName);
			
			int s = 0;
			if (goods.pdtScore.length() > 0) {
				s = Integer.parseInt(goods.pdtScore.substring(0, 1));
			}
			// Items shown from the goods list hide the buy-count text, while other items show the
			// number of buyers.
			if (from == FROM_GOODSLIST) {
				star.setVisibility(View.GONE);
			} else {
				star.setText(goods.buyNum + "人购买");
			}
			siteName.setText(goods.siteName);
		}

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.DownClick(goods);
			}
		});
	}

	/**
	 * Takes no star text, no click handling and no site name, which is hidden.
	 */
	public void setShow(GoodsInfo goods) {
		double a, b;
		siteName.setVisibility(View.GONE);
		// If either price fails to parse, the raw minPrice is shown without the currency sign and
		// the method returns before the star image is set.
		try {
			a = Double.parseDouble(goods.minPrice);
			b = Double.parseDouble(goods.price);
		} catch (Exception e) {
			priceCurrent.setText(goods.minPrice);
			priceOld.setText("￥"+goods.price);
			head.setText(goods.pdtName);
			daZhe.setText("");
			return;
		}
		priceCurrent.setText("￥"+goods.minPrice);
		priceOld.setText("￥"+goods.price);
		daZhe.setText(getZheKou(a,b));
		head.setText(goods.pdtName);
		int s=0;
		try{
		// The score is doubled to give a half-star index. For example, "4.5" gives 9 and shows
		// zero[9]. If parsing fails, s stays 0.
		if (goods.pdtScore.length() > 0) {
			s = (int) (Double.parseDouble(goods.pdtScore) * 2);
		}
		}catch(Exception ex){}
		goodsstar.setVisibility(View.VISIBLE);
		// s is used as the star index, so a score from 0 to 5 stays within the 11
		// images.
		goodsstar.setImageDrawable(zero[s]);
	}

	/**
	 * Detaches the bitmap from the image view before recycling it, so the view never draws a
	 * recycled bitmap.
	 */
	public void recycleBitmap() {
		goodimg.setImageBitmap(null);
		if (res != null)
			res.recycle();
	}
	/**
	 * Returns the current price as tenths of the old price, with the suffix 折. For example, 68 and
	 * 100 give r = 68 and "6.8", 70 and 100 give "7.0" and then "7", and 100 and 100 give "10.0",
	 * cut to "10." and then "10".
	 */
	private String getZheKou(double current,double old){
		double r=current/old*100;
		double rounded=Math.round(r);
		String ret=rounded/10.0+"";
		// Keeps at most three characters, which allows one decimal digit for values under 10.
		if(ret.length()>2){
			ret=ret.substring(0, 3);
		}
		// Drops a trailing ".0", so whole numbers show without a decimal.
		if (ret.endsWith("0")) {
			ret=ret.replace(".0", "");
		}
		
		// Handles the two-digit case, where the three-character cut leaves a trailing dot.
		if (ret.endsWith(".")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		LogUtil.i("zhekou", r+" : "+rounded);
		return ret+"折";
	}
}
