/*
 * Screen section that loads the top-level kinds and lists them. setShow stores the activity and
 * starts a loader, which shows the spinner, fetches the kinds in the background and records the
 * request outcome in state. On the UI thread the loader then either fills the list or shows an
 * error dialog. A tap on a row opens MidleKindActivity with the chosen kind, through the activity
 * given to setShow. The loader writes kindList and state on the background thread, and
 * onPostExecute reads them afterwards.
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
import com.syrerix.android.cosbuyer.activity.MidleKindActivity;
import com.syrerix.android.cosbuyer.adapter.BigKindAdapter;
import com.syrerix.android.cosbuyer.datamodle.BigKind;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class BigKindView extends RelativeLayout {
	LinearLayout loadingView=null;
	private Activity activity;
	/**
	 * Holds the last outcome reported by the request listener. It starts at 0, which matches none
	 * of the STATE_ constants, so onPostExecute then only hides the spinner.
	 */
	private int state = 0;
	public Context context=null;
	ListView list=null;
	public static final int STATE_SUCCESS = 0X01;
	public static final int STATE_EXCEPTION = STATE_SUCCESS+1;
	public static final int STATE_ERR = STATE_EXCEPTION+1;
	/**
	 * The loader adds to this list and never clears it here, so each setShow appends to what
	 * earlier runs added.
	 */
	List<BigKind> kindList = new ArrayList<BigKind>();
	/**
	 * 逻辑错误
	 */
	AleterListener netException = new AleterListener() {
		public void onOK() {
			
		}
		public void onCancle() {

		}
	};
	public BigKindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        loadingView=(LinearLayout)findViewById(R.id.loading);
        list=(ListView)findViewById(R.id.listview);
	}
	 public static BigKindView inflate(Context context,int skinId){
		 
		return (BigKindView) inflate(context,skinId,null);
	 }
	 public void setShow(Activity activity){
		 this.activity=activity;
		
		 new InitialDataLoader().execute();
	 }
	 

		/**
		 * 显示进度条
		 */
		public void showLoading() {
			loadingView.setVisibility(View.VISIBLE);
		}

		/**
		 * 关闭进度条
		 */
		public void showLoadingClose() {
			loadingView.setVisibility(View.GONE);
		}

	 /** 确认框 */
		protected void showConfirm(String mes, String title,
				final AleterListener listener) {
			// Any exception while building or showing the dialog is printed and swallowed; only an
			// OK button is added.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(mes);
				builder.setTitle(title);
				builder.setPositiveButton(R.string.ok,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (listener != null) {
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
		 * 异步数据加载线程
		 * 
		 */
		private class InitialDataLoader extends AsyncTask<String, Integer, List<BigKind> > {

			@Override
			protected void onPreExecute() {
				
				showLoading();
			}
			

			@Override
			protected List<BigKind> doInBackground(String... paramArrayOfParams) {
				
				ParamBuilder param = UrlManage.getKindsParams();
				WebApi lib=new WebApi();
				// The callbacks only record the outcome in state, and the list returned by
				// getKinds is added whatever that outcome is.
				kindList.addAll(lib.getKinds(param.getParamList(), new RequestListener(){

					public void onComplete(int reqId, String response) {
						 state = STATE_SUCCESS;
						
					}

					public void onIOException(int reqId, Exception e) {
						state = STATE_EXCEPTION;
						
					}

					public void onWeiboError(int reqId, String e) {
						state = STATE_ERR;
						
					}
					
				}));  
				
				
			      
				
				return kindList;
			}

			protected void onPostExecute(final List<BigKind> result) {
               switch (state) {
			     case STATE_SUCCESS:
			    	 // A null result returns before showLoadingClose, so the spinner stays visible
			    	 // in that case.
			    	 if(result!=null){
			    	 BigKindAdapter adapter=new BigKindAdapter(result,context);
			    	 list.setAdapter(adapter);
			    	 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int pos, long id) {
							 // The chosen BigKind is sent in the "bigkind" extra, and the
							 // CLEAR_TOP flag is added before ActivityUtils starts the activity.
							 Intent inent=new Intent(context,MidleKindActivity.class);
							 // pos indexes result directly.
							 inent.putExtra("bigkind", result.get(pos));  
							 inent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
							 ActivityUtils.startActivity(activity, inent, MidleKindActivity.class.getName(),1);
							
							
						}
					});
			    	 }else{
			    		 return;
			    	 }
					break;
				// Both failure states show the same netexception message with an empty title.
				case STATE_EXCEPTION:
					String mes = context.getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
				case STATE_ERR:
					mes = context.getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
				default:
					break;
				}
				// Every path reaches this line except the null-result return above.
				showLoadingClose();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

		}
}
