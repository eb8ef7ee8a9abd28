/*
 * Row view that shows a bill's name and passes that bill to a listener on a tap or a long press.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Bill;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;

public class BillItemView extends LinearLayout {
  Context context=null;
  TextView billtext=null;
  Bill bill=null;
  	public BillItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
  	@Override
  	protected void onFinishInflate() {
  		super.onFinishInflate();
  		billtext=(TextView)findViewById(R.id.billtext);
  	}
  	public static BillItemView inflate(Context context,int skinId){
		 
		return (BillItemView) inflate(context,skinId,null);
	 }
    /**
     * The click handlers read this field when the click happens, so they report the bill from the
     * latest setShow, not the one set when they were attached.
     */
    public  void setShow(boolean iscurrent,Bill bill){
      this.bill=bill;
      billtext.setText(bill.name);
    }
    public void setOnItemClick(final OnDownClickListener<Bill> listener){
    	
    	this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.DownClick(bill);
				
			}
		});
    }
    /**
     * A long press on the row opens the bill for editing.
     */
    public void setOnEditClick(final OnDownClickListener<Bill> listener){
    	this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				listener.DownClick(bill);
				// Returning true consumes the long press, so the plain click listener does not
				// also fire for it.
				return true;
			}
		});
    }
    
}
