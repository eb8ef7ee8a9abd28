/*
 * Row view for a brand that shows its Chinese and English names, with a header text above them
 * that appears only for rows flagged with hasHead.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.BrandsItem;
import com.syrerix.android.cosbuyer.lib.WebApi;

public class BrandItemView extends RelativeLayout {
   TextView head=null;
   TextView ch_1=null;
   TextView en_1=null;
   Context context=null;
   public BrandItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
	}
 	@Override
	protected void onFinishInflate() {
 		super.onFinishInflate();
 	    head=(TextView)findViewById(R.id.head);
		ch_1=(TextView)findViewById(R.id.ch_name_1);
		en_1=(TextView)findViewById(R.id.en_name_1);
	}
	 public static BrandItemView inflate(Context context,int skinId){
		 
		return (BrandItemView) inflate(context,skinId,null);
	 }
	/**
	 * Fills the names from data1 only; the header view keeps whatever visibility and text it had.
	 */
	public void setShow(BrandsItem data1,BrandsItem data2,WebApi lib){  
		
		ch_1.setText(data1.brandName);
		en_1.setText(data1.brandEnName);
		
		
    }

	public void setShow(BrandsItem items,WebApi lib){
		
		ch_1.setText(items.brandName);
		en_1.setText(items.brandEnName);
		// hideHead uses GONE, so a row without a header gives no space to it.
		if(items.hasHead){
			showHead(items.head);
		}else{
			hideHead();
		}
		
	}
    public void showHead(String headMes){
    	head.setVisibility(View.VISIBLE);
    	head.setText(headMes);
    }
    public void hideHead(){
    	head.setVisibility(View.GONE);
    }
}
