/*
 * Base activity that gives subclasses dialog helpers, access to the private "config" preferences
 * file, soft-keyboard hiding and a tab-aware Back key. The protected state field is shared with
 * subclasses: their background loaders set it to one of the STATE_ codes from request callbacks,
 * then switch on it when the result arrives. Back handling reads ActivityUtils.state to pick one
 * of five page stacks. On the last page of that stack it offers to exit the process. Otherwise it
 * pops the current page.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.SysAppUitls;

import java.util.List;

public class BaseActivity extends Activity {
	

	
	public static final int STATE_SUCCESS=1;
	public static final int STATE_EXCEPTION=2;
	public static final int STATE_ERR=3;
	public static final int STATE_LOADING=5;
	/**
	 * Starts at 0, which matches none of the STATE_ constants, so a subclass switch that finds 0
	 * runs no case.
	 */
	protected int state=0;
	
	protected void onCreate(Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
	
	}
	
	Handler handle=new Handler()
	{
		@Override
		public void handleMessage( Message msg)
		{
			int code=msg.what;
		}
	};
	
	/**
	 * Two-button dialog built from literal strings. Each button forwards to the listener only when
	 * it is non-null, so passing null makes both buttons just close the dialog.
	 */
	protected void showAlert(final String mes,String title,final AleterListener listener)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener!=null)
				{
					listener.onOK();
				}
			}
		});
		builder.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				if(listener!=null)
				{
					listener.onCancle();
				}
			}
		});
		builder.show();
	}
	/**
	 * Single OK button. Any exception thrown while building or showing the dialog is printed and
	 * swallowed, so the caller gets neither a dialog nor an error.
	 */
	protected void showConfirm(final String mes,String title,final AleterListener listener)
	{
		try{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener!=null)
				{
					listener.onOK();
				}
			}
		});
		builder.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Same as the two-argument confirm, except the positive button takes its label from messtring
	 * instead of R.string.ok.
	 */
	protected void showConfirm(final String mes,String title,String messtring, final AleterListener listener)
	{
		try{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(messtring,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener!=null)
				{
					listener.onOK();
				}
			}
		});
		builder.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Reads an int from the private "config" preferences and returns -2 when the key has never
	 * been written by addShareData.
	 */
	protected int getShareData(String name,int ver)
	{
		SharedPreferences share=getSharedPreferences("config", MODE_PRIVATE);
		return share.getInt(name , -2);
	}
	/**
	 * Returns the stored string, or "0" when the key is absent.
	 */
	protected String getComVer(String name,int ver)
	{
		SharedPreferences share=getSharedPreferences("config", MODE_PRIVATE);
		return share.getString(name , "0");
	}
	/**
	 * commit() writes synchronously, so a getShareData call right after this sees the new value.
	 */
	protected void addShareData(String name,int ver)
	{
		SharedPreferences share=getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor=share.edit();
		editor.putInt(name, ver);
		editor.commit();
	}
	/**
	 * Paired with getData, which reads the same file; BillChooseActivity keeps its "currentbill"
	 * id here.
	 */
	protected void savedata(String name,String place)
	{
		SharedPreferences share=getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor=share.edit();
		editor.putString(name, place);
		editor.commit();
	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
	        Log.i("onkeydonw", "BeautyBuyer back");
			final List stack;
			// Maps the active tab index 0 to 4 onto its page stack in ActivityUtils.
			switch(ActivityUtils.state)
			{
				case 0:
				    stack=ActivityUtils.mainStack;
					break;
				case 1:
					stack=ActivityUtils.searchStack;
					break;
				case 2:
					stack=ActivityUtils.shouStack;
					break;
				case 3:
					stack=ActivityUtils.carStack;
					break;
				case 4:
					stack=ActivityUtils.personStack;
					break;
				default:
					stack=null;
			}
			// Last page of the current tab: ask before exiting the app
			if(stack.size()==1)
			{
				// Uses the int-resource overload of showAlert. On OK it starts the log service
				// with OptLog's result and the device id, plus the push service, only when the
				// network is available. It then calls onDestroy and ends the process with
				// System.exit(0). Cancel does nothing.
				showAlert(R.string.exit,R.string.exittitel,new AleterListener() {
					
					@Override
					public void onOK()
					{
						LogUtil.i("test", "on key down");
						if(SysAppUitls.isNetworkAvailable(BaseActivity.this))
						{
							Intent intent= new Intent("com.syrerix.android.cosbuyer.service.LogService");
							intent.putExtra("log", OptLog.getResult());
							intent.putExtra("deviceId", AppInfo.deviceId);
							startService(intent);
							
							Intent intent3=	new Intent("com.aragoncg.apps.xmpp.service.AndroidPushService");
							startService(intent3);
						}
						BaseActivity.this.onDestroy();
						System.exit(0);
					}
					
					@Override
					public void onCancle() {
						
					}
				});
			}else
			{
				// More than one page in the stack: pop the current page of the active tab instead
				// of finishing the activity.
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the Back key, so the framework's default Back handling never runs
		// here.
		return true;
		
	}
	/**
	 * Same shape as showAlert, but the buttons are labelled R.string.addnow and R.string.addyihou.
	 */
	protected void addressNullAlert(int mes,int title,final AleterListener listener)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.addnow,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener!=null)
				{
					listener.onOK();
				}
			}
		});
		builder.setNegativeButton(R.string.addyihou,new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				if(listener!=null)
				{
					listener.onCancle();
				}
			}
		});
		builder.show();
	}
	/**
	 * Both callbacks are empty, so error dialogs shown with this listener only close.
	 */
	public AleterListener netException=new AleterListener() {
		
		@Override
		public void onOK() {
			
		}
		
		@Override
		public void onCancle() {
			
		}
	};
	
	public void clear()
	{
		
	}
	
	protected void showAlert(int mes,int title,final AleterListener listener)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener!=null)
				{
					listener.onOK();
				}
			}
		});
		builder.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				if(listener!=null)
				{
					listener.onCancle();
				}
			}
		});
		builder.show();
	}
	/**
	 * Returns place when name has no stored string.
	 */
	protected String getData(String name,String place)
	{
		SharedPreferences share=getSharedPreferences("config", MODE_PRIVATE);
		return share.getString(name , place);
	}
	public void closeBoard(View view){
		// Hides the soft keyboard attached to the window that holds view; view must be non-null.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	@SuppressWarnings("deprecation")
	protected void showChooseAleter(int mes,int title,final OnDownClickListener listener,final BaseAdapter adapter)
	{
		// Shows the adapter's rows as a ListView dialog. Tapping a row closes the dialog, then
		// hands adapter.getItem(index) to listener.DownClick.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		ListView listView=new ListView(this);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(2);
		listView.setDivider(new ColorDrawable(0xff000000));
		listView.setSelector(new ColorDrawable(0));
		
		listView.setAdapter(adapter);
		listView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		builder.setView(listView);	
		 // The dialog is created before the item listener is set so that the listener can capture
		 // it and dismiss it.
		 final AlertDialog alert=builder.create();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3)
				{
					alert.dismiss();
					listener.DownClick(adapter.getItem(index));
				}
				
			});
		 alert.show();
	}
}
