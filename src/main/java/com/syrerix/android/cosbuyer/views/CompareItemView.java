/*
 * One row of a price comparison, built from a SiteDiff paired with its ComInfo. setShow picks the
 * layout by siteId length. Short ids get a plain block with location, stock state and an optional
 * full-minus promotion; longer ids get a rated block whose star image comes from the eleven-step
 * zero array. InitialDataLoader fetches the site logo and keeps it in res so that recycleBitmap
 * can release it.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.SiteDiff;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.LogUtil;

public class CompareItemView extends LinearLayout {
	
	Context context = null;
	RelativeLayout cuxiaoView = null;
	Button addButton = null;
	LinearLayout tianmao = null;
	LinearLayout qita = null;
	private TextView comname = null;
	ImageView coming = null;
	TextView mes1 = null;
	TextView mes3 = null;
	TextView price = null;
	TextView timallname = null;
	ImageView starView = null;
	TextView derateText = null;

	Bitmap res = null;
	private Drawable addButtonBg = null;
	
	/**
	 * Eleven images running from zero to five stars in half-star steps, indexed by twice the
	 * rating; only the attribute-set constructor fills it.
	 */
	private Drawable[] zero;

	public CompareItemView(Context context) {
		super(context);
		this.context = context;
	}

	public CompareItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		zero = new Drawable[11];
		zero[0] = context.getResources().getDrawable(R.drawable.zero_star);
		zero[1] = context.getResources().getDrawable(R.drawable.half_star);
		zero[2] = context.getResources().getDrawable(R.drawable.one_star);
		zero[3] = context.getResources().getDrawable(R.drawable.one_half_star);
		zero[4] = context.getResources().getDrawable(R.drawable.two_star);
		zero[5] = context.getResources().getDrawable(R.drawable.two_half_star);
		zero[6] = context.getResources().getDrawable(R.drawable.three_star);
		zero[7] = context.getResources().getDrawable(R.drawable.three_half_star);
		zero[8] = context.getResources().getDrawable(R.drawable.four_star);
		zero[9] = context.getResources().getDrawable(R.drawable.four_half_star);
		zero[10] = context.getResources().getDrawable(R.drawable.five_star);
	}

	/**
	 * Inflates the layout with no parent and casts the root, so the layout's root element must be
	 * this class.
	 */
	public static CompareItemView inflate(Context context, int skinId) {
		return (CompareItemView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cuxiaoView = (RelativeLayout) this.findViewById(R.id.cuxiao);
		addButton = (Button) this.findViewById(R.id.add);
		// The layout's own button background is saved so that setShow can restore it after
		// swapping in the no-price image.
		addButtonBg = addButton.getBackground();
		timallname = (TextView) this.findViewById(R.id.timallname);
		starView = (ImageView) this.findViewById(R.id.star);
		tianmao = (LinearLayout) this.findViewById(R.id.tianma);
		qita = (LinearLayout) this.findViewById(R.id.qita);
		coming = (ImageView) this.findViewById(R.id.logoimg);
		mes1 = (TextView) this.findViewById(R.id.mes1);
		mes3 = (TextView) this.findViewById(R.id.mes3);
		price = (TextView) this.findViewById(R.id.priceview);
		comname= (TextView) this.findViewById(R.id.comname);
		derateText = (TextView) this.findViewById(R.id.desc);
	}

	/**
	 * Does nothing when either argument is null; site.state, site.price and site.siteId must be
	 * non-null.
	 */
	public void setShow(SiteDiff site, ComInfo info) {
		if(site != null && info != null){
			
			String location = context.getString(R.string.country);
			String nothing = context.getString(R.string.nothig);
			String state = null;
			// The literal text "null" and an empty state both end up as the fixed fallback label.
			if(site.state.equals("null")){
				state = "";
			} else {
				state = site.state;
			}
			if(state.equals("")){
				state = "暂无";
			}
			String goodPrice = null;
			// An empty price shows the R.string.nothig text after the currency sign and also
			// selects the alternate add-button background further down.
			if(site.price.equals("")){
				goodPrice = nothing;
			} else {
				goodPrice = site.price;
			}
			new InitialDataLoader().execute(info.logourl);
			// Site ids shorter than five characters select the plain block; any longer id selects
			// the rated block.
			if(site.siteId.length()<5){
				qita.setVisibility(View.VISIBLE);
				tianmao.setVisibility(View.GONE);
				comname.setVisibility(View.VISIBLE);
				mes1.setText(location+state);
				mes3.setText(info.detail_2);
				// The promotion line appears only when hasFullMinus is exactly "y"; it joins the
				// company name with deInfo.desc, so deInfo must be non-null then.
				if(site.hasFullMinus.equals("y")){
					cuxiaoView.setVisibility(View.VISIBLE);
					derateText.setText(info.company+site.deInfo.desc);
				} else {
					cuxiaoView.setVisibility(View.GONE);
				}
			} else {
				// Index 0, the empty-star image, is kept when detail_1 is not a number or yields
				// an index outside 0 to 10.
				int m = 0;
				try{
					// rating doubled gives the index of the half-star image
					String num = new Double(info.detail_1) * 2 + "";
					if(num.length() > 0) {
						// Truncates at the decimal point: a rating of 3.5 doubles to "7.0" and
						// picks index 7, while 4.2 doubles to "8.4" and picks 8. A rating of -0.5
						// gives -1 and 5.5 gives 11, both out of range, so both stay at 0.
						int end = num.indexOf('.');
						int parsed = Integer.parseInt(end > 0 ? num.substring(0, end) : num);
						if(parsed >= 0 && parsed < zero.length)
						m = parsed;
					}
				}catch(Exception e){
				}
				tianmao.setVisibility(View.VISIBLE);
				comname.setVisibility(View.GONE);
				qita.setVisibility(View.GONE);
				timallname.setText(info.company);
				starView.setBackgroundDrawable(zero[m]);
			}
			// comname is set in both branches but is visible only in the plain block.
			comname.setText(info.company);
			price.setText("￥"+goodPrice);
			LogUtil.i("test", "diff.price : " + site.price);
			// Both cases set a background, so calling setShow again on the same view always leaves
			// the one matching the current price.
			if(site.price.equals("")){
				addButton.setBackgroundResource(R.drawable.addcar_que);
			} else {
				addButton.setBackgroundDrawable(addButtonBg);
			}
		}
	}
	
	public void setOnAddButtonClick(OnClickListener l){
		addButton.setOnClickListener(l);
	}
	
	/**
	 * Clears the ImageView first so it does not draw the bitmap after it is recycled; only the
	 * bitmap held in res is recycled.
	 */
	public void recycleBitmap(){
		coming.setImageBitmap(null);
		if(res != null){
			res.recycle();
		}
	}
	
	/**
	 * Loads one logo URL off the UI thread and shows the bitmap when the download completes.
	 */
	private class InitialDataLoader extends AsyncTask<String,Integer,Bitmap>{
		@Override
		protected void onPreExecute() {
		}

		protected Bitmap doInBackground(String... params) {
			// This runs on the worker thread; res is set on the UI thread in onPostExecute.
			return new WebApi().getBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// This overwrites res, so only the latest logo is recycled.
			res = result;
			coming.setImageBitmap(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
