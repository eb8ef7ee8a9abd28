/*
 * A screen section that fetches a list of EffData items and shows them in a ListView whose items
 * open GoodsListActivity. setShow stores the host activity and starts InitialDataLoader. The
 * loader shows the loading panel and calls WebApi.getEff on a worker thread, with RequestListener
 * callbacks setting the state field. Back on the UI thread, it either binds an EffAdapter or shows
 * a network-error dialog.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.GoodsListActivity;
import com.syrerix.android.cosbuyer.adapter.EffAdapter;
import com.syrerix.android.cosbuyer.datamodle.EffData;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class EffView extends RelativeLayout {

	private Activity activity;
	LinearLayout loadingView = null;
	private int state = 0;
	public Context context = null;
	ListView list = null;
	/**
	 * Results are appended here and never cleared, so each setShow call adds to the items already
	 * loaded.
	 */
	List<EffData> kindList =  new ArrayList<EffData>();
	
	public EffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context; 
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadingView = (LinearLayout) this.findViewById(R.id.loading);
		list = (ListView) this.findViewById(R.id.listview);
	}


	public static EffView inflate(Context context,int skinId){
		return (EffView) inflate(context, skinId, null);
	}
	
	/**
	 * Keeps the activity for the item click handler, which starts GoodsListActivity through
	 * ActivityUtils.
	 */
	public void setShow(Activity activity){
		this.activity = activity;
		new InitialDataLoader().execute();
	}
	
	public void showLoading(){
		loadingView.setVisibility(LinearLayout.VISIBLE);
	}
	
	public void showLoadingClose(){
		loadingView.setVisibility(LinearLayout.GONE);
	}

	/**
	 * Shows a dialog whose single OK button calls listener.onOK when the listener is non-null; any
	 * exception while building or showing it is printed and swallowed.
	 */
	protected void showConfirm(String mes , String title,final AleterListener listener ){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(mes);
			builder.setTitle(title);
			builder.setPositiveButton(R.string.ok,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface arg0,
								int arg1) {
							if(listener!=null){
								listener.onOK();
							}
							
						}
					});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both callbacks are empty, so the error dialog just closes on OK.
	 */
	AleterListener netException = new AleterListener() {			
		@Override
		public void onOK() {
		}
		@Override
		public void onCancle() {
		}
	};
	
	private class InitialDataLoader extends AsyncTask<String,Integer,List<EffData>>{
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		protected List<EffData> doInBackground(String... params) {
			ParamBuilder param = UrlManage.getEffParams();
			
			// getEff's result goes straight into addAll, which throws on a null list.
			kindList.addAll(new WebApi().getEff(param.getParamList(),new RequestListener() {
				@Override
				public void onWeiboError(int error, String arg1) {
					state = STATE_ERR;
				}
				
				@Override
				public void onIOException(int arg0, Exception arg1) {
					state = STATE_EXCEPTION;
				}
				
				@Override
				public void onComplete(int response, String arg1) {
					state = STATE_SUCCESS;
				}
			}));
			return kindList;
		}

		@Override
		protected void onPostExecute(final List<EffData> result) {
			// On success with a result, break reaches showLoadingClose; a null result returns
			// early and the loading panel stays up. Exception and error show the same network
			// dialog and then hide the panel, and a state of 0 matches no case and only hides it.
			switch (state) {
			case STATE_SUCCESS:
				if(result != null){
					EffAdapter adapter = new EffAdapter(result, context);
					list.setAdapter(adapter);
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,int pos, long arg3) {
							Intent intent = new Intent(context, GoodsListActivity.class);
							// Sends the id at the tapped position in result, the same list the
							// adapter displays.
							intent.putExtra("effId", result.get(pos).id);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ActivityUtils.startActivity(activity, intent, GoodsListActivity.class.getName(), ActivityUtils.state);
						}
					});
					break;
				}
				return;
			case STATE_EXCEPTION:
				String mes = context.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case STATE_ERR:
				mes = context.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			}
			showLoadingClose();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Codes that the RequestListener callbacks write into state; it is 0 before any callback has
	 * run.
	 */
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_EXCEPTION = 2;
	public static final int STATE_ERR = 3;
	
}
