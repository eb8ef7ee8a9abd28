/*
 * An order-history row that shows a goods record's quantity, price and name, loads its picture in
 * the background and shows a comment panel for orders that qualify. setShow must run after
 * onFinishInflate, because it writes to the child views found there. The panel's button opens
 * CommentActivity with the goods object attached. The downloaded bitmap is kept so that
 * recycleBitmap can free it.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.CommentActivity;
import com.syrerix.android.cosbuyer.datamodle.GoodsInfo;
import com.syrerix.android.cosbuyer.datamodle.goods;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

public class HistoryItemView extends RelativeLayout{

	public ImageView goodimg = null;
	
	public TextView mes2 = null;
	
	public TextView mes3 = null;
	
	public TextView head = null;
	
	public TextView commentnum = null;
	
	public LinearLayout commentView = null;
	
	public TextView scoreText = null;
	
	public Button commentButton = null;
	
	Bitmap res = null;
	
    GoodsInfo goodsInfo = null;
	private Context mContext;

    public HistoryItemView(Context context) {
        super(context);
    }

    public HistoryItemView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context ;
       

    }
	
	public static HistoryItemView inflate(Context context,int skin)
    {
		return (HistoryItemView)inflate(context,skin,null);
    }
	
	
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.goodimg = (ImageView)this.findViewById(R.id.img1);
        this.mes2 = (TextView)this.findViewById(R.id.num);
        this.mes3 = (TextView)this.findViewById(R.id.price);
        this.head = (TextView)this.findViewById(R.id.head);
        this.commentView = (LinearLayout)findViewById(R.id.commentView);
        this.commentButton = (Button)findViewById(R.id.commentButton);
        // The score text is looked up under the id scoteText, as the layout names it.
        this.scoreText = (TextView)findViewById(R.id.scoteText);
    }
    
    public void setShow(final goods good,final Activity activity){
    	this.mes2.setText(good.num);
    	// Here the price gets a ￥ prefix, which GoodItemView does not add.
    	this.mes3.setText("￥"+good.price);
    	this.head.setText(good.pdtName);
    	// The panel is shown only when state is "4" and ctStatus is "-1"; any other pair hides it.
    	// Both fields must be non-null, or equals throws a NullPointerException.
    	if(good.state.equals("4")&&good.ctStatus.equals("-1")){
    		this.commentView.setVisibility(View.VISIBLE);
    		// The "XX" placeholder in the getscore string is replaced by good.integral. For
    		// example, a template "earn XX" with integral "20" becomes "earn 20".
    		scoreText.setText(activity.getResources().getString(R.string.getscore).replace("XX", good.integral));
    		// The click listener is attached only in the visible branch. A row reused for a
    		// non-qualifying record keeps its old listener, but its panel is hidden.
    		commentButton.setOnClickListener(new OnClickListener(){


				public void onClick(View v) {
					Intent intent = new Intent(activity, CommentActivity.class);
					// putExtra with a goods object compiles only if goods is Serializable or
					// Parcelable.
					intent.putExtra("goods", good);
			        // With FLAG_ACTIVITY_CLEAR_TOP, if a CommentActivity is already in the task,
			        // the activities above it are closed and it is brought forward rather than
			        // stacked again.
			        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        ActivityUtils.startActivity(activity, intent, CommentActivity.class.getName(), ActivityUtils.state);
				}
    			
    		});
    	}else{
    		this.commentView.setVisibility(View.GONE);
    	}
    	// Every setShow call starts a separate download for this row.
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
            // A null result, meaning the download failed, leaves the previous picture and res as
            // they were.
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
     * The image is cleared from the view first so that it does not draw the recycled bitmap.
     */
    public void recycleBitmap(){
    	goodimg.setImageBitmap(null);
    	if(res!=null) res.recycle();
    }
}
