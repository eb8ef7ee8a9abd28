/*
 * A product card that shows a current price, an original price, a discount label, a name, and
 * either a buyer count or a star-rating image. The constructor preloads eleven star drawables in
 * half-star steps, from zero_star at index 0 to five_star at index 10. The JingPinGoodsInfo form
 * of setShow shows the buyer count unless given FROM_GOODSLIST. The GoodsInfo form hides that text
 * and picks a star image. Both forms build the discount label through getZheKou.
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
import com.syrerix.android.cosbuyer.util.LogUtil;

public class JingPinGoodItemView extends RelativeLayout{

	public ImageView goodimg = null;
	
	public ImageView goodsstar = null;
	
	public TextView head = null;
	
	public TextView priceCurrent = null;
	
	public TextView priceOld = null;
	
	public TextView daZhe = null;
	
	public TextView star = null;
	
	public TextView siteName=null;
	
	/**
	 * These are values for setShow's from argument. Any value other than FROM_GOODSLIST shows the
	 * buyer count.
	 */
	public static int FROM_TUIJIAN = 0;
	
	public static int FROM_GOODSLIST = 1;
	 
	Bitmap res = null;
	
	GoodsInfo goodsInfo = null;
	
	private Drawable[] zero = null;
    
	private Context mContext;

    public JingPinGoodItemView(Context context) {
        super(context);
    }

    public JingPinGoodItemView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context ;
        // The index is stars × 2. setShow(GoodsInfo) indexes this array directly, so its index
        // must stay within 0..10.
        zero = new Drawable[11];
        zero[0] = mContext.getResources().getDrawable(R.drawable.zero_star);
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
	
	public static JingPinGoodItemView inflate(Context context,int skin)
    {
		return (JingPinGoodItemView)inflate(context,skin,null);
    }
	
	
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.siteName=(TextView) this.findViewById(R.id.site);
        this.goodimg = (ImageView)this.findViewById(R.id.img1);
        this.priceCurrent = (TextView)this.findViewById(R.id.pricecurrent);
        this.priceOld = (TextView)this.findViewById(R.id.priceold);
        this.daZhe = (TextView)this.findViewById(R.id.dazhe);
        this.head = (TextView)this.findViewById(R.id.head);
        this.star=(TextView) this.findViewById(R.id.star);
        this.goodsstar=(ImageView) this.findViewById(R.id.goodsstar);
    }
    
    /**
     * If either price fails to parse, the discount label is hidden.
     */
    public void setShow(JingPinGoodsInfo goods,int from){
    	// If parsing fails, the defaults 0 and 1 make getZheKou return "0折", though the label is
    	// hidden in that case.
    	double dazhe1 = 0;
    	
    	double dazhe2 =1;
    	
    	try{
        	dazhe1 = Double.parseDouble(goods.minPrice);
        	
        	dazhe2 = Double.parseDouble(goods.price);
        	
        	this.daZhe.setVisibility(View.VISIBLE);
        }catch(Exception e){
        	this.daZhe.setVisibility(View.GONE);
        }
    	// Both prices get the ￥ prefix whether or not they parsed.
    	this.priceCurrent.setText("￥"+goods.minPrice);
    	this.priceOld.setText("￥"+goods.price);
    	this.daZhe.setText(getZheKou(dazhe1,dazhe2));
    	this.head.setText(goods.pdtName);
    	int intStar = 0;
    	if(goods.pdtScore.length()>0){
    		// Only the first character of the score is parsed; "4.5" gives 4. A non-digit first
    		// character throws NumberFormatException, which is not caught here.
    		intStar = Integer.parseInt(goods.pdtScore.substring(0,1));
    	}
    	if(from==JingPinGoodItemView.FROM_GOODSLIST){
    		this.siteName.setVisibility(View.GONE);
    	}else{
    		// The site view receives the buyer count with the suffix 人购买, while the star view
    		// below receives siteName.
    		this.siteName.setText(goods.buyNum+"人购买");
    	}
    	this.star.setText(goods.siteName);
    }
    /**
     * If parsing fails, this form sets the texts and returns early. In that case the current price
     * has no ￥ and the star image is left as it was.
     */
    public void setShow(GoodsInfo goods){
    	double dazhe1 = 0;
    	
    	double dazhe2 =1;
    	
    	this.siteName.setVisibility(View.GONE);
    	
    	try{
        	dazhe1 = Double.parseDouble(goods.minPrice);
        	
        	dazhe2 = Double.parseDouble(goods.price);
        	
        	this.daZhe.setVisibility(View.VISIBLE);
        }catch(Exception e){
        	this.priceCurrent.setText(goods.minPrice);
        	this.priceOld.setText("￥"+goods.price);
        	this.head.setText(goods.pdtName);
        	this.daZhe.setText("");
        	this.daZhe.setVisibility(View.GONE);
        	return;
        }
    	this.priceCurrent.setText("￥"+goods.minPrice);
    	this.priceOld.setText("￥"+goods.price);
    	this.daZhe.setText(getZheKou(dazhe1,dazhe2));
    	this.head.setText(goods.pdtName);
    	int intStar = 0;
    	try{
	    	// The score is doubled and rounded to a half-star index: "4.5" gives zero[9], the
	    	// four-and-a-half-star image. A non-number leaves 0.
	    	if(goods.pdtScore.length()>0){
	    		intStar = (int)Math.round(Double.parseDouble(goods.pdtScore)*2);
	    	}
    	}catch(Exception e){
    		
    	}
    	this.goodsstar.setVisibility(View.VISIBLE);
    	// Only this form changes goodsstar; the JingPinGoodsInfo form leaves it untouched.
    	this.goodsstar.setImageDrawable(zero[intStar]);
    }

    public void recycleBitmap(){
    	goodimg.setImageBitmap(null);
    	if(res!=null) res.recycle();
    }
    
	/**
	 * Turns the ratio price/oldprice into a discount figure in tenths: the ratio becomes a rounded
	 * percentage, which is then divided by 10. Examples: 45/60 gives 75, then "7.5折"; 80/100 gives
	 * 80, then "8.0", then "8折"; 99.5/100 rounds to 100, then "10.0", then "10折".
	 */
	private String getZheKou(double price,double oldprice){
		double zhehou = price/oldprice;
		zhehou = zhehou * 100;
		double resu = Math.round(zhehou);
		String zk = (resu/10)+"";
		// A single-digit result keeps one decimal. A two-digit result such as "10.0" is cut to
		// "10.", and the dot is removed further down.
		if(zk.length()>2){
			zk = zk.substring(0,3);
		}
		// Handles results such as "8.0" or "0.0": the ".0" is dropped, giving "8" or "0".
		if(zk.endsWith("0")){
			zk = zk.replace(".0","");
		}
		if(zk.endsWith(".")){
			zk = zk.substring(0,zk.length()-1);
		}
		LogUtil.i("zhekou",zhehou+" : "+resu);
		return zk+"折";
	}
    
}
