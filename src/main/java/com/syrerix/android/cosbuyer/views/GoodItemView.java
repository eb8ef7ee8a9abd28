/*
 * A list row that shows one goods record's quantity, price and name and loads the product picture
 * in the background. onFinishInflate finds the child views, setShow fills them and starts the
 * download, and recycleBitmap frees the picture that the download stored in res.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.datamodle.goods;
import com.syrerix.android.cosbuyer.lib.WebApi;

public class GoodItemView extends RelativeLayout{

	public ImageView goodimg = null;
	
	public TextView mes2 = null;
	
	public TextView mes3 = null;
	
	public TextView head = null;
	
	public TextView commentnum = null;
	
	Bitmap res = null;
	
    GoodsInfo goodsInfo = null;
	private Context mContext;

    /**
     * With this constructor mContext stays null; only the XML-inflation constructor below sets it.
     */
    public GoodItemView(Context context) {
        super(context);
    }

    public GoodItemView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context ;
       

    }
	
	/**
	 * Inflates the layout resource skin with no parent; the cast works only if that layout's root
	 * element is this class.
	 */
	public static GoodItemView inflate(Context context,int skin)
    {
		return (GoodItemView)inflate(context,skin,null);
    }
	
	
    /**
     * The inflater calls this once the XML children exist. setShow uses these fields, so it must
     * not run before inflation has finished.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.goodimg = (ImageView)this.findViewById(R.id.img1);
        this.mes2 = (TextView)this.findViewById(R.id.num);
        this.mes3 = (TextView)this.findViewById(R.id.price);
        this.head = (TextView)this.findViewById(R.id.head);
    }
    
    public void setShow(goods good){
    	this.mes2.setText(good.num);
    	this.mes3.setText(good.price);
    	this.head.setText(good.pdtName);
    	// The texts are set before the image task starts, so the row can be read while the picture
    	// is still downloading.
    	new InitialDataLoader().execute(new String[] { good.pdtImg });
    }
    
    private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected void onPreExecute() {
            // do nothing
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            final WebApi webApi = new WebApi();
            return webApi.getBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // This runs on the UI thread, so goodimg can be changed here. A null result from a
            // failed download leaves the current picture and res unchanged.
            if(result!=null){
            	goodimg.setImageBitmap(result);
            	res = result;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
    
    
    /**
     * The ImageView is cleared before recycling so it does not draw a recycled bitmap.
     */
    public void recycleBitmap(){
    	goodimg.setImageBitmap(null);
    	if(res!=null) res.recycle();
    }
}
