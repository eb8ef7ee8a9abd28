/*
 * Row view for one cart card that shows its label, site and end date and toggles a selected state
 * on tap. After inflation reads the label template and finds the views, setShow fills the row and
 * attaches the click handler. Each tap flips cartUsed, swaps the tick drawable and reports the
 * change to the listener. setChoosed and setUnChoosed let a caller set the state directly.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.CarData;
import com.syrerix.android.cosbuyer.listener.OnCartClickListener;

public class CarCartItemView extends RelativeLayout {
	OnCartClickListener l;
	private TextView siteName=null;
	private TextView mesTextView=null;
	private TextView lastTextView=null;
	private ImageView img=null;
	private String fulDis="";
	private String lastLine="";
	Context context=null;
	CarData.cartInfos data=null;
	boolean cartUsed=false;
	public CarCartItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// setShow builds its label from this template, so it must run after inflation.
		fulDis=context.getString(R.string.fuldismes);
		lastLine=context.getString(R.string.lastline1);
		siteName=(TextView)findViewById(R.id.sitename);
		mesTextView=(TextView)findViewById(R.id.mes);
		lastTextView=(TextView)findViewById(R.id.lastline);
		img=(ImageView)findViewById(R.id.img);
	}
	 public static CarCartItemView inflate(Context context,int skinId){
		 
		return (CarCartItemView) inflate(context,skinId,null);
	 }
	 public void setShow(final CarData.cartInfos data,OnCartClickListener l ){
		 this.data=data;
		 this.l=l;
		// Type "1" gets a fixed label. Any other type fills the template: with fulAt "100" and
		// disAt "10", "100" goes where "FF" stood and "10" where "DD" stood.
		if(data.type.equals("1")){
			 mesTextView.setText("包邮卡");
		 }else{
		  // keep the template intact so the view can be filled again
		  String dis=fulDis.replace("FF", data.fulAt).replace("DD", data.disAt);
		  mesTextView.setText(dis);
		 }
		 this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cartUsed=!cartUsed;
				if(cartUsed){
					
					img.setBackgroundResource(R.drawable.cart_c);
				}
				else{
					
					img.setBackgroundResource(R.drawable.cart_n);
				}
				// The listener is read from the field when the tap happens, and it gets this view,
				// the new state and the card's data.
				CarCartItemView.this.l.onCartClick(CarCartItemView.this,cartUsed,data);
				
			}
		});
		 lastTextView.setText("截止日期："+data.endTime);
		 siteName.setText(data.siteName);
	 }
	 /**
	  * These set the drawable and the flag without calling the listener, so changing the selection
	  * this way fires no callback.
	  */
	 public void setChoosed(){
		 img.setBackgroundResource(R.drawable.cart_c);
		 cartUsed=true;
	 }
	 public void setUnChoosed(){
		 img.setBackgroundResource(R.drawable.cart_n);
		 cartUsed=false;
	 }
}
