/*
 * Loads the user's own comments and shows them in a list. onCreate wires the back button, creates
 * the WebApi client and starts InitialDataLoader. That task requests comments from position start
 * on a background thread. Its request listener records the outcome in state, and onPostExecute
 * chooses from that value between the list, the empty placeholder and a network-error dialog.
 */
package com.syrerix.android.cosbuyer.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.MyCommentAdapter;
import com.syrerix.android.cosbuyer.database.tables.MyComment;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

/**
 * 我的评价
 */
public class MyCommentActivity extends BaseActivity {

	private ListView listView = null;
	LinearLayout emp = null;
	Button leftButton = null;
	private WebApi lib = null;
	/**
	 * Sent as the starting position of the comment request; this class leaves it at 0.
	 */
	int start = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycomment_page);
		emp = (LinearLayout) findViewById(R.id.emp);
		leftButton = (Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.removeCurrentPage(ActivityUtils.state);
			}
		});
		lib = new WebApi();
		listView = (ListView) findViewById(R.id.listview);
		// Started only after lib and listView are assigned, because doInBackground uses lib and
		// onPostExecute uses listView.
		new InitialDataLoader().execute(new String[0]);

	}

	private class InitialDataLoader extends AsyncTask<String, Integer, MyComment> {

		protected void onPreExecute() {

		}

		@Override
		protected MyComment doInBackground(String... params) {
			ParamBuilder param = UrlManage.getMyComment(String.valueOf(start));
			MyComment data = lib.getMyComments(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					// These callbacks record the request outcome in state: 1 for completion, 2 for
					// an IO failure, 3 for an error response; onPostExecute branches on it.
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String error) {
					state = 3;
				}
			});
			return data;
		}

		@Override
		protected void onPostExecute(MyComment result) {
			switch (state) {
			case 1:
				// A null result or an empty commentList shows the emp placeholder and hides the
				// list; the early return skips creating an adapter.
				if (result == null||result.commentList.size()==0) {
					emp.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					return;
				}
				MyCommentAdapter adapter = new MyCommentAdapter(result, MyCommentActivity.this);
				listView.setAdapter(adapter);
				break;
			// IO failures and error responses show the same network-exception dialog; any other
			// state value leaves the screen unchanged.
			case 2:
				String mes2 = getString(R.string.netexception);
				showConfirm(mes2, "", netException);
				break;
			case 3:
				String mes3 = getString(R.string.netexception);
				showConfirm(mes3, "", netException);
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
