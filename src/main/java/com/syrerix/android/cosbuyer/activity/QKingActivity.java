/*
 * Fetches a list of question categories and lets the user pick one. onCreate starts
 * InitialDataLoader, which shows the loading view and asks WebApi for the list off the main
 * thread. It records the outcome in the state field through a RequestListener. On success,
 * onPostExecute binds the list, and a tap broadcasts the chosen item's id and name under the same
 * refresh action QActivity sends, then calls ActivityUtils.removeShouView(). Failures show the
 * network error dialog.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.QKindAdapter;
import com.syrerix.android.cosbuyer.datamodle.QKindData;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.LogUtil;

import java.util.List;

public class QKingActivity extends BaseActivity
{	
	ListView listView=null;
	Button leftButton=null;
	LinearLayout loadView=null;
	List<QKindData> list=null;
	WebApi lib = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qkind_page); 
		loadView=(LinearLayout)findViewById(R.id.loading);
		listView=(ListView)findViewById(R.id.listview);
		lib=new WebApi();
		// The task only touches loadView and listView, which are already found at this point.
		new InitialDataLoader().execute();
		leftButton =(Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				ActivityUtils.removeCurrentPage(ActivityUtils.state);				
			}
		});
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private class InitialDataLoader extends AsyncTask<String, Integer,List<QKindData>>		
	{
		@Override
		protected void onPreExecute() {
			loadView.setVisibility(View.VISIBLE);
			
		}
		@Override
		protected List<QKindData> doInBackground(String... params) {
			ParamBuilder paramsAddrVersion = UrlManage.getQKind();
			// The result is kept in the list field as well as returned, and onPostExecute builds
			// the adapter from that field.
			list = lib.getQKind(paramsAddrVersion.getParamList(),
					new RequestListener()
					{
						@Override
						public void onWeiboError(int reqId, String message)
						{
							state=3;
						}
						@Override
						public void onIOException(int reqId, Exception e)
						{
							state=2;
						}
						@Override
						public void onComplete(int reqId, String response)
						{
							state=1;
						}
					});
			LogUtil.i("test",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>list"+list.size());	
			return list;
		}

		@Override
		protected void onPostExecute(List<QKindData> result) {
			// Only state 1 binds the adapter; states 2 and 3 leave the list empty and show the
			// same network error message.
			switch (state) {
			case 1:
				final QKindAdapter adapter=new QKindAdapter(list,QKingActivity.this);
				listView.setAdapter(adapter);	
				listView.setOnItemClickListener(new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapterview, View view,int position, long id)
					{ 
						Intent intent=new Intent("com.syrerix.android.buyer.ask.refresh");
						// position indexes the adapter's items, so the id and name sent come from
						// the tapped row.
						intent.putExtra("qid",adapter.getItem(position).id);
						intent.putExtra("title",adapter.getItem(position).name);
						sendBroadcast(intent);
						ActivityUtils.removeShouView();
					}					
				});
				break;
			case 2:
				String mes=getString(R.string.netexception);
				showConfirm(mes,"", netException);
				break;
			case 3:
				String mes1=getString(R.string.netexception);
				showConfirm(mes1,"",netException);
			default:
				break;
			}	
			// Hidden whatever the outcome.
			loadView.setVisibility(View.GONE);
			
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
}
