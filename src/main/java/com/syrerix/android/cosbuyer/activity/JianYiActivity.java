/*
 * Collects a name, a contact and a feedback text from the form and posts them through WebApi on a
 * background task. A click on send checks the feedback length and then starts an
 * InitialDataLoader. The loader's callbacks write an outcome code into state, and onPostExecute
 * reads that code together with the response text to choose a dialog. The loading panel is shown
 * before the request and hidden after it, and onDestroy cancels a loader that is still running.
 */
package com.syrerix.android.cosbuyer.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

import java.util.HashMap;

public class JianYiActivity extends BaseActivity {
    EditText name = null;
    EditText titel = null;
    EditText words = null;
    Button send = null;
    LinearLayout loading = null;
    Button leftButton = null;
    WebApi lib = null;
    /**
     * These three strings are filled on each click before the task starts, and doInBackground
     * reads them from its worker thread.
     */
    String nameText = "";
    String contact = "";
    String info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        lib = new WebApi();
        name = (EditText) findViewById(R.id.name);
        // The view bound here is the lianxi field, and its text is sent as the contact value.
        titel = (EditText) findViewById(R.id.lianxi);
        words = (EditText) findViewById(R.id.words);
        send = (Button) findViewById(R.id.send1);
        loading = (LinearLayout) findViewById(R.id.loading);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nameText = name.getText().toString();
                contact = titel.getText().toString();
                info = words.getText().toString();
                // feedback text must be between 5 and 249 characters
                if ((info.length() > 4) && (info.length() < 250)) {
                    // For example, "hello" has length 5 and passes, while a text of 4 or of 250
                    // characters shows the infoerr dialog instead. Each click creates a new task,
                    // and this field keeps only the latest one, which is the one onDestroy
                    // cancels.
                    loader = new InitialDataLoader();
                    // An empty array is passed because doInBackground reads the form values from
                    // fields, not from its params.
                    loader.execute(new HashMap[0]);
                } else {
                    showConfirm(getString(R.string.infoerr), "提示", null);
                }
            }
        });
        leftButton = (Button) findViewById(R.id.leftbutton);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
            }
        });
    }

    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    private void showLoadingClose() {
        loading.setVisibility(View.GONE);
    }

    private class InitialDataLoader extends
            AsyncTask<HashMap<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {
            showLoading();
            // The value 5 is set before the request so that if no callback runs, onPostExecute
            // falls to the default case and only hides the loading panel.
            state = 5;
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            ParamBuilder param = UrlManage.getIdeaParams(nameText, contact,
                    info);
            // sendIdea returns the response text, and the listener records 1 on completion, 2 on
            // an IO failure and 3 from onWeiboError.
            String result = lib.sendIdea(param.getParamList(),
                    new RequestListener() {
                        @Override
                        public void onWeiboError(int flag, String arg1) {
                            // 发生错误
                            state = 3;
                        }

                        @Override
                        public void onIOException(int flag, Exception arg1) {
                            // 发生连接错误
                            state = 2;
                        }

                        @Override
                        public void onComplete(int flag, String arg1) {
                            // 连接成功
                            state = 1;
                        }
                    });
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only state 1 with a response that contains "su" counts as success. States 2 and 3,
            // and state 1 with any other response, show the senderr dialog.
            switch (state) {
            case 1:
                if (result.contains("su"))
                    showConfirm(getString(R.string.sendok), "提示",
                            new AleterListener() {

                                @Override
                                public void onOK() {
                                    // Confirming the success dialog closes this page, while cancel
                                    // leaves it open.
                                    ActivityUtils
                                            .removeCurrentPage(ActivityUtils.state);
                                }

                                @Override
                                public void onCancle() {

                                }

                            });
                else
                    showConfirm(getString(R.string.senderr), "提示", null);
                break;
            case 2:
                showConfirm(getString(R.string.senderr), "提示", null);
                break;
            case 3:
                showConfirm(getString(R.string.senderr), "提示", null);
                break;
            default:
                break;
            }

            // This runs after every branch, the default one included, so the panel is hidden once
            // a request finishes.
            showLoadingClose();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
    private InitialDataLoader loader = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null)
        {
            if (!loader.isCancelled())
            {
                // cancel(true) may interrupt the request thread, and a cancelled AsyncTask runs
                // onCancelled instead of onPostExecute, so no dialog is shown on a destroyed
                // activity.
                loader.cancel(true);
            }
        }
    }
}
