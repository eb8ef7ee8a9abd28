/*
 * Bill picker. It lists every bill stored in CosBuyerDB as a BillItemView row and marks the row
 * whose id equals the saved "currentbill" preference. Choosing a row, or adding a new bill from
 * the text field, saves that id as current, broadcasts the bill with action
 * "com.syrerix.android.buyer.bill" and pops the page. Editing opens SetBillActivity. Its result
 * updates the database and refreshes the existing row, which is found through hashView by bill id.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Bill;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.views.BillItemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BillChooseActivity extends BaseActivity
{
	EditText text=null;
	LinearLayout addressList=null;
	Button rightButton=null;
	List<Bill> list=null;
	/**
	 * Sends the bill as "object" with action 1 under request code 1, which onActivityResult's case
	 * 1 handles.
	 */
	OnDownClickListener<Bill> editListener=new OnDownClickListener<Bill>() {

		@Override
		public void DownClick(Bill state)
		{
			
			Intent intent=new Intent(BillChooseActivity.this,SetBillActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("object", state);
			b.putInt("action", 1);
			intent.putExtras(b);
			startActivityForResult(intent, 1);
			
		}
	};
	/**
	 * Bill id to row view, so that an edit result refreshes the existing row instead of adding
	 * another.
	 */
	HashMap<String,BillItemView> hashView=new HashMap<String, BillItemView>();
	OnDownClickListener<Bill> itemtListener=new OnDownClickListener<Bill>() {

		@Override
		public void DownClick(Bill state)
		{
			Intent intent=new Intent("com.syrerix.android.buyer.bill");
			Bundle b=new Bundle();
			b.putSerializable("bill", state);
			intent.putExtras(b);
			// Saved so that this bill is shown as current the next time the list is built.
			savedata("currentbill",state.id);
			
			sendBroadcast(intent);
			
			ActivityUtils.removeCurrentPage(ActivityUtils.state);
			
		}
	};
	Button leftButton=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_choose);
		addressList=(LinearLayout)findViewById(R.id.addresslist);
		rightButton=(Button)findViewById(R.id.righritem);
		text=(EditText)findViewById(R.id.setbill);
		list=getBillList();
		for(Bill bill:list)
		{
			// Re-read for each bill; a row is marked only when its id equals the saved value
			// exactly.
			String currentAddressId=getData("currentbill","");
			boolean equals=currentAddressId.equals(bill.id);
			BillItemView view= BillItemView.inflate(this, R.layout.bill_item);
			view.setShow(equals, bill);
			view.setOnItemClick(itemtListener);
			view.setOnEditClick(editListener);
			hashView.put(bill.id, view);
			addressList.addView(view);
			
		}
		leftButton=(Button)findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// checkMessageOk rejects blank or whitespace-only text.
				if(checkMessageOk())
				{
					Date date=new Date();
					// The id is the current time in milliseconds as a decimal string; for example,
					// a time of 1234 ms gives "1234".
					String id=date.getTime()+"";
					Bill bill=new Bill(id,text.getText().toString());
					CosBuyerDB.getInstant(BillChooseActivity.this).addBill(bill.toContentValues());
					
					Intent intent=new Intent("com.syrerix.android.buyer.bill");
					Bundle b=new Bundle();
					b.putSerializable("bill", bill);
					intent.putExtras(b);
					 savedata("currentbill", id);
					sendBroadcast(intent);
					ActivityUtils.removeCurrentPage(ActivityUtils.state);
				}else
				{
					final String isnull=getString(R.string.isnull);
					// A null listener means OK only closes the dialog.
					showConfirm(isnull,"",null);
				}
			}
		});
	}
	private List<Bill> getBillList()
	{
		// Collects one Bill per cursor row, stepping until isLast(). An empty cursor skips the
		// loop and yields an empty list, and the cursor is closed before returning.
		List<Bill> bills=new ArrayList<Bill>();
		Cursor cursor=CosBuyerDB.getInstant(this).getBill();
		cursor.moveToFirst();
		if(cursor.getCount()>0)
		{
			while(true)
			{
				Bill bill=new Bill(cursor);
				bills.add(bill);
				if(cursor.isLast())
				{
					break;
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		return bills;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled or failed result changes nothing.
		switch(resultCode)
		{
			case Activity.RESULT_OK:
				switch (requestCode) {
				case 0:
					// Request code 0 stores the returned bill as a new row and appends a view for
					// it.
					Bill object = (Bill)data.getExtras().getSerializable("object");
					CosBuyerDB.getInstant(this).addBill(object.toContentValues());;
					
					BillItemView view= BillItemView.inflate(this, R.layout.bill_item);
					
					String currentAddressId=getData("currentbill","");
					view.setShow(currentAddressId.equals(object.id)?true:false, object);
					view.setOnItemClick(itemtListener);
					view.setOnEditClick(editListener);
					hashView.put(object.id, view);
					addressList.addView(view);
					break;
				case 1:
					object = (Bill)data.getExtras().getSerializable("object");
					// Updates the stored bill by id, then reuses the row registered in hashView
					// under that id.
					CosBuyerDB.getInstant(this).upDataBill(object.id,object.toContentValues());
					
					currentAddressId=getData("currentbill","");
					boolean equals=currentAddressId.equals(object.id);
					view=hashView.get(object.id);
					view.setShow(equals, object);
					break;
				default:
					break;
				}
		}
	}
	public boolean checkMessageOk()
	{
		
		// Trimming makes whitespace-only input count as empty.
		String name=text.getText().toString().trim();
		
		return !name.equals("");
	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back only finishes this activity, without BaseActivity's tab-stack handling.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
