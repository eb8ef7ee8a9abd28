/*
 * Loads a list of personal attributes from the server, lets the user choose a value for each, and
 * uploads the choices. DataLoader fetches them in the background and, once the request succeeds,
 * builds the adapter and wires the list and the next button. Tapping a row stores that attribute
 * in key and opens PersonAttChooseActivity. onActivityResult then writes the chosen value back
 * into that same object. SetPersonAtt turns the adapter's attributes into JSON and posts them.
 * Both tasks read the state field, which their request callbacks set, to choose between an error
 * dialog and the success path.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.PersonAttAdapter;
import com.syrerix.android.cosbuyer.datamodle.PersonAtt;
import com.syrerix.android.cosbuyer.datamodle.PersonAttiItemValue;
import com.syrerix.android.cosbuyer.datamodle.PersonKey;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
	/**
	 * The attribute last tapped in the list. onActivityResult writes the chosen value into it, so
	 * a row click must set it before a result comes back.
	 */
	PersonKey key = null;

	PersonAttAdapter adapter = null;

	LinearLayout infoView = null;

	Button nextButton = null;

	Button leftButton = null;

	ListView listView = null;


    /**
     * The bitmap and text handed in by the launching intent. They are passed on to QActivity after
     * a successful upload.
     */
    Bitmap map1 = null;

    String mes = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to FROM_SEND_Q when the extra is absent. onPostExecute of SetPersonAtt uses it
		// to pick where to go after the upload.
		from = getIntent().getIntExtra("from", FROM_SEND_Q);
		setContentView(R.layout.personinfo_activity);
		leftButton = (Button) findViewById(R.id.leftitem);

        map1 = (Bitmap) getIntent().getParcelableExtra("bitmap");
        mes = getIntent().getStringExtra("askinfo");



        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
            }
        });
		infoView = (LinearLayout) findViewById(R.id.info);

		listView = (ListView) findViewById(R.id.listview);

		nextButton = (Button) findViewById(R.id.nextbutton);

		// The list and the next button get no listeners until this load succeeds, so taps before
		// then do nothing.
		new DataLoader().execute();

	}

	private class DataLoader extends AsyncTask<String, Integer, PersonAtt> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PersonAtt doInBackground(String... params) {
			ParamBuilder param = UrlManage.getPersonAtt();

			// This call blocks on the worker thread. Its callbacks set state to 1 on success, 2 on
			// an IO error and 3 on a server error, and onPostExecute reads that value on the UI
			// thread.
			PersonAtt personArr = new WebApi().getPersonAtt(param.getParamList(), new RequestListener() {
				@Override
				public void onComplete(int id, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int id, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int id, String e) {
					state = 3;
				}
			});

			return personArr;
		}

		@Override
		protected void onPostExecute(final PersonAtt atts) {
			// Any other state value leaves the screen empty with no message.
			switch (state) {
			case 2:
			case 3:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 1:
				// keyList supplies the rows. infoHash maps each row's key object to the options
				// offered for it.
				adapter = new PersonAttAdapter(atts.keyList, PersonInfoActivity.this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// The key is kept in the field so the result can update it. The request
						// code is 0 and is not checked on return.
						key = adapter.getItem(position);
						ArrayList<PersonAttiItemValue> list = atts.infoHash.get(key);
						Intent intent = new Intent(PersonInfoActivity.this, PersonAttChooseActivity.class);
						intent.putExtra("list", list);
						startActivityForResult(intent, 0);
					}
				});
				nextButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// check
						if (adapter.checkCanPass()) {
							// The upload runs only when every attribute passes the adapter's
							// check. Otherwise a warning is shown and nothing is sent.
							new SetPersonAtt().execute();
						} else {
							MMAlert.showAlert(PersonInfoActivity.this, R.string.setattfrist, R.string.warn);
						}

					}
				});
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled chooser leaves the attribute unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			PersonAttiItemValue result = (PersonAttiItemValue) data.getSerializableExtra("result");

			// selectKey is what gets uploaded and showValue is what the row displays.
			// notifyDataSetChanged redraws the list with the new text.
			key.selectKey = result.key;
			key.showValue = result.value;
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private class SetPersonAtt extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// Maps each attribute's key to its selected key. For example, rows a→1 and b→2 give
			// {"a":"1","b":"2"}. A repeated key keeps the last value, and a failed put is logged
			// and skipped.
			List<PersonKey> list = adapter.getAtt();
			JSONObject object = new JSONObject();
			try {

				for (PersonKey key : list) {
					try {
						object.put(key.key, key.selectKey);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The whole JSON text goes into a single request parameter.
			ParamBuilder param = UrlManage.getUpPersonAtt(object.toString());

			String result = new WebApi().getSetPersonAtt(param.getParamList(), new RequestListener() {
				@Override
				public void onComplete(int id, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int id, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int id, String e) {
					state = 3;
				}
			});

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			switch (state) {
			case 2:
			case 3:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 1:
                    // Every branch acts only when the response contains "su". The first applies
                    // to FROM_SEND_Q only with ActivityUtils.state 2. FROM_PERSON with any state
                    // but 4, and FROM_SHANGCHENG, fall to the else branch.
                    if (from == FROM_SEND_Q && ActivityUtils.state == 2) {
                        if(result.contains("su")){
                            ActivityUtils.removeCurrentPage(ActivityUtils.state);
                            Intent intent = new Intent(PersonInfoActivity.this, QActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                            // QActivity in the task instead of stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The text and image are forwarded only when a bitmap was supplied.
                            // Text alone is dropped.
                            if(map1!=null){
                                intent.putExtra("askinfo", PersonInfoActivity.this.mes);
                                intent.putExtra("bitmap",map1);
                            }
                            ActivityUtils.startActivity(PersonInfoActivity.this, intent, QActivity.class.getName(),
                                    ActivityUtils.state);
                        }

					} else if (from == FROM_PERSON && ActivityUtils.state == 4) {
						if (result.contains("su")) {
						// This branch opens no new page. Pressing OK closes this page, and cancel
						// keeps it open.
						showConfirm("亲，您的信息已经提交成功", "提示", new AleterListener() {
							@Override
							public void onOK() {
								ActivityUtils.removeCurrentPage(ActivityUtils.state);
							}

							@Override
							public void onCancle() {
							}
						});
						}
                    }else{
                        if(result.contains("su")){
                            ActivityUtils.removeCurrentPage(ActivityUtils.state);
                            Intent intent = new Intent(PersonInfoActivity.this, QActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if(map1!=null){
                                intent.putExtra("askinfo", PersonInfoActivity.this.mes);
                                intent.putExtra("bitmap",map1);
                            }
                            ActivityUtils.startActivity(PersonInfoActivity.this, intent, QActivity.class.getName(),
                                    ActivityUtils.state);
                        }
                    }

                    // Runs on a state 1 result only when the response contains "su".
                    if (result.contains("su")) {
                    // The flag is set to "0" in memory and then saved through LoginUitls, so later
                    // reads of the login info see it.
                    AppInfo.loginInfo.isCompleteInfo="0";
                    LoginUitls.updataLoginInfo(PersonInfoActivity.this, AppInfo.loginInfo);
                    }
				break;
			default:
				break;
			}
		}
	}

	/**
	 * These are the values of the from intent extra. They select the post-upload branch above.
	 */
	public static final int FROM_SEND_Q = 0;

	public static final int FROM_PERSON = 1;

    public static final int FROM_SHANGCHENG = 2;

	public int from = FROM_SEND_Q;

	HashMap<String, String> infoResultHash = new HashMap<String, String>();

	HashMap<String, ArrayList<String>> infoHash = new HashMap<String, ArrayList<String>>();

}
